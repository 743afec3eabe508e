package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static velbera.arch.Generator.avr;
import static velbera.arch.Generator.counter;
import static velbera.arch.Generator.error;
import static velbera.arch.Generator.printedBy;

import org.junit.jupiter.api.Test;

/**
 * at90s8515: only timer 1 is usable, masked by TIMSK bit 0x40.
 */
class At90s8515Test {
	@Test
	void onlyTimerOneTakesACounter () {
		StringBuffer code = new StringBuffer();
		printedBy(() -> avr("at90s8515", counter("a", "counter1", 1000000L)).init_timer(code));
		assertEquals("	TCCR1B = 0xb;\n	TCCR1A = 0x0;\n	OCR1AH = 0;\n	OCR1AL = 250;\n	TCNT1H = 0;\n	TCNT1L = 0;\n"
			+ "	TIMSK |= 0x40;\n", code.toString());
		assertEquals("1000000ns cannot be handled by hardware",
			error(() -> avr("at90s8515", counter("a", "counter0", 1000000L)).init_timer(new StringBuffer())));
	}
}
