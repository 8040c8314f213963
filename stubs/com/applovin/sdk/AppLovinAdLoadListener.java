// Stand-in for the AppLovin SDK load callback (com.applovin.sdk.AppLovinAdLoadListener).
package com.applovin.sdk;

public interface AppLovinAdLoadListener
{
	public void adReceived(AppLovinAd ad);

	public void failedToReceiveAd(int errorCode);
}
