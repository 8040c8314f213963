// Stand-in for the W3i SDK interstitial store (com.w3i.offerwall.manager.SharedPreferenceManager):
// keeps the one stored interstitial in memory, so it needs no Context.
package com.w3i.offerwall.manager;

public class SharedPreferenceManager
{
	private static String interstitialUrl;
	private static String interstitialBody;

	public SharedPreferenceManager()
	{
	}

	public void storeInterstitial(String url, String html)
	{
		synchronized (SharedPreferenceManager.class)
		{
			interstitialUrl = url;
			interstitialBody = html;
		}
	}

	public String loadInterstitialUrl()
	{
		synchronized (SharedPreferenceManager.class)
		{
			return interstitialUrl;
		}
	}

	public String loadInterstitialBody()
	{
		synchronized (SharedPreferenceManager.class)
		{
			return interstitialBody;
		}
	}

	public void clearInterstitialData()
	{
		synchronized (SharedPreferenceManager.class)
		{
			interstitialUrl = null;
			interstitialBody = null;
		}
	}
}
