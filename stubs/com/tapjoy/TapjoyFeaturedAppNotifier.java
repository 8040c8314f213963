// Stand-in for the TapJoy SDK featured-app callback (com.tapjoy.TapjoyFeaturedAppNotifier).
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier
{
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);

	public void getFeaturedAppResponseFailed(String error);
}
