/*
 * When run, animates four bars on MoodCanvas one after another, each to a random length, and then
 * saves the profile with those results. All state is shared through MoodCanvas fields. run clears
 * the levels and marks and disables the canvas while it animates. At the end it re-enables the
 * canvas and shows the panel. The profile is then serialized and written over record profileRecord
 * in the "PROFILES" store.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final class ProgressSimulator implements Runnable {
    private int delay;
    private int value;
    private int target;
    private Random random;
    private int step;
    private int limit;
    private static ProgressSimulator instance;

    public static ProgressSimulator getInstance() {
        if (instance == null) instance = new ProgressSimulator();
        return instance;
    }

    public ProgressSimulator() {
        value = 0;
        step = 0;
        target = 0;
        delay = 100;
        limit = 0;
    }

    public final void run() {
        // limit is the longest bar length, ten less than the canvas width, and also the divisor
        // for the percentage marks.
        limit = MoodCanvas.getInstance().screenWidth - 10;

        // Reset bars
        MoodCanvas.getInstance().bar1Level = 0;
        MoodCanvas.getInstance().bar2Level = 0;
        MoodCanvas.getInstance().bar3Level = 0;
        MoodCanvas.getInstance().bar4Level = 0;
        MoodCanvas.getInstance().bar1Marked = -1;
        MoodCanvas.getInstance().bar2Marked = -1;
        MoodCanvas.getInstance().bar3Marked = -1;
        MoodCanvas.getInstance().bar4Marked = -1;
        MoodCanvas.getInstance().panelShown = false;
        MoodCanvas.getInstance().enabled = false;
        MoodCanvas.getInstance().resultShown = true;

        // Animate bar 1
        random = new Random();
        // The unsigned shift clears the sign bit, so the remainder is never negative and target
        // falls between 0 and limit.
        target = (random.nextInt() >>> 1) % (limit + 1);
        value = 0;
        step = 0;
        delay = 100;
        // The loop runs target + 1 times with a 100 ms pause per step, so with limit 166 and
        // target 82 the bar ends at level 83 after about 8.3 seconds.
        while (value <= target) {
            value++;
            MoodCanvas.getInstance().repaint();
            try { Thread.sleep(delay); } catch (Exception ex) {}
            step++;
            MoodCanvas.getInstance().bar1Level = step;
        }
        // The mark is the final length as an integer percentage of limit, so 83 * 100 / 166 = 50.
        MoodCanvas.getInstance().bar1Marked = (value * 100) / limit;
        MoodCanvas.getInstance().repaint();

        // Animate bar 2
        random = new Random();
        // Bars 2 to 4 repeat the same steps and keep the delay of 100 set for bar 1.
        target = (random.nextInt() >>> 1) % (limit + 1);
        step = 0;
        value = 0;
        while (value <= target) {
            value++;
            MoodCanvas.getInstance().repaint();
            try { Thread.sleep(delay); } catch (Exception ex) {}
            step++;
            MoodCanvas.getInstance().bar2Level = step;
        }
        MoodCanvas.getInstance().bar2Marked = (value * 100) / limit;
        MoodCanvas.getInstance().repaint();

        // Animate bar 3
        random = new Random();
        target = (random.nextInt() >>> 1) % (limit + 1);
        step = 0;
        value = 0;
        while (value <= target) {
            value++;
            MoodCanvas.getInstance().repaint();
            try { Thread.sleep(delay); } catch (Exception ex) {}
            step++;
            MoodCanvas.getInstance().bar3Level = step;
        }
        MoodCanvas.getInstance().bar3Marked = (value * 100) / limit;
        MoodCanvas.getInstance().repaint();

        // Animate bar 4
        random = new Random();
        target = (random.nextInt() >>> 1) % (limit + 1);
        step = 0;
        value = 0;
        while (value <= target) {
            value++;
            MoodCanvas.getInstance().repaint();
            try { Thread.sleep(delay); } catch (Exception ex) {}
            step++;
            MoodCanvas.getInstance().bar4Level = step;
        }
        MoodCanvas.getInstance().bar4Marked = (value * 100) / limit;

        MoodCanvas.getInstance().repaint();
        // The canvas is enabled and the panel shown only after all four bars have finished.
        MoodCanvas.getInstance().enabled = true;
        MoodCanvas.getInstance().panelShown = true;

        // Wait and repaint
        try { Thread.sleep(100); } catch (Exception e) {}
        MoodCanvas.getInstance().repaint();

        // Save profile to record store
        try {
            RecordManager.getInstance().openStore("PROFILES");
            // setRecord ignores a missing record id, so nothing is saved if that record no longer
            // exists.
            RecordManager.getInstance().setRecord(serializeProfile(), LanguageStrings.getInstance().profileRecord);
            RecordManager.getInstance().closeStore();
        } catch (IOException e) {
            DbErrorAlert.getInstance().setString("" + e);
            horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }

    /**
     * Writes the name with writeUTF, which stores a 2-byte length and then modified UTF-8. Eight
     * 4-byte ints follow: sign, day, month, year and the four bar levels. A reader must take the
     * fields in this order.
     */
    private static byte[] serializeProfile() throws IOException {
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(MoodCanvas.getInstance().profileName);
            dos.writeInt(MoodCanvas.getInstance().sign);
            dos.writeInt(MoodCanvas.getInstance().day);
            dos.writeInt(MoodCanvas.getInstance().month);
            dos.writeInt(MoodCanvas.getInstance().year);
            dos.writeInt(MoodCanvas.getInstance().bar1Level);
            dos.writeInt(MoodCanvas.getInstance().bar2Level);
            dos.writeInt(MoodCanvas.getInstance().bar3Level);
            dos.writeInt(MoodCanvas.getInstance().bar4Level);
            result = baos.toByteArray();
        } finally {
            if (dos != null) dos.close();
            if (baos != null) baos.close();
        }
        return result;
    }
}
