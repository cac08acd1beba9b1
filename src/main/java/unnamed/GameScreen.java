package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The one screen type. GameConfig hands every update, paint and input call to the current screen.
 */
abstract class GameScreen {

    public abstract void update();

    public abstract void paint(Graphics graphics);

    public abstract void onKeyPressed(int keyCode);

    public abstract void onKeyReleased(int keyCode);

    public abstract void onPointerPressed(int x, int y);

    /**
     * Takes no position, unlike onPointerPressed.
     */
    public abstract void onPointerReleased();

    /**
     * The program was hidden or paused.
     */
    public abstract void onHide();

    public abstract void onShow();

    /**
     * The back key.
     */
    public abstract void onSoftKey();

    /**
     * LevelSelectScreen drops its images here.
     */
    public abstract void releaseResources();
}
