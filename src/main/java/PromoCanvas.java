/*
 * Promotion screen that picks one of three title and site pairs at random when built and keeps it.
 * Select or the fire key asks the platform to open the matching URL. After enableContinue adds the
 * Ok command and sets step to 1, paint shows a continue hint, and Ok leads to LanguageMenu when
 * the LANG store is empty, or else loads the saved language and goes to MenuCanvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Singleton Pattern
final class PromoCanvas extends Canvas
implements CommandListener
{
   private Command selectCommand;
   private Command okCommand;
   private int gameAction;
   private int step;
   private static PromoCanvas instance;
   /**
    * titles, siteNames and siteUrls are parallel: the entries at the same index belong together.
    */
   private static String[] titles =
   {
      "Cool software: ",
      "Free games:",
      "Free Software:"
   };
   private static String[] siteNames =
   {
      "promo-one.example",
      "promo-two.example",
      "promo-three.example"
   };
   private static String[] siteUrls =
   {
      "http://promo-one.example/?id=horo",
      "http://promo-two.example/?id=horo",
      "http://promo-three.example/?id=horo"

   };
   private Random random;
   private int index = 0;
   private Font mediumFont;
   private Font smallFont;

   public static PromoCanvas getInstance()
   {
      if (instance == null)
      {
         instance = new PromoCanvas();
      }
      return instance;
   }


   public PromoCanvas()
   {
      selectCommand = new Command("Select",    Command.OK,  1);
      okCommand = new Command("Ok",       Command.OK,  0);
      gameAction = 0;
      step = 0;
      random = new Random();
      this.addCommand(selectCommand);
      this.setCommandListener(this);
      // The unsigned shift clears the sign bit so the remainder is 0, 1 or 2. For nextInt -2, -2
      // >>> 1 is 2147483647, and % 3 gives 1; plain -2 % 3 would give -2.
      index = (random.nextInt() >>> 1) % 3;
      mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
   }

   public final void paint(Graphics g)
   {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, getWidth(), getHeight());
      // A single int 0xFF is pure blue.
      g.setColor(0xFF);
      g.setFont(mediumFont);
      g.setColor(0xFF);
      g.drawString(titles[index], 2, 5, (Graphics.LEFT | Graphics.TOP));
      g.drawString(siteNames[index], 2, 7 + mediumFont.getHeight(), (Graphics.LEFT | Graphics.TOP));

      // step becomes 1 only through enableContinue.
      if (this.step == 1)
      {
         g.setFont(smallFont);
         g.setColor(0x009900);
         g.drawString("Click Ok to continue", 2, mediumFont.getHeight() + 25, (Graphics.LEFT | Graphics.TOP));

      }
   }

   public final void commandAction(Command c, Displayable d)
   {
     if (c == selectCommand)
     {
        try
        {
           // If the request throws, this canvas is shown again.
           horoMidlet.getInstance().platformRequest(siteUrls[index]);
        } catch (Exception promoex) {horoMidlet.getInstance().setScreen(PromoCanvas.getInstance());}

     }
     else if (c == okCommand)
     {
        LanguageStrings strings = LanguageStrings.getInstance();

        try
        {
          RecordManager.getInstance().openStore("LANG");

          // With no record in LANG, the store is closed and LanguageMenu is shown instead.
          if (RecordManager.getInstance().getRecordCount()== 0)
          {
            RecordManager.getInstance().closeStore();
            horoMidlet.getInstance().setScreen(LanguageMenu.getInstance());
            return;
          }

          // Record 1 is read while LANG is still open, then applyLanguage gets strings.langIndex;
          // the store is closed only after both.
          strings.loadLanguage(1);
          strings.applyLanguage(strings.langIndex);
          RecordManager.getInstance().closeStore();
          horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());

       } catch (Exception e)
         {
            DbErrorAlert.getInstance().setString("" + e);
            horoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
         }
     }
   }

   /**
    * The FIRE game action does the same as the Select command.
    */
   protected final void keyPressed(int i)
   {
      gameAction = getGameAction(i);

      if (gameAction == FIRE)
      {
         try
         {
            horoMidlet.getInstance().platformRequest(siteUrls[index]);
         } catch (Exception promoex) {horoMidlet.getInstance().setScreen(PromoCanvas.getInstance());}
      }
   }

   /**
    * The Ok command stays off the canvas until this is called.
    */
   public final void enableContinue()
   {
      this.addCommand(okCommand);
      step = 1;
   }

}
