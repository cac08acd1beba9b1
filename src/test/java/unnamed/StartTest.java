/*
 * Tests start-up, high-score entry, stored settings and accelerometer input on one phone started
 * for the whole class. The tests share static state such as RaceScene.distanceTravelled and
 * Storage, so values one test leaves can show in another.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.GameSound;
import com.renderedideas.game.Storage;

public class StartTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsLogoThenSoundQuestionWithMenuMusic() throws Exception {
        GameScreen prompt = Phone.screen();
        assertTrue(prompt instanceof SoundPromptScreen);
        GameConfig.keyPressed(101);
        // The key press before the splash has elapsed must leave the same prompt showing.
        assertSame("keys wait for the logo", prompt, Phone.screen());
        long start = System.currentTimeMillis();
        // Polls every 50 ms with no timeout until the prompt reports its splash elapsed; more than
        // 4000 ms must have passed by then.
        while (!((Boolean) Phone.get(prompt, "splashElapsed")).booleanValue())
            Thread.sleep(50);
        assertTrue(System.currentTimeMillis() - start > 4000);
        GameConfig.keyPressed(101);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        assertTrue(Phone.playing((GameSound) Phone.get(MainMenuScreen.class, "menuMusic")));
    }

    @Test
    public void nameEnteredIsStoredWithTheScoreAndBlankIsNot() throws Exception {
        RaceScene.distanceTravelled = 123.7F;
        GameMIDlet.instance.getUserInput();
        TextBox box = (TextBox) Phone.current();
        // The '|' must come back from Storage as a space, giving "Ann Lee".
        box.setString("Ann|Lee");
        GameMIDlet.instance.commandAction((Command) Phone.get(GameMIDlet.instance, "okCommand"), box);
        assertEquals("Ann Lee", Storage.get("topName"));
        // 123.7 is stored as "123", so the fraction is dropped, not rounded up to 124.
        assertEquals("123", Storage.get("topScore"));
        assertSame(Phone.get(GameMIDlet.instance, "canvas"), Phone.current());

        RaceScene.distanceTravelled = 5.0F;
        GameMIDlet.instance.getUserInput();
        box = (TextBox) Phone.current();
        // A blank name with distance 5 must leave the earlier name and score as they were.
        box.setString("  ");
        GameMIDlet.instance.commandAction((Command) Phone.get(GameMIDlet.instance, "okCommand"), box);
        assertEquals("Ann Lee", Storage.get("topName"));
        assertEquals("123", Storage.get("topScore"));
    }

    @Test
    public void settingsWrittenInOneRunAreReadByTheNextStart() throws Exception {
        GameConfig.setTopName("Bo");
        Storage.set("slowDevice", "true");
        // A fresh GameConfig with init() acts as the next start, reading what Storage now holds.
        Phone.game = new GameConfig();
        Phone.game.init();
        assertEquals("Bo", GameConfig.topName);
        assertEquals((int) RaceScene.distanceTravelled, GameConfig.topScore);
        assertTrue(Phone.game.slowDevice);
        // Puts slowDevice back to false so other tests do not see the slow setting.
        Storage.set("slowDevice", "false");
    }

    @Test
    public void accelerometerSampleReachesTheSteeringValues() throws Exception {
        Phone.tilt("0 7.5 8");
        GameMIDlet.instance.startAccelerometer();
        long start = System.currentTimeMillis();
        // Polls every 20 ms for at most 3000 ms; the assertions then report any value that never
        // arrived.
        while (GameConfig.accelX != 7.5 && System.currentTimeMillis() - start < 3000)
            Thread.sleep(20);
        assertEquals(7.5, GameConfig.accelX, 0.0);
        // accelY must be 19.62, twice 9.81, rather than the 7.5 or 8 given in the sample.
        assertEquals(2 * 9.81, GameConfig.accelY, 1e-9);
    }
}
