// Stand-in for the AppLovin SDK ad type (com.applovin.sdk.AppLovinAd); the stand-in never loads one.
package com.applovin.sdk;

public interface AppLovinAd
{
}
