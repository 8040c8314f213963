// Stand-in for the W3i MAAP SDK's banner listener (com.w3i.offerwall.maap.BannerCreated), which cannot be had.
package com.w3i.offerwall.maap;

/**
 * Told when a banner request ends: the new banner, or null when none could be made.
 */
public interface BannerCreated {
    public void bannerCreated(NonIncentedBanner banner);
}
