// Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk): one shared instance
// whose ad service never has an ad.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
	private static final AppLovinSdk instance = new AppLovinSdk();
	private final AppLovinAdService adService = new AppLovinAdService();

	private AppLovinSdk()
	{
	}

	public static void initializeSdk(Context context)
	{
	}

	public static AppLovinSdk getInstance(Context context)
	{
		return instance;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public AppLovinAdService getAdService()
	{
		return adService;
	}
}
