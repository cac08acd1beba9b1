package unnamed;

import com.renderedideas.game.Glyph;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the help image with the back button; back returns to the game in progress or to a new
 * main menu.
 */
final class LevelSelectScreen extends GameScreen {
    private GameConfig game;
    private Glyph helpImage;
    private Glyph backButton;

    LevelSelectScreen(GameConfig game) {
        this.game = game;
        // The same choice as the loading screen: the tilt help with an accelerometer, the key
        // help without.
        if (GameConfig.accelerometerAvailable)
            this.helpImage = new Glyph("help");
        else
            this.helpImage = new Glyph("help_keys");
        // The full path is used as given, while "help" above gets '/' and ".png" added.
        this.backButton = new Glyph("/back_button.png");
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        Glyph.draw(graphics, this.helpImage, 0, 0);
        // Bottom-left corner, flush with the screen's bottom edge.
        Glyph.draw(graphics, this.backButton, 0, GameConfig.height - this.backButton.image.getHeight());
    }

    public final void onKeyPressed(int keyCode) {
        // Either soft key (101 or 102 from GameCanvas) leaves.
        if (keyCode == 101 || keyCode == 102)
            this.onSoftKey();
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void onPointerPressed(int x, int y) {
        // The hit box is the button's box, edges included. A 40 by 20 button on a 320-high screen
        // takes x 0 to 40 and y 300 and below.
        if (x <= this.backButton.image.getWidth() && y >= GameConfig.height - this.backButton.image.getHeight())
            this.onSoftKey();
    }

    public final void onPointerReleased() {
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    public final void onSoftKey() {
        this.game.playClick();
        this.game.resumeOrMenu();
    }

    public final void releaseResources() {
        // Dropped so the images can be collected once the screen is left.
        this.helpImage = null;
        this.backButton = null;
    }
}
