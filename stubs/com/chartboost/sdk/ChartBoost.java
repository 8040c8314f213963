// Stand-in for the Chartboost SDK (com.chartboost.sdk.ChartBoost): there is no ad server, so no
// interstitial is ever shown.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost
{
	private static final ChartBoost instance = new ChartBoost();

	private ChartBoost()
	{
	}

	public static ChartBoost getSharedChartBoost(Context context)
	{
		return instance;
	}

	public void install()
	{
	}

	public void setAppId(String appId)
	{
	}

	public void setAppSignature(String appSignature)
	{
	}

	public void showInterstitial()
	{
		Log.i("ChartBoost", "showInterstitial: no ad to show");
	}
}
