/*
 * A web view for full-screen interstitials whose client catches navigation to w3imaap:dismissView
 * and reports it to one OnDismiss listener instead of loading it. All other URLs are left to
 * CustomWebViewClient. The view installs that client through _setWebViewClient and drops the
 * listener when it is destroyed.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NonIncentedInterstitial extends MAAPWebView {
    
    private class InterstitialWebViewClient extends CustomWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix match means that any URL beginning with the dismiss scheme and path, with
            // or without a query, triggers dismissal.
            if (url.startsWith("w3imaap:dismissView")) {
                if (listener != null) {
                    listener.onDismiss(view);
                }
                // Returning true tells the WebView that the URL was handled, so it does not try to
                // load it.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    public NonIncentedInterstitial(Context context) {
        super(context);
        init();
    }

    public NonIncentedInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NonIncentedInterstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }
    
    @Override
    protected void _setWebViewClient() {
        setWebViewClient(new InterstitialWebViewClient());
    }
    
    public interface OnDismiss {
        public abstract void onDismiss(WebView view);
    }
    
    /**
     * Only one listener is held; setting a new one replaces the old one, and null turns dismissal
     * reporting off.
     */
    private OnDismiss listener = null;
    
    public void setOnDismissListener(OnDismiss listener) {
        this.listener = listener;
    }
    
    @Override
    public void destroy() {
        // The listener is cleared first, so the view no longer holds its owner once it is torn
        // down.
        listener = null;
        super.destroy();       
    }
}
