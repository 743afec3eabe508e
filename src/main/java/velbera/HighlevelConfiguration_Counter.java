package velbera;

/**
 * A counter of the high-level configuration: its C name, the hardware timer that drives it
 * (counter0..counter3) and its period.
 */
public class HighlevelConfiguration_Counter {
	private String	name;
	private String	hwBase;
	private long	timeInNanoSeconds;

	public HighlevelConfiguration_Counter (String name, String hwBase, long timeInNanoSeconds) {
		this.name = name;
		this.hwBase = hwBase;
		this.timeInNanoSeconds = timeInNanoSeconds;
	}

	public String getName () {
		return this.name;
	}

	public String getHWBase () {
		return this.hwBase;
	}

	public long getTimeInNanoSeconds () {
		return this.timeInNanoSeconds;
	}
}
