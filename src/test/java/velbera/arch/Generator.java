package velbera.arch;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import velbera.CommandLineOptions;
import velbera.HighlevelConfiguration;
import velbera.HighlevelConfiguration_Counter;

/**
 * Joins a target as the generator does, in verbose mode, and captures what it prints.
 */
final class Generator {
	static <A extends Architecture> A join (A arch, String mcu, String mcufreq, HighlevelConfiguration_Counter... counters) {
		HighlevelConfiguration conf = new HighlevelConfiguration();
		if (mcu != null)
			conf.setCodeHookVariable("mcu", mcu);
		if (mcufreq != null)
			conf.setCodeHookVariable("mcufreq", mcufreq);
		for (HighlevelConfiguration_Counter ctr : counters)
			conf.addCounter(ctr);
		arch.setCommandLine(new CommandLineOptions(true));
		arch.setHighlevelConfig(conf);
		return arch;
	}

	static avr avr (String mcu, HighlevelConfiguration_Counter... counters) {
		return join(new avr(), mcu, "16000000", counters);
	}

	static HighlevelConfiguration_Counter counter (String name, String hwBase, long timeInNanoSeconds) {
		return new HighlevelConfiguration_Counter(name, hwBase, timeInNanoSeconds);
	}

	/**
	 * @return the message of the RuntimeException that run must throw
	 */
	static String error (Runnable run) {
		return assertThrows(RuntimeException.class, run::run).getMessage();
	}

	/**
	 * @return the lines printed on standard output while run ran
	 */
	static String printedBy (Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString().replace(System.lineSeparator(), "\n");
	}
}
