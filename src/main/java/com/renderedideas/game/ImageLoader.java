/*
 * Static helpers for the screens. Images load through Glyph, random numbers come from one shared
 * Random, and alerts and URL requests go through GameMIDlet.instance. The frame and update rates
 * set here are read by GameMIDlet's loop whenever it sets its next deadline. Game start and end
 * are passed to AdConfig.
 */
package com.renderedideas.game;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Loading, timing and platform helpers shared by the screens.
 */
public final class ImageLoader {
    /**
     * The loop waits 1000 / rate ms: 25 gives 40 ms. Rates must be positive.
     */
    static int frameRate = 25;
    static int updateRate = 25;
    private static final Random random = new Random();

    public static Glyph loadImage(String path) {
        return new Glyph(path);
    }

    /**
     * A number from 0 to n - 1.
     */
    public static int randomInt(int n) {
        // n must be positive or nextInt throws.
        return random.nextInt(n);
    }

    public static void sleep(int millis) {
        try {
            // An interruption just ends the sleep early.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Hands the address to the platform, which opens it outside the game.
     */
    public static void openUrl(String url) {
        try {
            GameMIDlet.instance.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Error:openUrl:" + e);
        }
    }

    public static void showMessage(String text) {
        Alert alert = new Alert("", text, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        // The alert stays until dismissed, then the display returns to the canvas.
        Display.getDisplay(GameMIDlet.instance).setCurrent(alert, GameMIDlet.instance.canvas);
    }

    public static void setFrameRate(int framesPerSecond) {
        frameRate = framesPerSecond;
    }

    public static void setUpdateRate(int updatesPerSecond) {
        updateRate = updatesPerSecond;
    }

    public static void onGameStart() {
        AdConfig.onGameStart();
    }

    public static void onGameEnd() {
        AdConfig.onGameEnd();
    }
}
