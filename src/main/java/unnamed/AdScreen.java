package unnamed;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.Glyph;

import javax.microedition.lcdui.Graphics;

/**
 * Shown instead of exiting when ads are on: a plain screen that any key or tap closes, ending the
 * program.
 */
final class AdScreen extends GameScreen {

    AdScreen(GameConfig game) {
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        // Fills the whole screen black.
        Glyph.fillRect(graphics, 0, 0, GameConfig.width, GameConfig.height, 0, 0, 0);
    }

    /**
     * Any key, tap or back key goes through exit, which stops the loop and the sensor before the
     * program ends.
     */
    public final void onKeyPressed(int keyCode) {
        GameMIDlet.instance.exit();
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void onPointerPressed(int x, int y) {
        GameMIDlet.instance.exit();
    }

    public final void onPointerReleased() {
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    public final void onSoftKey() {
        GameMIDlet.instance.exit();
    }

    public final void releaseResources() {
    }
}
