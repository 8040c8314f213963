/*
 * Shows one interstitial full-screen. onCreate reads the base URL and HTML that MAAPManager put in
 * the intent, loads them into a NonIncentedInterstitial and finishes when the page asks to be
 * dismissed. The publisher session is created on resume, ended on pause, and created again after
 * the view is destroyed.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.w3i.offerwall.PublisherManager;

/**
 * Activity used for displaying interstitials.
 */
public class NonIncentedInterstitialActivity extends Activity {

    private NonIncentedInterstitial interstitial;
    private String url;
    private String htmlData;
    
    public static final String INTENT_EXTRA_URL = "InterstitialUrl";
    public static final String INTENT_EXTRA_HTML_DATA = "InterstitialHtmlData";
    
    /**
     * A dismiss link in the page closes this activity.
     */
    private NonIncentedInterstitial.OnDismiss onDismissListener = new NonIncentedInterstitial.OnDismiss() {
        @Override
        public void onDismiss(WebView view) {
            finish();
        } 
    };
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        interstitial = new NonIncentedInterstitial(this);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        htmlData = getIntent().getStringExtra(INTENT_EXTRA_HTML_DATA);        
        
        setContentView(interstitial);
        
        interstitial.setOnDismissListener(onDismissListener);
        // getStringExtra gives null for any extra that is missing, so the view then loads with a
        // null base URL or body.
        interstitial.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        PublisherManager.createSession();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        PublisherManager.endSession();
    }
    
    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity goes through its own teardown.
        interstitial.destroy();
        super.onDestroy();        
        // A session is started again after the interstitial closes, following the endSession call
        // made in onPause.
        PublisherManager.createSession();
    }
}
