/*
 * Busy screen with an animated gauge. run reloads ProfileListScreen's list, waits half a second,
 * then switches to the return screen, or to ProfileListScreen when none is set. Back jumps to that
 * same target at once.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

public final class WaitForm extends Form implements Runnable,CommandListener{
    private static WaitForm instance;
    private Command backCommand;
    private Gauge gauge;
    private Displayable  returnScreen;
    public static WaitForm getInstance(){
    if(instance==null)
      instance=new  WaitForm();
    return instance;

    }
    public WaitForm(){
    super("Wait please");
    instance=this;
    backCommand=new Command("Back",Command.BACK,3);
    // A non-interactive gauge with the indefinite maximum and CONTINUOUS_RUNNING animates on its
    // own without any progress updates.
    gauge=new Gauge("",false,-1,Gauge.CONTINUOUS_RUNNING);
    append(gauge);
    append("wait please...");  
    addCommand(backCommand);
    setCommandListener(this);
    
    }
    public final void commandAction(Command c, Displayable d) {


            if(c==backCommand){
            if(returnScreen==null)
            horoMidlet.getInstance().setScreen(ProfileListScreen.getInstance());
            else
            horoMidlet.getInstance().setScreen(returnScreen);
                }
    }
     public final void run(){
                 ProfileListScreen.getInstance().reloadList();
    try{
    Thread.sleep(500);
		}
                catch(Exception exc){}
     if(returnScreen==null)
            horoMidlet.getInstance().setScreen(ProfileListScreen.getInstance());
            else
            horoMidlet.getInstance().setScreen(returnScreen);
    
    }
   

/**
 * The target is kept on the shared instance until it is set again. Passing null makes both run and
 * back go to ProfileListScreen.
 */
public final void setReturnScreen(Displayable  d){
returnScreen=d;
}

}
