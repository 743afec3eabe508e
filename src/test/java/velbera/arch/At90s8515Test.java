package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static velbera.arch.Generator.counter;
import static velbera.arch.Generator.error;
import static velbera.arch.Generator.join;
import static velbera.arch.Generator.printedBy;

import org.junit.jupiter.api.Test;

/**
 * at90s8515 at 8 MHz: only timer 1 is usable, masked by TIMSK bit 0x40.
 */
class At90s8515Test {
	static String rejection (String hwBase, long timeInNanoSeconds) {
		return error(() -> join(new avr(), "at90s8515", "8000000", counter("a", hwBase, timeInNanoSeconds)).init_timer(new StringBuffer()));
	}

	@Test
	void onlyTimerOneTakesACounter () {
		StringBuffer code = new StringBuffer();
		printedBy(() -> join(new avr(), "at90s8515", "8000000", counter("a", "counter1", 1000000L)).init_timer(code));
		assertEquals("	TCCR1B = 0xb;\n	TCCR1A = 0x0;\n	OCR1AH = 0;\n	OCR1AL = 125;\n	TCNT1H = 0;\n	TCNT1L = 0;\n"
			+ "	TIMSK |= 0x40;\n", code.toString());
		assertEquals("1000000ns cannot be handled by hardware", rejection("counter0", 1000000L));
		// 8000000/1024 is not a whole number: timer 1 holds fewer than 65535 ticks of 1/1024, 8388480000 ns
		assertEquals("8388480000ns cannot be handled by hardware", rejection("counter1", 8388480000L));
	}
}
