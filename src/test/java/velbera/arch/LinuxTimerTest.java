/*
 * Checks the Linux timer code of x86_32 and x86_64: init_timer splits one counter's period into
 * the seconds and microseconds of an itimerval armed with setitimer, the handler advances that
 * counter, and more than one counter or a period outside the bounds is rejected.
 */
package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static velbera.arch.Generator.counter;
import static velbera.arch.Generator.error;
import static velbera.arch.Generator.join;
import static velbera.arch.Generator.printedBy;

import org.junit.jupiter.api.Test;

class LinuxTimerTest {
	@Test
	void initTimerSplitsThePeriod () {
		StringBuffer code = new StringBuffer();
		// 1500012345 ns splits into 1 s and 500012345 ns; truncating that to 500012 µs leaves the
		// 345 ns deviation that is printed.
		String printed = printedBy(() -> join(new x86_32(), null, null, counter("tick", "counter0", 1500012345L)).init_timer(code));
		assertEquals("	struct itimerval tim;\n"
			+ "	tim.it_interval.tv_sec = 1;\n"
			+ "	tim.it_value.tv_sec = 1;\n"
			+ "	tim.it_interval.tv_usec = 500012;\n"
			+ "	tim.it_value.tv_usec = 500012;\n"
			+ "	if (setitimer(ITIMER_REAL, &tim, NULL)) perror(\"setitimer\");\n", code.toString());
		assertEquals("Linux Timer configured with deviation 345ns\n", printed);
	}

	@Test
	void timerHandlerAdvancesTheCounter () {
		StringBuffer code = new StringBuffer();
		join(new x86_64(), null, null, counter("tick", "counter0", 10000000L)).emit_timerhandlers(code);
		assertEquals("void alarm_handler (int s) {\n	advanceCounter(tick);\n}", code.toString());
	}

	@Test
	void rejectsMoreThanOneCounter () {
		// Both methods refuse two counters, not only init_timer.
		x86_64 arch = join(new x86_64(), null, null, counter("a", "counter0", 10000000L), counter("b", "counter1", 10000000L));
		assertThrows(RuntimeException.class, () -> arch.init_timer(new StringBuffer()));
		assertThrows(RuntimeException.class, () -> arch.emit_timerhandlers(new StringBuffer()));
	}

	/**
	 * 10000 ns (10 µs) and 10^17 ns (10^8 s) pass, while 9999 ns and 10^17 + 1 ns fail; the
	 * printedBy calls only keep the verbose line off the test output.
	 */
	@Test
	void periodBoundsAreInclusive () {
		printedBy(() -> join(new x86_64(), null, null, counter("a", "counter0", 10000L)).init_timer(new StringBuffer()));
		printedBy(() -> join(new x86_64(), null, null, counter("a", "counter0", 100000000000000000L)).init_timer(new StringBuffer()));
		assertEquals("Timer interval 9999ns not in the supported interval [10us; 100000000s]",
			error(() -> join(new x86_64(), null, null, counter("a", "counter0", 9999L)).init_timer(new StringBuffer())));
		assertThrows(RuntimeException.class,
			() -> join(new x86_64(), null, null, counter("a", "counter0", 100000000000000001L)).init_timer(new StringBuffer()));
	}
}
