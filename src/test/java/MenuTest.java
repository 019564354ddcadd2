/*
 * Takes one emulator session to the English menu and runs the tests in name order, since each
 * starts from the menu the one before returned to and Exit must come last. The links test counts
 * the URLs the host logged across the whole session.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu: its rows, Info and How to use, the links, and Exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void launch() {
        Phone.toMenu();
    }

    @Test
    public void a_menuRowsMoveWithUpDownAndOpenWithFire() {
        // Compared as sets, so only which commands exist matters, not their order.
        assertEquals(new HashSet<String>(Arrays.asList("Horoscope", "Info", "Language", "Cool links", "How to use", "Profile", "Exit")),
                new HashSet<String>(Phone.labels()));
        Phone.paint();
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitForScreen(ProfileListScreen.class);
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
        // After Back, two UP and one DOWN must reach the Profile row again, as one DOWN did at
        // first.
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitForScreen(ProfileListScreen.class);
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
    }

    @Test
    public void b_infoAndHowToUseShowTheirTextsAndGoBack() {
        Phone.press("Info");
        Phone.waitForScreen(InfoForm2.class);
        assertTrue(((StringItem) InfoForm2.getInstance().get(0)).getText().contains("License FREEWARE"));
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
        Phone.press("How to use");
        Phone.waitForScreen(InfoForm.class);
        assertTrue(((StringItem) InfoForm.getInstance().get(0)).getText().contains("once a day"));
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
    }

    @Test
    public void c_coolLinksAndTheAppsiteRowAskTheHostToOpenTheirUrls() {
        Phone.press("Cool links");
        // Cool links logs one URL; three DOWN presses then move to the row whose FIRE logs the
        // second.
        Phone.waitFor(() -> Phone.urls().size() == 1, 5);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(() -> Phone.urls().size() == 2, 5);
        assertEquals(Arrays.asList("http://appsite.example/ads.php?id=horo", "http://appsite.example/?id=horo"), Phone.urls());
    }

    @Test
    public void d_exitHandsTheMidletBackToTheHost() {
        // Exit counts as done once the current MIDlet is no longer horoMidlet.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof horoMidlet);
        Phone.press("Exit");
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof horoMidlet), 5);
    }
}
