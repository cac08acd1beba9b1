/*
 * Plays races one update at a time through GameConfig's static handlers, with vehicles and tiles
 * placed by hand on a road that Phone.quietRoad has emptied. The tests check race states, speeds,
 * transforms, cached and playing sounds, saved scores and recorded requests. The states seen here
 * are 401 racing, 402 paused, 403 loading, 404 countdown, 405 the crash wind-down and 406 game
 * over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import javax.microedition.m3g.Transform;

import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.game.AdConfig;
import com.renderedideas.game.Storage;

/**
 * The race, from the menu's start to the game over and pause menus, with the device's full sound
 * (audio level 6, mixing). Taps are in screen pixels.
 */
public class RaceTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // Set before the start so that races here cache and mix every sound; the last test lowers
        // them between races and restores them in a finally block.
        System.setProperty("audio.level", "6");
        System.setProperty("supports.mixing", "true");
        Phone.start();
    }

    private static boolean playing(int sound) throws Exception {
        // A sound that was never cached gives null, which reads as not playing.
        return Phone.playing(Phone.cached(sound));
    }

    /**
     * The player's pose after the crash: the start pose rolled 70 degrees, where it stands.
     */
    private static void assertRolledOnce(Transform player) {
        // Moves to the bike's own x and z at height 0.15, turns 180 degrees about y, scales by
        // 0.6, then rolls 70 degrees about z. A roll applied on two frames would change the
        // rotation part and fail the element-wise check at 1e-4.
        Transform expected = new Transform();
        expected.postTranslate(TransformUtil.getX(player), 0.15F, TransformUtil.getZ(player));
        expected.postRotate(180.0F, 0.0F, 1.0F, 0.0F);
        expected.postScale(0.6F, 0.6F, 0.6F);
        expected.postRotate(70.0F, 0.0F, 0.0F, 1.0F);
        float[] want = new float[16];
        float[] got = new float[16];
        expected.get(want);
        player.get(got);
        for (int i = 0; i < 16; i++)
            assertEquals("element " + i, want[i], got[i], 1e-4F);
    }

    @Test
    public void loadingThenCountdownWithIdleSoundThenRaceWithRunSound() throws Exception {
        Phone.menu(true);
        GameConfig.pointerPressed(175, 200);
        GameScreen2 race = (GameScreen2) Phone.screen();
        assertEquals(403, race.state);
        GameConfig.update();
        assertTrue(Phone.game.isLoading);
        Phone.paint();
        // After the first update marks loading and one paint follows, the next update reaches the
        // countdown.
        GameConfig.update();
        assertEquals(404, race.state);
        assertTrue(playing(SoundId.IDLE));
        // Three updates take the countdown to 0, and the fourth starts racing, swapping the idle
        // sound for the run sound.
        Phone.update(3);
        assertEquals("Go!", 0, RaceScene.countdown);
        GameConfig.update();
        assertEquals(401, race.state);
        assertTrue(playing(SoundId.RUN));
        assertFalse(playing(SoundId.IDLE));
    }

    @Test
    public void tiltingSteersLeansTheBikeMovesItsShadowAndSkids() throws Exception {
        Phone.race();
        Phone.quietRoad();
        RaceScene.speed = -0.5F;
        // Gravity along y is a hard sideways tilt; the sleep gives the newly written file time to
        // be read.
        Phone.tilt("0 9.81 0");
        Thread.sleep(200);
        Phone.update(3);
        // Writes a level reading back, so the file no longer holds the tilt for later races.
        Phone.tilt("0 0 9.81");
        float x = TransformUtil.getX(RaceScene.player.transform);
        assertTrue(x > 0.2F);
        assertEquals(60.0F, GameScreen2.world.tiltAngle, 1e-4F);
        assertTrue(playing(SoundId.SKID));
        Phone.paint();
        // After a paint, the shadow sits 0.28 times shadowScale to the side of the bike.
        assertEquals(x + 0.28F * GameScreen2.world.shadowScale, TransformUtil.getX(RaceScene.shadow.transform), 1e-4F);
    }

    @Test
    public void holdingFireOrTouchingBoostsWithTheSpeedUpSoundUntilLetGo() throws Exception {
        Phone.race();
        Phone.quietRoad();
        RaceScene.speed = -0.9F;
        // Holding 112 sets the target to initialSpeed, and thirty updates bring the speed within
        // 0.02 of it, with MUSIC playing in place of RUN. Letting go returns the target to
        // speedBoost and brings back the run sound.
        GameConfig.keyPressed(112);
        assertEquals(RaceScene.initialSpeed, RaceScene.desiredSpeed, 0.0F);
        Phone.update(30);
        assertEquals(RaceScene.initialSpeed, RaceScene.speed, 0.02F);
        assertTrue(playing(SoundId.MUSIC));
        assertFalse(playing(SoundId.RUN));
        GameConfig.keyReleased(112);
        assertEquals(RaceScene.speedBoost, RaceScene.desiredSpeed, 0.0F);
        assertFalse(playing(SoundId.MUSIC));
        assertTrue(playing(SoundId.RUN));

        // A touch on the race area acts like holding the key.
        GameConfig.pointerPressed(300, 200);
        assertEquals(RaceScene.initialSpeed, RaceScene.desiredSpeed, 0.0F);
        GameConfig.pointerReleased(300, 200);
        assertEquals(RaceScene.speedBoost, RaceScene.desiredSpeed, 0.0F);
    }

    @Test
    public void overtakingAVehicleScoresRoundedDownToFiveWithARisingLabel() throws Exception {
        Phone.race();
        Phone.quietRoad();
        RaceScene.spawnItem(1, 201);
        GameObject car = (GameObject) RaceScene.objectList.instances.lastElement();
        // With lane changes off, the car stays in lane 1 while the bike passes it.
        car.laneChangeEnabled = false;
        RaceScene.speed = RaceScene.desiredSpeed = -1.8F;
        int updates = 0;
        float before = 0.0F;
        // before keeps the distance from just before the scoring update; the cap of 100 updates
        // ends the loop if the car never scores.
        while (!car.scored && updates++ < 100) {
            before = RaceScene.distanceTravelled;
            GameConfig.update();
        }
        // The scoring update adds 1.8 of travel at this speed plus a bonus of 35, which shows as
        // the label "35" at x 230.
        assertEquals(before + 1.8F + 35.0F, RaceScene.distanceTravelled, 0.01F);
        Particle label = (Particle) GameScreen2.world.messages.lastElement();
        assertEquals("35", label.text);
        assertEquals(230, label.x);
        int y = label.y;
        Phone.paint();
        assertEquals(y - label.speed, label.y);
    }

    @Test
    public void speedUpTilesRaiseTheCruisingSpeedUpToItsCap() throws Exception {
        Phone.race();
        RaceScene.spawnItem(1, 221);
        // One speed-up tile sets speedBoost to -0.51, the target speed with it, and spawnSpeed to
        // 55.
        assertEquals(-0.51F, RaceScene.speedBoost, 1e-6F);
        assertEquals(RaceScene.speedBoost, RaceScene.desiredSpeed, 0.0F);
        assertEquals(55, RaceScene.spawnSpeed);
        assertEquals("Speed up!", ((Particle) GameScreen2.world.messages.lastElement()).text);
        RaceScene.speedBoost = -0.71F;
        // At -0.71 a further tile leaves speedBoost unchanged, so -0.71 is the cap.
        RaceScene.spawnItem(1, 221);
        assertEquals(-0.71F, RaceScene.speedBoost, 0.0F);
    }

    @Test
    public void tunnelTilesRaiseTheCameraShowTheWallsAndLowerItAfterTheExit() throws Exception {
        GameScreen2 race = Phone.race();
        Phone.quietRoad();
        float[] start = new float[16];
        race.cameraTransform.get(start);
        RaceScene.spawnItem(1, 217);
        assertEquals(220, ((GameObject) RaceScene.objectList.instances.lastElement()).type);
        Phone.update(40);
        assertEquals(30.0F, RaceScene.rampDistance, 0.0F);
        float[] raised = new float[16];
        race.cameraTransform.get(raised);
        // Element 7 of the row-major matrix is the y translation, which is 3.0 below its starting
        // value inside the tunnel.
        assertEquals(start[7] - 3.0F, raised[7], 1e-3F);
        // Tile 218 ends the tunnel; the loop runs until rampDistance is back at 0, capped at 1000
        // updates, and racing must still be going on.
        RaceScene.spawnItem(1, 218);
        int updates = 0;
        while (RaceScene.rampDistance > 0.0F && updates++ < 1000)
            GameConfig.update();
        assertEquals(0.0F, RaceScene.rampDistance, 0.0F);
        assertEquals(401, race.state);
        float[] lowered = new float[16];
        race.cameraTransform.get(lowered);
        assertEquals(start[7], lowered[7], 1e-3F);
    }

    @Test
    public void hittingAVehicleCrashesOnceThenGameOverSavesTheTopScoreAndAsksTheName() throws Exception {
        GameScreen2 race = Phone.race();
        Phone.quietRoad();
        GameConfig.topName = "Player";
        // The top score is reset so that the 321 set below beats it.
        GameConfig.topScore = 0;
        RaceScene.distanceTravelled = 321.0F;
        RaceScene.spawnItem(2, 201);
        GameObject car = (GameObject) RaceScene.objectList.instances.lastElement();
        // Puts the car at x 0 at the bike's depth, so the next update collides.
        TransformUtil.setTranslation(car.transform, 0.0F, 0.0F, TransformUtil.getZ(RaceScene.player.transform));
        GameConfig.update();
        assertEquals(405, race.state);
        assertRolledOnce(RaceScene.player.transform);
        assertTrue(playing(SoundId.crash));
        // The wind-down advances as frames are painted, until the game over state.
        while (race.state == 405)
            Phone.paint();
        assertTrue(GameConfig.topScore >= 321);
        assertEquals(String.valueOf(GameConfig.topScore), Storage.get("topScore"));
        assertTrue(Phone.current() instanceof TextBox);
        Phone.closeTextBox();
    }

    @Test
    public void aTunnelGateNearTheRoadsEdgeCrashesOnce() throws Exception {
        GameScreen2 race = Phone.race();
        Phone.quietRoad();
        RaceScene.spawnItem(1, 217);
        GameObject gate = (GameObject) RaceScene.objectList.instances.lastElement();
        TransformUtil.setTranslation(RaceScene.player.transform, 1.0F, 0.15F, TransformUtil.getZ(RaceScene.player.transform));
        // The gate stands 0.65 to the side of the bike, 1.0 up and at the same depth, which is
        // near enough to crash.
        TransformUtil.setTranslation(gate.transform, 0.35F, 1.0F, TransformUtil.getZ(RaceScene.player.transform));
        GameConfig.update();
        assertEquals(405, race.state);
        assertRolledOnce(RaceScene.player.transform);
    }

    @Test
    public void leavingTheRoadCrashes() throws Exception {
        GameScreen2 race = Phone.race();
        Phone.quietRoad();
        // At x -2.2 the bike is off the road, and one update crashes it.
        TransformUtil.setTranslation(RaceScene.player.transform, -2.2F, 0.15F, TransformUtil.getZ(RaceScene.player.transform));
        GameConfig.update();
        assertEquals(405, race.state);
    }

    @Test
    public void gameOverMenuByTouch() throws Exception {
        GameScreen2 race = Phone.gameOver();
        // The help slot opens LevelSelectScreen, whose back tap returns to the same race object in
        // game over rather than a new one.
        GameConfig.pointerPressed(100, 220);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        GameConfig.pointerPressed(10, 350);
        assertSame(race, Phone.screen());
        assertEquals(406, race.state);

        // The score-post tap records a request that carries the distance as a whole number.
        GameConfig.pointerPressed(100, 300);
        assertEquals("http://scores.example/fbPost/bike3d_score_feed.php?id=YOUR_APP_ID&value=" + (int) RaceScene.distanceTravelled + "&user=YOUR_USER_KEY", Phone.requests.lastElement());

        GameConfig.pointerPressed(200, 80);
        assertTrue(Phone.current() instanceof TextBox);
        Phone.closeTextBox();
        race = Phone.gameOver();

        // Restart goes back to loading. Of the two updates that follow, the second takes at least
        // 2000 ms, and then the countdown begins with the distance back at 0.
        GameConfig.pointerPressed(500, 100);
        assertEquals(403, race.state);
        GameConfig.update();
        long start = System.currentTimeMillis();
        GameConfig.update();
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(404, race.state);
        assertEquals(0.0F, RaceScene.distanceTravelled, 0.0F);

        Phone.gameOver();
        // The quit slot returns to the main menu and marks the game as no longer running.
        GameConfig.pointerPressed(500, 250);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        assertFalse(AdConfig.gameRunning);
    }

    @Test
    public void gameOverMenuByKeysWraps() throws Exception {
        GameScreen2 race = Phone.gameOver();
        // Game over opens on entry 1; 114 wraps back to entry 5, quit, and 101 selects it.
        GameConfig.keyPressed(114);
        GameConfig.keyPressed(101);
        assertTrue("5 is quit", Phone.screen() instanceof MainMenuScreen);
        race = Phone.gameOver();
        // From entry 5, two presses of 115 wrap forward to 1 and then 2, and 102 selects help.
        Phone.set(race, "menuSelection", 5);
        GameConfig.keyPressed(115);
        GameConfig.keyPressed(115);
        GameConfig.keyPressed(102);
        assertTrue("2 is help", Phone.screen() instanceof LevelSelectScreen);
    }

    @Test
    public void pauseMenuResumesRestartsAndQuits() throws Exception {
        GameScreen2 race = Phone.race();
        // The top-right tap pauses and stops the run sound; the tap at (100, 180) resumes.
        GameConfig.pointerPressed(600, 20);
        assertEquals(402, race.state);
        assertFalse(playing(SoundId.RUN));
        GameConfig.pointerPressed(100, 180);
        assertEquals(401, race.state);
        assertTrue(playing(SoundId.RUN));

        // The back key toggles between pause and racing, and GameConfig.pause also pauses.
        GameConfig.onBackKey();
        assertEquals(402, race.state);
        GameConfig.onBackKey();
        assertEquals(401, race.state);
        GameConfig.pause();
        assertEquals(402, race.state);
        // The pause menu opens on entry 1, and 117 moves to entry 2, restart. Restart returns to
        // loading, and six updates reach racing again.
        GameConfig.keyPressed(117);
        GameConfig.keyPressed(101);
        assertEquals("2 is restart", 403, race.state);
        Phone.update(6);
        assertEquals(401, race.state);

        // While racing, 102 pauses; the tap at (500, 180) then quits to the menu.
        GameConfig.keyPressed(102);
        assertEquals(402, race.state);
        GameConfig.pointerPressed(500, 180);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void lowDetailIsSavedAndTheRaceRebuiltWithoutRoadAndTunnel() throws Exception {
        try {
            Phone.race();
            // The low-detail choice is saved and the race is rebuilt, so the test updates through
            // loading again.
            Phone.game.onSlowDevice();
            assertEquals("true", Storage.get("slowDevice"));
            GameScreen2 race = (GameScreen2) Phone.screen();
            while (race.state != 401)
                GameConfig.update();
            assertNull(ObjectList.roadModel);
            int instances = RaceScene.objectList.instances.size();
            // With low detail, tunnel tile 217 adds no object.
            RaceScene.spawnItem(1, 217);
            assertEquals(instances, RaceScene.objectList.instances.size());
            RaceScene.speed = -0.5F;
            Phone.paint();
            // The background index changes between two paints 100 ms apart while the bike moves.
            int background = ((Integer) Phone.get(race, "backgroundIndex")).intValue();
            Thread.sleep(100);
            Phone.paint();
            assertNotEquals(background, Phone.get(race, "backgroundIndex"));
        } finally {
            // Resets the saved choice so that later tests run at full detail.
            Storage.set("slowDevice", "false");
        }
    }

    @Test
    public void soundsFollowTheAudioLevelAndNothingPlaysWithTheSoundOff() throws Exception {
        try {
            // At level 3 the crash and overtake sounds are not cached, while skid and run are.
            System.setProperty("audio.level", "3");
            Phone.race();
            assertNull(Phone.cached(SoundId.crash));
            assertTrue(Phone.cached(SoundId.SKID) != null && playing(SoundId.RUN));
            assertNull("overtake needs level 4", Phone.cached(SoundId.SCORE));
            System.setProperty("supports.mixing", "false");
            System.setProperty("audio.level", "4");
            Phone.race();
            assertTrue(Phone.cached(SoundId.crash) != null);
            // 101 and the tap at (500, 180) leave this race for the menu before the properties are
            // restored.
            GameConfig.keyPressed(101);
            GameConfig.pointerPressed(500, 180);
        } finally {
            System.setProperty("audio.level", "6");
            System.setProperty("supports.mixing", "true");
        }
        Phone.prompt();
        // 102 answers no to the sound question, so the race starts muted and nothing is cached.
        GameConfig.keyPressed(102);
        GameConfig.pointerPressed(175, 200);
        GameScreen2 race = (GameScreen2) Phone.screen();
        while (race.state != 401)
            GameConfig.update();
        assertNull(SoundManager.cache);
    }
}
