// Stand-in for the W3i SDK interstitial download callback (com.w3i.offerwall.listeners).
package com.w3i.offerwall.listeners;

public interface OnInterstitialDownloadComplete
{
	public void downloadComplete(boolean success);
}
