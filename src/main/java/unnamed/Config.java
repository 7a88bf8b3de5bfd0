package unnamed;

/**
 * A tick counter: tick() returns 0 once every period calls. The statics set the game's timing:
 * fps is the loop's frame rate and UNIT the frames of one transition time step.
 */
public final class Config {
	public static int fps = 20;
	public static int UNIT = 10;
	public static int ANIMATION_SPEED = 30;
	private int period;
	private int count = 0;

	public Config(int period) {
		this.period = period;
	}

	public final int tick() {
		if (++count >= period) {
			count = 0;
		}
		return count;
	}
}
