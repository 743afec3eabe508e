/*
 * Emits C code for Linux targets that drives one configured counter from a setitimer interval
 * timer. init_timer checks the period against a window of 10 us to 10^8 s and writes the itimerval
 * setup. emit_timerhandlers writes alarm_handler, which advances that counter. Both read only the
 * first counter and reject configurations with more than one.
 */
package velbera.arch;

import velbera.HighlevelConfiguration_Counter;

public abstract class Linux  extends Architecture { 

	protected long maxNanoSeconds() {
		return 100000000000000000L;
	}


	protected long minNanoSeconds () {
		return 10000L;
	}

	private void checkTimerInterval (long timerTime) {
		if (timerTime >= minNanoSeconds() && timerTime <= maxNanoSeconds()) return;
		// The message shows the bounds in microseconds and seconds, e.g. 10us and 100000000s with
		// the default limits.
		throw new RuntimeException("Timer interval "+timerTime +"ns not in the supported interval [" + minNanoSeconds()/1000L+"us; "+ maxNanoSeconds()/1000000000L +"s]");
	}


	@Override
	public void init_timer(StringBuffer conf) {
		if (this.conf.getCounterCount() > 1)
			throw new RuntimeException("Only one Hardware Counter supported on Linux for now");
		// The period comes from the single counter, and checking it first keeps the seconds value
		// within int for the allowed range, at most 10^8 s.
		long timerTime = this.conf.getCounterIterator().next().getTimeInNanoSeconds();
		this.checkTimerInterval(timerTime);
		// sec holds whole seconds and us the remaining microseconds. For example, 1500000000 ns
		// gives tv_sec 1 and tv_usec 500000, and any sub-microsecond remainder is dropped.
		int sec = (int)(timerTime / 1000000000L);
		int us = (int)((timerTime%1000000000L)/1000L);
		conf.append("	struct itimerval tim;"+'\n');
		conf.append("	tim.it_interval.tv_sec = "+sec+";"+'\n');
		conf.append("	tim.it_value.tv_sec = "+sec+";"+'\n');
		conf.append("	tim.it_interval.tv_usec = "+us+";"+'\n');
		conf.append("	tim.it_value.tv_usec = "+us+";"+'\n');
		conf.append("	if (setitimer(ITIMER_REAL, &tim, NULL)) perror(\"setitimer\");"+'\n');
		// The reported deviation is the sub-microsecond part that tv_usec drops, e.g. 1500012345 ns
		// reports 345 ns.
		cmdLine.verbln("Linux Timer configured with deviation "+(timerTime % 1000L)+"ns");
	}


	@Override
	public void emit_timerhandlers(StringBuffer conf) {
		if (this.conf.getCounterCount() > 1)
			throw new RuntimeException("Only one Hardware Counter supported on Linux for now");
		HighlevelConfiguration_Counter ctr = this.conf.getCounterIterator().next();
		conf.append("void alarm_handler (int s) {"+'\n');
		conf.append ("	advanceCounter(");
		conf.append(ctr.getName());
		conf.append(");\n");
		conf.append("}");
	}

	
	@Override
	public boolean hasISRLevels() { return true; }


	public String getCFlags() {
		StringBuffer cflags = new StringBuffer(super.getCFlags());
		cflags.append(" -D_XOPEN_SOURCE=500");
		return cflags.toString();
	}
}
