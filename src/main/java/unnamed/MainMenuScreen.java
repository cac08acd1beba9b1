/*
 * Runs the main menu: it draws the background, a sound-off marker, About and Help overlays and, on
 * keys-only devices, a selector over one of eight items. Pointer input is scaled to a 240 by 400
 * layout and tested against an exit corner, a bottom row of six buttons and a central play area.
 * Keys move the selection from 1 to 8 and activateSelected runs the same actions. The menu music
 * is one static GameSound, created lazily and rewound on reuse. GameConfig.musicVolume both sets
 * and records the sound state, and releaseResources saves it.
 */
package unnamed;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.Glyph;
import com.renderedideas.game.ImageLoader;
import com.renderedideas.game.GameSound;
import com.renderedideas.game.Storage;

import javax.microedition.lcdui.Graphics;

final class MainMenuScreen extends GameScreen {
    /**
     * Receives click sounds and the requests to exit, start the game or open level select.
     */
    private GameConfig menuListener;
    private Glyph background;
    private Glyph aboutImage;
    private Glyph backButton;
    private Glyph helpImage;
    private Glyph deactivateImage;
    private Glyph selector;
    /**
     * Once true, paint and the key and pointer handlers return at once; nothing here sets it back
     * to false.
     */
    private boolean exiting;
    private boolean showingAbout;
    private boolean soundOn;
    private boolean showingHelp;
    /**
     * Static so the music object outlives one menu instance; later instances rewind it instead of
     * creating a new one.
     */
    private static GameSound menuMusic;
    /**
     * One-based index into the selector tables; it starts on item 2, the play action.
     */
    private int selectedItem = 2;
    /**
     * Where the selector marks items 1 to 8 on a keys-only device: the left edge of each item's
     * touch area, in screen pixels.
     */
    private static final int[] SELECTOR_X = {292, 102, 0, 63, 118, 172, 227, 283};
    /**
     * Top edge for the same items: item 1 at the top, item 2 in the middle, items 3 to 8 along the
     * bottom row.
     */
    private static final int[] SELECTOR_Y = {10, 189, 320, 320, 320, 320, 320, 320};

    public MainMenuScreen(GameConfig menuListener) {
        this.menuListener = menuListener;
        this.exiting = false;
        // Any nonzero volume counts as sound on.
        if (GameConfig.musicVolume != 0)
            soundOn = true;
        else
            soundOn = false;
        background = new Glyph("/menu.png");
        aboutImage = new Glyph("/about.png");

        if (!GameConfig.accelerometerAvailable)
            helpImage = new Glyph("/help_keys.png");
        else
            helpImage = new Glyph("/help.png");
        backButton = new Glyph("/back_button.png");
        deactivateImage = new Glyph("/deactivate.png");

        selector = new Glyph("/selector.png");

        if (GameConfig.musicVolume != 0) {
            if (menuMusic != null)
                menuMusic.rewind();
            else
                menuMusic = new GameSound("/audio/menu", 0xFFFFFFFF);
            menuMusic.play();
        }
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        if (this.exiting) {
            return;
        }
        Glyph.draw(g, background, 0, 0);
        // Drawn over the sound button while sound is off.
        if (!soundOn)
            Glyph.draw(g, deactivateImage, 125, 300);
        if (this.showingAbout) {
            Glyph.draw(g, this.aboutImage, 0, 0);
            Glyph.draw(g, this.backButton, 0, GameConfig.height - this.backButton.image.getHeight());
        } else if (this.showingHelp) {
            Glyph.draw(g, this.helpImage, 0, 0);
            Glyph.draw(g, this.backButton, 0, GameConfig.height - this.backButton.image.getHeight());
        } else if (!GameMIDlet.instance.isTouchSupported()) {
            Glyph.draw(g, this.selector, SELECTOR_X[this.selectedItem - 1], SELECTOR_Y[this.selectedItem - 1]);
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (this.exiting) {
            return;
        }
        // Both codes activate the selection, but only without touch support; on touch devices they
        // do nothing.
        if (keyCode == 101) {
            if (!GameMIDlet.instance.isTouchSupported()) {
                activateSelected();
                return;
            }
        } else if (keyCode == 102) {
            if (!GameMIDlet.instance.isTouchSupported()) {
                activateSelected();
                return;
            }
        } else if ((keyCode == 115) || (keyCode == 117)) {
            // Wraps forward from 8 to 1; the branch below wraps back from 1 (after it drops to 0)
            // to 8.
            this.selectedItem += 1;
            if (this.selectedItem > 8) {
                this.selectedItem = 1;
                return;
            }
        }
         else if ((keyCode == 114) || (keyCode == 116)) {
            this.selectedItem -= 1;
            if (this.selectedItem <= 0) {
                this.selectedItem = 8;
            }
        }
    }

    public final void onKeyReleased(int keyCode) {

    }

    public final void onPointerPressed(int x, int y) {
        if (this.exiting) {
            return;
        }
        // Scales raw pointer coordinates to the 240 by 400 layout with integer division, e.g. raw
        // (175, 170) becomes (120, 200), which lands in the play area.
        y = y * 400 / 340;
        x = x * 240 / 350;
        // The exit corner is tested before the overlay check, so it still works with About or Help
        // open.
        if ((x >= 200) && (y <= 40)) {
            this.menuListener.playClick();
            this.menuListener.exitGame();
            return;
        }
        if ((this.showingAbout) || (this.showingHelp)) {
            // With About or Help open, only the back area answers; the menu under the overlay,
            // the About button in the bottom-left too, is not reached.
            if ((x <= 50) && (y >= 350)) {
                if (this.showingAbout) {
                    this.menuListener.playClick();
                    this.showingAbout = false;
                    return;
                }
                if (this.showingHelp) {
                    this.menuListener.playClick();
                    this.showingHelp = false;
                    return;
                }
            }
            return;
        }
        // The bottom row is split at x = 43, 81, 118, 156 and 194; a point on a boundary goes to
        // the earlier button because the tests run in order.
        if ((x <= 43) && (y >= 350)) {
            this.menuListener.playClick();
            this.showingAbout = true;
            return;
        }
        if ((x >= 43) && (x <= 81) && (y >= 350)) {
            this.menuListener.playClick();
            this.showingHelp = true;
            return;
        }
        // Turning sound off plays no click; turning it on clicks, restarts the music and sets the
        // volume to 100.
        if ((x >= 81) && (x <= 118) && (y >= 350)) {
            if (this.soundOn) {
                this.soundOn = false;
                menuMusic.pause();
                menuMusic.stop();
                GameConfig.musicVolume = 0;
            } else {
                this.menuListener.playClick();
                this.soundOn = true;
                if (menuMusic != null)
                    menuMusic.rewind();
                else
                    menuMusic = new GameSound("/audio/menu", 0xFFFFFFFF);
                menuMusic.play();
                GameConfig.musicVolume = 100;
            }
            return;
        }
        if ((x >= 118) && (x <= 156) && (y >= 350)) {
            this.menuListener.playClick();
            ImageLoader.openUrl("http://games.example/fb/facebook.php");
        } else if ((x >= 156) && (x <= 194) && (y >= 350)) {
            this.menuListener.playClick();
            GameMIDlet.instance.showFeedbackForm();
        } else if ((x >= 194) && (y >= 350)) {
            this.menuListener.playClick();
            this.exiting = true;
            this.menuListener.showLevelSelect();
        } else if ((x >= 70) && (x <= 170) && (y >= 160) && (y <= 300)) {
            this.menuListener.playClick();
            this.exiting = true;
            this.menuListener.startGameScreen();
        }
    }

   
    public final void onPointerReleased() {
    }

    public final void onHide() {
        // Music is paused and resumed only if it exists and sound is on.
        if ((menuMusic == null) || (GameConfig.musicVolume == 0))
            return;
        menuMusic.pause();
    }

    public final void onShow() {
        if ((menuMusic == null) || (GameConfig.musicVolume == 0))
            return;
        menuMusic.play();
    }

    public final void onSoftKey() {
        // The soft key closes any open overlay first and exits the game only from the plain menu.
        if ((this.showingAbout) || (this.showingHelp)) {
            this.showingHelp = false;
            this.showingAbout = false;
            return;
        }
        this.menuListener.playClick();
        this.menuListener.exitGame();
    }

    /**
     * Normalizes the volume from soundOn, so a starting volume of 50 left untouched is saved as
     * "100"; then it stops the music, drops the images and stores the volume as text.
     */
    public final void releaseResources() {
        if (soundOn)
            GameConfig.musicVolume = 100;
        else
            GameConfig.musicVolume = 0;
        if (menuMusic != null) {
            menuMusic.pause();
            menuMusic.stop();
        }
        deactivateImage = null;
        selector = null;
        backButton = null;
        helpImage = null;
        aboutImage = null;
        background = null;
        Storage.set("volume", GameConfig.musicVolume + "");
    }

    private void activateSelected() {
        // From the keys, any activation with an overlay open closes both overlays, unlike touch,
        // which needs the back area.
        if ((this.showingAbout) || (this.showingHelp)) {
            this.showingHelp = false;
            this.showingAbout = false;
            this.menuListener.playClick();
            return;
        }
        // Items follow the touch layout: exit, play, About, Help, sound, link, feedback, level
        // select.
        switch (this.selectedItem) {
            case 1:
                this.menuListener.playClick();
                this.menuListener.exitGame();
                break;
            case 2:
                this.menuListener.playClick();
                this.exiting = true;
                this.menuListener.startGameScreen();
                break;
            case 3:
                this.showingAbout = true;
                this.menuListener.playClick();
                break;
            case 4:
                this.showingHelp = true;
                this.menuListener.playClick();
                break;
            case 5:
                if (this.soundOn) {
                    this.soundOn = false;
                    menuMusic.pause();
                    menuMusic.stop();
                    GameConfig.musicVolume = 0;
                } else {
                    this.menuListener.playClick();
                    this.soundOn = true;

                    if (menuMusic != null)
                        menuMusic.rewind();
                    else
                        menuMusic = new GameSound("/audio/menu", 0xFFFFFFFF);
                    menuMusic.play();
                    GameConfig.musicVolume = 100;
                }
                break;
            case 6:
                this.menuListener.playClick();
                ImageLoader.openUrl("http://games.example/fb/facebook.php");
                break;
            case 7:
                this.menuListener.playClick();
                GameMIDlet.instance.showFeedbackForm();
                break;
            case 8:
                this.menuListener.playClick();
                this.exiting = true;
                this.menuListener.showLevelSelect();
        }
    }
}
