// Stand-in for the InneractiveSDK ad library, which cannot be had here: no ad server is reached.
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {

    /**
     * Returns null (no ad) unless the system property ad.url is set; then element 0 is a blank white
     * 150x80 banner Image and element 1 that URL, the click URL.
     */
    public static Vector getBannerAdData(MIDlet midlet) {
        String url = System.getProperty("ad.url");
        if (url == null) {
            return null;
        }
        int[] white = new int[150 * 80];
        for (int i = 0; i < white.length; i++) {
            white[i] = 0xFFFFFFFF;
        }
        Vector ad = new Vector();
        ad.addElement(Image.createRGBImage(white, 150, 80, false));
        ad.addElement(url);
        return ad;
    }
}
