/*
 * Three timers (8-bit 0 and 2, 16-bit 1) with their own mask, control-register and handler output.
 * Each timer ORs value 2 into its own TIMSKn register. Every handler uses the channel-A compare
 * vector. write_init writes OCRnA and TCNTn as whole registers instead of high and low bytes.
 */
package velbera.arch.atmega;

import velbera.HighlevelConfiguration_Counter;

class atmega644 extends ATMega {
	private int timsk0 = 0, timsk1 = 0, timsk2 = 0;
	atmega644 () {
		counters_used= new boolean [3];
		this.timer_prescalers = new int[][] { this.pscalers, this.pscalers, this.epscalers };
		timer_max = new int [] { 255, 65535, 255 };
	}
	protected void set_timsk(HighlevelConfiguration_Counter ctr, int tind) {
		if (tind == 2)
			timsk2 |= 2;
		else if (tind == 1)
			timsk1 |= 2;
		else if (tind == 0)
			timsk0 |= 2;
		else
			throw new RuntimeException("Interrupt Mask position unknown for timer "+ctr.getHWBase());
	}

	/**
	 * Reset on compare.
	 */
	protected void set_tccr(HighlevelConfiguration_Counter ctr, int tind, int presidx) {
		// 8-bit timers get value 2 in TCCRnA and only the clock select, prescaler index plus one,
		// in TCCRnB; the 16-bit timer keeps the base layout.
		if (timer_max[tind] == 255) {
			this.tccr[tind] = 2;
			this.tccrb[tind] = presidx+1;
		} else {
			this.tccr[tind] = 0;
			tccrb[tind] = 8 | (presidx+1);
		}
	}

	@Override
	public void addhandler(StringBuffer avrconf,HighlevelConfiguration_Counter ctr) {
		int tnum = tind(ctr.getHWBase());
		avrconf.append("ISR(TIMER");
		avrconf.append(tnum);
		avrconf.append("_COMPA_vect) {"+'\n');
		avrconf.append ("	advanceCounter(");
		avrconf.append(ctr.getName());
		avrconf.append(");\n");
		avrconf.append("}");
	}


	public void write_init(StringBuffer conf) {
		for (int i = 0; i < timer_max.length; i++) {
			if (counters_used[i]) {
				conf.append("	TCCR"+i+"B = " + "0x" + Integer.toHexString(tccrb[i]) + ";\n");
				conf.append("	TCCR"+i+"A = " + "0x" + Integer.toHexString(tccr[i]) + ";\n");
				conf.append("	OCR"+i+"A = " + ocr[i] + ";"+'\n');
				conf.append("	TCNT"+i+" = 0;\n");
			}
		}
		// Each mask register is written only if some counter was configured on that timer.
		if (timsk0 != 0)
			conf.append("	TIMSK0 |= 0x" + Integer.toHexString(timsk0) + ";\n");
		if (timsk1 != 0)
			conf.append("	TIMSK1 |= 0x" + Integer.toHexString(timsk1) + ";\n");
		if (timsk2 != 0)
			conf.append("	TIMSK2 |= 0x" + Integer.toHexString(timsk2) + ";\n");
	}

}
