/*
 * Runs the menu and the game over screen on MicroEmulator's device without a touch screen, where
 * keys 101 and 102 act on the item chosen with the direction keys. The selector is checked by
 * reading back painted pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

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
        // 102 acts on the selected item, which is item 2 when the menu opens.
        GameConfig.keyPressed(102);
        assertTrue(Phone.screen() instanceof GameScreen2);

        Phone.menu(true);
        // 114 steps back from item 2 to item 1, and 101 selects it.
        GameConfig.keyPressed(114);
        GameConfig.keyPressed(101);
        assertTrue(Phone.ended());
    }

    /**
     * The colour painted at (x, y): the selector is yellow.
     */
    private static int pixel(int x, int y) {
        Image screen = Image.createImage(640, 360);
        // Paints one full frame off screen and reads back a single ARGB pixel.
        Phone.game.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0];
    }

    @Test
    public void theItemChosenWithTheKeysIsMarkedInTheMenuAndOnGameOver() throws Exception {
        Phone.menu(true);
        assertEquals("the selector on item 2, start", 0xFFFFDC00, pixel(107, 195));
        GameConfig.keyPressed(117);
        assertEquals("on item 3, about", 0xFFFFDC00, pixel(5, 325));

        Phone.gameOver();
        // The game over menu opens on entry 1, so one step forward lands on entry 2.
        GameConfig.keyPressed(117);
        assertEquals("on entry 2, help", 0xFFFFDC00, pixel(55, 228));
    }
}
