/*
 * Checks what each target reports about itself, the symbols setArchOptions defines and the C
 * flags.
 */
package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static velbera.arch.Generator.join;

import java.util.List;

import org.junit.jupiter.api.Test;

import velbera.CommandLineOptions;

class TargetTest {
	/**
	 * The flags shared by the x86_64 and avr results below, each of which appends its own.
	 */
	static final String COMMON = "-Os -Wall -Werror -ansi -pedantic -combine -fwhole-program -fno-keep-static-consts -fomit-frame-pointer";

	static String describe (Architecture arch) {
		return arch + " " + arch.machineWordSize() + " linux=" + arch.hasLinux() + " stdlib=" + arch.hasStdlib()
			+ " preemption=" + arch.supportsPreemption() + " ecc=" + arch.supportsECC() + " isrlevels=" + arch.hasISRLevels();
	}

	@Test
	void describesTheTargets () {
		assertEquals("x86_32 32 linux=true stdlib=true preemption=true ecc=true isrlevels=true", describe(new x86_32()));
		assertEquals("x86_64 64 linux=true stdlib=true preemption=true ecc=true isrlevels=true", describe(new x86_64()));
		assertEquals("avr 8 linux=false stdlib=false preemption=true ecc=false isrlevels=false", describe(new avr()));
	}

	static List<String> symbols (Architecture arch) {
		// Verbose is off and no high-level configuration is set, so setArchOptions here gets only
		// the command line.
		CommandLineOptions cmdLine = new CommandLineOptions(false);
		arch.setCommandLine(cmdLine);
		arch.setArchOptions();
		return cmdLine.getDefinedSymbols();
	}

	@Test
	void definesTheOsSymbolsOfLinuxTargetsOnly () {
		// Linux targets define have_linux before have_stdlib; avr defines none.
		assertEquals(List.of("have_linux", "have_stdlib"), symbols(new x86_64()));
		assertEquals(List.of(), symbols(new avr()));
	}

	@Test
	void cFlags () {
		assertEquals(COMMON + " -D_XOPEN_SOURCE=500", new x86_64().getCFlags());
		// The avr flags need only the mcu variable, placed after -mmcu; no frequency is set.
		assertEquals(COMMON + " -mmcu=atmega32 -ffreestanding -fshort-enums", join(new avr(), "atmega32", null).getCFlags());
	}
}
