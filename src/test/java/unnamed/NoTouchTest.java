package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.game.GameMIDlet;

/**
 * MicroEmulator's default device has no touch screen: there the soft keys act on the menu item
 * selected with the keys.
 */
public class NoTouchTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(false);
    }

    @Test
    public void softKeysStartTheRaceOnItemTwoAndQuitOnItemOne() throws Exception {
        assertFalse(GameMIDlet.instance.isTouchSupported());
        Phone.menu(true);
        GameConfig.keyPressed(102);
        assertTrue(Phone.screen() instanceof GameScreen2);

        Phone.menu(true);
        GameConfig.keyPressed(114);
        GameConfig.keyPressed(101);
        assertTrue(Phone.ended());
    }
}
