/*
 * Main menu of the app. paint draws three selectable rows: start, with the selected profile's name
 * beside it, then profiles, then an underlined site link. keyPressed moves the highlight and acts
 * on FIRE, and the command menu offers the same targets plus info, help, language, ads and exit.
 * Both start paths open the PROFILES store and go to MoodCanvas when it holds records, otherwise
 * to ProfileForm in mode 2. refreshMenu rebuilds the commands after a language change, and one
 * shared instance is reached through getInstance.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuCanvas extends Canvas implements CommandListener{
    private Command   languageCommand; 
    private Command   startCommand; 
    private Command   adsCommand;
    private Command   infoCommand;
    private Command   exitCommand;
    private Command   helpCommand; 
    private Command   profileCommand; 
    /**
     * Static sizes are read once in the constructor and used by paint to fill the background and
     * the highlight bar.
     */
    private   static int screenWidth;
    private   static int screenHeight;
    private int lineHeight;
    /**
     * row is a drawing cursor that paint resets to 0 on every call. selectedRow is the highlighted
     * row and stays within 0..maxRow.
     */
    private int row=0;
    private int selectedRow=0;
    private int gameAction=0;
    private Font font;
    /**
     * maxRow 2 matches the three rows paint draws. Raising it without drawing another row lets the
     * highlight move onto an empty line.
     */
    private int maxRow=2;
    private static MenuCanvas instance;
    private int textWidth;

/**
 * Creates the menu on first use. The constructor also assigns instance, so a menu built with new
 * becomes the shared one.
 */
public static MenuCanvas getInstance(){
 if(instance==null)
 instance=new MenuCanvas();
 return instance;
}
    public MenuCanvas() {
    instance=this;
    setTitle("Mobile Horoscope");
    font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
    lineHeight=font.getHeight();
    // The width is measured with a leading space and marks where the link underline drawn in paint
    // ends.
    textWidth=font.stringWidth(" Appsite.example");
    // The mode is set before getWidth and getHeight are read, because the canvas size depends on
    // full-screen mode.
    setFullScreenMode(false);
    screenWidth = getWidth();
    screenHeight = getHeight();
    startCommand=new Command(LanguageStrings.getInstance().labels[1], Command.SCREEN, 0);
    exitCommand=new Command(LanguageStrings.getInstance().labels[3], Command.EXIT, 0);    
    // This label is a literal rather than a LanguageStrings entry, and refreshMenu leaves this
    // command in place, so it is not relabeled.
    infoCommand=new Command("Info", Command.SCREEN, 2);                    
    adsCommand=new Command(LanguageStrings.getInstance().labels[2], Command.SCREEN, 5);               
   languageCommand=new Command(LanguageStrings.getInstance().labels[5], Command.SCREEN, 3);               
    helpCommand=new Command(LanguageStrings.getInstance().labels[16], Command.SCREEN, 4);
   profileCommand=new Command(LanguageStrings.getInstance().labels[18], Command.SCREEN, 1);       
    addCommand(startCommand);
    addCommand(infoCommand);
    addCommand(languageCommand);
    addCommand(adsCommand);
    addCommand(helpCommand);
    addCommand(profileCommand);
    addCommand(exitCommand);
    setCommandListener(this);
    }
    /**
     * Each branch returns after handling its command. Start, profiles and the two links match the
     * FIRE actions in keyPressed.
     */
    public final void commandAction(Command c, Displayable d) {
            if (c == startCommand){
            // The store is opened only to count profiles and is closed after the next screen has
            // been chosen.
            RecordManager.getInstance().openStore("PROFILES");
               if(RecordManager.getInstance().getRecordCount()>0){
               horoMidlet.getInstance().setScreen(MoodCanvas.getInstance()); 
              }
              else{
                  ProfileForm.getInstance().setMode(2);
               horoMidlet.getInstance().setScreen(ProfileForm.getInstance()); 
              }
                RecordManager.getInstance().closeStore();

                return;
            }
            if (c == exitCommand){
               
               horoMidlet.getInstance().exit();
                return;
            }
          
           if(c==infoCommand){
            horoMidlet.getInstance().setScreen(InfoForm2.getInstance());

           return;
           }
             if(c==helpCommand){
            horoMidlet.getInstance().setScreen(InfoForm.getInstance());

           return;
           }
            if(c==languageCommand){
            horoMidlet.getInstance().setScreen(LanguageMenu.getInstance());

           return;
           }
            if(c==profileCommand){
            horoMidlet.getInstance().setScreen(ProfileListScreen.getInstance());
           return;
           }
            if(c==adsCommand){
              try{
        // platformRequest reports a failed request with ConnectionNotFoundException, which is an
        // IOException. That error is ignored here and the menu stays shown.
        horoMidlet.getInstance().platformRequest("http://appsite.example/ads.php?id=horo");
         }catch(IOException exc){}
        
           return;
           }
    }
    /**
     * Rows are laid out at lineHeight*row plus 2 pixels. For example, with lineHeight 20 the
     * profile row text sits at y 22.
     */
    protected final void paint(Graphics g){
        row=0;
        g.setFont(font);
       g.setColor(0xffffff);
       g.fillRect(0,0,screenWidth,screenHeight);
       g.setColor(0x000099);
       // The highlight bar is lineHeight+2 pixels tall at the selected row. The text on that row
       // is then drawn white, and the others black or blue.
       g.fillRect(0,lineHeight*selectedRow,screenWidth,lineHeight+2);
        if(row==selectedRow)
            g.setColor(0xffffff);
        else
        g.setColor(0x000000);
       g.drawString(LanguageStrings.getInstance().labels[1],2,(lineHeight*row)+2,Graphics.TOP|Graphics.LEFT);
         g.setColor(0xf45f00);
        ProfileListScreen plist=ProfileListScreen.getInstance();
       // The profile name is drawn in orange 5 pixels after the start label. A selectedIndex of -1
       // means no profile is selected, so an empty string is drawn.
       g.drawString((plist.selectedIndex==-1?"":plist.getString(plist.selectedIndex)),5+font.stringWidth(LanguageStrings.getInstance().labels[1]),(lineHeight*row)+2,Graphics.TOP|Graphics.LEFT);
       row++;
        if(row==selectedRow)
            g.setColor(0xffffff);
        else
        g.setColor(0x000000);
       g.drawString(LanguageStrings.getInstance().labels[18],2,(lineHeight*row)+2,Graphics.TOP|Graphics.LEFT);
       row++;
       if(row==selectedRow)
            g.setColor(0xffffff);
        else
        g.setColor(0x000099);
       g.drawString("Appsite.example",2,(lineHeight*row)+2,Graphics.TOP|Graphics.LEFT);
       // The underline runs along the bottom of the link row, from x 2 to textWidth.
       g.drawLine(2,(lineHeight*row)+lineHeight,textWidth,(lineHeight*row)+lineHeight);
       row++;

       }

    /**
     * UP and DOWN are clamped, so UP at row 0 and DOWN at row 2 change nothing and do not repaint.
     */
    protected final void keyPressed(int keyCode){
       gameAction=getGameAction(keyCode);
        if(gameAction==Canvas.UP&&selectedRow>0){
        selectedRow--;
        repaint();
        }
         if(gameAction==Canvas.DOWN&&selectedRow<maxRow){
        selectedRow++;
        repaint();
        }
        // Case 0 also clears MoodCanvas.resultShown before showing it, so its prompt overlay
        // appears. Case 2 opens the site root rather than the ads page.
        if(gameAction==Canvas.FIRE){
        switch(selectedRow){
            case 0:
                RecordManager.getInstance().openStore("PROFILES");
               if(RecordManager.getInstance().getRecordCount()>0){
                  MoodCanvas.getInstance().resultShown=false;
               horoMidlet.getInstance().setScreen(MoodCanvas.getInstance()); 
              }
              else{
              ProfileForm.getInstance().setMode(2);
               horoMidlet.getInstance().setScreen(ProfileForm.getInstance()); 
              }
               RecordManager.getInstance().closeStore();
 
            return;
            case 1:
            horoMidlet.getInstance().setScreen(ProfileListScreen.getInstance());
            return;
            case 2:
try{
horoMidlet.getInstance().platformRequest("http://appsite.example/?id=horo");
}catch(IOException exc){}
            return;
        
        }
        }
    }
/**
 * Command labels are fixed at construction, so every command except info is removed and rebuilt
 * with the current language's labels. The title now comes from labels[0] instead of the literal
 * set in the constructor.
 */
public final void refreshMenu(){
    setTitle(LanguageStrings.getInstance().labels[0]);
    removeCommand(exitCommand);
 removeCommand(adsCommand);
 removeCommand(languageCommand);
 removeCommand(startCommand);
 removeCommand(helpCommand);
 removeCommand(profileCommand);
 startCommand=new Command(LanguageStrings.getInstance().labels[1], Command.SCREEN, 0);
 exitCommand=new Command(LanguageStrings.getInstance().labels[3], Command.EXIT, 0);    
 adsCommand=new Command(LanguageStrings.getInstance().labels[2], Command.SCREEN, 4);
 languageCommand=new Command(LanguageStrings.getInstance().labels[5], Command.SCREEN, 2);    
 helpCommand=new Command(LanguageStrings.getInstance().labels[16], Command.SCREEN, 3);    
 profileCommand=new Command(LanguageStrings.getInstance().labels[18], Command.SCREEN, 1);    
  addCommand(startCommand);
 addCommand(languageCommand);
  addCommand(adsCommand);
  addCommand(exitCommand);
  addCommand(helpCommand);
  addCommand(profileCommand);

}
}
