/*
 * Checks atmega644 at 16 MHz, where each timer is written through TCCRnB before TCCRnA and gets
 * its own TIMSKn line after all timers.
 */
package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static velbera.arch.Generator.avr;
import static velbera.arch.Generator.counter;
import static velbera.arch.Generator.printedBy;

import org.junit.jupiter.api.Test;

/**
 * atmega644: TCCRnA/TCCRnB for every timer, whole OCRnA and TCNTn, one TIMSKn a timer.
 */
class Atmega644Test {
	@Test
	void initTimerProgramsEachTimer () {
		StringBuffer code = new StringBuffer();
		printedBy(() -> avr("atmega644", counter("a", "counter0", 1000000L),
			counter("b", "counter1", 100000000L), counter("c", "counter2", 2000000L)).init_timer(code));
		// Each compare value times its tick gives the period exactly: 250 × 4 µs is 1 ms, 6250 ×
		// 16 µs is 100 ms, and 125 × 16 µs is 2 ms.
		assertEquals("	TCCR0B = 0x3;\n	TCCR0A = 0x2;\n	OCR0A = 250;\n	TCNT0 = 0;\n"
			+ "	TCCR1B = 0xc;\n	TCCR1A = 0x0;\n	OCR1A = 6250;\n	TCNT1 = 0;\n"
			+ "	TCCR2B = 0x6;\n	TCCR2A = 0x2;\n	OCR2A = 125;\n	TCNT2 = 0;\n"
			+ "	TIMSK0 |= 0x2;\n	TIMSK1 |= 0x2;\n	TIMSK2 |= 0x2;\n", code.toString());
	}

	@Test
	void handlersUseCompaForEveryTimer () {
		StringBuffer code = new StringBuffer();
		avr("atmega644", counter("a", "counter0", 1000000L)).emit_timerhandlers(code);
		assertEquals("ISR(TIMER0_COMPA_vect) {\n	advanceCounter(a);\n}", code.toString());
	}
}
