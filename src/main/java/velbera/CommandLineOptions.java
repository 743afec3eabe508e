package velbera;

import java.util.ArrayList;
import java.util.List;

/**
 * The generator's command line options that the arch back end uses: verbose mode and the symbols
 * defined for the generated code.
 */
public class CommandLineOptions {
	private boolean			verbose;
	private List<String>	symbols = new ArrayList<String>();

	public CommandLineOptions (boolean verbose) {
		this.verbose = verbose;
	}

	public void defineSymbol (String symbol) {
		this.symbols.add(symbol);
	}

	/**
	 * @return the defined symbols, in the order they were defined
	 */
	public List<String> getDefinedSymbols () {
		return this.symbols;
	}

	/**
	 * Prints the line on standard output in verbose mode only.
	 */
	public void verbln (String line) {
		if (this.verbose)
			System.out.println(line);
	}
}
