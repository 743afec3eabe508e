/*
 * Linux target with 64-bit machine words, named x86_64.
 */
package velbera.arch;

public final class x86_64  extends Linux {
	public String toString() { return "x86_64"; }
	public int machineWordSize() { return 64; }
}
