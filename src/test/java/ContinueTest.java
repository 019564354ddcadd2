import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** On a later launch, a language kept in "LANG" takes Ok straight to the main menu. */
public class ContinueTest {
    @Test
    public void okWithAKeptLanguageOpensTheMenuInIt() throws Exception {
        // Starting first creates the in-memory record stores, so "LANG" is written in the store
        // the MIDlet will read.
        Phone.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(1); // Español
        RecordStore lang = RecordStore.openRecordStore("LANG", true);
        // One int takes four bytes, so the record holds exactly the language index written above.
        lang.addRecord(bytes.toByteArray(), 0, 4);
        lang.closeRecordStore();

        // The record is in place before Ok, so Ok skips the language screen.
        Phone.pressOk();
        Phone.waitForScreen(MenuCanvas.class);
        assertTrue(Phone.labels().contains("Hor\u00f3scopo"));
        assertTrue(Phone.labels().contains("Salir"));
        Phone.paint();
    }
}
