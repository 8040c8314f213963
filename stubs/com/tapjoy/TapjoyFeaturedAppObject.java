// Stand-in for the TapJoy SDK featured-app data (com.tapjoy.TapjoyFeaturedAppObject).
package com.tapjoy;

public class TapjoyFeaturedAppObject
{
	public String name = "";
	public String cost = "";
	public int amount;
	/** http(s) address of the icon, or null. */
	public String iconURL;
	public String redirectURL;
}
