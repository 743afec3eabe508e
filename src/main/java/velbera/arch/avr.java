/*
 * AVR target that hands timer work to the ATMega description chosen by the mcu code hook.
 * init_timer runs init for every counter and then write_init. emit_timerhandlers emits one
 * interrupt handler per counter. The CPU frequency comes from the mcufreq code hook, parsed once
 * and cached.
 */
package velbera.arch;

import java.util.Iterator;

import velbera.HighlevelConfiguration_Counter;
import velbera.arch.atmega.ATMega;

public final class avr  extends Architecture {
	private int __freq = 0;
	// compute the freq  from the code hooks
	public int freq () {
		// Zero marks the value as not yet read, so a configured frequency of 0 is read again on
		// each call.
		if (__freq == 0) {
			String f = this.conf.getCodeHookVariable("mcufreq");
			if (f == null)
				throw new RuntimeException("Define MCU frequency FREQ to use hardware counter");
			__freq = Integer.parseInt(f);
		}
		return __freq;
	}

	public String getCFlags() {
		StringBuffer cflags = new StringBuffer(super.getCFlags());
		cflags.append(" -mmcu=");
		cflags.append(this.conf.getCodeHookVariable("mcu"));
		cflags.append(" -ffreestanding -fshort-enums");
		return cflags.toString();
	}
	public String toString() 	{ return "avr"; }
	public boolean hasLinux() { return false; }
	public boolean hasStdlib() {return false;	}
	public int machineWordSize() { return 8; }

	public boolean supportsPreemption() {
		return true;
	}

	public boolean supportsECC() {
		return false;
	}

	private static final int[]	prescalers = { 1, 8, 64, 256, 1024 };
	private static final int[]	extprescalers = { 1, 8, 32, 64, 128, 256, 1024 };

	public void init_timer(StringBuffer conf) {
		// The first MCUDesc call creates the shared description; emit_timerhandlers later gets the
		// same instance.
		ATMega mcu = ATMega.MCUDesc(this.conf, this.cmdLine, this);
		// Set-up counters
		Iterator<HighlevelConfiguration_Counter> it = this.conf.getCounterIterator();
		while (it.hasNext())
			mcu.init(it.next());
		mcu.write_init(conf);
	}

	
	public void emit_timerhandlers(StringBuffer conf) {
		ATMega mcu = ATMega.MCUDesc(this.conf, this.cmdLine,this);
		// Set-up call backs
		Iterator<HighlevelConfiguration_Counter> it = this.conf.getCounterIterator();
		// Implement handlers
		while (it.hasNext()) {
			mcu.addhandler(conf, it.next());
		}
	}


	@Override
	public boolean hasISRLevels() {
		return false;
	}
}
