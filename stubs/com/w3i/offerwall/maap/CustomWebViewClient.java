// Stand-in for the W3i MAAP SDK's web view client (com.w3i.offerwall.maap.CustomWebViewClient), which cannot be had.
package com.w3i.offerwall.maap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The default client of the MAAP web views: a link the ad opens leaves the view and goes to
 * whatever app handles it (the browser, the market).
 */
public class CustomWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
