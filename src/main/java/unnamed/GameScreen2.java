/*
 * Runs one race screen as a state machine on the integer state: 403 loads the RaceScene, 404
 * counts down, 401 races, 402 shows the pause menu, 406 the game-over menu, and 405 only draws the
 * scene. update advances loading and the countdown, and paint draws each state through
 * renderScene, which binds Graphics3D and clears the viewport before the scene renders. The input
 * and lifecycle handlers set RaceScene's static speed target and sounds, or switch states.
 * showMenu stores the state it leaves in previousState for hideMenu, and the config, scene and
 * countdown are static and shared with RaceScene.
 */
package unnamed;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.GameSound;
import com.renderedideas.game.Glyph;
import com.renderedideas.game.ImageLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

public final class GameScreen2 extends GameScreen {
    /**
     * Set by the constructor and read in every state; it is static, so a later GameScreen2
     * replaces it.
     */
    public static GameConfig game;
    /**
     * Current screen state, one of the codes 401 to 406 read by update, paint and the handlers.
     */
    public int state;
    /**
     * State that was active when showMenu opened the pause menu; hideMenu restores it and onShow
     * tests it.
     */
    private int previousState;
    /**
     * Rendering hints passed to bindTarget: 14 normally, 0 on slow devices.
     */
    private int clearFlags;
    Graphics3D graphics3D = null;
    private Background background = null;
    /**
     * Three road backgrounds that renderScene cycles through on slow devices, with backgroundIndex
     * kept in 0 to 2 by its wrap; other devices use the single background instead.
     */
    private Background[] backgrounds;
    private int backgroundIndex;
    private long lastFrameTime = 0L;
    Camera camera = null;
    Transform cameraTransform = new Transform();
    private Light light;
    /**
     * False until startGame runs, so the first load calls world.startGame and later loads call
     * restartLevel.
     */
    private boolean started;
    static RaceScene world;
    private Glyph pauseIcon;
    /**
     * One-based entry under the selector: 1 to 3 in the pause menu, 1 to 5 on game over, reset to
     * 1 by showMenu.
     */
    private int menuSelection = 1;
    /**
     * Where the selector marks the game-over entries 1 to 5 (name, help, submit score, retry, quit)
     * on a keys-only device: the left edge of each entry's touch area, in screen pixels.
     */
    private static final int[] GAME_OVER_SELECTOR_X = {120, 50, 50, 440, 440};
    /**
     * Top edges for the same five entries, paired by index with GAME_OVER_SELECTOR_X; each point
     * lies inside the box onPointerPressed tests for that entry, e.g. (440, 98) inside the retry
     * box x 440 to 600, y 30 to 180.
     */
    private static final int[] GAME_OVER_SELECTOR_Y = {78, 223, 303, 98, 253};
    /**
     * When true, the next racing or countdown frame paints hatch.png over the whole screen before
     * the 3D view; it is raised after loading and by hideMenu.
     */
    private boolean redrawPending = true;

    GameScreen2(GameConfig config) {
        game = config;
        this.camera = new Camera();
        // Raise the camera 4.5 units and tilt it by -45 degrees through TransformUtil.rotate;
        // getCameraZ reads this transform.
        this.cameraTransform.postTranslate(0.0F, 4.5F, 0.0F);
        TransformUtil.rotate(this.cameraTransform, -45.0F, 0.0F, 0.0F);
        // 67-degree vertical field of view, 0.75 aspect ratio, and clipping between 0.1 and 22
        // units.
        this.camera.setPerspective(67.0F, 0.75F, 0.1F, 22.0F);
        if (game.slowDevice) {
            String texturePath = "/textures/road_low/";
            // Full-size road textures are used only when the heap total is at least 3670016 bytes
            // (3.5 MiB); smaller heaps keep the road_low set.
            if (Runtime.getRuntime().totalMemory() >= 3670016L) {
                texturePath = "/textures/road/";
            }

            this.backgrounds = new Background[3];
            this.backgrounds[0] = new Background();
            this.backgrounds[0].setImage(new Image2D(Image2D.RGB, (new Glyph(texturePath + "1.png")).image));
            this.backgrounds[1] = new Background();
            this.backgrounds[1].setImage(new Image2D(Image2D.RGB, (new Glyph(texturePath + "2.png")).image));
            this.backgrounds[2] = new Background();
            this.backgrounds[2].setImage(new Image2D(Image2D.RGB, (new Glyph(texturePath + "3.png")).image));
        } else {
            // Fast devices load one bg.png background, which renderScene uses only while a
            // RaceScene transition is active.
            this.background = new Background();
            this.background.setImage(new Image2D(Image2D.RGB, (new Glyph("/textures/bg.png")).image));
        }

        this.graphics3D = Graphics3D.getInstance();
        this.light = new Light();
        this.light.setMode(Light.AMBIENT);
        // White ambient light at intensity 10, added with a null transform since an ambient light
        // has no position.
        this.light.setColor(16777215);
        this.light.setIntensity(10.0F);
        this.graphics3D.addLight(this.light, null);
        world = new RaceScene(game, this);
        this.started = false;
        this.pauseIcon = new Glyph("/pause.png");
        this.backgroundIndex = 0;
        this.clearFlags = 14;
        if (game.slowDevice) {
            this.clearFlags = 0;
        }

        // Start in the loading state, so the first update calls run the load.
        this.state = 403;
    }

    public final void update() {
        if (this.state == 401) {
            if (world != null) {
                world.update();
                world.updateSteering();
            }
        } else if (this.state == 403) {
            // The first loading pass only raises game.isLoading and returns; the load itself runs
            // on the next update call.
            if (!game.isLoading) {
                game.isLoading = true;
            } else {
                // First load: world.startGame. A thrown exception is printed, and the screen still
                // moves on to the countdown.
                if (!this.started) {
                    System.out.println("loading..");

                    try {
                        world.startGame();
                    } catch (Exception e) {
                        String message = new StringBuffer().append("Error:MyCanvas:gameStart:").append(e).toString();
                        System.out.println(message);
                    }

                    game.isLoading = false;
                    game.helpImage = null;
                    this.state = 404;
                    SoundManager.play(SoundId.IDLE, 40, "/audio/idle", 1);
                    SoundManager.resume(SoundId.IDLE);
                    this.redrawPending = true;
                    return;
                }

                // Later loads, after startGame has set started, rebuild with restartLevel; e.g. a
                // 500 ms restart is followed by a 1500 ms sleep.
                long loadStart = System.currentTimeMillis();
                world.restartLevel();
                // Keep the loading screen up for at least two seconds.
                if (System.currentTimeMillis() - loadStart < 2000L) {
                    ImageLoader.sleep(2000 - (int)(System.currentTimeMillis() - loadStart));
                }

                game.isLoading = false;
                game.helpImage = null;
                this.state = 404;
                SoundManager.play(SoundId.IDLE, 40, "/audio/idle", 1);
                SoundManager.resume(SoundId.IDLE);
                this.redrawPending = true;
            }
        } else if (this.state == 404) {
            // Each pass counts down one step every 800 ms; going below zero starts the race and
            // resets the countdown to 3 for the next start.
            RaceScene.countdown--;
            // Starting from 3, the passes give 2, 1, 0 and then -1, so about 3.2 s pass before
            // racing; the sleep blocks whichever thread calls update.
            ImageLoader.sleep(800);
            if (RaceScene.countdown < 0) {
                RaceScene.countdown = 3;
                this.state = 401;
                SoundManager.stop(SoundId.IDLE);
                // The run sound is started only below audio level 5 but resumed in every case; the
                // score sound also needs mixing support and level 4 or more.
                if (game.audioLevel < 5) {
                    SoundManager.play(SoundId.RUN, 100, "/audio/run", -1);
                }

                SoundManager.resume(SoundId.RUN);
                if (game.mixingSupported && game.audioLevel >= 4) {
                    SoundManager.play(SoundId.SCORE, 40, "/audio/score", 1);
                }

            }
        }
    }

    public final void paint(Graphics graphics) {
        if (this.state == 401) {
            // Hatch.png is drawn only on the first frame after redrawPending is raised; later
            // frames redraw just the 3D viewport and the overlays.
            if (this.redrawPending) {
                Glyph.draw(graphics, new Glyph("/hatch.png"), 0, 0);
                this.redrawPending = false;
            }

            this.renderScene(graphics);
            world.render(this.graphics3D);
            // Each bindTarget is paired with releaseTarget before any 2D drawing on graphics.
            this.graphics3D.releaseTarget();

            // Floating messages rise by their speed each frame until y reaches limit, then are
            // removed; --i revisits the index that the next element shifted into.
            for(int i = 0; i < world.messages.size(); ++i) {
                Particle message = (Particle)world.messages.elementAt(i);
                if (message.y > message.limit) {
                    TextRenderer.drawText(message.text, graphics, message.x - TextRenderer.getTextWidth(message.text) / 2, message.y);
                    message.y -= message.speed;
                } else {
                    world.messages.removeElementAt(i);
                    --i;
                }
            }

            TextRenderer.drawText(String.valueOf((int)RaceScene.distanceTravelled), graphics, 190, 5);
            if (GameMIDlet.instance.isTouchSupported()) {
                // The pause icon sits twice its width in from the right edge: at the top on touch
                // devices, at the bottom otherwise.
                Glyph.draw(graphics, this.pauseIcon, GameConfig.width - (this.pauseIcon.image.getWidth() << 1), this.pauseIcon.image.getHeight());
            } else {
                Glyph.draw(graphics, this.pauseIcon, GameConfig.width - (this.pauseIcon.image.getWidth() << 1), GameConfig.height - this.pauseIcon.image.getHeight());
            }
        } else if (this.state == 404) {
            if (this.redrawPending) {
                Glyph.draw(graphics, new Glyph("/hatch.png"), 0, 0);
                this.redrawPending = false;
            }

            this.renderScene(graphics);
            world.renderPaused(this.graphics3D);
            this.graphics3D.releaseTarget();
            // Countdown 0 shows Go! and 3 to 1 show the number, centred at a third of the height.
            if (RaceScene.countdown == 0) {
                TextRenderer.drawText("Go!", graphics, GameConfig.width / 2 - TextFont.textWidth("Go!") / 2, GameConfig.height / 3);
            } else {
                TextRenderer.drawText(String.valueOf(RaceScene.countdown), graphics, GameConfig.width / 2 - TextFont.textWidth(String.valueOf(RaceScene.countdown)) / 2, GameConfig.height / 3);
            }
        } else if (this.state == 405) {
            this.renderScene(graphics);
            world.renderGame(this.graphics3D);
            this.graphics3D.releaseTarget();
        } else if (this.state == 406) {
            // Game over clears the whole screen to black and draws the scene under gameover.png,
            // then centres the top name and the distance on x = 220.
            Glyph.fillRect(graphics, 0, 0, GameConfig.width, GameConfig.height, 0, 0, 0);
            this.renderScene(graphics);
            world.renderGame(this.graphics3D);
            this.graphics3D.releaseTarget();
            Glyph.draw(graphics, new Glyph("/gameover.png"), 0, 0);
            TextFont.drawText(GameConfig.topName, graphics, 220 - TextFont.textWidth(GameConfig.topName) / 2, 60);
            TextFont.drawText(String.valueOf((int)RaceScene.distanceTravelled), graphics, 220 - TextFont.textWidth(String.valueOf((int)RaceScene.distanceTravelled)) / 2, 150);
            if (!GameMIDlet.instance.isTouchSupported()) {
                this.drawMenuSelector(graphics);
            }
        } else if (this.state == 402) {
            this.renderScene(graphics);
            world.render(this.graphics3D);
            this.graphics3D.releaseTarget();
            // The pause menu image is centred on the screen; on keys-only devices the selector is
            // drawn over it.
            Glyph pauseMenu = new Glyph("/pauseMenu.png");
            Glyph.draw(graphics, pauseMenu, GameConfig.width / 2 - pauseMenu.image.getWidth() / 2, GameConfig.height / 2 - pauseMenu.image.getHeight() / 2);
            if (!GameMIDlet.instance.isTouchSupported()) {
                this.drawMenuSelector(graphics);
            }
        }

    }

    public final void onKeyPressed(int keyCode) {
        if (this.state == 401) {
            // While racing, keys 116 and 117 do nothing. Key 112 or 114 drops desiredSpeed to
            // initialSpeed and swaps the run and skid sounds for music until onKeyReleased, and
            // 101 or 102 opens the pause menu.
            if (keyCode != 116 && keyCode != 117) {
                if (keyCode == 112 || keyCode == 114) {
                    RaceScene.desiredSpeed = RaceScene.initialSpeed;
                    SoundManager.pause(SoundId.RUN);
                    SoundManager.pause(SoundId.SKID);
                    SoundManager.resume(SoundId.MUSIC);
                    return;
                }

                if (keyCode == 101 || keyCode == 102) {
                    this.showMenu();
                    return;
                }
            }

        } else if (this.state == 402) {
            // Pause menu: 116 moves up and 117 down through entries 1 to 3, wrapping at both ends
            // (up from 1 gives 3, down from 3 gives 1); 101 or 102 chooses.
            if (keyCode == 116) {
                --this.menuSelection;
                if (this.menuSelection <= 0) {
                    this.menuSelection = 3;
                    return;
                }
            } else if (keyCode == 117) {
                ++this.menuSelection;
                if (this.menuSelection > 3) {
                    this.menuSelection = 1;
                    return;
                }
            } else if (keyCode == 101 || keyCode == 102) {
                this.selectMenuItem();
                return;
            }

        } else if (this.state == 406) {
            // Game over: 114 or 116 moves back and 115 or 117 moves forward through entries 1 to 5
            // with the same wrap; 101 or 102 chooses.
            if (keyCode != 114 && keyCode != 116) {
                if (keyCode != 115 && keyCode != 117) {
                    if (keyCode == 101 || keyCode == 102) {
                        this.selectMenuItem();
                    }
                } else {
                    ++this.menuSelection;
                    if (this.menuSelection > 5) {
                        this.menuSelection = 1;
                        return;
                    }
                }
            } else {
                --this.menuSelection;
                if (this.menuSelection <= 0) {
                    this.menuSelection = 5;
                    return;
                }
            }
        }
    }

    public final void onKeyReleased(int keyCode) {
        // Releasing 112 or 114 during the race sets desiredSpeed to speedBoost and swaps music
        // back to the run sound, undoing the press.
        if ((keyCode == 112 || keyCode == 114) && this.state == 401) {
            RaceScene.desiredSpeed = RaceScene.speedBoost;
            SoundManager.pause(SoundId.MUSIC);
            SoundManager.pause(SoundId.SKID);
            SoundManager.resume(SoundId.RUN);
        }

    }

    public final void onPointerPressed(int x, int y) {
        // Outside game over, touches are scaled into a 240 by 400 layout: a tap at (600, 30)
        // becomes (225, 33), inside the pause area x ≥ 180, y ≤ 60.
        if (this.state != 406) {
            y = y * 400 / 360;
        }

        if (this.state != 406) {
            x = x * 240 / 640;
        }

        if (this.state == 401) {
            if (x >= 180 && y <= 60) {
                game.playClick();
                this.showMenu();
            } else {
                // Any other touch while racing acts like pressing key 112, and onPointerReleased
                // undoes it.
                RaceScene.desiredSpeed = RaceScene.initialSpeed;
                SoundManager.pause(SoundId.RUN);
                SoundManager.pause(SoundId.SKID);
                SoundManager.resume(SoundId.MUSIC);
            }

        } else if (this.state == 402) {
            // Three columns share the band y 150 to 250: x up to 80 resumes, 80 to 160 restarts,
            // and 160 and beyond opens the ad screen; a shared edge such as x = 80 goes to the
            // earlier test.
            if (x <= 80 && y >= 150 && y <= 250) {
                game.playClick();
                this.hideMenu();
            } else if (x >= 80 && x <= 160 && y >= 150 && y <= 250) {
                game.playClick();
                this.startGame();
            } else if (x >= 160 && y >= 150 && y <= 250) {
                game.playClick();
                game.showAdScreen();
            }

        } else if (this.state == 406) {
            // Game over uses raw screen coordinates, and its boxes hold the selector points; on a
            // shared edge such as y = 180 at x 500, the tap restarts because that test comes
            // first.
            if (x >= 440 && x <= 600 && y >= 30 && y <= 180) {
                game.playClick();
                this.startGame();
            } else if (x >= 440 && x <= 600 && y >= 180 && y <= 340) {
                game.playClick();
                game.showAdScreen();
            } else if (x >= 50 && x <= 190 && y >= 190 && y <= 270) {
                game.playClick();
                game.openLevelSelect();
            } else if (x >= 120 && x <= 340 && y >= 50 && y <= 120) {
                game.playClick();
                GameMIDlet.instance.getUserInput();
            } else if (x >= 50 && x <= 190 && y >= 270 && y <= 350) {
                game.playClick();
                GameConfig.postScore((int)RaceScene.distanceTravelled);
            }

        }
    }

    public final void onPointerReleased() {
        if (this.state == 401) {
            RaceScene.desiredSpeed = RaceScene.speedBoost;
            SoundManager.pause(SoundId.MUSIC);
            SoundManager.pause(SoundId.SKID);
            SoundManager.resume(SoundId.RUN);
        }

    }

    /**
     * Leaving the screen opens the pause menu in every state except loading, which records the
     * state and pauses music and run sounds.
     */
    public final void onHide() {
        if (this.state != 403) {
            this.showMenu();
        }

    }

    /**
     * On return the menu is closed unless the race was interrupted, so a paused race waits for the
     * player; otherwise the screen goes back to previousState.
     */
    public final void onShow() {
        if (this.previousState != 401) {
            this.hideMenu();
        }

    }

    /**
     * The soft key toggles between racing and the pause menu; other states ignore it.
     */
    public final void onSoftKey() {
        if (this.state == 401) {
            this.showMenu();
        } else if (this.state == 402) {
            this.hideMenu();
        }

    }

    public final void releaseResources() {
        // The light textures are updated before the static model and texture references below are
        // dropped.
        RaceScene.objectList.updateLightTextures();
        ObjectList.roadModel = null;
        ObjectList.roadTexture = null;
        ObjectList.carModel = null;
        ObjectList.carTexture = null;
        ObjectList.truckModel = null;
        ObjectList.truckTexture = null;
        ObjectList.busModel = null;
        ObjectList.busTexture = null;
        ObjectList.vanModel = null;
        ObjectList.vanTexture = null;
        ObjectList.barrierModel = null;
        ObjectList.barrierTexture = null;
        ObjectList.coinModel = null;
        ObjectList.coinTexture = null;
        ObjectList.coinAppearance = null;
        this.pauseIcon = null;
        RaceScene.player = null;
        RaceScene.background = null;
        RaceScene.sideTrack = null;
        RaceScene.shadow = null;
        this.light = null;
        this.camera = null;
        this.cameraTransform = null;
        // After this, graphics3D, camera and cameraTransform are null, so the screen must not be
        // painted or asked for getCameraZ again.
        this.graphics3D = null;
        // Sounds are released only when music volume is non-zero and the cache exists; each
        // GameSound is released before the cache is cleared and nulled.
        if (GameConfig.musicVolume != 0 && SoundManager.cache != null) {
            Object[] sounds = SoundManager.cache.toArray();

            for(int i = 0; i < sounds.length; ++i) {
                GameSound sound = (GameSound)sounds[i];
                sound.release();
            }

            SoundManager.cache.clear();
            SoundManager.cache = null;
        }
    }

    /**
     * Transform.get fills a row-major 4x4 matrix, so index 11 (row 2, column 3) is the camera's z
     * translation.
     */
    public final float getCameraZ() {
        float[] matrix = new float[16];
        this.cameraTransform.get(matrix);
        return matrix[11];
    }

    /**
     * Binds graphics with a depth buffer and clearFlags as hints, then clears the 270 by 360
     * viewport at x 185 with the background chosen for the device and state.
     */
    private void renderScene(Graphics graphics) {
        this.graphics3D.bindTarget(graphics, true, this.clearFlags);
        this.graphics3D.setViewport(185, 0, 270, 360);
        if (game.slowDevice) {
            this.graphics3D.clear(this.backgrounds[this.backgroundIndex]);
            // Cycle the road backgrounds faster as the speed grows.
            if (RaceScene.speed != 0.0F && (this.state == 401 || this.state == 405 || this.state == 406) && System.currentTimeMillis() - this.lastFrameTime > 35.0F / -RaceScene.speed) {
                // Each road frame stays for 35 / -speed ms: speed -0.5 gives 70 ms and speed -1
                // gives 35 ms; only states 401, 405 and 406 advance it.
                this.lastFrameTime = System.currentTimeMillis();
                ++this.backgroundIndex;
                if (this.backgroundIndex >= 3) {
                    this.backgroundIndex = 0;
                }
            }
        } else if (RaceScene.transitionActive) {
            this.graphics3D.clear(this.background);
        } else {
            // Outside a transition the viewport is cleared with the default background.
            this.graphics3D.clear(null);
        }
    }

    /**
     * Ignored when the menu is already open, so previousState is never overwritten with 402.
     */
    private void showMenu() {
        if (this.state != 402) {
            this.previousState = this.state;
            this.state = 402;
            SoundManager.pause(SoundId.MUSIC);
            SoundManager.pause(SoundId.RUN);
            this.menuSelection = 1;
        }
    }

    /**
     * Returns to previousState and resumes the run sound only when that state is the race; raising
     * redrawPending makes the hatch repaint.
     */
    private void hideMenu() {
        this.state = this.previousState;
        if (this.state == 401) {
            SoundManager.resume(SoundId.RUN);
        }

        this.redrawPending = true;
    }

    /**
     * Pauses sounds and re-enters loading with started set, so the next update passes go through
     * restartLevel and the countdown.
     */
    private void startGame() {
        SoundManager.pause(SoundId.MUSIC);
        SoundManager.pause(SoundId.RUN);
        this.state = 403;
        this.started = true;
    }

    /**
     * Pause menu entries sit at 0, one third and two thirds of the width, 7 pixels above
     * mid-height; game-over entries come from the two tables at index menuSelection - 1.
     */
    private void drawMenuSelector(Graphics graphics) {
        if (this.state == 402) {
            switch(this.menuSelection) {
                case 1:
                    Glyph.draw(graphics, new Glyph("/selector"), 0, GameConfig.height / 2 - 7);
                    break;
                case 2:
                    Glyph.draw(graphics, new Glyph("/selector"), GameConfig.width / 3, GameConfig.height / 2 - 7);
                    break;
                case 3:
                    Glyph.draw(graphics, new Glyph("/selector"), (GameConfig.width << 1) / 3, GameConfig.height / 2 - 7);
            }
        } else if (this.state == 406) {
            Glyph.draw(graphics, new Glyph("/selector"), GAME_OVER_SELECTOR_X[this.menuSelection - 1], GAME_OVER_SELECTOR_Y[this.menuSelection - 1]);
        }

    }

    /**
     * Runs the entry under the selector with a click. Pause menu: 1 resumes, 2 restarts, 3 opens
     * the ad screen. Game over: 1 calls getUserInput, 2 opens level select, 3 posts the distance,
     * 4 restarts, 5 opens the ad screen, matching the touch boxes.
     */
    private void selectMenuItem() {
        if (this.state == 402) {
            switch(this.menuSelection) {
                case 1:
                    game.playClick();
                    this.hideMenu();
                    return;
                case 2:
                    game.playClick();
                    this.startGame();
                    return;
                case 3:
                    game.playClick();
                    game.showAdScreen();
                default:
            }
        } else if (this.state == 406) {
            switch(this.menuSelection) {
                case 1:
                    game.playClick();
                    GameMIDlet.instance.getUserInput();
                    break;
                case 2:
                    game.playClick();
                    game.openLevelSelect();
                    break;
                case 3:
                    game.playClick();
                    GameConfig.postScore((int) RaceScene.distanceTravelled);
                    break;
                case 4:
                    game.playClick();
                    this.startGame();
                    break;
                case 5:
                    game.playClick();
                    game.showAdScreen();
            }

        }
    }
}
