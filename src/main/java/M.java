/**
 * Static fields shared by every screen; tests jump screens by assigning GameScreen.
 */
public class M
{
	// the screen being shown: 8 start-up ad, 0 logo, 2 promo, 4 splash, 1 menu, 5 pages, 6 schedule, 3 about us, 9 exit ad
	static int GameScreen;
	// sound switch read by SoundPlay and BgSoundPlay
	static boolean soundOn;
}
