/*
 * Runs a full-screen MIDP canvas. The constructor loads images and a banner ad vector, run()
 * repaints every 50 ms, and paint and the pointer handlers branch on the shared static
 * M.GameScreen. Screens 8 and 9 show the ad with a view button and a skip or exit button:
 * DrawGameAd draws them and HandleAd tests touches against them. Screen 1 sends touches to
 * HandleMenu, which changes M.GameScreen, and every other screen is drawn by Game. Painting
 * advances SkipCnt and touch handling reads it, so unless Ad is null the skip or exit button works
 * only after more than 50 ad frames.
 */
import InneractiveSDK.IADView;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Main extends Canvas implements Runnable {

    MIDlet mid;
    protected Player mp3player[];
    Game mGame = null;
    Display dis;
    /**
     * Holds the result of platformRequest from moregames; in MIDP, true means the MIDlet must exit
     * before the request is served.
     */
    boolean more = false;
    Image mTex_Logo;
    Image mTex_Splash;
    Image mTexAdd;
    Image mTexSkip;
    Image mTexBg;
    Image mTexSchedule;
    Image mTexPlanBg;
    Image mTexAbtUtxt;
    Image mTexGroups;
    Image mTexHistory;
    Image mTexBestPerf;
    Image mTexMenu;
    Image mTexBall;
    Image mTexBack;
    Image mTexRateUs;
    Image mTexSelGroups;
    Image mTexSelPer;
    Image mTexSelSche;
    Image mTexSelHis;
    Image mTexSelExit;
    Image mTexSelAbtUs;
    /**
     * Index of the pressed menu or ad button, set on press and reset to 0 on release; 0 means no
     * button.
     */
    int mMenuSel = 0;
    /**
     * Painted ad frames since the last skip or exit; reset to 0 only when that button is released.
     */
    int SkipCnt = 0;
    int mMaxX;
    int mMaxY;
    /**
     * Banner data from IADView: element 0 is read as the banner Image and element 1 as the click
     * URL String; a null vector counts as no ad.
     */
    Vector Ad;
    Image mTex_viewad;
    Image mTex_exit;
    Image mTex_skip;
    /**
     * Copy of the banner last drawn by DrawGameAd; HandleAd tests taps against its size, so banner
     * taps do nothing until a banner has been painted.
     */
    Image adimgload;
    StarAnimation[] mStarAni;
    StarAnimation mWingAni;

    /**
     * The ad button images load outside the try, so they exist even if Game's constructor throws;
     * that exception is swallowed and leaves mGame null, which paint checks before drawing.
     */
    public Main(MIDlet midlet) {
        this.mid = midlet;
        setFullScreenMode(true);

        mMaxX = this.getWidth();
        mMaxY = this.getHeight();

        Ad = IADView.getBannerAdData(mid);
        ADImgLoad();
        // The app opens on ad screen 8; skipping it moves to screen 0 in HandleAd.
        M.GameScreen = 8;

        try {
            mGame = new Game(this);
            load();
            loadSound();
        } catch (Exception e) {
        }

    }

    public void ADImgLoad() {
        mTex_viewad = loadImage("viewadde1.png");
        mTex_exit = loadImage("exit1.png");
        mTex_skip = loadImage("skip1.png");
    }

    void load() {
        mTex_Logo = loadImage("mano.png");
        mTex_Splash = loadImage("Splash.jpg");
        mTexMenu = loadImage("menu.jpg");
        mTexGroups = loadImage("groups.jpg");

        mTexHistory = loadImage("TwentyHistory.jpg");

        mTexBestPerf = loadImage("Performance.jpg");

        mTexSelGroups = loadImage("SelectionGroups.png");
        mTexSelPer = loadImage("SelectionPerformance.png");
        mTexSelHis = loadImage("SelectionTtwentyHistory.png");
        mTexSelSche = loadImage("SelectionSchedule.png");
        mTexBall = loadImage("Ball.png");
        mTexBack = loadImage("back.png");
        mTexAdd = loadImage("add.jpg");
        mTexSkip = loadImage("skip.png");
        mTexSchedule = loadImage("schedule.png");
        mTexPlanBg = loadImage("bg.jpg");
        mTexSelExit = loadImage("Exit.png");
        mTexSelAbtUs = loadImage("AboutUs.png");
        mTexAbtUtxt = loadImage("about-us.png");
    }

    void font() {
    }

    public void loadSound() throws IOException, MediaException {
    }

    /**
     * Event code 0 is a press, 1 a drag and 2 a release, the same codes passed to HandleMenu,
     * HandleAd and Game.TouchEvent.
     */
    public void pointerPressed(int x, int y) {
        // On an ad screen HandleAd runs first; the screen is then not 1, so the event also reaches
        // Game.TouchEvent.
        if (M.GameScreen == 8 || M.GameScreen == 9)
            HandleAd(0, x, y);
        if (M.GameScreen == 1) {
            HandleMenu(0, x, y);
        } else {
            mGame.TouchEvent(0, x, y);
        }
    }

    /**
     * Drags go to Game on every screen, including the menu and ad screens.
     */
    protected void pointerDragged(int x, int y) {
        mGame.TouchEvent(1, x, y);
    }

    public void pointerReleased(int x, int y) {
        if (M.GameScreen == 8 || M.GameScreen == 9)
            HandleAd(2, x, y);
        if (M.GameScreen == 1) {
            HandleMenu(2, x, y);
        } else {
            mGame.TouchEvent(2, x, y);
        }
    }

    protected void keyReleased(int key) {
    }

    protected void keyPressed(int key) {
    }

    /**
     * Screen 2 gets a black backdrop and all other screens white; the ad screens then paint over
     * it in black inside DrawGameAd.
     */
    public void paint(Graphics g) {
        if (M.GameScreen == 2) {
            g.setColor(0, 0, 0);
        } else {
            g.setColor(255, 255, 255);
        }
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if(M.GameScreen == 8 || M.GameScreen == 9)
            DrawGameAd(g);
        else if (mGame != null) {
            mGame.draw(g);
        }
    }

    /**
     * Repaint loop that TwentyFever starts on its own thread; while an ad screen shows, each
     * painted frame also advances SkipCnt and the fetching text.
     */
    public void run() {
        for (;;) {
            try {
                Thread.sleep(50);
                this.repaint();
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Sounds play only when M.soundOn is set; mp3player is never filled by loadSound, so every
     * exception here is swallowed.
     */
    public void SoundPlay(int i) {
        try {
            if (M.soundOn) {
                mp3player[i].start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like SoundPlay, but also sets loop count -1 so the track repeats without end.
     */
    public void BgSoundPlay(int i) {
        try {
            if (M.soundOn) {
                mp3player[i].start();
                mp3player[i].setLoopCount(-1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the player even when M.soundOn is false, so switching sound off can still halt a
     * playing track.
     */
    public void SoundStop(int i) {
        try {
            mp3player[i].stop();
        } catch (Exception e) {
        }
    }

    /**
     * Resolves name from the JAR root; any failure, such as a missing resource, returns null
     * instead of throwing, so callers must handle null images.
     */
    Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the whole image with a Sprite transform constant such as a rotation or mirror; any
     * failure, including a null img, returns null.
     */
    Image transformImage(Image img, int transform) {
        try {
            return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(),
                    transform);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tests the touch against six stacked buttons at x = mMaxX/2 - 2 and y = mMaxY/4 + 12 + k*Dis
     * for k from 0 to 5; all use half of mTexSelGroups' width and height with radius 5.
     */
    boolean HandleMenu(int event, int x, int y) {
        // The gap is one button height plus 5. For example, a 40-pixel image gives Dis = 45, so on
        // a 320-high screen the buttons sit at y = 92, 137, 182, 227, 272 and 317.
        int Dis = mTexSelGroups.getHeight() + 5;
        // A press only highlights a button. Every test runs, so if two regions overlapped, the
        // later button would win.
        if (event == 0) {
            mMenuSel = 0;

            if (mGame.CircRectsOverlap(mMaxX / 2 - 2, mMaxY / 4 + 12,
                    mTexSelGroups.getWidth() / 2, mTexSelGroups.getHeight() / 2,
                    x, y, 5)) {
                mMenuSel = 1;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2, mMaxY / 4 + 12 + Dis,
                    mTexSelGroups.getWidth() / 2, mTexSelGroups.getHeight() / 2,
                    x, y, 5)) {
                mMenuSel = 2;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 2 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                mMenuSel = 3;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 3 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                mMenuSel = 4;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 4 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                mMenuSel = 5;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 5 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                mMenuSel = 6;
            }
        }
        // A release picks the screen. Buttons 1, 3 and 4 all go to screen 5 and differ only in the
        // mTexBg they set; button 6 goes to exit ad screen 9.
        if (event == 2) {
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2, mMaxY / 4 + 12,
                    mTexSelGroups.getWidth() / 2, mTexSelGroups.getHeight() / 2,
                    x, y, 5)) {
                mTexBg = mTexGroups;
                M.GameScreen = 5;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2, mMaxY / 4 + 12 + Dis,
                    mTexSelGroups.getWidth() / 2, mTexSelGroups.getHeight() / 2,
                    x, y, 5)) {
                M.GameScreen = 6;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 2 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                mTexBg = mTexBestPerf;
                M.GameScreen = 5;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 3 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                mTexBg = mTexHistory;
                M.GameScreen = 5;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 4 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                M.GameScreen = 3;
            }
            if (mGame.CircRectsOverlap(mMaxX / 2 - 2,
                    mMaxY / 4 + 12 + 5 * Dis, mTexSelGroups.getWidth() / 2,
                    mTexSelGroups.getHeight() / 2, x, y, 5)) {
                M.GameScreen = 9;
            }
            // The highlight is cleared even when the release misses every button.
            mMenuSel = 0;
        }

        return true;
    }

    /**
     * Nearest-neighbour scaling with integer steps. Each output pixel moves the source on by XD
     * columns, plus one more column whenever the remainder sum XE reaches newWidth. For example,
     * 10 pixels scaled to 4 gives XD = 2 and XR = 2, so source columns 0, 2, 5 and 7 are picked.
     * The ratios must give newWidth and newHeight of at least 1, or the integer divisions throw
     * ArithmeticException.
     */
    public static Image rescaleImage(Image original, double XRatio,
            double YRatio) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        int newWidth = (int) (XRatio * originalWidth);
        int newHeight = (int) (YRatio * originalHeight);
        int[] rawInput = new int[originalHeight * originalWidth];
        original.getRGB(rawInput, 0, originalWidth, 0, 0, originalWidth,
                originalHeight);

        int[] rawOutput = new int[newWidth * newHeight];

        // Each output row moves the input on by exactly originalWidth (XD*newWidth plus XR
        // carries), so YD adds the remaining originalHeight/newHeight - 1 rows.
        int YD = (originalHeight / newHeight) * originalWidth
                - originalWidth;
        int YR = originalHeight % newHeight;
        int XD = originalWidth / newWidth;
        int XR = originalWidth % newWidth;
        int outOffset = 0;
        int inOffset = 0;

        int YE = 0;
        for (int y = newHeight; y > 0; y--) {
            int XE = 0;
            for (int x = newWidth; x > 0; x--) {
                rawOutput[outOffset++] = rawInput[inOffset];
                inOffset += XD;
                XE += XR;
                if (XE >= newWidth) {
                    XE -= newWidth;
                    inOffset++;
                }
            }
            inOffset += YD;
            // The row remainder works like XE: each time YE reaches newHeight, one extra source
            // row is skipped.
            YE += YR;
            if (YE >= newHeight) {
                YE -= newHeight;
                inOffset += originalWidth;
            }
        }
        // Passing true keeps the alpha channel read by getRGB.
        return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
    }

    /**
     * Asks the device to open str through MIDlet.platformRequest; a failure is ignored and leaves
     * more unchanged.
     */
    public void moregames(String str) {
        try {
            more = mid.platformRequest(str);
        } catch (Exception e) {
        }
    }

    public void InitDataBase() {
    }

    /**
     * Rotates about the centre by inverse mapping: each destination pixel's offset from the centre
     * is rotated with 8-bit fixed-point sine and cosine to find its source pixel. The output keeps
     * the source size, so corners are filled from clamped edge pixels and a non-square image
     * turned 90 degrees is cropped.
     */
    public Image rotateImage(Image src, float angle) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        //copy src to an int[]
        int[] srcData = new int[sw * sh];
        src.getRGB(srcData, 0, sw, 0, 0, sw, sh);
        int[] dstData = new int[sw * sh];

        //rotate
        double rads = angle * Math.PI / 180.0; //convert angle to radians
        float sa = (float) Math.sin(rads);
        float ca = (float) Math.cos(rads);

        //fixed-point math with 8 bits of precision
        int isa = (int) (256 * sa);
        int ica = (int) (256 * ca);
        // Starting at minus half the size makes my and mx offsets from the centre; for example, a
        // width of 100 runs mx from -50 to 49.
        int my = -(sh >> 1);
        // rotate
        int srcx;
        int srcy;
        for (int i = 0; i < sh; i++) {
            int mx = -(sw >> 1);
            for (int j = 0; j < sw; j++) {
                // At 90 degrees isa is 256 and ica is 0, so srcx becomes my and srcy becomes -mx.
                srcx = ((mx * ica + my * isa) >> 8);
                srcy = ((-mx * isa + my * ica) >> 8);

                srcx += sw >> 1;
                srcy += sh >> 1;

                // Any source position outside the image is clamped to the nearest edge pixel,
                // never left transparent.
                if (srcx < 0) {
                    srcx = 0;
                }
                if (srcy < 0) {
                    srcy = 0;
                }
                if (srcx > sw - 1) {
                    srcx = sw - 1;
                }
                if (srcy > sh - 1) {
                    srcy = sh - 1;
                }
                dstData[j + i * sw] = srcData[srcx + srcy * sw];
                mx++;
            }
            my++;
        }
        return Image.createRGBImage(dstData, sw, sh, true);
    }

    /**
     * Paints the ad screen on black. The banner is centred when present; otherwise three-step text
     * cycles on mGame.Counter. The view button goes bottom-left when Ad exists. The skip button
     * (screen 8) or exit button (screen 9) goes bottom-right once SkipCnt exceeds 50 or there is
     * no ad data.
     */
    public void DrawGameAd(Graphics g) {
        g.setColor(0,0,0);
        g.fillRect(0, 0, mMaxX, mMaxY);
        if (M.GameScreen == 8 || M.GameScreen == 9) {

            Image retImg = null;
            if (null != Ad) {
                retImg = (Image) Ad.elementAt(0);
            }
            if (retImg != null) {
                // The banner is copied again on every repaint.
                adimgload = Image.createImage(retImg);
                if (adimgload != null) {
                    g.drawImage(adimgload, mMaxX / 2, mMaxY / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                g.setColor(255, 255, 255);
                // Counter steps 0, 1, 2 once per painted frame, so the trailing dots grow and then
                // restart.
                switch (mGame.Counter) {
                    case 0:
                        g.drawString("Fatching..", mMaxX / 2 - 25, mMaxY / 2 - 25,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        g.drawString("Fatching...", mMaxX / 2 - 25, mMaxY / 2 - 25,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawString("Fatching.....", mMaxX / 2 - 25,
                                mMaxY / 2 - 25, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                mGame.Counter++;
                if (mGame.Counter > 2) {
                    mGame.Counter = 0;
                }
                System.out.println("retImg is null");
            }
            if (null != Ad) {
                g.drawImage(mTex_viewad, mTex_viewad.getWidth() / 2, mMaxY - mTex_viewad.getHeight() / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                // Every frame with ad data, banner or not, counts toward the 50 frames that unlock
                // skip or exit, about 2.5 seconds at the run loop rate.
                SkipCnt++;
            }
            

        }
        if (M.GameScreen == 8 && (SkipCnt > 50 || Ad == null)) {
            // The skip image is placed using mTex_exit's size, so it shares the exit button's
            // bottom-right anchor and HandleAd's hit area.
            g.drawImage(mTex_skip, mMaxX - mTex_exit.getWidth() / 2, mMaxY - mTex_exit.getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        if (M.GameScreen == 9 && (SkipCnt > 50 || Ad == null)) {
            g.drawImage(mTex_exit, mMaxX - mTex_exit.getWidth() / 2, mMaxY - mTex_exit.getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Hit areas follow DrawGameAd's layout. A press on the banner opens it at once, while a press
     * on view or skip/exit only sets mMenuSel and the release does the action. The skip/exit area
     * accepts touches only while that button is drawn: when Ad is null or SkipCnt is above 50.
     */
    public void HandleAd(int event, int x, int y) {
        if (event == 0) {
            mMenuSel = 0;


            if (Ad != null && adimgload != null && mGame.CircRectsOverlap(mMaxX / 2, mMaxY / 2,
                    adimgload.getWidth() / 2, adimgload.getHeight() / 2, x, y, 5)) {
                GOadView();
            }
            if (mGame.CircRectsOverlap(mTex_viewad.getWidth() / 2, mMaxY - mTex_viewad.getHeight() / 2,
                    mTex_viewad.getWidth(), mTex_viewad.getHeight(), x, y, 10) && Ad != null) {
                mMenuSel = 1;
            }
            if (mGame.CircRectsOverlap(mMaxX - mTex_exit.getWidth() / 2, mMaxY - mTex_exit.getHeight() / 2,
                    mTex_exit.getWidth(), mTex_exit.getHeight(), x, y, 10) && (Ad == null || SkipCnt > 50)) {
                mMenuSel = 2;
            }

        }
        if (event == 2) {
            if (mGame.CircRectsOverlap(mTex_viewad.getWidth() / 2, mMaxY - mTex_viewad.getHeight() / 2,
                    mTex_viewad.getWidth(), mTex_viewad.getHeight(), x, y, 10) && Ad != null) {
                GOadView();
            }
            if (mGame.CircRectsOverlap(mMaxX - mTex_exit.getWidth() / 2, mMaxY - mTex_exit.getHeight() / 2,
                    mTex_exit.getWidth(), mTex_exit.getHeight(), x, y, 10) && (Ad == null || SkipCnt > 50)) {
                // Screen 8 leaves the ad for screen 0; screen 9 ends the MIDlet through
                // notifyDestroyed, which in MIDP does not call destroyApp.
                if (M.GameScreen == 8) {
                    M.GameScreen = 0;
                } else {
                    mid.notifyDestroyed();
                }
                // The reset makes the next ad screen wait its 50 frames again.
                SkipCnt = 0;
            }

            // Every release restarts the fetching animation, whether or not a button was hit.
            mGame.Counter = 0;
            mMenuSel = 0;
        }

    }

    /**
     * Opens element 1 of Ad, read as the click URL String, through the running TwentyFever's
     * platformRequest. A null or empty URL and any request failure are ignored.
     */
    public void GOadView() {
        if (null != Ad) {
            String clickURL = (String) Ad.elementAt(1);
            if (null != clickURL && !clickURL.equals("")) {
                try {
                    TwentyFever.instance.platformRequest(clickURL);
                } catch (Exception e) {
                }
            }
        }

    }
}
