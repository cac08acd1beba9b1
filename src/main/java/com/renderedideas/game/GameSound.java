package com.renderedideas.game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One media player on a WAV resource (path + ".wav"). A loop count of -1 loops for ever.
 */
public class GameSound {
    Player player;
    private int loops;

    public GameSound(String path, int loops) {
        try {
            // realize and prefetch happen up front so the first play does not wait for loading. A
            // failure is only logged.
            this.player = Manager.createPlayer(GameSound.class.getResourceAsStream(path + ".wav"), "audio/x-wav");
            this.player.realize();
            this.player.prefetch();
            this.loops = loops;
        } catch (Exception e) {
            System.out.println("Error:GameSound:" + path + ":" + e);
        }
    }

    /**
     * The device's audio level: which clips the race loads. Read from the "audio.level" property,
     * 0 when unset.
     */
    public static int getAudioLevel() {
        String level = System.getProperty("audio.level");
        if (level == null)
            return 0;
        // A value that is not a number throws NumberFormatException.
        return Integer.parseInt(level.trim());
    }

    public final void setVolume(int level) {
        VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
        if (control != null)
            control.setLevel(level);
    }

    /**
     * The loop count is set as playback starts: MicroEmulator's player starts playing as soon as
     * it is given one.
     */
    public final void play() {
        try {
            // A started player refuses setLoopCount, so it is set only when the player is not
            // playing. start on a playing player does nothing.
            if (this.player.getState() != Player.STARTED)
                this.player.setLoopCount(this.loops);
            this.player.start();
        } catch (Exception e) {
            System.out.println("Error:GameSound.play:" + e);
        }
    }

    public final void pause() {
        try {
            this.player.stop();
        } catch (Exception e) {
            System.out.println("Error:GameSound.pause:" + e);
        }
    }

    public final void rewind() {
        try {
            this.player.setMediaTime(0);
        } catch (Exception e) {
            System.out.println("Error:GameSound.rewind:" + e);
        }
    }

    public final void stop() {
        // pause then rewind, so the next play starts from the beginning.
        this.pause();
        this.rewind();
    }

    public final void release() {
        // After close the player cannot play again.
        this.player.close();
    }
}
