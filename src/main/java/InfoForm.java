/*
 * Text-only screen showing the localized information string from LanguageStrings, with one command
 * back to MenuCanvas; refresh rebuilds text and command after a language change.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// Singleton Pattern
public final class InfoForm extends Form
implements CommandListener
{
   private static InfoForm instance;
    private Command backCommand;


   // Recuperiamo l'istanza del Singleton
   public static InfoForm getInstance()
   {
      if (instance == null)
      {
         instance = new InfoForm();
      }

      return instance;
   }

   public InfoForm()
   {
     super(LanguageStrings.getInstance().labels[4]);
     // The public constructor registers itself as the shared instance, so getInstance returns this
     // form even if it was built with new.
     instance = this;
     backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 0);
     addCommand(backCommand);
     setCommandListener(this);
     append(LanguageStrings.getInstance().labels[8]);

   }

   public final void commandAction(Command c, Displayable d)
   {
     if ((c == backCommand))
         horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());

   }

   // Applica la lingua
   public final void refresh()
   {
     // Old text and command go first, otherwise each refresh would add a second copy of the text
     // and another back command.
     deleteAll();
     removeCommand(backCommand);
     backCommand = new Command(LanguageStrings.getInstance().labels[6], Command.OK, 0);
     addCommand(backCommand);
     append(LanguageStrings.getInstance().labels[8]);
     setTitle(LanguageStrings.getInstance().labels[0]);
   }
}
