// Stand-in for the AppLovin SDK interstitial dialog (com.applovin.adview.AppLovinInterstitialAdDialog):
// the stand-in has no ads, so there is nothing to render.
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog
{
	AppLovinInterstitialAdDialog()
	{
	}

	public void showAndRender(AppLovinAd ad)
	{
		Log.i("AppLovin", "showAndRender: no ad to show");
	}
}
