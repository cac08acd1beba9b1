package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.sound.sampled.Clip;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEInputMethod;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.GameSound;

/**
 * Starts the game once a test JVM in MicroEmulator's headless host, the way the emulator starts
 * it, and drives it through GameConfig's handlers as GameMIDlet does. The loop thread is stopped
 * so that every update is the test's own. The platform's platformRequest and notifyDestroyed are
 * recorded instead of opening a browser or ending the JVM.
 */
final class Phone {
    /**
     * Every URL passed to platformRequest, oldest first; tests read the last one.
     */
    static final Vector requests = new Vector();
    private static boolean destroyed;
    private static MIDletContext context;
    static GameConfig game;
    static File tiltFile;

    static GameConfig start(boolean touch) throws Exception {
        // Only the first call starts the emulator; later calls return that game whatever touch
        // asks for.
        if (game != null)
            return game;
        // The game reads tilt from the file named by the tilt.file property, so it is set before
        // the MIDlet starts.
        tiltFile = File.createTempFile("tilt", ".txt");
        tiltFile.deleteOnExit();
        System.setProperty("tilt.file", tiltFile.getPath());
        if (touch)
            Headless.main(new String[] {"--resizableDevice", "640", "360", "--device", "phone/device.xml", "--appclassloader", "system", GameMIDlet.class.getName()});
        else
            Headless.main(new String[] {"--device", "notouch/device.xml", "--appclassloader", "system", GameMIDlet.class.getName()});
        set(GameMIDlet.instance, "running", Boolean.FALSE);
        // Gives the loop's thread time to stop before tests drive updates themselves.
        Thread.sleep(200);
        context = MIDletBridge.getMIDletContext(GameMIDlet.instance);
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        // Every host call goes through this proxy; all but the three names below reach the real
        // host.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
            if (method.getName().equals("platformRequest")) {
                requests.addElement(args[0]);
                // False tells the MIDlet it need not exit for the request to be handled.
                return Boolean.FALSE;
            }
            if (method.getName().equals("notifyDestroyed") || method.getName().equals("destroyMIDletContext")) {
                // Recorded for ended(); the host is never told, so the JVM keeps running.
                destroyed = true;
                return null;
            }
            return method.invoke(host, args);
        }));
        game = (GameConfig) get(GameConfig.class, "instance");
        return game;
    }

    static GameConfig start() throws Exception {
        return start(true);
    }

    /**
     * Whether the game ended the MIDlet since the last call. The host then dropped the MIDlet and
     * closed its players: the MIDlet is handed back for the next test, whose menu makes new music.
     */
    static boolean ended() throws Exception {
        if (!destroyed)
            return false;
        destroyed = false;
        // Registers the context again so that MIDletBridge finds the MIDlet for the next test.
        MIDletBridge.registerMIDletContext(context);
        set(MainMenuScreen.class, "menuMusic", null);
        return true;
    }

    static GameScreen screen() throws Exception {
        return (GameScreen) get(GameConfig.class, "currentScreen");
    }

    /**
     * A fresh sound question whose logo time has passed.
     */
    static SoundPromptScreen prompt() throws Exception {
        // Undoes a mute left by an earlier test; init then builds a new sound question.
        GameConfig.musicVolume = 100;
        game.init();
        set(screen(), "splashElapsed", Boolean.TRUE);
        return (SoundPromptScreen) screen();
    }

    static MainMenuScreen menu(boolean sound) throws Exception {
        prompt();
        // One key answers yes to sound, the other no.
        GameConfig.keyPressed(sound ? 101 : 102);
        return (MainMenuScreen) screen();
    }

    /**
     * From a new main menu, starts the race and updates it through loading and the countdown.
     */
    static GameScreen2 race() throws Exception {
        menu(true);
        GameConfig.pointerPressed(175, 200);
        GameScreen2 race = (GameScreen2) screen();
        // Updates until state 401, which the race tests treat as racing after loading and the
        // countdown.
        while (race.state != 401)
            GameConfig.update();
        return race;
    }

    /**
     * Takes the track's traffic away, so that only what a test places is on the road.
     */
    static void quietRoad() throws Exception {
        set(RaceScene.level, "tileMap", new byte[4][1000]);
        // Also drops whatever the map had already spawned.
        RaceScene.objectList.instances.removeAllElements();
    }

    /**
     * Races into a vehicle and paints the wind-down until the game over screen, whose name prompt
     * is closed.
     */
    static GameScreen2 gameOver() throws Exception {
        GameScreen2 race = race();
        quietRoad();
        // A vehicle in lane 2, moved to the bike's z below, so the next update collides.
        RaceScene.spawnItem(2, 201);
        GameObject car = (GameObject) RaceScene.objectList.instances.lastElement();
        TransformUtil.setTranslation(car.transform, 0.0F, 0.0F, TransformUtil.getZ(RaceScene.player.transform));
        GameConfig.update();
        // The wind-down leaves state 405 while painting, so painting, not updating, moves it on.
        while (race.state == 405)
            paint();
        closeTextBox();
        return race;
    }

    /**
     * Goes back from a name prompt, if one is shown, and waits for the game over screen to be
     * shown and painted again.
     */
    static void closeTextBox() throws Exception {
        if (current() instanceof TextBox) {
            GameMIDlet.instance.commandAction((Command) get(GameMIDlet.instance, "backCommand"), current());
            // Called again only for its wait, so the event thread can bring back the game screen.
            current();
        }
        GameScreen2 race = (GameScreen2) screen();
        // Polls until state 406, the shown game over screen.
        while (race.state != 406)
            Thread.sleep(20);
    }

    static void update(int times) {
        for (int i = 0; i < times; i++)
            GameConfig.update();
    }

    static void paint() {
        game.paint(Image.createImage(640, 360).getGraphics());
    }

    /**
     * The displayable shown, once MicroEmulator's event thread has made it current.
     */
    static Displayable current() throws Exception {
        // Display changes are made on the emulator's event thread, so the wait lets it catch up.
        Thread.sleep(300);
        return Display.getDisplay(GameMIDlet.instance).getCurrent();
    }

    /**
     * Presses the PC's Backspace in the emulator as its window does, with no character for a
     * control key: the device turns it into a phone key, which the emulator's event thread hands
     * to the MIDlet.
     */
    static void pressBackspace() throws Exception {
        J2SEInputMethod keys = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        keys.buttonPressed(keys.getButton(new KeyEvent(new Component() {}, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b')), '\0');
        // The key is delivered on the event thread; the wait lets the MIDlet receive it.
        Thread.sleep(300);
    }

    static void tilt(String xyz) throws Exception {
        // Overwrites the whole file with one reading, three numbers for x, y and z.
        FileWriter out = new FileWriter(tiltFile);
        out.write(xyz);
        out.close();
    }

    /**
     * Whether the sound device is playing the WAV of this sound: MicroEmulator's player hands its
     * data to a Java Sound clip.
     */
    static boolean playing(GameSound sound) throws Exception {
        // False while no sound is given; otherwise asks the Java Sound clip behind MicroEmulator's
        // player.
        return sound != null && ((Clip) get(get(sound, "player"), "clip")).isRunning();
    }

    static GameSound cached(int id) {
        // No cache means no sounds were loaded; the cache is keyed by Integer ids.
        return SoundManager.cache == null ? null : (GameSound) SoundManager.cache.get(new Integer(id));
    }

    static Object get(Object target, String name) throws Exception {
        Field field = field(target, name);
        // A Class target names a static field, read with a null receiver.
        return field.get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = field(target, name);
        // A Class target names a static field, written with a null receiver.
        field.set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        // Walks up through superclasses so that inherited private fields are found, rethrowing
        // once none is left.
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null)
                    throw e;
            }
        }
    }
}
