/*
 * Shows the company logo on white for five seconds, then asks whether to enable sounds and passes
 * the answer once to the GameConfig through showMainMenu. The constructor starts a timer thread
 * whose run raises splashElapsed, and keys and touches are ignored until then. soundChosen blocks
 * a second answer and leaves paint drawing nothing. Touches near the yes or no icon are turned
 * into key codes 101 or 102, so both inputs share one path.
 */
package unnamed;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.Glyph;
import com.renderedideas.game.ImageLoader;

import javax.microedition.lcdui.Graphics;

final class SoundPromptScreen extends GameScreen implements Runnable {
    private boolean soundChosen = false;
    private boolean splashElapsed = false;
    private Glyph musicIcon;
    private Glyph yesIcon;
    private Glyph noIcon;
    private Glyph companyLogo;
    private GameConfig listener;

    SoundPromptScreen(GameConfig listener) {
        this.listener = listener;
        this.musicIcon = ImageLoader.loadImage("/music.png");
        this.yesIcon = ImageLoader.loadImage("/yes.png");
        this.noIcon = ImageLoader.loadImage("/no.png");
        this.companyLogo = ImageLoader.loadImage("/company_logo.png");
        Thread splashTimer = new Thread(this);
        splashTimer.start();
    }

    // Keeps the company logo on screen for five seconds before the sound prompt.
    public final void run() {
        long startTime = System.currentTimeMillis();

        // Polls every 50 ms until 5000 ms have passed; an interrupted sleep just continues the
        // loop.
        while(System.currentTimeMillis() - startTime < 5000L) {
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
            }
        }

        this.splashElapsed = true;
    }

    public final void update() {
    }

    public final void paint(Graphics graphics) {
        if (!this.soundChosen) {
            if (!this.splashElapsed) {
                Glyph.fillRect(graphics, 0, 0, GameConfig.width, GameConfig.height, 255, 255, 255);
                Glyph.draw(graphics, this.companyLogo, GameConfig.width / 2 - this.companyLogo.image.getWidth() / 2, GameConfig.height / 2 - this.companyLogo.image.getHeight() / 2);
            } else {
                Glyph.fillRect(graphics, 0, 0, GameConfig.width, GameConfig.height, 0, 0, 0);
                // The music icon is centred, then raised by a fifth of the screen height above the
                // prompt text.
                Glyph.draw(graphics, this.musicIcon, GameConfig.width / 2 - this.musicIcon.image.getWidth() / 2, GameConfig.height / 2 - this.musicIcon.image.getHeight() / 2 - GameConfig.height / 5);
                TextFont.drawText("Enable sounds?", graphics, GameConfig.width / 2 - TextFont.textWidth("Enable Sounds?") / 2, GameConfig.height / 2);
                Glyph.draw(graphics, this.yesIcon, 0, GameConfig.height - this.yesIcon.image.getHeight());
                // Each icon sits on the bottom edge, raised by its own height.
                Glyph.draw(graphics, this.noIcon, GameConfig.width - this.noIcon.image.getWidth(), GameConfig.height - this.noIcon.image.getHeight());
            }
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (this.splashElapsed) {
            if (!this.soundChosen) {
                // 101 answers yes and 102 answers no; other keys are ignored.
                if (keyCode == 101) {
                    this.soundChosen = true;
                    this.listener.showMainMenu(true);
                    System.out.println("sound enabled");
                } else if (keyCode == 102) {
                    this.soundChosen = true;
                    this.listener.showMainMenu(false);
                    System.out.println("sound disabled");
                }
            }
        }
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void onPointerPressed(int x, int y) {
        if (!this.soundChosen) {
            if (this.splashElapsed) {
                // Hit areas reach 1.5 times the icon size from the bottom corners: a 40 by 40 icon
                // on a 240 by 320 screen gives yes at x ≤ 60, y ≥ 260, and no at x ≥ 180.
                if (x <= this.yesIcon.image.getWidth() * 3 / 2 && y >= GameConfig.height - this.yesIcon.image.getHeight() * 3 / 2) {
                    this.onKeyPressed(101);
                } else if (x >= GameConfig.width - this.noIcon.image.getWidth() * 3 / 2 && y >= GameConfig.height - this.noIcon.image.getHeight() * 3 / 2) {
                    this.onKeyPressed(102);
                }
            }
        }
    }

    public final void onPointerReleased() {
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    /**
     * The soft key exits the application at any time, even during the splash.
     */
    public final void onSoftKey() {
        GameMIDlet.instance.exit();
    }

    /**
     * Drops the four images that paint reads, so paint must not run afterwards.
     */
    public final void releaseResources() {
        this.companyLogo = null;
        this.noIcon = null;
        this.yesIcon = null;
        this.musicIcon = null;
    }
}
