package harness;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts a MIDlet in-process on MicroEmulator's headless 240x320 phone and drives it as a player would. */
public final class Phone {

    /**
     * Polled by waitFor; an exception from holds ends the wait and is thrown on to the caller.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    private Phone() {
    }

    public static void start(String midlet) {
        // Set before Headless.main, so the property is in place when the emulator and the MIDlet
        // start.
        System.setProperty("supports.mixing", "true");
        // With --usesystemclassloader the MIDlet's classes are the test's own, so the statics read
        // here by reflection (GameMIDlet.instance, Settings.store) are those of the running
        // MIDlet.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", midlet});
    }

    public static DisplayAccess display() {
        // Looked up on every call, so after restart it reaches the new MIDlet's display.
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
        // A single drag event at the integer midpoint, e.g. (0, 100) to (201, 100) drags at (100,
        // 100).
        display().pointerDragged((x1 + x2) / 2, (y1 + y2) / 2);
        display().pointerReleased(x2, y2);
    }

    /** Waits up to ms milliseconds for the condition; true when it held. */
    public static boolean waitFor(Condition c, long ms) throws Exception {
        // Polls every 20 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (c.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so an ms of 0 still tests the condition once.
        return c.holds();
    }

    /** Reads a field (private ones too) of an object, or a static one when given its Class. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // The loop has no test: it walks up to Object and ends by returning or rethrowing. Given a
        // Class, it reads that class's static field, never a field of java.lang.Class. A null o
        // throws NullPointerException.
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
                // Rethrown only once the top of the chain lacks the field too.
                if (c.getSuperclass() == null)
                    throw e;
            }
        }
    }

    /**
     * Off-screen 240x320 target shared by frames and shot, made on first use.
     */
    private static javax.microedition.lcdui.Image frame;
    /**
     * The real emulator, saved before answerRequests swaps in a proxy; restart casts it to Common,
     * which the proxy is not.
     */
    private static org.microemu.MicroEmulator phone;
    /**
     * Shared by every proxy that answerRequests installs and never cleared here, so URLs pile up
     * across calls.
     */
    private static final java.util.Vector requests = new java.util.Vector();

    /** Starts the MIDlet on a 240x320 keypad phone: no pointer events (src/test/resources/harness/keypad.xml). */
    public static void startKeypad(String midlet) {
        System.setProperty("supports.mixing", "true");
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--device", "harness/keypad.xml", midlet});
    }

    /** Runs n frames of the game canvas's loop (update, then paint) on the test's thread, under the canvas lock. */
    public static void frames(int n) throws Exception {
        media.com.renderedideas.platform.GameCanvas canvas = media.com.renderedideas.platform.GameMIDlet.instance.gameCanvas;
        if (frame == null)
            frame = javax.microedition.lcdui.Image.createImage(240, 320);
        // The lock is taken per frame, not for all n, so other holders of the canvas lock can run
        // between frames.
        for (int i = 0; i < n; i++)
            synchronized (canvas) {
                call(canvas, "updateScreen");
                call(canvas, "paintScreen", frame.getGraphics());
            }
    }

    /** The game canvas painted afresh: 240x320 colours, row by row. */
    public static int[] shot() throws Exception {
        // With n of 0 this only creates the frame image; no update runs.
        frames(0);
        int[] rgb = new int[240 * 320];
        synchronized (media.com.renderedideas.platform.GameMIDlet.instance.gameCanvas) {
            // Paints once more without an update, so the picture shows the current state and the
            // game does not advance.
            call(media.com.renderedideas.platform.GameMIDlet.instance.gameCanvas, "paintScreen", frame.getGraphics());
            // Read under the same lock as the paint; pixel (x, y) lands at index y * 240 + x, e.g.
            // (10, 2) at 490.
            frame.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        }
        return rgb;
    }

    /** Calls the method (private or protected ones too) declared by o's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Object o, String name, Object... args) throws Exception {
        // The first method with that name and argument count wins, subclass before superclass;
        // types are not compared, and getDeclaredMethods has no fixed order, so either of two
        // overloads with the same count may be picked.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            for (java.lang.reflect.Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        return (T) m.invoke(o, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        // Unwraps the MIDlet's own exception so tests see it as thrown; an Error
                        // such as AssertionError comes back inside a RuntimeException.
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
                    }
                }
        throw new NoSuchMethodException(name);
    }

    /** Chooses the command labelled label on the phone's current screen (a TextBox, Form or Alert). */
    public static void command(String label) throws Exception {
        javax.microedition.lcdui.Displayable d = display().getCurrent();
        java.util.Vector commands = call(d, "getCommands");
        for (int i = 0; i < commands.size(); i++)
            if (((javax.microedition.lcdui.Command) commands.elementAt(i)).getLabel().equals(label)) {
                // The first command with that label, delivered as if the user chose it on that
                // screen.
                display().commandAction((javax.microedition.lcdui.Command) commands.elementAt(i), d);
                return;
            }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Starts the suite's MIDlet again on the same phone and record store; the kept settings are read afresh, as in a new VM. */
    public static void restart() throws Exception {
        // The cached store is cleared before the MIDlet starts again, so the kept settings are
        // read afresh.
        java.lang.reflect.Field store = game.com.renderedideas.platform.Settings.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        ((org.microemu.app.Common) (phone != null ? phone : MIDletBridge.getMicroEmulator())).initMIDlet(true);
    }

    /** From now on the phone keeps the URLs of the MIDlet's platformRequests and answers mustExitFirst to each. */
    public static java.util.Vector answerRequests(final boolean mustExitFirst) {
        // Saved only once, so a second call wraps the real emulator and not the earlier proxy.
        if (phone == null)
            phone = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] {org.microemu.MicroEmulator.class}, (proxy, m, args) -> {
                    // Every other method goes to the real emulator unchanged.
                    if (!m.getName().equals("platformRequest"))
                        return m.invoke(phone, args);
                    // args[0] is the requested URL; the real platformRequest never runs.
                    requests.addElement(args[0]);
                    return mustExitFirst;
                }));
        return requests;
    }

    /** Makes the phone's acceleration sensor impossible to open, as on a phone without one. */
    public static void removeSensor() {
        // Every method of this delegate throws, open included.
        org.microemu.microedition.ImplFactory.registerGCF("sensor", java.lang.reflect.Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] {org.microemu.microedition.io.ConnectorDelegate.class}, (proxy, m, args) -> {
                    throw new java.io.IOException("no sensor");
                }));
    }

    /** Points Java's HTTP proxy at a local listener; each request line it receives is put in the returned queue. */
    public static java.util.concurrent.BlockingQueue<String> listenHttp() throws Exception {
        // Port 0 lets the system pick a free port.
        final java.net.ServerSocket server = new java.net.ServerSocket(0);
        final java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<String>();
        // These settings apply to the whole VM and are never restored: every later connection that
        // honours http.proxyHost goes to this listener.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getLocalPort());
        Thread t = new Thread(() -> {
            while (true)
                try (java.net.Socket s = server.accept()) {
                    lines.add(new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine());
                    // A minimal empty 200 reply, so the client is not left waiting.
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (java.io.IOException e) {
                }
        });
        // The accept loop never ends, so it must not keep the VM alive.
        t.setDaemon(true);
        t.start();
        return lines;
    }

    /** Taps (x, y), then waits up to 3 s for the condition; fails the test when it does not hold. */
    public static void tap(int x, int y, Condition c) throws Exception {
        tap(x, y);
        if (!waitFor(c, 3000))
            throw new AssertionError("tap " + x + "," + y + " had no effect");
    }

    /** Presses the key, then waits up to 3 s for the condition; fails the test when it does not hold. */
    public static void press(int keyCode, Condition c) throws Exception {
        press(keyCode);
        if (!waitFor(c, 3000))
            throw new AssertionError("key " + keyCode + " had no effect");
    }

    /** One accelerometer reading as the sensor hands it to its listener: a channel of double data (type 1, range -g..g) per value. */
    public static javax.microedition.sensor.Data[] reading(double... values) {
        javax.microedition.sensor.Data[] data = new javax.microedition.sensor.Data[values.length];
        for (int i = 0; i < values.length; i++) {
            final double value = values[i];
            // One channel per value, each holding that single double; getIntValues gives null
            // because the type is double.
            data[i] = new javax.microedition.sensor.Data() {
                public javax.microedition.sensor.ChannelInfo getChannelInfo() {
                    return new javax.microedition.sensor.ChannelInfo() {
                        public int getDataType() {
                            return 1;
                        }

                        public javax.microedition.sensor.MeasurementRange[] getMeasurementRanges() {
                            // From -9.81 to 9.81 (±g), with a resolution of 0.01.
                            return new javax.microedition.sensor.MeasurementRange[] {new javax.microedition.sensor.MeasurementRange(-9.81, 9.81, 0.01)};
                        }
                    };
                }

                public double[] getDoubleValues() {
                    return new double[] {value};
                }

                public int[] getIntValues() {
                    return null;
                }
            };
        }
        return data;
    }

    /** Sets a field (private ones too) of an object, or a static one when given its Class. */
    public static void set(Object o, String name, Object value) throws Exception {
        // The same walk and static-field rule as field.
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass())
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(o instanceof Class ? null : o, value);
                return;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
    }

    /** True once the MIDlet has ended, its game loop with it, and the phone shows its launcher. */
    public static boolean exited() {
        // A thread of any class with a frame named runLoop counts as the loop still running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (int i = 0; i < stack.length; i++)
                if (stack[i].getMethodName().equals("runLoop"))
                    return false;
        // A null context does not count as exited.
        return MIDletBridge.getMIDletContext() != null && MIDletBridge.getMIDletContext().isLauncher();
    }

    /** The ids of the sounds in the game's sound pool, in order; fails when a sound of the pool, or the music given, has no file in
     *  the suite (on the phone SoundPlayer reads "/_2" + its path from the suite jar). */
    public static String sounds(Object pool, Object... music) throws Exception {
        java.util.Hashtable sounds = field(pool, "sounds");
        java.util.Vector players = new java.util.Vector(sounds.values());
        // The music may include null, which is skipped.
        players.addAll(java.util.Arrays.asList(music));
        for (Object player : players)
            if (player != null && Phone.class.getResource("/_2" + field(player, "fileName")) == null)
                throw new AssertionError("no file for the sound " + field(player, "fileName"));
        // Hashtable locks on itself, so holding its lock keeps other threads from changing it
        // while the keys are copied.
        synchronized (sounds) {
            // Sorted, e.g. "[1, 4, 7]"; the ids must be comparable with one another.
            return new java.util.TreeSet(sounds.keySet()).toString();
        }
    }
}
