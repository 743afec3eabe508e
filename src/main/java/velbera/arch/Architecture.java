/*
 * Base for target architectures that generate C startup code. Callers inject the command-line
 * options and the high-level configuration through the two setters before calling setArchOptions,
 * init_timer or emit_timerhandlers, which read those fields.
 */
package velbera.arch;

import velbera.CommandLineOptions;
import velbera.HighlevelConfiguration;

public abstract class Architecture {
	public String getCFlags() {
		return "-Os -Wall -Werror -ansi -pedantic -combine -fwhole-program -fno-keep-static-consts -fomit-frame-pointer";
	}

	protected CommandLineOptions		cmdLine;
	protected HighlevelConfiguration	conf;

	public final void setCommandLine (CommandLineOptions cmdln) {
		this.cmdLine = cmdln;
	}
	public final void setHighlevelConfig (HighlevelConfiguration conf) {
		this.conf = conf;
	}
	
	/**
	 * define Operating System related symbols
	 */
	public void setArchOptions() {
		// Each capability that returns true defines its symbol on the command line, so subclasses
		// switch a symbol off by overriding hasLinux or hasStdlib.
		if (hasLinux())
			cmdLine.defineSymbol("have_linux");
		if (hasStdlib())
			cmdLine.defineSymbol("have_stdlib");
	}

	/**
	 * @return bit size of the machine's words
	 */
	abstract public int machineWordSize();
	public boolean hasLinux() { return true;	}
	public boolean hasStdlib() {return true;	}
	
	abstract public void init_timer (StringBuffer conf);
	abstract public void emit_timerhandlers (StringBuffer conf);


	public boolean supportsPreemption() { return true;    }
	public boolean supportsECC() { return true; }
	
	public abstract boolean hasISRLevels();
}
