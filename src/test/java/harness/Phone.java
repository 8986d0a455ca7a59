package harness;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts a MIDlet in-process on MicroEmulator's headless 240x320 phone and drives it as a player would. */
public final class Phone {

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Phone() {
    }

    public static void start(String midlet) {
        System.setProperty("supports.mixing", "true");
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", midlet});
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    public static void swipe(int x1, int y1, int x2, int y2) {
        display().pointerPressed(x1, y1);
        display().pointerDragged((x1 + x2) / 2, (y1 + y2) / 2);
        display().pointerReleased(x2, y2);
    }

    /** Waits up to ms milliseconds for the condition; true when it held. */
    public static boolean waitFor(Condition c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (c.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return c.holds();
    }
}
