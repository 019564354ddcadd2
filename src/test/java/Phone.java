import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.log.Logger;

/** Works horoMidlet in MicroEmulator's headless device, inside the test's JVM, as a user would. */
final class Phone {
    /** What the host logged, e.g. the URLs the MIDlet asked it to open. */
    static final List<String> log = new ArrayList<String>();

    static void start() {
        // Shared by all tests in the JVM; urls() reads this log under the same lock.
        Logger.addAppender(event -> { synchronized (log) { log.add(event.getMessage()); } });
        // The system class loader lets the test's getInstance calls reach the objects on screen;
        // "memory" keeps record stores in memory rather than on disk.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "horoMidlet"});
        // Startup may take longer than a screen change, hence ten seconds.
        waitFor(() -> current() instanceof PromoCanvas, 10);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void waitFor(BooleanSupplier done, int seconds) {
        // 1000L keeps the product in long arithmetic, so large waits cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // Naming the current screen shows where the run got stuck.
            if (System.currentTimeMillis() > end) throw new AssertionError("waited " + seconds + " s in vain on " + current());
            // Polls every 50 ms; the condition runs on the test thread while the MIDlet changes
            // state on its own.
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Waits for a screen of this class to be shown. */
    static void waitForScreen(Class<?> screen) {
        waitFor(() -> screen.isInstance(current()), 5);
    }

    static List<Command> commands() {
        List<Command> commands = new ArrayList<Command>();
        // Only commands the device has actually placed on the shown screen count.
        for (Object ui : display().getCurrentUI().getCommandsUI()) commands.add(((CommandUI) ui).getCommand());
        return commands;
    }

    static List<String> labels() {
        List<String> labels = new ArrayList<String>();
        for (Command c : commands()) labels.add(c.getLabel());
        return labels;
    }

    /** Presses the soft-key command of this label on the screen shown. */
    static void press(String label) {
        for (Command c : commands()) {
            // The first command with that label wins, dispatched as the device would dispatch a
            // soft key.
            if (c.getLabel().equals(label)) { display().commandAction(c, current()); return; }
        }
        throw new AssertionError("no command " + label + " among " + labels() + " on " + current());
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, FIRE) on the canvas shown. */
    static void key(int gameAction) {
        // Fails with ClassCastException if the shown screen is not a Canvas; getKeyCode uses the
        // device's own key mapping.
        display().keyPressed(((Canvas) current()).getKeyCode(gameAction));
    }

    /** The URLs the MIDlet asked the host to open. */
    static List<String> urls() {
        List<String> urls = new ArrayList<String>();
        synchronized (log) {
            // The URL is taken as the text after the last space in each matching message.
            for (String m : log) if (m != null && m.contains("following URL")) urls.add(m.substring(m.lastIndexOf(' ') + 1));
        }
        return urls;
    }

    /** Paints the screen shown on the phone's event thread, as the phone does; what its paint throws, the host prints, and that fails the test. */
    static void paint() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        AtomicBoolean painted = new AtomicBoolean();
        // Runs on the event thread, so paint does not race the MIDlet's own updates.
        display().getDisplay().callSerially(() -> {
            PrintStream err = System.err;
            // Captures only what this paint prints; finally restores System.err even when paint
            // throws.
            System.setErr(new PrintStream(printed, true));
            try {
                // A 240 by 320 off-screen image stands in for the display.
                display().paint(Image.createImage(240, 320).getGraphics());
            } finally {
                System.setErr(err);
                painted.set(true);
            }
        });
        waitFor(painted::get, 5);
        // Any printed output counts as a failure, even when paint returned normally.
        if (printed.size() > 0) throw new AssertionError("painting " + current() + ": " + printed);
    }

    /** Waits out the sponsor countdown and presses Ok. */
    static void pressOk() {
        // Fifteen seconds covers the ten-second sponsor countdown.
        waitFor(() -> labels().contains("Ok"), 15);
        press("Ok");
    }

    /** From launch to the main menu in English, as on a first launch. */
    static void toMenu() {
        start();
        pressOk();
        waitForScreen(LanguageMenu.class);
        // FIRE on the first row picks English.
        key(Canvas.FIRE);
        waitForScreen(MenuCanvas.class);
    }
}
