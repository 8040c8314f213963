// Stand-in for the W3i SDK application description (com.w3i.offerwall.ApplicationInputs); with no
// offer server the values are not sent anywhere.
package com.w3i.offerwall;

public class ApplicationInputs
{
	public void setAppId(int appId)
	{
	}

	public void setApplicationName(String applicationName)
	{
	}

	public void setPackageName(String packageName)
	{
	}
}
