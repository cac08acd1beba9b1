/*
 * Holds the game's shared settings and runs its screen state machine. init reads saved settings
 * from Storage, writing defaults on a first run, loads the bitmap font and makes the sound prompt
 * the first current screen. The platform's frame, paint, input and pause callbacks go to the one
 * static currentScreen, and log a line instead when it is null. Each transition builds the next
 * screen, makes it current and releases the one it replaces, so it expects that screen's field to
 * be set. The constructor must run before init, and init before any callback, because screens get
 * the instance and paint reads the font map.
 */
package unnamed;

import com.renderedideas.game.AdConfig;
import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.Glyph;
import com.renderedideas.game.ImageLoader;
import com.renderedideas.game.GameSound;
import com.renderedideas.game.Storage;

import javax.microedition.lcdui.Graphics;

public final class GameConfig {

    /**
     * Set by the constructor and passed to each screen this class creates.
     */
    private static GameConfig instance;
    static double accelX;
    static double accelY = 20.0;
    public static boolean accelerometerAvailable = false;
    private static boolean accelerometerStarted = false;
    /**
     * init replaces this with GameSound.getAudioLevel(). The click sound is created only when the
     * level is at least 6 and mixing is supported.
     */
    int audioLevel = 3;
    boolean mixingSupported = false;
    private GameScreen menuScreen;
    private GameScreen optionsScreen;
    private GameScreen gameplayScreen;
    private GameScreen levelSelectScreen;
    private GameScreen adScreen;
    /**
     * Static and shared by every dispatch method, so it is the only screen that gets callbacks.
     * The instance fields only hold screens between transitions.
     */
    private static GameScreen currentScreen;
    private GameSound clickSound;
    /**
     * paint loads this on the first loading frame and keeps it afterwards.
     */
    Glyph helpImage;
    /**
     * When this is zero, playClick stays silent. showMainMenu(false) sets it to zero and saves it.
     */
    static int musicVolume;
    private static int unlockedLevels;
    static int topScore;
    public static String topName;
    static int width;
    static int height;
    public boolean isLoading;
    public boolean slowDevice;
    static boolean fastMode;

    public GameConfig() {
        instance = this;
        musicVolume = 100;
        unlockedLevels = 1;
        topScore = 0;
        topName = "Player";
        this.isLoading = false;
        accelX = 0.0;
    }

    public final void init() {
        ImageLoader.setFrameRate(25);
        ImageLoader.setUpdateRate(25);
        width = GameMIDlet.instance.getWidth();
        height = GameMIDlet.instance.getHeight();
        // first run: write the default settings
        if (Storage.get("volume") == null) {
            // Only the presence of the volume key is tested here, so all five keys are written
            // together. The reads below assume the other four exist whenever volume does.
            Storage.set("volume", new StringBuffer().append(musicVolume).append("").toString());
            Storage.set("unlockedLevels", new StringBuffer().append(unlockedLevels).append("").toString());
            Storage.set("topName", new StringBuffer().append(topName).append("").toString());
            Storage.set("topScore", new StringBuffer().append(topScore).append("").toString());
            Storage.set("slowDevice", "false");
        }
        // Values are stored as text. On a first run, unlockedLevels goes out as "1" and is parsed
        // back to 1.
        unlockedLevels = Integer.parseInt(Storage.get("unlockedLevels"));
        topName = Storage.get("topName");
        topScore = Integer.parseInt(Storage.get("topScore"));
        // Any stored text other than exactly "true" counts as false.
        this.slowDevice = Storage.get("slowDevice").equals("true");
        this.audioLevel = GameSound.getAudioLevel();
        String string;
        // A missing property means no mixing. The value is trimmed and lowercased, so " TRUE "
        // counts as true.
        if ((string = System.getProperty("supports.mixing")) != null)
            this.mixingSupported = string.trim().toLowerCase().equals("true");
        else
            this.mixingSupported = false;
        // Without this sound, clickSound stays null, and playClick checks for that.
        if (this.audioLevel >= 6 && this.mixingSupported)
            this.clickSound = new GameSound("/audio/click", 1);
        new TextFont();
        // This fills the static fonts map that paint reads for the Loading caption.
        new TextRenderer();
        // The sound prompt is kept in menuScreen so that showMainMenu can release it later.
        this.menuScreen = new SoundPromptScreen(instance);
        currentScreen = this.menuScreen;
        // paint uses this to pick the help image. The gameplay transitions use it to decide
        // whether to start the sensor.
        accelerometerAvailable = GameMIDlet.instance.isAccelerometerAvailable();
    }

    public static void update() {
        if (currentScreen != null)
            currentScreen.update();
        else
            System.out.println("Game.update:->currentCanvas null");
    }

    public final void paint(Graphics graphics) {
        // While loading, the help image and a Loading caption replace the current screen's paint
        // entirely.
        if (this.isLoading) {
            if (this.helpImage == null) {
                if (accelerometerAvailable)
                    this.helpImage = new Glyph("help");
                else
                    this.helpImage = new Glyph("help_keys");
            }
            Glyph.draw(graphics, this.helpImage, 0, 0);
            // The caption is centred: with a width of 240 and a caption 70 pixels wide, x is 120 -
            // 35 = 85. y is the screen height minus the height of the '0' glyph, which places one
            // line of text at the bottom.
            TextRenderer.drawText("Loading", graphics, width / 2 - TextRenderer.getTextWidth("Loading") / 2, height - ((Glyph) TextRenderer.fonts.get(String.valueOf('0'))).image.getHeight());
        } else if (currentScreen != null)
            currentScreen.paint(graphics);
        else
            System.out.println("Game.paint:->currentCanvas null");
    }

    public static void pointerPressed(int x, int y) {
        if (currentScreen != null)
            currentScreen.onPointerPressed(x, y);
        else
            System.out.println("Game.pointerPressed:->currentCanvas null");
    }

    /**
     * The coordinates are not passed on; the screen only learns that the pointer was lifted.
     */
    public static void pointerReleased(int x, int y) {
        if (currentScreen != null)
            currentScreen.onPointerReleased();
        else
            System.out.println("Game.pointerReleased:->currentCanvas null");
    }

    /**
     * Drag events and key repeats are never forwarded; these two handlers only log when no screen
     * is set.
     */
    public static void pointerDragged(int x, int y) {
        if (currentScreen == null)
            System.out.println("Game.pointerDragged:->currentCanvas null");
    }

    public static void keyPressed(int i) {
        if (currentScreen != null)
            currentScreen.onKeyPressed(i);
        else
            System.out.println("Game.keyPressed:->currentCanvas null");
    }

    public static void keyReleased(int i) {
        if (currentScreen != null)
            currentScreen.onKeyReleased(i);
        else
            System.out.println("Game.keyReleased:->currentCanvas null");
    }

    public static void keyRepeated(int i) {
        if (currentScreen == null)
            System.out.println("Game.keyRepeated:->currentCanvas null");
    }

    public static void pause() {
        if (currentScreen != null)
            currentScreen.onHide();
        else
            System.out.println("Game.pause:->currentCanvas null");
    }

    public static void resume() {
        if (currentScreen != null)
            currentScreen.onShow();
        else
            System.out.println("Game.resume:->currentCanvas null");
    }

    public static void onBackKey() {
        if (currentScreen != null)
            currentScreen.onSoftKey();
        else
            System.out.println("Game.onBackKey:->currentCanvas null");
    }

    public static void onAccelerometer(double x, double y, double z, double min, double max) {
        accelX = y;
        accelY = max;
    }

    public static void setTopName(String string) {
        // Blank or whitespace-only names are ignored, and nothing is saved, not even the score.
        if (string.trim().equals(""))
            return;
        topName = string;
        // '|' is not allowed in the stored name
        topName = string.replace('|', ' ');
        // Trimming after the replace turns " a|b|" into "a b".
        topName = topName.trim();
        Storage.set("topName", topName);
        // The saved top score comes from the race distance, truncated toward zero, not from any
        // argument.
        topScore = (int) RaceScene.distanceTravelled;
        Storage.set("topScore", String.valueOf(topScore));
    }

    // Sends the score to the online score feed.
    public static void postScore(int i) {
        ImageLoader.openUrl(new StringBuffer().append("http://scores.example/fbPost/bike3d_score_feed.php?id=YOUR_APP_ID&value=").append(i).append("&user=YOUR_USER_KEY").toString());
    }

    public final void exitGame() {
        // With ads enabled and an ad type other than "noAd", the ad screen replaces the main menu
        // instead of exiting. This needs optionsScreen to be set, because it is released without a
        // check. In every other case the app exits.
        if (AdConfig.adsEnabled) {
            if (!AdConfig.adType.equals("noAd")) {
                this.adScreen = new AdScreen(instance);
                currentScreen = this.adScreen;
                this.optionsScreen.releaseResources();
                this.optionsScreen = null;
                return;
            }
            GameMIDlet.instance.exit();
            return;
        }
        GameMIDlet.instance.exit();
    }

    public final void playClick() {
        if (musicVolume != 0 && this.clickSound != null)
            this.clickSound.play();
    }

    public final void onSlowDevice() {
        // Saved so the setting persists. gameplayScreen must be set here, because it is released
        // below.
        this.slowDevice = true;
        Storage.set("slowDevice", "true");
        // Cleared before the old screen is released, so a dispatch that arrives during the swap
        // only logs.
        currentScreen = null;
        this.gameplayScreen.releaseResources();
        this.gameplayScreen = null;
        this.gameplayScreen = new GameScreen2(instance);
        // accelerometerStarted makes sure the sensor is started at most once across all gameplay
        // screens.
        if (GameConfig.accelerometerAvailable && !GameConfig.accelerometerStarted) {
            GameMIDlet.instance.startAccelerometer();
            GameConfig.accelerometerStarted = true;
        }
        currentScreen = this.gameplayScreen;
    }

    public final void showMainMenu(boolean bool) {
        // Passing false sets the volume to 0 and saves it; passing true leaves it unchanged.
        if (!bool) {
            musicVolume = 0;
            Storage.set("volume", new StringBuffer().append(musicVolume).append("").toString());
        }
        this.optionsScreen = new MainMenuScreen(instance);
        currentScreen = this.optionsScreen;
        // This can run only once, while the sound prompt is still held, because menuScreen is
        // nulled right after.
        this.menuScreen.releaseResources();
        this.menuScreen = null;
    }

    public final void startGameScreen() {
        this.gameplayScreen = new GameScreen2(instance);
        if (accelerometerAvailable && !accelerometerStarted) {
            GameMIDlet.instance.startAccelerometer();
            accelerometerStarted = true;
        }
        // onGameStart is paired with the onGameEnd call in showAdScreen, where the gameplay screen
        // is torn down.
        ImageLoader.onGameStart();
        currentScreen = this.gameplayScreen;
        this.optionsScreen.releaseResources();
        this.optionsScreen = null;
    }

    public final void showLevelSelect() {
        this.levelSelectScreen = new LevelSelectScreen(instance);
        currentScreen = this.levelSelectScreen;
        this.optionsScreen.releaseResources();
        this.optionsScreen = null;
    }

    final void showAdScreen() {
        // Tears down gameplay, sets a fresh main menu as current, then asks the platform to show
        // an ad.
        currentScreen = null;
        this.gameplayScreen.releaseResources();
        this.gameplayScreen = null;
        ImageLoader.onGameEnd();
        this.optionsScreen = new MainMenuScreen(instance);
        currentScreen = this.optionsScreen;
        GameMIDlet.instance.showAd();
    }

    final void resumeOrMenu() {
        // openLevelSelect leaves gameplayScreen in place, so this resumes that same game. When
        // there is none, a new main menu is built.
        if (this.gameplayScreen != null)
            currentScreen = this.gameplayScreen;
        else {
            this.optionsScreen = new MainMenuScreen(instance);
            currentScreen = this.optionsScreen;
        }
        // Requires a level select screen made by showLevelSelect or openLevelSelect.
        this.levelSelectScreen.releaseResources();
        this.levelSelectScreen = null;
    }

    final void openLevelSelect() {
        // Unlike showLevelSelect, this releases nothing, so the gameplay screen, if any, stays
        // held for resumeOrMenu.
        this.levelSelectScreen = new LevelSelectScreen(instance);
        currentScreen = this.levelSelectScreen;
    }

}
