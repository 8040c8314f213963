/*
 * Shows one list that merges offers from two ad SDKs. Flurry AppCircle offers are wrapped and
 * added straight away in onCreate, while SponsorPay offers arrive later through the listener
 * callbacks. Both kinds sit in one adapter as CommonOfferInterface items, and tapping a row calls
 * that offer's own accept. The feed is requested on every resume until a fetched or error callback
 * sets sponsorPayAnswered, and the listener is dropped on pause. onDestroy nulls the adapter and
 * message view, and any later callback checks for that null and then does nothing.
 */
package com.flurry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;
import com.sylerel.megajump.R;
import com.miromex.MegaActivity;
import com.sponsorpay.sdk.android.publisher.AbstractResponse;
import com.sponsorpay.sdk.android.publisher.offerfeed.OfferFeedResponse;
import com.sponsorpay.sdk.android.publisher.offerfeed.OfferFeedResponse.CommonOfferInterface;
import com.sponsorpay.sdk.android.publisher.offerfeed.OfferFeedResponse.SponsorPayOffer;
import com.sponsorpay.sdk.android.publisher.offerfeed.OfferFeedResponse.SponsorPayOfferFeedRequestListener;
import com.sponsorpay.sdk.android.publisher.offerfeed.SponsorPayOfferFeedFetcher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryOfferWallActivity extends MegaActivity implements SponsorPayOfferFeedRequestListener {
    /**
     * Row position kinds that OffersAdapter.getView picks to choose the top, middle or bottom
     * background drawable.
     */
    private static final int LAYOUT_TOP = 0;
    private static final int LAYOUT_MIDDLE = 1;
    private static final int LAYOUT_BOTTOM = 2;

    private TextView topMessageView;

    /**
     * Holds the offers of both providers. It is nulled in onDestroy, and the callbacks test for
     * that null before using it.
     */
    private ArrayAdapter<CommonOfferInterface> offersAdapter;

    // Set once the SponsorPay feed has answered; until then each resume asks for it.
    private boolean sponsorPayAnswered = false;

    /**
     * The adapter must exist before loadFlurryOffers adds to it. The font is loaded once from
     * assets and shared by the header and every row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flurry_offerwall);

        Typeface font = Typeface.createFromAsset(getAssets(), "BRLNSR.TTF");

        topMessageView = (TextView) findViewById(R.id.top_message);
        topMessageView.setTypeface(font);

        offersAdapter = new OffersAdapter(getApplicationContext(), font);

        ListView offersListView = (ListView) findViewById(R.id.listview);
        offersListView.setAdapter(offersAdapter);
        offersListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to CommonOfferInterface, which works for wrapped Flurry offers
                // and for SponsorPay offers alike. Each offer's accept decides what happens next.
                OfferFeedResponse.CommonOfferInterface offer = (CommonOfferInterface) parent.getAdapter().getItem(position);
                offer.accept(FlurryOfferWallActivity.this);
            }
        });

        // Flurry offers are added first, so they sit above the SponsorPay offers appended later in
        // onSponsorPayOfferFeedFetched.
        loadFlurryOffers();
    }

    @Override
    protected void onPause() {
        // While unregistered, a feed answer is not delivered here. Because sponsorPayAnswered is
        // still false in that case, onResume requests the feed again.
        SponsorPayOfferFeedFetcher.unregisterListener(this);
        super.onPause();
    }

    /**
     * Loads the Flurry offers
     */
    private void loadFlurryOffers() {
        // Any Throwable is only logged and the list keeps what it had. For example, a null list
        // from getAllOffers throws at offers.size() and is caught here.
        try {
            AppCircle appCircle = FlurryAgent.getAppCircle();
            List<Offer> offers = appCircle.getAllOffers("megajump_offers");

            Log.i(FlurryOfferWallActivity.class.getSimpleName(), "Flurry returned offers cnt: " + offers.size());

            // Each Offer becomes a FlurryOfferWrapper, in the same order as returned.
            List<CommonOfferInterface> flurryOffers = FlurryOfferWrapper.wrapFlurryOffers(offers);
            if (flurryOffers != null) {
                for (CommonOfferInterface o : flurryOffers) {
                    offersAdapter.add(o);
                }
            }
        } catch (Throwable t) {
            Log.e(this.getClass().getSimpleName(), t.toString());
        }
    }

    // Loads the sponsorpay offers
    private void startLoadingSponsorPayOffers() {
        // Registers this activity as the listener. The answer comes back through
        // onSponsorPayOfferFeedFetched or onSponsorPayOfferFeedFetchError.
        SponsorPayOfferFeedFetcher.getOffers(this);
    }

    @Override
    public void onSponsorPayOfferFeedFetched(OfferFeedResponse response) {
        // The flag is set even when the response holds no offers, so a later onResume does not ask
        // again.
        sponsorPayAnswered = true;
        List<SponsorPayOffer> sponsorPayOffers = response.getOffers();

        // If Activity not closed
        if (offersAdapter != null) {
            for (SponsorPayOffer o : sponsorPayOffers) {
                offersAdapter.add(o);
            }
        }

        // The empty check runs only after SponsorPay answers. With 3 Flurry offers and 0
        // SponsorPay offers the adapter holds 3 items, so the message stays unchanged.
        checkForEmptyOfferList();
    }

    @Override
    public void onSponsorPayOfferFeedFetchError(AbstractResponse response) {
        // An error also counts as an answer, so later resumes do not retry.
        sponsorPayAnswered = true;
        Log.e(this.getClass().getSimpleName(), "An error occured when loading the SponsorPay OfferFeed " + response.getErrorType() + " " + response.getErrorCode() + " " + response.getErrorMessage());

        checkForEmptyOfferList();
    }

    // Check if there where no offers available for the user from the offer providers
    private void checkForEmptyOfferList() {
        // Both fields are tested because this can run after onDestroy has nulled them.
        if (null != offersAdapter) {
            if (offersAdapter.isEmpty()) {
                if (topMessageView != null) {
                    topMessageView.setText(R.string.flurry_no_offers);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause drops the listener, so a feed not yet answered is asked for again here.
        if (!sponsorPayAnswered)
            startLoadingSponsorPayOffers();
    }

    @Override
    protected void onDestroy() {
        // Clearing and nulling here lets any late feed callback see null and skip its work.
        if (offersAdapter != null) {
            offersAdapter.clear();
            offersAdapter = null;
        }

        topMessageView = null;

        super.onDestroy();
    }

    /**
     * Adapts a Flurry Offer to CommonOfferInterface so the shared adapter and click handler treat
     * it the same as a SponsorPay offer.
     */
    private static class FlurryOfferWrapper implements CommonOfferInterface {
        Offer wrappedOffer;

        public FlurryOfferWrapper(Offer flurryOffer) {
            wrappedOffer = flurryOffer;
        }

        @Override
        public String getTitle() {
            return wrappedOffer.getName();
        }

        @Override
        public String getMessage() {
            // Returning null makes OffersAdapter show the flurry_item_message text instead.
            return null;
        }

        @Override
        public Bitmap getImage() {
            // Decodes the offer's raw image bytes into a new Bitmap on every call, and getView
            // calls it on each row bind.
            return BitmapFactory.decodeByteArray(wrappedOffer.getImage().getImageData(), 0, wrappedOffer.getImage().getImageData().length);
        }

        @Override
        public String getPayout() {
            // Turns the numeric price into text, for example price 50 gives "50".
            return String.valueOf(wrappedOffer.getPrice());
        }

        @Override
        public void accept(Activity activity) {
            AppCircle appCircle = FlurryAgent.getAppCircle();
            appCircle.clearUserCookies();
            addCookie(appCircle, activity);

            long offerId = wrappedOffer.getId();
            appCircle.acceptOffer(activity, offerId);
        }

        /**
         * The cookie holds a random key and an MD5 verifier of key, ANDROID_ID, price and a
         * resource secret joined by colons. The secret is hashed in but never put into the cookie
         * itself.
         */
        private void addCookie(AppCircle appCircle, Context context) {
            // A fresh UUID on each accept gives every acceptance a distinct key and verifier.
            String key = UUID.randomUUID().toString();
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String price = "" + wrappedOffer.getPrice();
            String secret = context.getString(R.string.flurry_cookie_secret);

            Log.d("test", key + ":" + id + ":" + price);
            String hash = md5Hash(key + ":" + id + ":" + price + ":" + secret);
            Log.d("test", "hash - " + hash);

            // The cookie value is JSON text with fields "key" and "verifier", stored under the
            // cookie name "key". A JSONException is only printed, and the object is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", key);
                jsonObject.put("verifier", hash);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println(jsonObject);
            appCircle.addUserCookie("key", jsonObject.toString());
        }

        /**
         * Produces lowercase hex, two digits per byte. Masking with 0xFF stops sign extension:
         * byte -1 gives "ff" and byte 5 gives "5", which is padded to "05". The 16 digest bytes
         * give 32 characters. If MD5 is unavailable, the method returns an empty string.
         */
        private String md5Hash(String in) {
            try {
                MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
                digest.update(in.getBytes());
                byte messageDigest[] = digest.digest();

                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < messageDigest.length; i++) {
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    while (h.length() < 2)
                        h = "0" + h;
                    hexString.append(h);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Expects a non-null list. A null throws NullPointerException, which loadFlurryOffers
         * catches.
         */
        public static List<CommonOfferInterface> wrapFlurryOffers(List<Offer> flurryOffers) {
            List<CommonOfferInterface> wrappedOffers = new ArrayList<CommonOfferInterface>(flurryOffers.size());

            for (Offer o : flurryOffers) {
                wrappedOffers.add(new FlurryOfferWrapper(o));
            }

            return wrappedOffers;
        }
    }

    private static class OffersAdapter extends ArrayAdapter<CommonOfferInterface> {

        private Typeface mFont;

        public OffersAdapter(Context context, Typeface font) {
            // The base getView inflates or reuses flurry_offer rows and puts the item's toString
            // into offer_title. fillDataInOfferView then overwrites it with getTitle.
            super(context, R.layout.flurry_offer, R.id.offer_title);
            mFont = font;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // With 3 offers, position 0 is top, 1 is middle and 2 is bottom.
            int offersCount = getCount();
            boolean isFirst = position == 0;
            boolean isLast = position == offersCount - 1;
            // The last row wins over the first one when there is a single offer
            int layoutType = isLast ? LAYOUT_BOTTOM : isFirst ? LAYOUT_TOP : LAYOUT_MIDDLE;

            CommonOfferInterface entry = getItem(position);
            fillDataInOfferView(view, entry, layoutType);

            return view;
        }

        private View fillDataInOfferView(View view, final CommonOfferInterface offer, int layoutType) {
            // The background is set on every bind because a recycled convertView may still carry
            // another position's drawable.
            if (layoutType == LAYOUT_MIDDLE) {
                view.setBackgroundResource(R.drawable.offer_mid);
            } else if (layoutType == LAYOUT_TOP) {
                view.setBackgroundResource(R.drawable.offer_top);
            } else if (layoutType == LAYOUT_BOTTOM) {
                view.setBackgroundResource(R.drawable.offer_bottom);
            }

            ImageView image = (ImageView) view.findViewById(R.id.offer_image);
            image.setImageBitmap(offer.getImage());

            TextView tv = (TextView) view.findViewById(R.id.offer_title);
            tv.setTypeface(mFont);
            tv.setText(offer.getTitle());

            tv = (TextView) view.findViewById(R.id.offer_message);
            tv.setTypeface(mFont);
            // A non-null message is shown as given. A null one falls back to the shared resource
            // string.
            String specifiedMessage = offer.getMessage();
            if (specifiedMessage != null) {
                tv.setText(offer.getMessage());
            } else {
                tv.setText(this.getContext().getString(R.string.flurry_item_message));
            }

            return view;
        }
    }
}
