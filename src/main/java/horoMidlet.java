/*
 * MIDlet entry point. The constructor publishes the instance for getInstance, setScreen switches
 * the current Displayable, and startApp shows PromoCanvas while starting AdTimer's countdown on a
 * new thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class horoMidlet extends MIDlet {

    private static horoMidlet instance=null;

    public final void setScreen(Displayable d){
        Display.getDisplay(this).setCurrent(d);
    }
    public static horoMidlet getInstance(){
        return instance;
    }

    public final void exit(){
        // destroyApp does nothing here. notifyDestroyed then tells the platform that the app has
        // ended.
        destroyApp (false);
        notifyDestroyed ();
    }
    public horoMidlet() {
        instance=this;
    }
    protected void destroyApp(boolean unconditional) {
    }
    protected void pauseApp() {
    }
    protected void startApp() {
        instance.setScreen(PromoCanvas.getInstance());
         (new Thread(AdTimer.getInstance())).start();
    }
}
