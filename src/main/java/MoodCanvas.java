/*
 * Shows one profile's four mood bars and a judgment panel for the current day. FIRE or the start
 * command opens the PROFILES store and reads the record chosen by LanguageStrings.profileRecord.
 * It then either restores that day's saved bar levels at once or starts ProgressSimulator on a new
 * thread. paint reads the public level, mark and flag fields on each repaint: each marked bar gets
 * a small sad, medium or happy icon, the panel judges the sum of all four bars, and while
 * resultShown is false a prompt overlay covers the screen. The class is used as a singleton
 * through getInstance.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MoodCanvas extends Canvas implements CommandListener{
    private Command   startCommand;     
    private Command   adsCommand;    
    private Command   backCommand;     
  public static int screenWidth;
    private   static int screenHeight;
    /**
     * Bar lengths in pixels. paint compares each one with thirds of screenWidth-10, which is the
     * width of the bar outline.
     */
    public   int bar1Level=0;
    public   int bar2Level=0;
    public   int bar3Level=0;
    public   int bar4Level=0;
    /**
     * A mark below zero hides that bar's small icon. The initial value is -1, and resetBarMarks
     * sets all four to 0 so the icons appear.
     */
    public   int bar1Marked=-1;
    public   int bar2Marked=-1;
    public   int bar3Marked=-1;
    public   int bar4Marked=-1;
    private Font currentFont;
    private int lineHeight;
    private int row=0;
    private Image mediumIcon;
    private Image happyIcon;
    private Image sadIcon;
    private Image mediumSmallIcon;
    private Image happySmallIcon;
    private Image sadSmallIcon;
    private Font font;
    private int gameAction=0;
    private static MoodCanvas instance;
    /**
     * While false, FIRE and the start command do nothing, but back and ads still work.
     */
    public boolean enabled=true;
    /**
     * panelShown draws the judgment panel at the bottom of the screen. resultShown false makes
     * paint cover everything with the prompt, and FIRE while it is true clears both flags.
     */
    public boolean panelShown=false;
    public boolean resultShown=false;
    private Calendar calendar;
    private String dateText;
    /**
     * The current date, taken once in the constructor. Only an exact match of all three parts with
     * the saved date restores saved levels instead of starting a new run.
     */
    public int day=0;
    public int month=0;
    public int year=0;
    /**
     * The saved date and levels are filled by loadProfile from the profile record.
     */
    private int savedDay=0;
    private int savedMonth=0;
    private int savedYear=0;
    private int savedBar1Level=0;
    private int savedBar2Level=0;
    private int savedBar3Level=0;
    private int savedBar4Level=0;
    private int judgmentStep=0;
    public String profileName;
    public int sign=0;
    
    /**
     * Creates the canvas on first use. The constructor also assigns instance, so a canvas built
     * with new replaces the shared one.
     */
    public static MoodCanvas getInstance(){
     if(instance==null)
     instance=new MoodCanvas();
     return instance;
    }
    public MoodCanvas() {
     instance=this;
             startCommand = new Command(LanguageStrings.getInstance().labels[1], Command.SCREEN, 0);            
             adsCommand = new Command(LanguageStrings.getInstance().labels[2], Command.SCREEN, 1);
             backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 0); 
             calendar=Calendar.getInstance();
             calendar.setTime(new Date());
             year=calendar.get(Calendar.YEAR);
             // Calendar.MONTH counts from 0, so adding 1 gives 1..12.
             month=calendar.get(Calendar.MONTH)+1;
             day=calendar.get(Calendar.DAY_OF_MONTH);
             // Language index 2 gets month/day/year order and every other language day/month/year.
             // Each part below 10 gets a leading zero, so a day of 7 shows as 07.
             if(LanguageStrings.getInstance().langIndex==2)
             dateText=(month<10?"0":"")+month+"/"+(day<10?"0":"")+day+"/"+(year<10?"0":"")+year;
             else
              dateText=(day<10?"0":"")+day+"/"+(month<10?"0":"")+month+"/"+(year<10?"0":"")+year;
             // createImage throws on the first image that fails to load. That image and every
             // later one in this list then stay null, and the exception is discarded.
             try{
             mediumIcon=Image.createImage("/med.gif");
             happyIcon=Image.createImage("/happy.gif");
             sadIcon=Image.createImage("/nohappy.gif");
             mediumSmallIcon=Image.createImage("/med_s.gif");
             happySmallIcon=Image.createImage("/happy_s.gif");
             sadSmallIcon=Image.createImage("/nohappy_s.gif");
             }
             catch(Exception exc){}
             // Full-screen mode is set before the size is read, so screenWidth and screenHeight
             // describe the full-screen area.
             setFullScreenMode(true);
             screenWidth = getWidth();
             screenHeight = getHeight();
             // Heights below 200 are treated as 208. The bottom panel and the overlay are then
             // placed from 208 rather than from the real height.
             if(screenHeight<200)
             screenHeight=208;
           font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
         lineHeight=font.getHeight();
         // One step is four bar widths divided by 3. With screenWidth 240 it is (230<<2)/3 = 306,
         // so the panel thresholds on the bar sum are 306, 612 and 918.
         judgmentStep=((screenWidth-10)<<2)/3;
        addCommand(startCommand);
        addCommand(adsCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }
    protected final void paint(Graphics g){
        // Row 0 is the header, and each bar then takes two rows: a label row and a 10-pixel bar
        // row drawn at row*lineHeight.
        row=0;
        g.setColor(0xffffff);
        g.fillRect(0,0,screenWidth,screenHeight);
        g.setColor(0x004400);
        g.setFont(font);
        // The font just set is captured to measure the panel label and to center the overlay text.
        currentFont=g.getFont();
        g.setColor(0xffffff);
        g.fillRect(0,0,screenWidth,screenHeight);
        g.setColor(0x888888);
        g.fillRect(0,1,screenWidth,lineHeight+1);
        g.setColor(0xffffff);
        // With a profile loaded, its name is drawn in black and the date in white 10 pixels after
        // it. Without one, only the date is drawn, at x 5.
        if(profileName!=null){
            g.setColor(0x000000);
        g.drawString(profileName,5,2,Graphics.TOP|Graphics.LEFT);
         g.setColor(0xffffff);
            g.drawString(dateText,10+font.stringWidth(profileName),2,Graphics.TOP|Graphics.LEFT);
        }
        else
        g.drawString(dateText,5,2,Graphics.TOP|Graphics.LEFT);
        row++;
    g.setColor(0x5f0100);
        
      g.drawString(LanguageStrings.getInstance().labels[10],5,2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      // The icon follows the bar level in thirds. With screenWidth 240 a third is 76, so level 50
      // gives sad, 100 gives medium (up to 152) and 200 gives happy.
      if(bar1Marked>=0){
          if(bar1Level<=(screenWidth-10)/3)
                 g.drawImage(sadSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[10]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
          else   if(bar1Level<=((screenWidth-10)/3)<<1)
                 g.drawImage(mediumSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[10]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
     else
                  g.drawImage(happySmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[10]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      }
    
      row++;
       g.setColor(0xcccccc);
       // The outline always spans the full width, screenWidth-10, while the fill width follows the
       // bar level.
       g.drawRect(5,row*lineHeight,screenWidth-10,10);
      g.setColor(0x5f0100);
      g.fillRect(5,row*lineHeight,bar1Level-10,10);
      row++;
     
       g.setColor(0x1771f0);
      g.drawString(LanguageStrings.getInstance().labels[11],5,2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      // The other three bars use the same thresholds and icon placement as the first, each beside
      // its own label.
      if(bar2Marked>=0){
          if(bar2Level<=(screenWidth-10)/3)
                 g.drawImage(sadSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[11]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
          else   if(bar2Level<=((screenWidth-10)/3)<<1)
                 g.drawImage(mediumSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[11]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
     else
                  g.drawImage(happySmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[11]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      }
      
     row++;
       g.setColor(0xcccccc);
       g.drawRect(5,row*lineHeight,screenWidth-10,10);
      g.setColor(0x1771f0);
      g.fillRect(5,row*lineHeight,bar2Level-10,10);
      row++;
     
       g.setColor(0x00a500);
      g.drawString(LanguageStrings.getInstance().labels[12],5,2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      if(bar3Marked>=0){
          if(bar3Level<=(screenWidth-10)/3)
                 g.drawImage(sadSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[12]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
          else   if(bar3Level<=((screenWidth-10)/3)<<1)
                 g.drawImage(mediumSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[12]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
     else
                  g.drawImage(happySmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[12]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      }
      
     row++;
       g.setColor(0xcccccc);
       g.drawRect(5,row*lineHeight,screenWidth-10,10);
      g.setColor(0x00a500);
      g.fillRect(5,row*lineHeight,bar3Level-10,10);
      row++;
     
       g.setColor(0xff0000);
      g.drawString(LanguageStrings.getInstance().labels[13],5,2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      if(bar4Marked>=0){
          if(bar4Level<=(screenWidth-10)/3)
                 g.drawImage(sadSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[13]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
          else   if(bar4Level<=((screenWidth-10)/3)<<1)
                 g.drawImage(mediumSmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[13]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
     else
                  g.drawImage(happySmallIcon,10+font.stringWidth(LanguageStrings.getInstance().labels[13]),2+(row*lineHeight),Graphics.TOP|Graphics.LEFT);
      }
      
     row++;
       g.setColor(0xcccccc);
       g.drawRect(5,row*lineHeight,screenWidth-10,10);
      g.setColor(0xff0000);
      g.fillRect(5,row*lineHeight,bar4Level-10,10);
      row++;
     
      // The sum of all four levels picks the panel icon. With step 306, a sum of 400 is above 306
      // but not above 612, so the medium icon is drawn. A sum above three steps draws no panel.
      if(panelShown){
          if(bar1Level+bar2Level+bar3Level+bar4Level<=judgmentStep){  
                g.setColor(0x000000);        
                g.drawRect(2,screenHeight-30,screenWidth-5,25);
                g.drawString(LanguageStrings.getInstance().labels[17],5,screenHeight-25,Graphics.TOP|Graphics.LEFT);
                g.drawImage(sadIcon,10+currentFont.stringWidth(LanguageStrings.getInstance().labels[17]),screenHeight-27,Graphics.TOP|Graphics.LEFT);
              }
          else
          if(bar1Level+bar2Level+bar3Level+bar4Level<=judgmentStep<<1){ 
              g.setColor(0x000000);        
                g.drawRect(2,screenHeight-30,screenWidth-5,25);
                g.drawString(LanguageStrings.getInstance().labels[17],5,screenHeight-25,Graphics.TOP|Graphics.LEFT);
              g.drawImage(mediumIcon,10+currentFont.stringWidth(LanguageStrings.getInstance().labels[17]),screenHeight-27,Graphics.TOP|Graphics.LEFT);
         }
           else
            if(bar1Level+bar2Level+bar3Level+bar4Level<=judgmentStep*3){ 
                g.setColor(0x000000);        
                g.drawRect(2,screenHeight-30,screenWidth-5,25);
                g.drawString(LanguageStrings.getInstance().labels[17],5,screenHeight-25,Graphics.TOP|Graphics.LEFT);
               g.drawImage(happyIcon,10+currentFont.stringWidth(LanguageStrings.getInstance().labels[17]),screenHeight-27,Graphics.TOP|Graphics.LEFT);
          }
        }


        // The overlay is drawn last so it covers the bars and the panel. Labels 14 and 15 are
        // centered horizontally at y 54 and 58+lineHeight.
        if(!resultShown){
        g.setColor(0x171792);
            g.fillRect(9,9,screenWidth-16,screenHeight-16);
            g.setColor(0x171712);
            g.drawRect(7,7,screenWidth-13,screenHeight-13);
            g.setColor(0xffffff);
        g.drawString(LanguageStrings.getInstance().labels[14],(screenWidth-currentFont.stringWidth(LanguageStrings.getInstance().labels[14]))/2,54,Graphics.TOP|Graphics.LEFT);
        g.drawString(LanguageStrings.getInstance().labels[15],(screenWidth-currentFont.stringWidth(LanguageStrings.getInstance().labels[15]))/2,58+lineHeight,Graphics.TOP|Graphics.LEFT);
        }
}
    /**
     * Only FIRE acts, and only while enabled. commandAction repeats this same flow for the start
     * command.
     */
    protected final void keyPressed(int keyCode){
       gameAction=getGameAction(keyCode);
     if(gameAction==Canvas.FIRE&&enabled){
       // A press while the result is shown only clears the result and panel and repaints, which
       // brings the prompt back without touching the store.
       if(resultShown){
       this.panelShown=false;
       resultShown=false;
       repaint();
       return;
       }
       // The store is opened before the record count and the read, and is closed after whichever
       // branch runs.
       RecordManager.getInstance().openStore("PROFILES");
       if(RecordManager.getInstance().getRecordCount()>0){
        try{
         loadProfile(RecordManager.getInstance().getRecord(LanguageStrings.getInstance().profileRecord));
        }
        catch(Exception exc){
        // On a read failure the alert shows the exception text, but execution continues to the
        // date check with whatever saved values were last loaded.
        DbErrorAlert.getInstance().setString(""+exc);
        horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }

        // Same day as the saved date: the saved levels are shown immediately with the panel and
        // result, and no thread is started.
        if(savedDay==day&&savedMonth==month&&savedYear==year){
        resetBarMarks();
        bar1Level=savedBar1Level;
        bar2Level=savedBar2Level;
        bar3Level=savedBar3Level;
        bar4Level=savedBar4Level;
        panelShown=true;
        resultShown=true;
        repaint();
        }
        else{
        // A different day starts ProgressSimulator on a new thread. The marks are set first, so
        // the icons show beside the bars as the levels change.
        resetBarMarks();
        (new Thread(ProgressSimulator.getInstance())).start();
        }
        }
       else{
       // With no stored profiles, a run still starts, and profileName keeps whatever value it held
       // before.
       resetBarMarks();
       (new Thread(ProgressSimulator.getInstance())).start();
       }
       RecordManager.getInstance().closeStore();
    }
    }
    /**
     * Back returns to MenuCanvas. Ads opens the ads page, and a failed request is ignored.
     */
    public final void commandAction(Command c,Displayable d){
       if(c==startCommand){
        if(enabled){
         if(resultShown){
       this.panelShown=false;
       resultShown=false;
       repaint();
       return;
       }
         RecordManager.getInstance().openStore("PROFILES");
         if(RecordManager.getInstance().getRecordCount()>0){
          try{
           loadProfile(RecordManager.getInstance().getRecord(LanguageStrings.getInstance().profileRecord));
          }
          catch(Exception exc){
          DbErrorAlert.getInstance().setString(""+exc);
          horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
          }

          if(savedDay==day&&savedMonth==month&&savedYear==year){
          resetBarMarks();
          bar1Level=savedBar1Level;
          bar2Level=savedBar2Level;
          bar3Level=savedBar3Level;
          bar4Level=savedBar4Level;
          panelShown=true;
          resultShown=true;
          repaint();
          }
          else{
          resetBarMarks();
          (new Thread(ProgressSimulator.getInstance())).start();
          }
          }
         else{
         resetBarMarks();
         (new Thread(ProgressSimulator.getInstance())).start();
         }
         RecordManager.getInstance().closeStore();

        return;
        }
       }
       else if(c==backCommand){
       horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
       }
       else if(c==adsCommand){
       try{
        horoMidlet.getInstance().platformRequest("http://appsite.example/ads.php?id=horo");
         }catch(IOException exc){}
      }
}
    /**
     * Command labels cannot be changed, so the commands are removed and rebuilt with the current
     * language's labels.
     */
    public final void resetCommands(){
    removeCommand(adsCommand);
    removeCommand(startCommand);
    removeCommand(backCommand);
   backCommand =new Command(LanguageStrings.getInstance().labels[6], Command.OK, 0); 
 addCommand( backCommand);
   adsCommand=new Command(LanguageStrings.getInstance().labels[2], Command.SCREEN, 3);                     
   startCommand=new Command(LanguageStrings.getInstance().labels[1], Command.SCREEN, 0);
   addCommand( backCommand);
   addCommand( startCommand);
    addCommand( adsCommand);
}
    /**
     * The record layout is a modified UTF-8 name, then nine ints: sign, saved day, month and year,
     * and the four bar levels. A record that is too short makes DataInputStream throw
     * EOFException.
     */
    private void loadProfile(byte data[])throws IOException {
        ByteArrayInputStream bais = null;
        DataInputStream dis;
        try {
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            dis.close();
            bais.close();
            profileName=dis.readUTF();
            sign=dis.readInt();
            savedDay=dis.readInt();
            savedMonth=dis.readInt();
            savedYear=dis.readInt();
            savedBar1Level=dis.readInt();
            savedBar2Level=dis.readInt();
            savedBar3Level=dis.readInt();
            savedBar4Level=dis.readInt();
        } finally {
            if (bais != null) {
                bais.close();
            }}}
/**
 * Setting every mark to 0 makes paint draw an icon beside each bar.
 */
private void resetBarMarks(){
bar1Marked=0;
bar2Marked=0;
bar3Marked=0;
bar4Marked=0;
}
    
}
