// Stand-in for the InneractiveSDK ad library, which cannot be had here: only what the project uses.
package InneractiveSDK;

public interface InneractiveAdEventsListener {

    void inneractiveOnReceiveAd();

    void inneractiveOnFailedToReceiveAd();

    void inneractiveOnClickAd();

    void inneractiveOnSkipAd();

    void inneractiveOnReceiveDefaultAd();
}
