/*
 * Wraps the AppLovin SDK to keep at most one interstitial ad ready. The instance is created when
 * the class loads; initialize must run before preloading or showing, since those use the SDK it
 * sets. The class is its own load listener, so each adReceived replaces the cached ad and a
 * failure clears it, and showCachedInterstitial consumes that ad and asks for the next one.
 */
package com.miromex.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class GSGAppLovin implements AppLovinAdLoadListener {

    static GSGAppLovin instance = null;
    AppLovinAd cachedad;
    AppLovinSdk sdk;

    static {
        if (instance == null){
            instance = new GSGAppLovin();
        }
    }

    public synchronized static GSGAppLovin getInstance() {
        return instance;
    }

    private GSGAppLovin() {

    }

    /**
     * Runs only while sdk is null, so repeated calls keep the SDK obtained with the first
     * activity.
     */
    public synchronized void initialize(Activity ctx) {
        if (sdk == null) {
            AppLovinSdk.initializeSdk(ctx);
            sdk = AppLovinSdk.getInstance(ctx);
        }
    }

    public synchronized void preloadInterstitial() {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
    }

    public synchronized boolean isInitialized() {
        return sdk != null;
    }
    public synchronized boolean isEnabled() {
        return sdk != null && sdk.isEnabled();
    }

    public synchronized boolean hasCachedInterstitial() {
    	return cachedad != null;
    }
    public synchronized void showCachedInterstitial(Activity ctx) {
    	if (sdk==null || cachedad == null) {
    		return;
    	}
        AppLovinInterstitialAdDialog dialog =
                AppLovinInterstitialAd.create(sdk, ctx);
        dialog.showAndRender(cachedad);
        cachedad = null;
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
    }
    
    /**
     * Shows through AppLovin's static call and leaves the cached ad untouched.
     */
    public synchronized void showInterstitial(Activity ctx) {
    	AppLovinInterstitialAd.show(ctx);
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        cachedad = ad;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        cachedad = null;
    }
}
