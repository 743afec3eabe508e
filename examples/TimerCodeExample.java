import velbera.CommandLineOptions;
import velbera.HighlevelConfiguration;
import velbera.HighlevelConfiguration_Counter;
import velbera.arch.Architecture;
import velbera.arch.avr;
import velbera.arch.x86_64;

/**
 * Uses the back end as the generator does: for each target, the C flags, the defined symbols, the
 * timer start-up code and the timer handlers. Verbose lines come first, as the calls print them.
 */
public class TimerCodeExample {
	static void generate (Architecture arch, HighlevelConfiguration conf) {
		CommandLineOptions cmdLine = new CommandLineOptions(true);
		arch.setCommandLine(cmdLine);
		arch.setHighlevelConfig(conf);
		arch.setArchOptions();
		System.out.println("== " + arch);
		System.out.println("flags: " + arch.getCFlags());
		System.out.println("symbols: " + cmdLine.getDefinedSymbols());
		StringBuffer code = new StringBuffer();
		arch.init_timer(code);
		code.append('\n');
		arch.emit_timerhandlers(code);
		System.out.println(code);
	}

	public static void main (String[] args) {
		HighlevelConfiguration linux = new HighlevelConfiguration();
		linux.addCounter(new HighlevelConfiguration_Counter("tick", "counter0", 10000000L));
		generate(new x86_64(), linux);

		HighlevelConfiguration mcu = new HighlevelConfiguration();
		mcu.setCodeHookVariable("mcu", "atmega128");
		mcu.setCodeHookVariable("mcufreq", "16000000");
		mcu.addCounter(new HighlevelConfiguration_Counter("fast", "counter0", 1000000L));
		mcu.addCounter(new HighlevelConfiguration_Counter("slow", "counter1", 100000123L));
		generate(new avr(), mcu);
	}
}
