// Stand-in for the W3i MAAP SDK's ad web view (com.w3i.offerwall.maap.MAAPWebView), which cannot be had.
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Base of the MAAP banner and interstitial: a WebView with JavaScript on and a client set by
 * _setWebViewClient(), which subclasses replace.
 */
public class MAAPWebView extends WebView {

    public MAAPWebView(Context context) {
        super(context);
        setup();
    }

    public MAAPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MAAPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        getSettings().setJavaScriptEnabled(true);
        _setWebViewClient();
    }

    protected void _setWebViewClient() {
        setWebViewClient(new CustomWebViewClient());
    }
}
