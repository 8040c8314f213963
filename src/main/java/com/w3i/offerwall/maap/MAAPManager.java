/*
 * Fetches a featured-offer banner or interstitial as HTML for the current session on a background
 * thread and delivers it on the calling thread. createBanner and createInterstitial keep the
 * caller's listener in a static field, build the request URL from the session id, ad unit name and
 * theme, and start an HttpThread; without a session they start one and report failure at once.
 * HttpThread downloads the page and posts a message code to its Handler, which then builds a
 * NonIncentedBanner, launches NonIncentedInterstitialActivity, or stores the page for
 * showPendingInterstitial. Because the listeners are static, a new request of one kind replaces
 * the listener of an earlier request of that kind.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.w3i.common.Log;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MAAPManager {

    /**
     * These codes travel as Message.what and only need to differ from each other; HttpThread keeps
     * one of the four success codes and swaps in MSG_FAIL when the download fails.
     */
    private final static int MSG_BANNER_SUCCESS = 342332;
    private final static int MSG_INTERSTITIAL_SUCCESS_SHOW = 32133;
    private final static int MSG_FAIL = 663242;
    private final static int MSG_BANNER_SUCCESS_SHOW = 3424222;
    private final static int MSG_INTERSTITIAL_SUCCESS_STORE = 3424332;

    /**
     * These listeners are shared by all requests of one kind and are cleared by HttpThread.clean
     * after their single report.
     */
    private static OnInterstitialDownloadComplete interstitialListener;
    private static BannerCreated bannerListener;

    public static final String EXTRA_URL = "url";
    /**
     * Sent as ThemeId in every request URL built by generateUrl.
     */
    private static int THEME = 6;

    /**
     * Request the banner message
     * 
     * @param context
     * @param listener
     * @return TRUE if the SessionId is already there. And vice versa.
     */
    public static boolean createBanner(final Context context, BannerCreated listener) {
        // Shows the banner as soon as it is downloaded.
        return createBanner(context, listener, true);
    }
    
    /**
     * Request the banner message
     * 
     * @param context
     * @param listener
     * @param showBannerWhenDone if true, the banner will be displayed when the download completes.
     * @return TRUE if the SessionId is already there. And vice versa.
     */
    public static boolean createBanner(final Context context, BannerCreated listener, boolean showBannerWhenDone) {
        boolean hadSession;
        // The listener is stored before the session check so that either branch can report to it.
        bannerListener = listener;

        // With a session, the download starts at once and its result comes later through the
        // Handler, so true only means that a request was started.
        if (SessionManager.hasSession()) {
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Banner", THEME), 
                    (showBannerWhenDone ? MSG_BANNER_SUCCESS_SHOW : MSG_BANNER_SUCCESS), context);
            hadSession = true;
        } else { // no more session?
            // This request is not retried: the listener gets null right away, and the caller may
            // call again later.
            SessionManager.createSession();
            if (bannerListener != null) {
                bannerListener.bannerCreated(null);
                bannerListener = null;
            }
            hadSession = false;
        }
        return hadSession;
    }

    /**
     * Request the Interstitial message
     * 
     * @param context
     * @param listener
     * @param displayInterstitialWhenDownloadFinishes if true, the activity's onCreate method will be called.
     * @return TRUE if the SessionId is already there. And vice versa.
     */
    public static boolean createInterstitial(final Context context, OnInterstitialDownloadComplete listener, 
                                             boolean displayInterstitialWhenDownloadFinishes) {
        boolean hadSession = false;
        interstitialListener = listener;

        // The same as createBanner, except that the result either shows the interstitial at once
        // or stores it for showPendingInterstitial.
        if (SessionManager.hasSession()) {            
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Interstitial", THEME), 
                           (displayInterstitialWhenDownloadFinishes ? MSG_INTERSTITIAL_SUCCESS_SHOW : MSG_INTERSTITIAL_SUCCESS_STORE), 
                           context);
            hadSession = true;
        } else { // no more session?
            // Failure is reported at once as downloadComplete(false), and the method returns
            // false.
            SessionManager.createSession();
            if (interstitialListener != null) {
                interstitialListener.downloadComplete(false);
                interstitialListener = null;
            }
        }
        
        return hadSession;
    }
    
    /**
     * Displays the interstitial that was stored.
     * 
     * @param context Context of activity or application.
     * @return true if an interstitial was successfully displayed, false if not.
     */
    public static boolean showPendingInterstitial(Context context) {
        boolean success;
        SharedPreferenceManager spm = new SharedPreferenceManager();
        String url = spm.loadInterstitialUrl();
        String htmlData = spm.loadInterstitialBody();
        
        // Both the base URL and the body are needed, because the activity loads the body against
        // that URL.
        if (url != null && htmlData != null) {
            Intent intent = new Intent(context, NonIncentedInterstitialActivity.class);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_URL, url);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_HTML_DATA, htmlData);
            // A context that is not an activity can start one only in a new task.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            
            // The stored data is cleared only after the activity has been started.
            spm.clearInterstitialData();
            
            success = true;
        } else {
            Log.w("MAAPManager: No interstitial data stored.");
            success = false;
        }
        
        return success;
    }
    
    /**
     * Each request gets its own instance; the fields are set on the caller's thread and htmlData
     * is filled on the worker thread before the Handler message is sent.
     */
    private static class HttpThread implements Runnable {
        private String url;
        private String htmlData;
        private Context context;
        private int handlerMessage;

        HttpThread(String url, int message, Context context) {
            this.url = url;
            this.context = context;
            this.handlerMessage = message;
            // The thread starts in the constructor, after the handler field initializer has run,
            // so the handler already exists when run sends its message.
            Thread t = new Thread(this);
            t.start();
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that builds HttpThread, so the
         * create methods must be called from a thread with a Looper, usually the main thread,
         * which is where all listener callbacks run.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BANNER_SUCCESS_SHOW:
                        bannerSuccess(true);
                        break;
                    case MSG_BANNER_SUCCESS:
                        bannerSuccess(false);
                        break;
                    case MSG_INTERSTITIAL_SUCCESS_SHOW:
                        interstitialSuccess();
                        break;
                    // MSG_FAIL does not say which kind of request failed, so failListeners uses
                    // handlerMessage to decide.
                    case MSG_FAIL:
                        failListeners();
                        clean();
                        break;
                    case MSG_INTERSTITIAL_SUCCESS_STORE:
                        storeInterstitial();
                        break;
                }
            }

            // The listener is not cleared here; the clean call that follows in MSG_FAIL does that.
            private void failListeners() {
                switch (handlerMessage) {
                    case MSG_INTERSTITIAL_SUCCESS_SHOW:
                    case MSG_INTERSTITIAL_SUCCESS_STORE:
                        if (interstitialListener != null) {
                            interstitialListener.downloadComplete(false);
                        }
                        break;
                    case MSG_BANNER_SUCCESS:
                    case MSG_BANNER_SUCCESS_SHOW:
                        if (bannerListener != null) {
                            bannerListener.bannerCreated(null);
                        }
                        break;
                }
            }
        };

        private void bannerSuccess(boolean display) {
            if (bannerListener != null) {
                // A banner is built only when someone is listening for it; it starts hidden, so
                // loading it here does not show it yet.
                NonIncentedBanner banner = new NonIncentedBanner(context);
                banner.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
                // setLoaded must come after the load so that the banner becomes visible only when
                // display is true.
                banner.setLoaded(display);
                bannerListener.bannerCreated(banner);
            }
            clean();
        }

        private void interstitialSuccess() {
            // The activity is given the download URL as its base and the body as data, which is
            // the same pair that showPendingInterstitial reads from storage.
            Intent intent = new Intent(context, NonIncentedInterstitialActivity.class);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_URL, url);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_HTML_DATA, htmlData);
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (interstitialListener != null) {
                interstitialListener.downloadComplete(true);
            }
            clean();
        }
        
        private void storeInterstitial() {
            SharedPreferenceManager spm = new SharedPreferenceManager();
            // Saved for a later call to showPendingInterstitial.
            spm.storeInterstitial(url, htmlData);
            if (interstitialListener != null) {
                interstitialListener.downloadComplete(true);
            }
            clean();
        }

        /**
         * Also clears the shared static listener of this request's kind, so each request reports to
         * a listener at most once and a request of the other kind still in flight keeps its own.
         */
        private void clean() {
            // The context and handler are dropped once the result has been delivered, so that this
            // object no longer holds the caller's context.
            context = null;
            handler = null;
            if (handlerMessage == MSG_BANNER_SUCCESS || handlerMessage == MSG_BANNER_SUCCESS_SHOW)
                bannerListener = null;
            else
                interstitialListener = null;
        }

        public void run() {
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet get = new HttpGet(url);
                client.getParams().setParameter("http.useragent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");
                HttpResponse resp = client.execute(get);

                // Any status below 400, redirects included, goes on to the content-type check.
                if (resp.getStatusLine().getStatusCode() < 400) { // If response
                    Header[] headers = resp.getAllHeaders();
                    String contentType = null;
                    // The first Content-Type header wins, and the name is matched without regard
                    // to case.
                    for (Header header : headers) {
                        if (header.getName().equalsIgnoreCase("Content-Type")) {
                            contentType = header.getValue();
                            break;
                        }
                    }

                    // contains is used so that parameters do not matter; for example, "text/html;
                    // charset=UTF-8" still takes the HTML branch.
                    if (contentType.contains("text/plain")) {
                        Log.e("HttpThread: The content is plain text.");
                        Log.i("HttpThread: content - " + convertStreamToString(resp.getEntity().getContent()));
                        handler.sendEmptyMessage(MSG_FAIL);
                        return;
                    } else if (contentType.contains("text/html")) {
                        HttpEntity entity = resp.getEntity();
                        this.htmlData = convertStreamToString(entity.getContent());
                        // A body that could not be read is a failure.
                        handler.sendEmptyMessage(this.htmlData != null ? handlerMessage : MSG_FAIL);
                        // The body has already been read into htmlData; this only releases the
                        // entity.
                        entity.consumeContent();
                        Log.i("HttpThread: The content is html.");
                        Log.i("HttpThread: content - " + this.htmlData);
                        return;
                    } else {
                        Log.e("HttpThread: The content is in invalid format. " + contentType);
                        handler.sendEmptyMessage(MSG_FAIL);
                        return;
                    }
                } else { // Response code >= 400
                    Log.e("HttpThread: Error while downloading the Banner content. Status code " + 
                            resp.getStatusLine().getStatusCode());
                    Log.e("HttpThread: Content - " + convertStreamToString(resp.getEntity().getContent()));
                    handler.sendEmptyMessage(MSG_FAIL);
                    return;
                }
            } catch (Exception e) {
                Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", e);
                handler.sendEmptyMessage(MSG_FAIL);
            } finally {
                // Each request has its own client, so its connections are closed with it.
                client.getConnectionManager().shutdown();
            }
        }

        /**
         * Always decodes as UTF-8, whatever charset the response declares, and closes the stream.
         * Returns "" for a null stream and null for a read error.
         */
        public String convertStreamToString(InputStream aIs) {
            if (aIs != null) {
                try {
                    Writer writer = new StringWriter();
                    // The reader fills at most 1024 chars per read, and each chunk is appended
                    // until read returns -1.
                    char[] buffer = new char[1024];
                    try {
                        Reader reader = new BufferedReader(new InputStreamReader(aIs, "UTF-8"));
                        int n;
                        while ((n = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, n);
                        }
                    } finally {
                        aIs.close();
                    }
                    return writer.toString();
                } catch (Exception e) {
                    Log.e("MAAPManager.convertStreamToString(): exception caught.", e);
                    return null;
                }
            }
            // A missing stream gives "", not null, so in the HTML branch it still counts as
            // success.
            return "";
        }
    }

    private static String generateUrl(long sessionId, String adUnit, int theme) {
        // The values are not URL-encoded; the callers pass only "Banner" or "Interstitial", so
        // with session 42 the query is SessionId=42&AdUnitId=Banner&ThemeId=6.
        String url = "https://api.offers.example/MaapApi/GetFeaturedOffer.aspx?SessionId=" + sessionId + "&AdUnitId=" + adUnit +
                "&ThemeId=" + theme;
        Log.i("MAAPManager: generated url = " + url);
        return url;
    }
}
