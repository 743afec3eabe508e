/*
 * Linux target with 32-bit machine words, named x86_32.
 */
package velbera.arch;

public final class x86_32  extends Linux  {
	public String toString() 	{ return "x86_32"; }
	public int machineWordSize() { return 32; }
}
