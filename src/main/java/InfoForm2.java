/*
 * Info screen: a form holding the localized text labels[7] and a back command to MenuCanvas.
 * refreshContent clears and rebuilds both after a language change, because a Command's label is
 * fixed when it is built.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class InfoForm2 extends Form implements CommandListener {
    private static InfoForm2 instance;
    private Command backCommand;
    public static InfoForm2 getInstance(){
     if(instance==null)
      instance=new InfoForm2();    
       return instance;
      } 
    public InfoForm2(){
    super("Info");
    // Because the constructor assigns instance itself, a form built directly with new also becomes
    // the shared one.
    instance=this;
    backCommand=new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 0);
    addCommand(backCommand);
    setCommandListener(this);
    append(LanguageStrings.getInstance().labels[7]);

}
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand)
       horoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
}
    public final void refreshContent(){
        // The form is cleared first so that appending the new text does not leave the old text
        // above it.
        deleteAll();
        removeCommand(backCommand);
backCommand=new Command(LanguageStrings.getInstance().labels[6], Command.BACK, 0);
    addCommand(backCommand);        
        append(LanguageStrings.getInstance().labels[7]);
    }
}
