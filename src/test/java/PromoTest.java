/*
 * Drives the sponsor screen of a first launch in name order: the countdown, the link, then Ok into
 * the language screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A first launch: the sponsor screen, its link, and Ok. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PromoTest {
    @BeforeClass
    public static void launch() {
        Phone.start();
    }

    @Test
    public void a_sponsorScreenCountsTenSecondsDownThenOffersOk() {
        Phone.paint();
        assertFalse(Phone.labels().contains("Ok"));
        // Ok must stay hidden until the title reads 0 sec; the 8 s waits leave slack over each 5 s
        // step.
        Phone.waitFor(() -> "Ads (5 sec)".equals(Phone.current().getTitle()), 8);
        assertFalse(Phone.labels().contains("Ok"));
        Phone.waitFor(() -> Phone.labels().contains("Ok"), 8);
        assertEquals("Ads (0 sec)", Phone.current().getTitle());
        Phone.paint();
    }

    @Test
    public void b_selectAndFireAskTheHostToOpenTheSponsorsUrl() {
        Phone.press("Select");
        Phone.key(Canvas.FIRE);
        // Select and FIRE each ask for the sponsor's URL, so two equal URLs on one of three hosts
        // are logged while the screen stays.
        Phone.waitFor(() -> Phone.urls().size() == 2, 5);
        assertTrue(Phone.urls().get(0), Phone.urls().get(0).matches("http://promo-(one|two|three)\\.example/\\?id=horo"));
        assertEquals(Phone.urls().get(0), Phone.urls().get(1));
        assertTrue(Phone.current() instanceof PromoCanvas);
    }

    @Test
    public void c_okOnTheFirstLaunchOpensTheLanguageScreen() {
        // No language is kept yet, so Ok opens the language screen instead of the menu.
        Phone.pressOk();
        Phone.waitForScreen(LanguageMenu.class);
        Phone.paint();
    }
}
