package unnamed;

import com.renderedideas.game.GameSound;
import com.renderedideas.game.GlyphMap;

/**
 * The race's sound cache, SoundId to GameSound. While the sound is off the cache is null and every
 * call does nothing.
 */
final class SoundManager {
    static GlyphMap cache;

    static void load(int id, int volume, String path, int loops) {
        // With sound off the cache is null and no player is created.
        if (cache == null)
            return;
        GameSound sound = new GameSound(path, loops);
        sound.setVolume(volume);
        cache.put(new Integer(id), sound);
    }

    /**
     * Loads the sound when it is missing, then plays it.
     */
    static void play(int id, int volume, String path, int loops) {
        // A sound loads once. Later calls with another volume, path or loop count keep the first.
        if (cache != null && cache.get(new Integer(id)) == null)
            load(id, volume, path, loops);
        play(id);
    }

    static void play(int id) {
        GameSound sound = get(id);
        if (sound != null)
            sound.play();
    }

    static void pause(int id) {
        GameSound sound = get(id);
        if (sound != null)
            sound.pause();
    }

    static void resume(int id) {
        // pause does not rewind, so resume continues from where the sound stopped.
        play(id);
    }

    static void stop(int id) {
        GameSound sound = get(id);
        if (sound != null)
            sound.stop();
    }

    static void release(int id) {
        GameSound sound = get(id);
        if (sound != null) {
            sound.release();
            // Removed after close so the next play with a path loads it again.
            cache.remove(new Integer(id));
        }
    }

    private static GameSound get(int id) {
        if (cache == null)
            return null;
        return (GameSound) cache.get(new Integer(id));
    }
}
