/**
 * Counts down the promo screen about once a second, showing the remaining seconds in PromoCanvas's
 * title from 10 down to 0, then enables its continue action and repaints it.
 */
public final class AdTimer implements Runnable {
private static AdTimer instance;
private int elapsed=0;
private int limit=15;
public static AdTimer getInstance(){
 if(instance==null)
 instance=new AdTimer();
 return instance;
}
public final void run() {
 elapsed=0;
 limit=10;
     while(elapsed<=limit){
         PromoCanvas.getInstance().setTitle("Ads ("+(limit-elapsed)+" sec)");
         try{
             Thread.sleep(1000);
                 elapsed++;
     }catch(Exception exc){}
     }
     PromoCanvas.getInstance().enableContinue();
     PromoCanvas.getInstance().repaint();
  }
}
