/*
 * Starts the game the first time the host calls startApp: it builds the canvas and one GameConfig,
 * shows the canvas, and starts a thread whose loop calls GameConfig.update and repaints on
 * separate deadlines. Later startApp calls, pauseApp and the canvas show and hide events only
 * resume or pause GameConfig. Key, pointer and accelerometer events go straight to GameConfig. The
 * name and feedback text boxes replace the canvas until commandAction puts it back. The loop ends
 * once running is cleared by destroyApp or exit.
 */
package com.renderedideas.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.sensor.SensorManager;

import unnamed.BaseController;
import unnamed.GameConfig;
import unnamed.SensorBase;

/**
 * The start: the class the host runs. It owns the full-screen canvas and the loop thread that
 * updates and repaints the game, and hands every event on to GameConfig.
 */
public class GameMIDlet extends MIDlet implements Runnable, CommandListener {
    /**
     * Set by the constructor; ImageLoader reaches the display and platformRequest through it.
     */
    public static GameMIDlet instance;
    GameCanvas canvas;
    private GameConfig game;
    /**
     * Read by the loop thread on each pass; the loop ends on the first pass after destroyApp or
     * exit clears it.
     */
    private boolean running;
    private BaseController backlightKeeper;
    private SensorBase sensor;
    /**
     * okCommand and sendCommand share type and priority, so commandAction tells them apart by
     * identity, not by type.
     */
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command sendCommand = new Command("Send", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 2);

    public GameMIDlet() {
        instance = this;
    }

    protected void startApp() {
        // After a pause the host calls startApp again; a canvas already there means the game
        // exists and only needs resuming.
        if (this.canvas != null) {
            GameConfig.resume();
            return;
        }
        this.canvas = new GameCanvas();
        this.game = new GameConfig();
        // The game is initialised before the canvas is shown and before the loop starts, so
        // neither paint nor update reaches an uninitialised game.
        this.game.init();
        Display.getDisplay(this).setCurrent(this.canvas);
        this.running = true;
        new Thread(this).start();
        this.backlightKeeper = BaseController.create();
        this.backlightKeeper.start();
    }

    protected void pauseApp() {
        GameConfig.pause();
    }

    /**
     * Only stops the loop; the backlight keeper and sensor are stopped only by exit.
     */
    protected void destroyApp(boolean unconditional) {
        this.running = false;
    }

    /**
     * Updates at the update rate and repaints at the frame rate. Running out of memory in the race
     * switches the game to low detail.
     */
    public void run() {
        // Both deadlines start at now, so the first pass both updates and paints.
        long nextUpdate = System.currentTimeMillis();
        long nextFrame = nextUpdate;
        while (this.running) {
            long now = System.currentTimeMillis();
            if (now >= nextUpdate) {
                // With updateRate 25 the next update is 40 ms after now. It is counted from now,
                // not from the old deadline, so a late update pushes later ones back rather than
                // catching up. The rate must be positive, since zero divides by zero.
                nextUpdate = now + 1000 / ImageLoader.updateRate;
                try {
                    GameConfig.update();
                } catch (OutOfMemoryError e) {
                    this.game.onSlowDevice();
                }
            }
            if (now >= nextFrame) {
                nextFrame = now + 1000 / ImageLoader.frameRate;
                this.canvas.repaint();
                // Waits until the queued paint has finished, so the next update does not start
                // while a frame is still being drawn.
                this.canvas.serviceRepaints();
            }
            // Sleeps until the nearer deadline, at least 1 ms. With the update due in 40 ms and
            // the frame in 15 ms it sleeps 15. When behind, the 1 ms floor still makes the loop
            // yield.
            ImageLoader.sleep((int) Math.max(1, Math.min(nextUpdate, nextFrame) - System.currentTimeMillis()));
        }
    }

    public int getWidth() {
        return this.canvas.getWidth();
    }

    public int getHeight() {
        return this.canvas.getHeight();
    }

    public boolean isTouchSupported() {
        return this.canvas.hasPointerEvents();
    }

    public boolean isAccelerometerAvailable() {
        try {
            // Any Throwable gives false, including the sensor classes being absent on the device.
            return SensorManager.findSensors("acceleration", null).length > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public void startAccelerometer() {
        // The listener is kept so that exit can close it.
        this.sensor = SensorBase.create();
        this.sensor.startSensor();
    }

    public void dataReceived(double x, double y, double z, double min, double max) {
        // Called back by the sensor listener; the readings pass to the game unchanged.
        GameConfig.onAccelerometer(x, y, z, min, max);
    }

    public void exit() {
        this.running = false;
        if (this.backlightKeeper != null)
            this.backlightKeeper.stop();
        if (this.sensor != null)
            this.sensor.closeSensor();
        // notifyDestroyed does not call destroyApp, so this method stops the loop and releases the
        // backlight keeper and sensor itself first.
        notifyDestroyed();
    }

    public void showAd() {
        AdConfig.showAd();
    }

    public void getUserInput() {
        // Prefilled with the stored top name; the text box rejects initial text longer than 20
        // characters.
        TextBox nameBox = new TextBox("Your name", GameConfig.topName, 20, TextField.ANY);
        nameBox.addCommand(this.okCommand);
        nameBox.addCommand(this.backCommand);
        nameBox.setCommandListener(this);
        Display.getDisplay(this).setCurrent(nameBox);
    }

    public void showFeedbackForm() {
        TextBox feedbackBox = new TextBox("Feedback", "", 500, TextField.ANY);
        feedbackBox.addCommand(this.sendCommand);
        feedbackBox.addCommand(this.backCommand);
        feedbackBox.setCommandListener(this);
        Display.getDisplay(this).setCurrent(feedbackBox);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Both casts hold because only the two text boxes register this listener. Back does
        // nothing but fall through to the canvas below.
        if (command == this.okCommand)
            GameConfig.setTopName(((TextBox) displayable).getString());
        else if (command == this.sendCommand)
            ImageLoader.openUrl("http://games.example/feedback?text=" + encode(((TextBox) displayable).getString()));
        // Every command, Back included, returns to the canvas, whose show event then resumes the
        // game.
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    /**
     * Percent-encodes the UTF-8 bytes of text for a query value.
     */
    private static String encode(String text) {
        // Each non-alphanumeric byte becomes % and two upper-case hex digits. OR-ing with 0x100
        // keeps the leading zero: byte 0x0A gives "10a", then "0a", then "%0A". A space becomes
        // "%20", and "é" (bytes C3 A9) becomes "%C3%A9".
        StringBuffer encoded = new StringBuffer();
        try {
            byte[] bytes = text.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xFF;
                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9'))
                    encoded.append((char) b);
                else
                    encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
            }
        } catch (Exception e) {
            // getBytes is the one step that can fail, and it runs before any append, so a failure
            // returns an empty string.
            System.out.println("Error:encode:" + e);
        }
        return encoded.toString();
    }

    /**
     * The full-screen canvas. Raw keys become the codes the screens read: left soft key 101,
     * right soft key 102, FIRE 112, UP 114, DOWN 115, LEFT 116, RIGHT 117.
     */
    final class GameCanvas extends Canvas {

        GameCanvas() {
            setFullScreenMode(true);
        }

        protected void paint(Graphics graphics) {
            // The canvas is created before the game.
            if (game != null)
                game.paint(graphics);
        }

        private int gameKey(int keyCode) {
            // Raw codes -6 and -7 are checked before getGameAction, so they always give 101 and
            // 102.
            if (keyCode == -6)
                return 101;
            if (keyCode == -7)
                return 102;
            int action = 0;
            try {
                // Codes that are not keys throw, and keys with no game action give 0; either way
                // the switch falls to default and the raw code passes through, as digit keys do.
                action = getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
            }
            switch (action) {
                case FIRE:
                    return 112;
                case UP:
                    return 114;
                case DOWN:
                    return 115;
                case LEFT:
                    return 116;
                case RIGHT:
                    return 117;
                default:
                    return keyCode;
            }
        }

        protected void keyPressed(int keyCode) {
            // Code -8 goes to onBackKey and is never sent as a key press, but its release and
            // repeat still pass through gameKey.
            if (keyCode == -8)
                GameConfig.onBackKey();
            else
                GameConfig.keyPressed(gameKey(keyCode));
        }

        protected void keyReleased(int keyCode) {
            GameConfig.keyReleased(gameKey(keyCode));
        }

        protected void keyRepeated(int keyCode) {
            GameConfig.keyRepeated(gameKey(keyCode));
        }

        protected void pointerPressed(int x, int y) {
            GameConfig.pointerPressed(x, y);
        }

        protected void pointerReleased(int x, int y) {
            GameConfig.pointerReleased(x, y);
        }

        protected void pointerDragged(int x, int y) {
            GameConfig.pointerDragged(x, y);
        }

        protected void hideNotify() {
            // Showing a text box or an alert hides the canvas, so it also pauses the game;
            // showNotify resumes it when the canvas returns.
            GameConfig.pause();
        }

        protected void showNotify() {
            GameConfig.resume();
        }
    }
}
