/*
 * Sound file names in fixed order; SOUND_COUNT follows the array's length.
 */
package unnamed;

public final class SoundFiles {
    public static final String[] soundFiles = {"background.mid","confirm.wav","passlv.mp3","move.mp3", "ankcuong.mp3","khop.mp3"};
    public static final int SOUND_COUNT = SoundFiles.soundFiles.length;
}
