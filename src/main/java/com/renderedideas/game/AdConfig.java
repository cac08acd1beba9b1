package com.renderedideas.game;

/**
 * Stand-in for the ad service: no ads are shown here. It answers that ads are off and only keeps
 * what it is told, whether a game is running.
 */
public final class AdConfig {
    public static boolean adsEnabled = false;
    public static String adType = "noAd";
    public static boolean gameRunning = false;

    /**
     * Called through ImageLoader.onGameStart; gameRunning stays true until onGameEnd clears it.
     */
    static void onGameStart() {
        gameRunning = true;
    }

    static void onGameEnd() {
        gameRunning = false;
    }

    /**
     * With ads off there is nothing to show.
     */
    static void showAd() {
    }
}
