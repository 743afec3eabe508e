/*
 * Checks the avr back end's configuration errors: a missing mcu variable, an MCU name with no
 * implementation, and a missing mcufreq.
 */
package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static velbera.arch.Generator.counter;
import static velbera.arch.Generator.error;
import static velbera.arch.Generator.join;

import org.junit.jupiter.api.Test;

/**
 * Errors raised before an MCU description exists. The last case creates one, so they run in order
 * in one test.
 */
class AvrErrorsTest {
	@Test
	void needsAKnownMcuAndItsFrequency () {
		// Without an MCU, both methods fail with the same message.
		avr noMcu = join(new avr(), null, "16000000", counter("a", "counter1", 1000000L));
		assertEquals("Define MCU type MCU to use hardware counter", error(() -> noMcu.init_timer(new StringBuffer())));
		assertEquals("Define MCU type MCU to use hardware counter", error(() -> noMcu.emit_timerhandlers(new StringBuffer())));
		// The message ends with the package-qualified name built from the MCU name.
		avr unknown = join(new avr(), "atmega8", "16000000", counter("a", "counter1", 1000000L));
		assertEquals("MCU atmega8 not implemented velbera.arch.atmega.atmega8", error(() -> unknown.init_timer(new StringBuffer())));
		// The frequency error appears only after an MCU name that passes the lookup.
		avr noFreq = join(new avr(), "atmega32", null, counter("a", "counter1", 1000000L));
		assertEquals("Define MCU frequency FREQ to use hardware counter", error(() -> noFreq.init_timer(new StringBuffer())));
	}
}
