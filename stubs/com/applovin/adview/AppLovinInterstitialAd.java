// Stand-in for the AppLovin SDK interstitial entry point (com.applovin.adview.AppLovinInterstitialAd):
// no ad is ever loaded, so nothing is shown.
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd
{
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity)
	{
		return new AppLovinInterstitialAdDialog();
	}

	public static void show(Activity activity)
	{
		Log.i("AppLovin", "show: no ad to show");
	}
}
