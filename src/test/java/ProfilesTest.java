/*
 * Checks the profile list by working it as a user would, in one emulator session brought to the
 * menu once for the class. The tests keep no set order and the profiles they add stay in the
 * store, so each asserts on names it added or on a size taken just before. openTheList runs before
 * each test and reaches the list from the menu when the previous test ended there.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The profile list in record store "PROFILES", and the rules it rests on. */
public class ProfilesTest {
    @BeforeClass
    public static void launch() {
        Phone.toMenu();
    }

    /**
     * The instance getInstance returns, compared by identity to tell when the list is shown.
     */
    private ProfileListScreen list;

    @Before
    public void openTheList() {
        list = ProfileListScreen.getInstance();
        if (Phone.current() instanceof MenuCanvas) Phone.press("Profile");
        // Tests that end on the list itself need nothing pressed here.
        Phone.waitFor(() -> Phone.current() == list, 5);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) names.add(list.getString(i));
        return names;
    }

    private void select(String name) {
        // Picks by name, not by position, since the sorted list shifts as other tests add
        // profiles.
        list.setSelectedIndex(names().indexOf(name), true);
    }

    /** Types the name, picks the sign, saves, and waits for the list to come back. */
    private void save(String name, int sign) {
        // Field 0 of the form is the name and field 1 the sign choice; Save passes through the
        // wait screen before the list shows again.
        Phone.waitForScreen(ProfileForm.class);
        ((TextField) ProfileForm.getInstance().get(0)).setString(name);
        ((ChoiceGroup) ProfileForm.getInstance().get(1)).setSelectedIndex(sign, true);
        Phone.press("Save");
        Phone.waitForScreen(WaitForm.class);
        Phone.waitFor(() -> Phone.current() == list, 5);
    }

    private void add(String name) {
        Phone.press("New");
        save(name, 0);
    }

    @Test
    public void newSavesAProfileIntoTheListAndBackReturnsToTheMenu() {
        Phone.press("New");
        save("Ann", 4);
        assertTrue(names().contains("Ann"));
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
    }

    @Test
    public void anEmptyNameIsSavedAsPersonal() {
        add("");
        assertTrue(names().contains("Personal"));
    }

    @Test
    public void theListIsSortedByName() {
        add("Zoe");
        add("Bob");
        // A sorted copy, in natural String order, must equal the order shown.
        List<String> sorted = new ArrayList<String>(names());
        Collections.sort(sorted);
        assertEquals(sorted, names());
    }

    @Test
    public void editOverwritesTheSelectedProfile() {
        add("Eda");
        // Edit must replace, so the size taken here stays the same after saving.
        int size = list.size();
        select("Eda");
        Phone.press("Edit");
        Phone.waitForScreen(ProfileForm.class);
        assertEquals("Eda", ((TextField) ProfileForm.getInstance().get(0)).getString());
        save("Eve", 2);
        assertEquals(size, list.size());
        assertFalse(names().contains("Eda"));
        assertTrue(names().contains("Eve"));
    }

    @Test
    public void deleteRemovesTheSelectedProfile() {
        add("Dan");
        int size = list.size();
        select("Dan");
        Phone.press("Delete");
        // Waits until the list is shown and one entry shorter than before.
        Phone.waitFor(() -> Phone.current() == list && list.size() == size - 1, 5);
        assertFalse(names().contains("Dan"));
    }

    @Test
    public void aWriteToAStoreThatIsNotOpenFailsInsteadOfPassingForSaved() {
        // Goes past the screens to the record manager: after closeStore, both addRecord and
        // setRecord must throw rather than return quietly.
        RecordManager records = RecordManager.getInstance();
        records.openStore("PROFILES");
        records.closeStore();
        try {
            records.addRecord(new byte[1]);
            fail("addRecord");
        } catch (Exception expected) {
        }
        try {
            records.setRecord(new byte[1], 1);
            fail("setRecord");
        } catch (Exception expected) {
        }
    }

    @Test
    public void loadMakesTheHoroscopeUseThatProfile() {
        add("Kim"); // so that Lou is not the first record, the one the horoscope uses before any Load
        add("Lou");
        select("Lou");
        Phone.press("Load");
        Phone.waitForScreen(MenuCanvas.class);
        // Load returns to the menu with the list's selectedIndex left on Lou.
        assertEquals("Lou", list.getString(list.selectedIndex));
        Phone.paint();
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitForScreen(MoodCanvas.class);
        Phone.key(Canvas.FIRE);
        // The horoscope must take Lou's name within 5 s, then be enabled again within 120 s before
        // Back.
        Phone.waitFor(() -> "Lou".equals(MoodCanvas.getInstance().profileName), 5);
        Phone.waitFor(() -> MoodCanvas.getInstance().enabled, 120);
        Phone.press("Back");
        Phone.waitForScreen(MenuCanvas.class);
    }
}
