package Core;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.SoundFiles;

/**
 * Plays the sounds of SoundFiles (0 music, 1 confirm, 2 level passed, 3 move, 4 match, 5 piece
 * fitted). Sound starts off; a sound that cannot be played stays silent.
 */
public final class SoundPlayer {
	public static SoundPlayer instance;
	private Player[] players = new Player[SoundFiles.SOUND_COUNT];
	private boolean enabled = true;
	private int paused = -1;

	public final void play(int index) {
		play(index, 1);
	}

	/**
	 * Starts sound index unless it is already playing; loops -1 repeats it until stopped.
	 */
	public final void play(int index, int loops) {
		if (!enabled) {
			return;
		}
		try {
			if (players[index] == null) {
				String file = SoundFiles.soundFiles[index];
				String type = file.endsWith(".mid") ? "audio/midi" : file.endsWith(".wav") ? "audio/x-wav" : "audio/mpeg";
				players[index] = Manager.createPlayer(getClass().getResourceAsStream("/" + file), type);
				players[index].realize();
			}
			if (players[index].getState() != Player.STARTED) {
				players[index].setLoopCount(loops);
				players[index].start();
			}
		} catch (Throwable e) {
			players[index] = null;
		}
	}

	/**
	 * Keeps the looping sound index going, once per frame.
	 */
	public final void update(int index) {
		play(index, -1);
	}

	public final void stop() {
		for (int i = 0; i < players.length; i++) {
			try {
				if (players[i] != null) {
					players[i].stop();
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Stops the sounds when the game is hidden; resume starts the music again.
	 */
	public final void pause() {
		paused = players[0] != null && players[0].getState() == Player.STARTED ? 0 : -1;
		stop();
	}

	public final void resume() {
		if (paused == 0) {
			update(0);
		}
		paused = -1;
	}

	public final void release() {
		stop();
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].close();
				players[i] = null;
			}
		}
	}

	public final void setEnabled(boolean on) {
		enabled = on;
		if (!on) {
			stop();
		}
	}

	public final boolean isSoundOn() {
		return enabled;
	}

	public final void toggle() {
		setEnabled(!enabled);
	}

	public final void playEffect() {
		play(2);
	}

	public final void playMove() {
		play(3);
	}

	public final void playMatch() {
		play(4);
	}

	public final void playPlaced() {
		play(5);
	}
}
