package velbera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The high-level configuration of the generated system: its counters, in the order added, and the
 * code hook variables by name.
 */
public class HighlevelConfiguration {
	private List<HighlevelConfiguration_Counter>	counters = new ArrayList<HighlevelConfiguration_Counter>();
	private Map<String, String>					codeHookVariables = new HashMap<String, String>();

	public void addCounter (HighlevelConfiguration_Counter ctr) {
		this.counters.add(ctr);
	}

	public int getCounterCount () {
		return this.counters.size();
	}

	public Iterator<HighlevelConfiguration_Counter> getCounterIterator () {
		return this.counters.iterator();
	}

	public void setCodeHookVariable (String name, String value) {
		this.codeHookVariables.put(name, value);
	}

	/**
	 * @return the variable's value, or null for a name never set
	 */
	public String getCodeHookVariable (String name) {
		return this.codeHookVariables.get(name);
	}
}
