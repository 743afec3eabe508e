/*
 * Three timers: 8-bit 0 and 2, 16-bit 1; timer 2 uses extended prescalers.
 */
package velbera.arch.atmega;

class atmega32  extends ATMega {
	atmega32 () {
		counters_used= new boolean [3];
		this.timer_prescalers = new int[][] { this.pscalers, this.pscalers, this.epscalers };
		timer_max = new int [] { 255, 65535, 255 };
	}
}
