/*
 * Drives the sound question and the main menu through GameConfig's static touch and key handlers,
 * and checks the outcome through the current screen, saved Storage values, and the requests and
 * end flag that Phone records. Each test builds its own sound question or menu with Phone.prompt
 * or Phone.menu on the one shared game. A test that ends the program reads Phone.ended, which
 * hands the MIDlet back for the next menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.game.AdConfig;
import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.GameSound;
import com.renderedideas.game.Storage;

/**
 * The sound question and the main menu on the touch screen. Menu taps are in screen pixels.
 */
public class MenuTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // Phone.start returns the running game if there is one, so this class shares it with other
        // test classes in the same JVM.
        Phone.start();
    }

    private static boolean musicPlaying() throws Exception {
        // Phone.ended clears this static field, and Phone.playing gives false for null, so no
        // music object reads as silence.
        return Phone.playing((GameSound) Phone.get(MainMenuScreen.class, "menuMusic"));
    }

    private static boolean flag(String name) throws Exception {
        // Reads a private boolean of whichever screen is current, looking in its superclasses too.
        return ((Boolean) Phone.get(Phone.screen(), name)).booleanValue();
    }

    @Test
    public void noGoesToTheMenuMutedAndSavesVolumeZero() throws Exception {
        // prompt sets musicVolume to 100 first, so the 0 asserted below can only come from this
        // tap.
        Phone.prompt();
        GameConfig.pointerPressed(620, 350);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        assertEquals(0, GameConfig.musicVolume);
        assertEquals("0", Storage.get("volume"));
        assertFalse(flag("soundOn"));
    }

    @Test
    public void backspaceOnTheSoundQuestionEndsTheProgram() throws Exception {
        Phone.prompt();
        // The key goes through the emulator's input method and event thread, not through
        // GameConfig, and the helper waits 300 ms for it.
        Phone.pressBackspace();
        assertTrue(Phone.ended());
    }

    @Test
    public void middleAreaStartsTheRace() throws Exception {
        Phone.menu(true);
        GameConfig.pointerPressed(175, 200);
        assertTrue(Phone.screen() instanceof GameScreen2);
        assertTrue(AdConfig.gameRunning);
        assertFalse(musicPlaying());
    }

    @Test
    public void aboutAndHelpOverlaysOpenAndGoBack() throws Exception {
        Phone.menu(true);
        GameConfig.pointerPressed(20, 320);
        assertTrue(flag("showingAbout"));
        GameConfig.pointerPressed(20, 320);
        assertFalse(flag("showingAbout"));
        GameConfig.pointerPressed(90, 320);
        assertTrue(flag("showingHelp"));
        // While help is open, taps on the race area and on the sound slot are swallowed, so
        // neither the screen nor the sound changes.
        GameConfig.pointerPressed(175, 200);
        GameConfig.pointerPressed(140, 320);
        assertTrue("nothing under the overlay is reached", Phone.screen() instanceof MainMenuScreen);
        assertTrue(flag("showingHelp") && flag("soundOn"));
        // With an overlay open, the back key closes it instead of ending the program.
        GameConfig.onBackKey();
        assertFalse(flag("showingHelp"));
        assertFalse(Phone.ended());
    }

    @Test
    public void soundSlotTurnsTheMusicOffAndOnAndTheChoiceIsSavedOnLeaving() throws Exception {
        Phone.menu(true);
        assertTrue(musicPlaying());
        GameConfig.pointerPressed(140, 320);
        assertFalse(musicPlaying());
        GameConfig.pointerPressed(140, 320);
        assertTrue(musicPlaying());
        assertEquals(100, GameConfig.musicVolume);
        GameConfig.pointerPressed(140, 320);
        // The music was just turned off; the volume is written only when the menu is left, here
        // through the extras slot.
        GameConfig.pointerPressed(300, 320);
        assertEquals("0", Storage.get("volume"));
    }

    @Test
    public void linkSlotHandsItsAddressToThePlatform() throws Exception {
        Phone.menu(true);
        GameConfig.pointerPressed(200, 320);
        // Phone's host proxy records each platformRequest argument and answers false, so no
        // browser opens.
        assertEquals("http://games.example/fb/facebook.php", Phone.requests.lastElement());
    }

    @Test
    public void feedbackSlotOpensTheFormWhichSendsTheText() throws Exception {
        Phone.menu(true);
        GameConfig.pointerPressed(250, 320);
        TextBox form = (TextBox) Phone.current();
        form.setString("Great game!");
        // Fires the private send command as the platform would; the text is percent-encoded, with
        // the space as %20 and the exclamation mark as %21.
        GameMIDlet.instance.commandAction((Command) Phone.get(GameMIDlet.instance, "sendCommand"), form);
        assertEquals("http://games.example/feedback?text=Great%20game%21", Phone.requests.lastElement());
    }

    @Test
    public void extrasOpensTheHelpScreenWhoseBackReturnsToANewMenu() throws Exception {
        MainMenuScreen menu = Phone.menu(true);
        GameConfig.pointerPressed(300, 320);
        assertTrue(Phone.screen() instanceof LevelSelectScreen);
        GameConfig.pointerPressed(10, 350);
        assertTrue(Phone.screen() instanceof MainMenuScreen);
        assertNotSame(menu, Phone.screen());
    }

    @Test
    public void topRightCornerAndTheBackKeyEndTheProgram() throws Exception {
        Phone.menu(true);
        GameConfig.pointerPressed(320, 10);
        assertTrue(Phone.ended());
        // ended() reset the flag and registered the MIDlet context again, so a second menu can be
        // driven in the same test.
        Phone.menu(true);
        GameConfig.onBackKey();
        assertTrue(Phone.ended());
    }

    @Test
    public void keySelectionRunsOneToEightAndWraps() throws Exception {
        Phone.menu(true);
        // From item 2, each 115 steps forward, so six presses reach 8. Then 117 wraps 8 to 1, and
        // 116 steps back from 1 to 8.
        for (int i = 0; i < 6; i++)
            GameConfig.keyPressed(115);
        assertEquals(8, Phone.get(Phone.screen(), "selectedItem"));
        GameConfig.keyPressed(117);
        assertEquals(1, Phone.get(Phone.screen(), "selectedItem"));
        GameConfig.keyPressed(116);
        assertEquals(8, Phone.get(Phone.screen(), "selectedItem"));
        // On a touch device, 101 does not act on the selected item.
        GameConfig.keyPressed(101);
        assertTrue("soft keys leave selection to the touch screen", Phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void hidingAndShowingThePhonePausesAndResumesTheMusic() throws Exception {
        Phone.menu(true);
        GameConfig.pause();
        assertFalse(musicPlaying());
        GameConfig.resume();
        assertTrue(musicPlaying());
    }
}
