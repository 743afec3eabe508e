/*
 * Checks the avr back end on atmega128 at 16 MHz, the frequency Generator.avr sets: the registers
 * init_timer writes for 8- and 16-bit timers, the verbose lines it prints for each counter, the
 * vector names in the handlers, and the messages for unknown counters or periods a timer cannot
 * hold.
 */
package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static velbera.arch.Generator.avr;
import static velbera.arch.Generator.counter;
import static velbera.arch.Generator.error;
import static velbera.arch.Generator.printedBy;

import org.junit.jupiter.api.Test;

/**
 * The base ATMega code: 8- and 16-bit timers, TIMSK and ETIMSK.
 */
class Atmega128Test {
	@Test
	void initTimerProgramsEachTimer () {
		StringBuffer code = new StringBuffer();
		// Worked numbers: 1 ms at 1/128 is 125 ticks of 8 µs; 100000123 ns at 1/64 is 25000 ticks
		// of 4 µs, that is 97 × 256 + 168, leaving 123 ns; 4 s at 1/1024 is 62500 ticks of 64 µs,
		// that is 244 × 256 + 36. The capitalized Counter1 is accepted and printed as given.
		String printed = printedBy(() -> avr("atmega128", counter("fast", "counter0", 1000000L),
			counter("mid", "Counter1", 100000123L), counter("slow", "counter3", 4000000000L)).init_timer(code));
		// The mask lines come after every timer's registers: timers 0 and 1 share one TIMSK line,
		// and timer 3 goes to ETIMSK.
		assertEquals("	TCCR0 = 0xd;\n	OCR0 = 125;\n	TCNT0 = 0;\n"
			+ "	TCCR1B = 0xb;\n	TCCR1A = 0x0;\n	OCR1AH = 97;\n	OCR1AL = 168;\n	TCNT1H = 0;\n	TCNT1L = 0;\n"
			+ "	TCCR3B = 0xd;\n	TCCR3A = 0x0;\n	OCR3AH = 244;\n	OCR3AL = 36;\n	TCNT3H = 0;\n	TCNT3L = 0;\n"
			+ "	TIMSK |= 0x12;\n	ETIMSK |= 0x10;\n", code.toString());
		assertEquals("Prescaler 1/128\nOC 125\nCPU freq 16000000Hz\nCounter counter0 configured with deviation 0ns\n"
			+ "Prescaler 1/64\nOC 25000\nCPU freq 16000000Hz\nCounter Counter1 configured with deviation 123ns\n"
			+ "Prescaler 1/1024\nOC 62500\nCPU freq 16000000Hz\nCounter counter3 configured with deviation 0ns\n", printed);
	}

	@Test
	void handlersUseCompForEightBitTimersAndCompaForSixteenBit () {
		StringBuffer code = new StringBuffer();
		avr("atmega128", counter("fast", "counter2", 1000000L), counter("slow", "counter3", 4000000000L)).emit_timerhandlers(code);
		assertEquals("ISR(TIMER2_COMP_vect) {\n	advanceCounter(fast);\n}"
			+ "ISR(TIMER3_COMPA_vect) {\n	advanceCounter(slow);\n}", code.toString());
	}

	static String rejection (String hwBase, long timeInNanoSeconds) {
		return error(() -> avr("atmega128", counter("c", hwBase, timeInNanoSeconds)).init_timer(new StringBuffer()));
	}

	@Test
	void rejectsUnknownCountersAndPeriodsTheTimerCannotHold () {
		assertEquals("timer0 is not a known counter", rejection("timer0", 1000000L));
		assertEquals("counter10 is not a known counter", rejection("counter10", 1000000L));
		// A non-numeric suffix ends in NumberFormatException, not the known-counter message.
		assertThrows(NumberFormatException.class,
			() -> avr("atmega128", counter("c", "counterX", 1000000L)).init_timer(new StringBuffer()));
		// 16 MHz: one tick is 62 ns; timer 0 holds fewer than 255 ticks of 1/1024, 16320000 ns
		assertEquals("61ns cannot be handled by hardware", rejection("counter0", 61L));
		assertEquals("16320000ns cannot be handled by hardware", rejection("counter0", 16320000L));
	}
}
