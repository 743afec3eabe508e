/*
 * Two timers sharing the standard prescalers, where only timer 1 (16-bit) gets a mask bit, 0x40 in
 * timsk; other timers are rejected.
 */
package velbera.arch.atmega;

import velbera.HighlevelConfiguration_Counter;

class at90s8515 extends ATMega {
	at90s8515 () {
		counters_used= new boolean [2];
		this.timer_prescalers = new int[][] { this.pscalers, this.pscalers };
		timer_max = new int [] { 0, 65535 };
	}

	protected void set_timsk(HighlevelConfiguration_Counter ctr, int tind) {
		if (tind == 1) {
			this.timsk |= 0x40;
			return;
		}
		throw new RuntimeException("Interrupt Mask position unknown for timer "+ctr.getHWBase());
	}
}
