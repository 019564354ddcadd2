/*
 * Walks a first launch through the language screen twice, checking after each pick the int kept in
 * "LANG" and the labels, titles and texts of the menu, profile screens and info form.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The language screen keeps the choice in "LANG" and relabels every screen. */
public class LanguageTest {
    /**
     * Asserts "LANG" holds exactly one record, so a new pick replaces the old one instead of
     * adding another, and returns the int at its start; the store is closed even when an assert
     * fails.
     */
    private static int keptLanguage() throws Exception {
        RecordStore lang = RecordStore.openRecordStore("LANG", true);
        try {
            assertEquals(1, lang.getNumRecords());
            return new DataInputStream(new ByteArrayInputStream(lang.getRecord(1))).readInt();
        } finally {
            lang.closeRecordStore();
        }
    }

    @Test
    public void pickingALanguageKeepsItAndRelabelsTheScreens() throws Exception {
        Phone.start();
        Phone.pressOk();
        Phone.waitForScreen(LanguageMenu.class);
        // One row down on a first launch picks language 1.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitForScreen(MenuCanvas.class);
        assertEquals(1, keptLanguage());
        assertEquals("Hor\u00f3scopo diario", Phone.current().getTitle());
        assertTrue(Phone.labels().containsAll(Arrays.asList("Hor\u00f3scopo", "Salir", "Idioma", "Perfil", "C\u00f3mo usar")));
        Phone.press("Idioma");
        Phone.waitForScreen(LanguageMenu.class);
        // One row down again picks language 0, whose labels are checked on screens not shown yet
        // as well as on the menu.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitForScreen(MenuCanvas.class);
        assertEquals(0, keptLanguage());
        assertTrue(Phone.labels().contains("Esci"));
        assertEquals("Profilo", ProfileListScreen.getInstance().getTitle());
        assertEquals("Nome", ProfileForm.getInstance().get(0).getLabel());
        assertTrue(((StringItem) InfoForm.getInstance().get(0)).getText().startsWith("Mobile Horoscope pu\u00f2"));
        Phone.paint();
    }
}
