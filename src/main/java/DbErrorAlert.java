/*
 * Modal alert that reports a failed record-store operation. Callers put the exception text into it
 * with setString and then show it, and leaving it by any command ends the application through
 * horoMidlet.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DbErrorAlert extends Alert
implements CommandListener
{

  private static DbErrorAlert instance;
  private Command exitCommand;

  // Singleton
  public static DbErrorAlert getInstance()
  {
     if (instance == null)
     {
       instance = new DbErrorAlert();
     }
     return instance;
  }

  // Costruttore privato
  private DbErrorAlert()
  {
    super("DB Error", "DB Error ", null, AlertType.INFO);
    // FOREVER keeps the alert up until the user acts, so the error text is not lost to a timeout.
    setTimeout(Alert.FOREVER);
    exitCommand = new Command("Exit", Command.EXIT, 0);
    addCommand(exitCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d)
  {
    // Both commands are checked, so Exit and the default dismiss both end the application.
    if ((c == exitCommand) || (c == Alert.DISMISS_COMMAND))
    {
      horoMidlet.getInstance().exit();
    }
  }




}
