/*
 * MIDlet entry point. On the first startApp it creates the Main canvas, makes it current and
 * starts its repaint thread, and it stores itself in the static instance that Main.GOadView uses
 * for platformRequest. Every startApp also schedules a new AnimateTimerTask on a new Timer. The ad
 * listener callbacks and the task's run throw UnsupportedOperationException.
 */
import InneractiveSDK.InneractiveAdEventsListener;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TwentyFever extends MIDlet  implements InneractiveAdEventsListener {

    Main g;

    /**
     * Stops a second canvas and thread from being built when startApp runs again after a pause.
     */
    public boolean gamestart;

    static TwentyFever instance;

    public void startApp() {
        try {
            // Set first so that GOadView can reach the MIDlet once Main is running.
            instance = this;
            Timer tm = new Timer();
            AnimateTimerTask tt = new AnimateTimerTask(this, Display.getDisplay(this));
            tm.schedule(tt, 4000, 20000); // (task, delay, period)
            if (!gamestart) {
                g = new Main(this);
                Display.getDisplay(this).setCurrent(g);
                Thread myThread = new Thread(g);
                myThread.start();
                gamestart = true;
            }
        } catch (Exception e) {
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void inneractiveOnReceiveAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnFailedToReceiveAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnClickAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnSkipAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnReceiveDefaultAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected static class AnimateTimerTask extends TimerTask {

        Display dp;
        private final TwentyFever fever;

        public AnimateTimerTask(TwentyFever fever, Display display) {
            this.fever = fever;
            this.dp = display;
        }

        public void run() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
