/*
 * Drives the daily horoscope through one emulator session brought to the English menu once, with
 * the tests run in name order because each relies on what the one before left. Test a makes the
 * first profile, b draws bars and reads them back from record 1 of "PROFILES", c plants today's
 * bars in that record and expects them back, and d checks the links command.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The daily horoscope, kept in the current profile's record. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HoroscopeTest {
    /**
     * Read once when the class loads, so every test compares the record with the same day.
     */
    private static final Calendar today = Calendar.getInstance();

    @BeforeClass
    public static void launch() {
        Phone.toMenu();
    }

    /**
     * From the menu, two UP presses and FIRE reach the mood canvas, which must open with no result
     * yet; paint fails the test if drawing prints an error.
     */
    private static void openHoroscope() {
        Phone.waitForScreen(MenuCanvas.class);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitForScreen(MoodCanvas.class);
        assertFalse(MoodCanvas.getInstance().resultShown);
        Phone.paint();
    }

    @Test
    public void a_withNoProfileYetHoroscopeOpensTheProfileForm() {
        // With no profile kept yet, Horoscope leads to the profile form; the saved Sam becomes
        // record 1, which tests b and c read and write.
        Phone.press("Horoscope");
        Phone.waitForScreen(ProfileForm.class);
        ((TextField) ProfileForm.getInstance().get(0)).setString("Sam");
        Phone.press("Save");
        Phone.waitForScreen(ProfileListScreen.class);
        Phone.press("Back");
    }

    @Test
    public void b_fireFillsFourBarsThenTheJudgmentAndKeepsThemForToday() throws Exception {
        openHoroscope();
        MoodCanvas mood = MoodCanvas.getInstance();
        Phone.key(Canvas.FIRE);
        // Up to 120 s for the screen to be enabled again with its panel shown.
        Phone.waitFor(() -> mood.enabled && mood.panelShown, 120);
        Phone.paint();
        int[] bars = {mood.bar1Level, mood.bar2Level, mood.bar3Level, mood.bar4Level};
        int[] marks = {mood.bar1Marked, mood.bar2Marked, mood.bar3Marked, mood.bar4Marked};
        for (int i = 0; i < 4; i++) {
            // Each level must be positive and at most the screen width minus 9.
            assertTrue(bars[i] > 0 && bars[i] <= MoodCanvas.screenWidth - 9);
            assertTrue(marks[i] >= 0);
        }
        // Gives the save a moment before the record is read back.
        Thread.sleep(500);
        RecordStore store = RecordStore.openRecordStore("PROFILES", true);
        DataInputStream kept = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals("Sam", kept.readUTF());
        // The record holds the name, an int not checked here, the day, the month counted from 1
        // (Calendar's from 0, hence the +1), the year, then the four levels in bar order.
        kept.readInt();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), kept.readInt());
        assertEquals(today.get(Calendar.MONTH) + 1, kept.readInt());
        assertEquals(today.get(Calendar.YEAR), kept.readInt());
        for (int i = 0; i < 4; i++) assertEquals(bars[i], kept.readInt());
        Phone.press("Back");
    }

    @Test
    public void c_fireTheSameDayShowsTheKeptBarsInsteadOfNewOnes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("Sam");
        out.writeInt(0);
        out.writeInt(today.get(Calendar.DAY_OF_MONTH));
        out.writeInt(today.get(Calendar.MONTH) + 1);
        out.writeInt(today.get(Calendar.YEAR));
        // Levels 10, 20, 30 and 40 under today's date, in the layout test b read.
        for (int level = 10; level <= 40; level += 10) out.writeInt(level);
        RecordStore store = RecordStore.openRecordStore("PROFILES", true);
        store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();

        openHoroscope();
        MoodCanvas mood = MoodCanvas.getInstance();
        Phone.key(Canvas.FIRE);
        // Five seconds, far less than test b allows, since the kept levels are shown rather than
        // new ones drawn.
        Phone.waitFor(() -> mood.resultShown, 5);
        assertTrue(mood.enabled && mood.panelShown);
        assertArrayEquals(new int[] {10, 20, 30, 40}, new int[] {mood.bar1Level, mood.bar2Level, mood.bar3Level, mood.bar4Level});
        Phone.paint();
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
    }

    @Test
    public void d_coolLinksOnTheHoroscopeScreenAsksTheHostToOpenTheAdsUrl() {
        openHoroscope();
        Phone.press("Cool links");
        Phone.waitFor(() -> Phone.urls().contains("http://appsite.example/ads.php?id=horo"), 5);
    }
}
