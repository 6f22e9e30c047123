/*
 * Holds shared ad settings that other classes read. isActive_adMob is a mutable static switch:
 * StartTest turns it off and restores it in a finally block.
 */
package pearl.photo.patternlock;

/**
 * Ad switch and ad unit ids. The ids are placeholders: the ad SDKs are stand-ins (see stubs/).
 */
public class arrowconst
{
	public static boolean isActive_adMob = true;
	public static final String BANNER_AD_PUB_ID = "BANNER_AD_UNIT_ID";
	public static final String INTRESTITIAL_AD_PUB_ID = "INTERSTITIAL_AD_UNIT_ID";
	public static final String FB_NATIVE_AD_PUB_ID = "NATIVE_AD_PLACEMENT_ID";
}
