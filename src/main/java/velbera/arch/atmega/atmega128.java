/*
 * Four timers: 0 and 2 are 8-bit, 1 and 3 16-bit; timer 0 uses extended prescalers.
 */
package velbera.arch.atmega;

class atmega128 extends ATMega {

	atmega128 () {
		counters_used= new boolean [4];
		this.timer_prescalers = new int[][] { this.epscalers, this.pscalers, this.pscalers, this.pscalers };
		timer_max = new int [] { 255, 65535, 255, 65535 };
	}
}
