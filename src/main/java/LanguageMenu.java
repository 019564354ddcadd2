/*
 * Shows a three-row language picker with a flag beside each name and moves a highlight with the up
 * and down keys. On fire it saves the chosen language code to the "LANG" record store, applies it
 * through LanguageStrings and rebuilds the other screens' text. paint and keyPressed share
 * selectedRow and selectionOffset: keyPressed changes them and asks for a repaint, and paint turns
 * them into the highlight's position. The code is stored as a 4-byte int built by encodeInt.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LanguageMenu extends Canvas {
    /**
     * width and height are static and read once in the constructor, with full-screen mode off, so
     * paint keeps using the size from construction time.
     */
    private static int width;
    private static int height;
    private Sprite sprite;
    /**
     * currentRow is a counter used only inside paint: it starts at 1, advances after each drawn
     * row and is reset to 1 at the end, so a row is drawn in white exactly when its number equals
     * selectedRow.
     */
    private int currentRow;
    private int selectedRow;
    /**
     * selectionOffset stays equal to 5 * (selectedRow - 1), matching the extra 0, 5 and 10 pixels
     * paint adds to the first, second and third rows.
     */
    private int selectionOffset;
    private Font font;
    private int fontHeight;
    private Image image;
    private int gameAction;
    private static LanguageMenu instance;

    public static LanguageMenu getInstance() {
        if (instance == null) instance = new LanguageMenu();
        return instance;
    }

    public LanguageMenu() {
        currentRow = 1;
        selectedRow = 1;
        selectionOffset = 0;
        gameAction = 0;

        instance = this;
        setFullScreenMode(false);
        width = getWidth();
        height = getHeight();

        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        try {
            // The flag strip is cut into 23 by 13 pixel frames; paint shows frames 0, 2 and 3
            // beside its three rows.
            image = Image.createImage("/flags.png");
            sprite = new Sprite(image, 23, 13);
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
    }

    protected final void paint(Graphics g) {
        Font f = g.getFont();
        // Row spacing uses the height of the Graphics' font as it is before setFont(font) below,
        // while label widths come from the bold font, read back into f after setFont.
        fontHeight = f.getHeight();

        // Clear background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        // Title
        g.setColor(0x000099);
        g.drawString("Mobile Horoscope", (width - font.stringWidth("Mobile Horoscope")) / 2, 2, Graphics.TOP | Graphics.LEFT);

        g.setFont(font);

        // Selection highlight
        g.setColor(0x000099);
        f = g.getFont();
        // Example with fontHeight 16 and the third row selected: 20 + 16 * 3 + 10 = 78, the same y
        // the Italiano label is drawn at; the bar is 2 pixels taller than a text line.
        g.fillRect(0, 20 + fontHeight * selectedRow + selectionOffset, width, fontHeight + 2);

        // Row 1: English
        if (currentRow == selectedRow) g.setColor(0xFFFFFF);
        else g.setColor(0);
        sprite.setFrame(0);
        // Every label is left-aligned at the x that would center " Italiano", so the names form
        // one column; the flag's top-left corner sits 25 pixels left of it, because (width - 50 -
        // w) / 2 equals (width - w) / 2 - 25.
        sprite.setRefPixelPosition((width - 50 - f.stringWidth(" Italiano")) / 2, 20 + fontHeight * currentRow);
        sprite.paint(g);
        g.drawString(" English", (width - f.stringWidth(" Italiano")) / 2, 20 + fontHeight * currentRow, Graphics.TOP | Graphics.LEFT);
        currentRow++;

        // Row 2: Espanol
        if (currentRow == selectedRow) g.setColor(0xFFFFFF);
        else g.setColor(0);
        sprite.setFrame(2);
        sprite.setRefPixelPosition((width - 50 - f.stringWidth(" Italiano")) / 2, 20 + fontHeight * currentRow + 5);
        sprite.paint(g);
        g.drawString(" Espa\u00f1ol", (width - f.stringWidth(" Italiano")) / 2, 20 + fontHeight * currentRow + 5, Graphics.TOP | Graphics.LEFT);
        currentRow++;

        // Row 3: Italiano
        if (currentRow == selectedRow) g.setColor(0xFFFFFF);
        else g.setColor(0);
        sprite.setFrame(3);
        sprite.setRefPixelPosition((width - 50 - f.stringWidth(" Italiano")) / 2, 20 + fontHeight * currentRow + 10);
        sprite.paint(g);
        g.drawString(" Italiano", (width - f.stringWidth(" Italiano")) / 2, 20 + fontHeight * currentRow + 10, Graphics.TOP | Graphics.LEFT);

        currentRow = 1;
    }

    protected final void keyPressed(int keyCode) {
        gameAction = this.getGameAction(keyCode);

        // These bounds keep selectedRow between 1 and 3: UP is ignored on row 1, and DOWN only
        // acts from rows 1 and 2.
        if (gameAction == Canvas.UP && selectedRow > 1) {
            selectedRow--;
            selectionOffset -= 5;
            repaint();
        }
        if (gameAction == Canvas.DOWN && selectedRow <= 2) {
            selectedRow++;
            selectionOffset += 5;
            repaint();
        }
        if (gameAction == Canvas.FIRE) {
            // Rows map to stored codes in reverse order: the English row stores 2, Español 1 and
            // Italiano 0, the codes applyLanguage accepts.
            switch (selectedRow) {
                case 1:
                    // English
                    try {
                        RecordManager.getInstance().openStore("LANG");
                        // An empty store gets its first record, which the record store numbers 1;
                        // otherwise record 1 is overwritten, so the store holds one language
                        // record that loadLanguage reads when given id 1.
                        if (RecordManager.getInstance().getRecordCount() == 0) {
                            RecordManager.getInstance().addRecord(encodeInt(2));
                        } else {
                            RecordManager.getInstance().setRecord(encodeInt(2), 1);
                        }
                        RecordManager.getInstance().closeStore();
                        // The new label arrays are set before the other screens are refreshed and
                        // the menu is shown.
                        LanguageStrings.getInstance().applyLanguage(2);
                        MoodCanvas.getInstance().resetCommands();
                        InfoForm2.getInstance().refreshContent();
                        InfoForm.getInstance().refresh();
                        MenuCanvas.getInstance().refreshMenu();
                        ProfileListScreen.getInstance().resetCommands();
                        ProfileForm.getInstance().refreshLabels();
                        horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
                    } catch (IOException e) {
                        DbErrorAlert.getInstance().setString("" + e);
                        horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
                    }
                    break;
                case 2:
                    // Espanol
                    try {
                        // Same sequence as the English case, storing and applying code 1.
                        RecordManager.getInstance().openStore("LANG");
                        if (RecordManager.getInstance().getRecordCount() == 0) {
                            RecordManager.getInstance().addRecord(encodeInt(1));
                        } else {
                            RecordManager.getInstance().setRecord(encodeInt(1), 1);
                        }
                        RecordManager.getInstance().closeStore();
                        LanguageStrings.getInstance().applyLanguage(1);
                        MoodCanvas.getInstance().resetCommands();
                        InfoForm2.getInstance().refreshContent();
                        InfoForm.getInstance().refresh();
                        MenuCanvas.getInstance().refreshMenu();
                        ProfileListScreen.getInstance().resetCommands();
                        ProfileForm.getInstance().refreshLabels();
                        horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
                    } catch (IOException e) {
                        DbErrorAlert.getInstance().setString("" + e);
                        horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
                    }
                    break;
                case 3:
                    // Italiano
                    try {
                        // Same sequence again with code 0.
                        RecordManager.getInstance().openStore("LANG");
                        if (RecordManager.getInstance().getRecordCount() == 0) {
                            RecordManager.getInstance().addRecord(encodeInt(0));
                        } else {
                            RecordManager.getInstance().setRecord(encodeInt(0), 1);
                        }
                        RecordManager.getInstance().closeStore();
                        LanguageStrings.getInstance().applyLanguage(0);
                        MoodCanvas.getInstance().resetCommands();
                        InfoForm2.getInstance().refreshContent();
                        InfoForm.getInstance().refresh();
                        MenuCanvas.getInstance().refreshMenu();
                        ProfileListScreen.getInstance().resetCommands();
                        ProfileForm.getInstance().refreshLabels();
                        horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
                    } catch (IOException e) {
                        DbErrorAlert.getInstance().setString("" + e);
                        horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
                    }
                    break;
            }
        }
    }

    /**
     * Writes value as a 4-byte big-endian int, so 2 becomes {0, 0, 0, 2}; the finally block closes
     * both streams even if writeInt throws.
     */
    private static byte[] encodeInt(int value) throws IOException {
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(value);
            result = baos.toByteArray();
        } finally {
            if (dos != null) dos.close();
            if (baos != null) baos.close();
        }
        return result;
    }
}
