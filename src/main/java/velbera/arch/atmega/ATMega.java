/*
 * Turns AVR counter periods into timer register settings and compare-match interrupt handlers.
 * Subclasses fill in per-chip tables (prescaler lists, timer maximum counts, used-timer flags) in
 * their constructors. MCUDesc loads one subclass by the configured mcu name and keeps it as a
 * shared instance. For each counter, init records a prescaler, a compare value and mask bits in
 * the fields. write_init then emits assignments for every used timer, so every init call must come
 * before write_init.
 */
package velbera.arch.atmega;

import velbera.CommandLineOptions;
import velbera.HighlevelConfiguration;
import velbera.HighlevelConfiguration_Counter;
import velbera.arch.avr;

public abstract class ATMega {
	protected CommandLineOptions		cmdLine;
	protected HighlevelConfiguration	conf;
	protected avr arch;

	int[]		pscalers = { 1, 8, 64, 256, 1024 };
	int[]		epscalers = { 1, 8, 32, 64, 128, 256, 1024 };

	/**
	 *  Format timer_prescalers [][]
	 *  1st dim : timer index
	 *  2nd dim : available prescalers
	 */
	int[][]		timer_prescalers;
	int[]		timer_max;
		
	/**
	 * Indexed by timer number and sized by each subclass; init sets an entry so that write_init
	 * emits that timer.
	 */
	boolean[]	counters_used;
	int			timsk = 0, etimsk = 0;
	int[]		tccr = new int[4],
	tccrb = new int[4],
	ocr  = new int[4];

	ATMega () {	}

	long maxNanoSeconds (String counter) {
		return this.maxNanoSeconds(tind(counter));
	}
	long maxNanoSeconds (int tnum, int ps) {
		int prescaler = timer_prescalers[tnum][ps];
		// given in nanoseconds(ns)
		return timer_max[tnum]*(long)prescaler*1000000000L / arch.freq();
	}
	/**
	 * @param tnum
	 * @return the shortest period too long for the timer: timer_max ticks of its largest prescaler
	 */
	long maxNanoSeconds (int tnum) {
		return maxNanoSeconds(tnum, timer_prescalers[tnum].length-1);
	}


	// @see maxNanoSeconds
	long minNanoSeconds (String timer) {
		// given in nanoseconds (ns)
		return 1000000000L/arch.freq();
	}

	/**
	 * Emit the interrupt handler code to follow
	 * the start-up code. 
	 */
	public void addhandler (StringBuffer avrconf, HighlevelConfiguration_Counter ctr) {
		int tnum = tind(ctr.getHWBase());
		avrconf.append("ISR(TIMER");
		avrconf.append(tnum);
		avrconf.append("_COMP");
		if (timer_max[tnum] > 255)
			avrconf.append("A");
		avrconf.append("_vect) {" + '\n');
		avrconf.append("	advanceCounter(");
		avrconf.append(ctr.getName());
		avrconf.append(");\n");
		avrconf.append("}");
	}

	// Init an AVR timer to fire interrupts with the counter's period
	// (given in nanoseconds).
	public void init(HighlevelConfiguration_Counter ctr) {
		long timerTime = ctr.getTimeInNanoSeconds();
		int tind = tind(ctr.getHWBase());
		if (timerTime < minNanoSeconds(null) || timerTime >= maxNanoSeconds(tind))
			throw new RuntimeException(timerTime+"ns cannot be handled by hardware");
		counters_used [tind] = true;

		// Calculate the output compare modulus:
		long ocval = timerTime*arch.freq() / 1000000000L;
		// compute prescaler:
		int presidx; // prescaler index
		int lim = timer_prescalers[tind].length- 1;

		// take the first prescaler that fits and is not exceeded by an exact larger one
		for (presidx = 0; presidx <= lim; presidx++) {
			if (ocval/timer_prescalers[tind][presidx] >= timer_max[tind])
				continue;
			if ( presidx != lim &&
					ocval%timer_prescalers[tind][presidx+1] == 0)
				continue;
			break;
		}

		ocval = ocval/timer_prescalers[tind][presidx];
		assert (ocval < timer_max[tind]);
		cmdLine.verbln("Prescaler 1/"+timer_prescalers[tind][presidx]);
		cmdLine.verbln("OC "+ocval);
		cmdLine.verbln("CPU freq "+arch.freq()+"Hz");

		// Period lost to integer division; in the example above, 125*64*10^9/8000000 = 1000000 ns,
		// so the deviation is 0.
		long deviation = timerTime - ocval*timer_prescalers[tind][presidx]*1000000000L/arch.freq();
		cmdLine.verbln("Counter "+ctr.getHWBase()+" configured with deviation "+deviation+"ns");
		ocr[tind] = (int)ocval;
		set_timsk(ctr, tind);
		set_tccr(ctr, tind, presidx);
	}

	protected void set_tccr(HighlevelConfiguration_Counter ctr, int tind, int presidx) {
		// 8-bit timers take both the clear-on-compare bit and the clock select (prescaler index
		// plus one) in tccr. Wider timers put them in tccrb and leave tccr zero.
		if (timer_max[tind] == 255)
			// 8 for clear on compare
			tccr[tind] = 8 | (presidx+1);
		else {
			tccr[tind] = 0;
			tccrb[tind] = 8 | (presidx+1);
		}
	}

	protected void set_timsk(HighlevelConfiguration_Counter ctr, int tind) {
		if (tind == 2)
			timsk |= 0x80;
		else if (tind == 1)
			timsk |= 0x10;
		else if (tind == 0)
			timsk |= 2;
		else if (tind == 3)
			etimsk |= 0x10;
		else
			throw new RuntimeException("Interrupt Mask position unknown for timer "+ctr.getHWBase());
	}

	// init() must have been called for each timer to configure.
	public void write_init(StringBuffer conf) {
		for (int i = 0; i < timer_max.length; i++) {
			if (counters_used[i]) {
				if (timer_max[i] == 255) {
					conf.append("	TCCR"+i+" = " + "0x" + Integer.toHexString(tccr[i]) + ";\n");
					conf.append("	OCR"+i+" = " + ocr[i] + ";"+'\n');
					conf.append("	TCNT" +i+" = 0;\n");
				} else {
					conf.append("	TCCR"+i+"B = " + "0x" + Integer.toHexString(tccrb[i]) + ";\n");
					conf.append("	TCCR"+i+"A = " + "0x" + Integer.toHexString(tccr[i]) + ";\n");
					conf.append("	OCR"+i+"AH = " + (ocr[i]>>>8) + ";"+'\n');
					conf.append("	OCR"+i+"AL = " + (ocr[i]&255) + ";"+'\n');
					conf.append("	TCNT" +i+"H = 0;\n");
					conf.append("	TCNT" +i+"L = 0;\n");
				}
			}
		}
		if (timsk != 0)
			conf.append("	TIMSK |= 0x" + Integer.toHexString(timsk) + ";\n");
		if (etimsk != 0)
			conf.append("	ETIMSK |= 0x" + Integer.toHexString(etimsk) + ";\n");
	}
	/**
	 * Set by the first successful MCUDesc call with arguments; later calls return it unchanged and
	 * ignore their arguments.
	 */
	private static ATMega __mcu = null;

	protected static int tind(String ctrhwb) {
		// Accepts exactly eight characters starting with counter in any case and returns the last
		// character as the timer number, e.g. Counter2 gives 2.
		if ((ctrhwb.length() == 8) && ctrhwb.toLowerCase().startsWith("counter"))
			return Integer.parseInt(ctrhwb.substring(7,8));
		throw new RuntimeException(ctrhwb+" is not a known counter");
	}

	public static ATMega MCUDesc () {
		if (__mcu == null)
			throw new RuntimeException("MCU description not yet created");
		return __mcu;
	}

	public static ATMega MCUDesc (HighlevelConfiguration conf, CommandLineOptions cmdline, avr arch) {
		if (__mcu != null)
			return __mcu;
		String mcuName = conf.getCodeHookVariable("mcu");
		if (mcuName == null)
			throw new RuntimeException("Define MCU type MCU to use hardware counter");
		try {
			// The subclass is looked up by name in this package and built by its no-argument
			// constructor; any failure becomes a RuntimeException.
			ATMega mu = (ATMega)Class.forName("velbera.arch.atmega."+mcuName).newInstance();
			__mcu = mu;
			mu.setCmdLineConf(cmdline, conf, arch);
			return mu;
		} catch (Exception e) {
			throw new RuntimeException("MCU "+mcuName+" not implemented "+ e.getMessage());
		}
	}



	private void setCmdLineConf (CommandLineOptions options, HighlevelConfiguration config, avr arch) {
		this.conf = config;
		this.cmdLine = options;
		this.arch = arch;
	}


}
