package TorvoTo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import MeltaNia.GListener;

/* Boots ImanMIDlet in MicroEmulator's headless mode on the large device, and works it as the phone's keys,
   touch screen and repaints do: every event goes through the host's event queue to the screen's own handlers. */
class Phone {

    static final int LEFT = GListener.LEFT_KEY[0], RIGHT = GListener.RIGHT_KEY[0];

    static ImanMIDlet midlet;

    static ImanMIDlet start() throws Exception {
        // With the system class loader, the MIDlet is the same ImanMIDlet class the tests cast to
        // and read fields of. The properties come from the built manifest, so the main classes
        // must be built first.
        Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--usesystemclassloader",
                "TorvoTo.ImanMIDlet", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF" });
        // Headless.main can return before the MIDlet exists, so this polls for it. Every helper
        // below uses the midlet set here.
        return midlet = await(() -> (ImanMIDlet) MIDletBridge.getCurrentMIDlet());
    }

    /* Polls for a value that is neither null nor false, for ten seconds at most. */
    static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            T result = value.call();
            // Null and FALSE both mean "not yet", so a condition and a lookup can be awaited
            // alike.
            if (result != null && !Boolean.FALSE.equals(result))
                return result;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void awaitScreen(Displayable screen) throws Exception {
        await(() -> current() == screen);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /* Waits until the host's event queue has handled every event put before. */
    static void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch opens only once those
        // are handled.
        Display.getDisplay(midlet).callSerially(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS))
            throw new AssertionError("event queue stuck");
    }

    static void press(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes)
            display().keyPressed(keyCode);
        // One sync after all the keys, which are queued in order.
        sync();
    }

    /* The key code of a game action (Canvas.FIRE, UP, DOWN) on the current screen. */
    static int key(int gameAction) {
        // Key codes differ by device, so the current screen is asked. It must be a Canvas.
        return ((Canvas) current()).getKeyCode(gameAction);
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    /* The current screen as the host repaints it. */
    static Image paint() {
        Image screen = Image.createImage(240, 320);
        display().paint(screen.getGraphics());
        return screen;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up the superclasses so fields a screen inherits from its base class are found.
        // Only the failure at the top class is thrown.
        for (Class<?> type = owner.getClass();; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null)
                    throw e;
            }
        }
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        // Looks only in the object's own class, unlike field.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /* Calls a protected handler the host calls, such as sizeChanged. */
    static void call(Object owner, String name, int a, int b) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, int.class, int.class);
                method.setAccessible(true);
                method.invoke(owner, a, b);
                return;
            } catch (NoSuchMethodException e) {
            }
        }
        // Reached only when no class up to Object declares name(int, int).
        throw new NoSuchMethodException(name);
    }
}
