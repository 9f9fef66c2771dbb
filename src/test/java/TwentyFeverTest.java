/*
 * Walks the MIDlet through its screens by setting M.GameScreen, then tapping or dragging on the
 * shared canvas g. It checks the screen, menu selection, scroll offset, painted pixels or URL
 * requests that follow. startPhone launches the emulator once and waits for the canvas. Tap points
 * are computed from the canvas size and image sizes. Each test sets M.GameScreen itself because
 * that static state carries over between tests.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Drives the MIDlet in MicroEmulator's headless host as the phone does: touches on the shown
 * canvas and frames painted into an image. The exit test ends the MIDlet, so the tests run in
 * name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TwentyFeverTest {

    /**
     * The running MIDlet's canvas, shared by every test except test3, which builds its own Main.
     */
    static Main g;
    /**
     * Collects the text of every emulator message, which is how URL requests from the MIDlet are
     * reported.
     */
    static final Vector requests = new Vector();

    @BeforeClass
    public static void startPhone() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.addElement(text);
            }
        });
        // Launches the TwentyFever MIDlet in the headless emulator, then polls up to 100 times, 50
        // ms apart, until its canvas is current.
        Headless.main(new String[] {"--usesystemclassloader", "TwentyFever"});
        for (int i = 0; i < 100 && !shown(); i++) {
            Thread.sleep(50);
        }
        g = TwentyFever.instance.g;
    }

    /**
     * True once the MIDlet exists, has built its canvas and the display shows that canvas.
     */
    static boolean shown() {
        TwentyFever midlet = TwentyFever.instance;
        return midlet != null && midlet.g != null && Display.getDisplay(midlet).getCurrent() == midlet.g;
    }

    /**
     * Calls paint directly on an off-screen image of canvas size. Tests call it repeatedly so that
     * screens that advance while painting can move on.
     */
    static Image frame(Main m) {
        Image img = Image.createImage(m.mMaxX, m.mMaxY);
        m.paint(img.getGraphics());
        return img;
    }

    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so pixels compare as plain 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Handlers that act on release always see a press at the same point first.
     */
    static void tap(Main m, int x, int y) {
        m.pointerPressed(x, y);
        m.pointerReleased(x, y);
    }

    static void assertRequested(String url) throws InterruptedException {
        // The full text the emulator shows when the MIDlet asks the platform to open a URL.
        String expected = "MIDlet requests that the device handle the following URL: " + url;
        // Polls because the message may arrive after the tap returns; on failure, the assert
        // prints every request seen.
        for (int i = 0; i < 100 && !requests.contains(expected); i++) {
            Thread.sleep(50);
        }
        assertTrue(requests.toString(), requests.contains(expected));
    }

    static void assertPageShows(String resource) throws Exception {
        Image page = Image.createImage(resource);
        // Compares only the centre pixel of the resource image with that of a fresh frame.
        assertEquals(pixel(page, g.mMaxX / 2, g.mMaxY / 2), pixel(frame(g), g.mMaxX / 2, g.mMaxY / 2));
    }

    static int skipX(Main m) {
        // The centre of an exit-image-sized area in the bottom-right corner, where the ad screens
        // take their skip tap.
        return m.mMaxX - m.mTex_exit.getWidth() / 2;
    }

    static int skipY(Main m) {
        return m.mMaxY - m.mTex_exit.getHeight() / 2;
    }

    static int menuRowY(int row) {
        // Rows start a quarter down plus 12 and step by the selection image height plus 5; for
        // example, with a 480 high canvas and a 40 high image, row 2 is at 120+12+90=222.
        return g.mMaxY / 4 + 12 + row * (g.mTexSelGroups.getHeight() + 5);
    }

    @Test
    public void test1StartShowsTheStartUpAd() {
        assertSame(g, Display.getDisplay(TwentyFever.instance).getCurrent());
        assertEquals(8, M.GameScreen);
        assertNotNull(g.mTex_skip);
        assertNotNull(g.mTexAbtUtxt);
    }

    @Test
    public void test2AdWithoutBannerWaitsThenSkipsToLogo() {
        M.GameScreen = 8;
        int white = 0;
        Image img = frame(g);
        // Counts white pixels in a 60x15 box above the centre, where the waiting text appears
        // while there is no banner.
        for (int x = g.mMaxX / 2 - 25; x < g.mMaxX / 2 + 35; x++) {
            for (int y = g.mMaxY / 2 - 25; y < g.mMaxY / 2 - 10; y++) {
                if (pixel(img, x, y) == 0xFFFFFF) {
                    white++;
                }
            }
        }
        assertTrue("waiting text drawn", white > 0);
        // A tap near the top must leave the ad screen unchanged.
        tap(g, g.mMaxX / 2, 5);
        assertEquals(8, M.GameScreen);
        tap(g, skipX(g), skipY(g));
        assertEquals(0, M.GameScreen);
        M.GameScreen = 8;
        // An ad with a null image and a click URL, followed by 51 frames, must still allow
        // skipping.
        g.Ad = new Vector();
        g.Ad.addElement(null);
        g.Ad.addElement("http://localhost/ad");
        for (int i = 0; i < 51; i++) {
            frame(g);
        }
        tap(g, skipX(g), skipY(g));
        // Cleared before the assert so a failure leaves no fake ad behind for later tests.
        g.Ad = null;
        assertEquals(0, M.GameScreen);
    }

    @Test
    public void test3AdWithBannerUnlocksSkipAndOpensAd() throws Exception {
        // The ad stub returns a banner only while this property is set, so it is cleared in
        // finally right after construction.
        System.setProperty("ad.url", "http://localhost/ad");
        Main m;
        try {
            m = new Main(TwentyFever.instance);
        } finally {
            System.clearProperty("ad.url");
        }
        // After 50 frames the skip tap must still be ignored, but after the ad tap and one more
        // frame it must work.
        for (int i = 0; i < 50; i++) {
            frame(m);
        }
        tap(m, skipX(m), skipY(m));
        assertEquals(8, M.GameScreen);
        // A release alone at the centre of the view-ad image in the bottom-left corner must
        // request the click URL.
        m.pointerReleased(m.mTex_viewad.getWidth() / 2, m.mMaxY - m.mTex_viewad.getHeight() / 2);
        assertRequested("http://localhost/ad");
        frame(m);
        tap(m, skipX(m), skipY(m));
        assertEquals(0, M.GameScreen);
    }

    @Test
    public void test4LogoPromoAndSplash() throws Exception {
        M.GameScreen = 0;
        // Paints up to 100 frames, stopping as soon as the logo moves on by itself.
        for (int i = 0; i < 100 && M.GameScreen == 0; i++) {
            frame(g);
        }
        assertEquals(2, M.GameScreen);
        // XPos and YPos turn relative positions into canvas pixels; this spot opens the store page
        // without leaving the promo.
        tap(g, g.mGame.XPos(-0.5f), g.mGame.YPos(-0.32f));
        assertRequested("http://store.ovi.com/publisher/Sample%20Studio/");
        assertEquals(2, M.GameScreen);
        tap(g, g.mGame.XPos(0.8f), g.mGame.YPos(-0.85f));
        assertEquals(4, M.GameScreen);
        // The splash screen turns into the menu on any tap, or on its own after enough frames.
        tap(g, 5, 5);
        assertEquals(1, M.GameScreen);
        M.GameScreen = 4;
        for (int i = 0; i < 100 && M.GameScreen == 4; i++) {
            frame(g);
        }
        assertEquals(1, M.GameScreen);
    }

    @Test
    public void test5MenuRows() throws Exception {
        // Rows 0, 2 and 3 all lead to screen 5, but each shows its own page image.
        int[] screens = {5, 6, 5, 5, 3, 9};
        String[] pages = {"/groups.jpg", null, "/Performance.jpg", "/TwentyHistory.jpg", null, null};
        for (int row = 0; row < 6; row++) {
            M.GameScreen = 1;
            g.pointerPressed(g.mMaxX / 2 - 2, menuRowY(row));
            // A press alone only highlights the row, numbered from 1; the release acts on it.
            assertEquals(row + 1, g.mMenuSel);
            g.pointerReleased(g.mMaxX / 2 - 2, menuRowY(row));
            assertEquals(screens[row], M.GameScreen);
            if (pages[row] != null) {
                assertPageShows(pages[row]);
            }
        }
        M.GameScreen = 1;
        // A tap above the rows keeps the menu and clears the selection to 0.
        tap(g, g.mMaxX / 2, 5);
        assertEquals(1, M.GameScreen);
        assertEquals(0, g.mMenuSel);
    }

    @Test
    public void test6ScheduleScrolls() {
        M.GameScreen = 6;
        g.mGame.ScrollY = 50;
        int height = g.mTexSchedule.getHeight();
        // Repeats 40-pixel upward drags more than enough times; scrolling must then stop within 25
        // past minus four fifths of the image height.
        for (int i = 0; i < height / 25 + 5; i++) {
            g.pointerPressed(88, 100);
            g.pointerDragged(88, 60);
        }
        assertTrue(g.mGame.ScrollY < -height * 4 / 5);
        assertTrue(g.mGame.ScrollY >= -height * 4 / 5 - 25);
        for (int i = 0; i < height / 25 + 5; i++) {
            g.pointerPressed(88, 60);
            g.pointerDragged(88, 100);
        }
        // The same number of downward drags must clamp back at the starting 50.
        assertEquals(50, g.mGame.ScrollY);
        g.pointerPressed(88, 100);
        g.pointerDragged(88, 60);
        // After one more drag, the back spot returns to the menu and the offset must be reset to
        // 50.
        tap(g, g.mGame.XPos(0.85f), g.mGame.YPos(-0.9f));
        assertEquals(1, M.GameScreen);
        assertEquals(50, g.mGame.ScrollY);
    }

    @Test
    public void test7PagesGoBackToMenu() {
        int[] pages = {3, 5};
        for (int i = 0; i < pages.length; i++) {
            M.GameScreen = pages[i];
            // A corner tap must not leave these pages; only the back spot at (0.85, -0.9) does.
            tap(g, 5, 5);
            assertEquals(pages[i], M.GameScreen);
            tap(g, g.mGame.XPos(0.85f), g.mGame.YPos(-0.9f));
            assertEquals(1, M.GameScreen);
        }
    }

    @Test
    public void test8ExitAdEndsTheMidlet() {
        M.GameScreen = 9;
        // Skipping the exit ad must destroy the MIDlet, after which the bridge holds no context
        // for it.
        assertNotNull(MIDletBridge.getMIDletContext(TwentyFever.instance));
        tap(g, skipX(g), skipY(g));
        assertNull(MIDletBridge.getMIDletContext(TwentyFever.instance));
    }
}
