package com.miromex.store.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.MarketBillingService;
import com.miromex.store.billing.Consts.PurchaseState;
import com.miromex.store.billing.Consts.ResponseCode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's client of the market's in-app billing service. Each call becomes a BillingRequest
 * sent to the market; the market answers at once with a response code and later through its
 * broadcasts, which BillingReceiver passes to handleMarketBroadcast. Results reach the registered
 * PurchaseObserver through ResponseHandler.
 */
public class BillingService extends Service
{
	private static final String TAG = "BillingService";

	/** The connection to the market's billing service, or null while not connected. */
	private static MarketBillingService mService;

	/** Requests waiting for the connection to the market. */
	private static LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	/** Requests sent to the market, by request id, until their response code arrives. */
	private static HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	/** Nonces of our GetPurchaseInformation requests that the market has not answered yet. */
	private static HashSet<Long> sKnownNonces = new HashSet<Long>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The instance the market's broadcasts are handled by. */
	private static BillingService sInstance;

	abstract class BillingRequest
	{
		protected long mRequestId;

		/**
		 * Sends the request now if connected, otherwise once the connection is made.
		 */
		public boolean runRequest()
		{
			if (runIfConnected()) {
				return true;
			}
			if (bindToMarketBilling()) {
				mPendingRequests.add(this);
				runPendingRequests();
				return true;
			}
			return false;
		}

		public boolean runIfConnected()
		{
			if (mService == null) {
				return false;
			}
			mRequestId = run();
			if (mRequestId >= 0) {
				mSentRequests.put(mRequestId, this);
			}
			return true;
		}

		/**
		 * Sends the request and returns its request id, or BILLING_RESPONSE_INVALID_REQUEST_ID
		 * when no later response code is expected.
		 */
		abstract protected long run();

		/**
		 * Called with the response code the market sends later for this request.
		 */
		protected void responseCodeReceived(ResponseCode responseCode)
		{
		}

		protected Bundle makeRequestBundle(String method)
		{
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			return request;
		}

		protected long requestIdOf(Bundle response, String method)
		{
			ResponseCode code = ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal()));
			Log.i(TAG, method + " received " + code);
			if (code != ResponseCode.RESULT_OK) {
				return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
			}
			return response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
		}
	}

	/**
	 * Asks whether the market supports in-app billing; the answer comes back at once.
	 */
	class CheckBillingSupported extends BillingRequest
	{
		@Override
		protected long run()
		{
			Bundle response = mService.sendBillingRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
			int responseCode = response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal());
			ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK.ordinal());
			return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
		}
	}

	/**
	 * Asks the market to sell one item. The market answers with its buy page; whether the item
	 * was paid for comes later, as a response code and, when paid, a purchase notification.
	 */
	public class RequestPurchase extends BillingRequest
	{
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String itemId, String developerPayload)
		{
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		protected long run()
		{
			Bundle request = makeRequestBundle("REQUEST_PURCHASE");
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			if (mDeveloperPayload != null) {
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
			Bundle response = mService.sendBillingRequest(request);
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			if (pendingIntent == null) {
				Log.e(TAG, "the market sent no buy page");
				return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
			}
			ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
			return requestIdOf(response, "REQUEST_PURCHASE");
		}

		@Override
		protected void responseCodeReceived(ResponseCode responseCode)
		{
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/**
	 * Tells the market that the orders of these notifications have been handled, so it stops
	 * sending them.
	 */
	class ConfirmNotifications extends BillingRequest
	{
		final String[] mNotifyIds;

		public ConfirmNotifications(String[] notifyIds)
		{
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run()
		{
			Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			return requestIdOf(mService.sendBillingRequest(request), "CONFIRM_NOTIFICATIONS");
		}
	}

	/**
	 * Asks for the orders behind purchase notifications. The market sends them in a
	 * PURCHASE_STATE_CHANGED broadcast that carries this request's nonce.
	 */
	class GetPurchaseInformation extends BillingRequest
	{
		final String[] mNotifyIds;
		long mNonce;

		public GetPurchaseInformation(String[] notifyIds)
		{
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run()
		{
			mNonce = newNonce();
			Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
			request.putLong(Consts.BILLING_REQUEST_NONCE, mNonce);
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			long requestId = requestIdOf(mService.sendBillingRequest(request), "GET_PURCHASE_INFORMATION");
			if (requestId < 0) {
				sKnownNonces.remove(mNonce);
			}
			return requestId;
		}
	}

	/**
	 * Asks the market to send again the orders of managed items; the response code tells when it
	 * is done.
	 */
	public class RestoreTransactions extends BillingRequest
	{
		long mNonce;

		@Override
		protected long run()
		{
			mNonce = newNonce();
			Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
			request.putLong(Consts.BILLING_REQUEST_NONCE, mNonce);
			long requestId = requestIdOf(mService.sendBillingRequest(request), "RESTORE_TRANSACTIONS");
			if (requestId < 0) {
				sKnownNonces.remove(mNonce);
			}
			return requestId;
		}

		@Override
		protected void responseCodeReceived(ResponseCode responseCode)
		{
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public BillingService()
	{
		super();
	}

	/**
	 * Makes this instance usable without being started by the system, with the given context.
	 * The market's broadcasts are handled by the last instance given a context.
	 */
	public void setContext(Context context)
	{
		attachBaseContext(context);
		sInstance = this;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Handles one broadcast of the market (see BillingReceiver).
	 */
	static void handleMarketBroadcast(Context context, Intent intent)
	{
		BillingService service = sInstance;
		if (service == null) {
			service = new BillingService();
			service.setContext(context.getApplicationContext());
		}
		service.handleCommand(intent);
	}

	void handleCommand(Intent intent)
	{
		String action = intent.getAction();
		if (Consts.ACTION_NOTIFY.equals(action)) {
			String notifyId = intent.getStringExtra(Consts.NOTIFICATION_ID);
			new GetPurchaseInformation(new String[] { notifyId }).runRequest();
		} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
		} else if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
			long requestId = intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1);
			int responseCodeIndex = intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal());
			checkResponseCode(requestId, ResponseCode.valueOf(responseCodeIndex));
		}
	}

	private boolean bindToMarketBilling()
	{
		mService = MarketBillingService.bind(this);
		return mService != null;
	}

	private void runPendingRequests()
	{
		BillingRequest request;
		while ((request = mPendingRequests.peek()) != null) {
			if (!request.runIfConnected()) {
				return;
			}
			mPendingRequests.remove();
		}
	}

	public boolean checkBillingSupported()
	{
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload)
	{
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions()
	{
		return new RestoreTransactions().runRequest();
	}

	/**
	 * Drops the connection to the market.
	 */
	public void unbind()
	{
		mService = null;
		if (sInstance == this) {
			sInstance = null;
		}
	}

	private static long newNonce()
	{
		long nonce = RANDOM.nextLong();
		sKnownNonces.add(nonce);
		return nonce;
	}

	/**
	 * Reports the orders of a PURCHASE_STATE_CHANGED broadcast and confirms their notifications.
	 * Data whose nonce does not belong to one of our open requests is ignored.
	 */
	private void purchaseStateChanged(String signedData)
	{
		if (signedData == null) {
			return;
		}
		ArrayList<String> notifyIds = new ArrayList<String>();
		try {
			JSONObject data = new JSONObject(signedData);
			long nonce = data.optLong("nonce");
			if (!sKnownNonces.remove(nonce)) {
				Log.w(TAG, "purchase data with an unknown nonce ignored");
				return;
			}
			JSONArray orders = data.optJSONArray("orders");
			int count = (orders == null) ? 0 : orders.length();
			for (int i = 0; i < count; i++) {
				JSONObject order = orders.getJSONObject(i);
				if (!getPackageName().equals(order.optString("packageName"))) {
					continue;
				}
				PurchaseState purchaseState = PurchaseState.valueOf(order.getInt("purchaseState"));
				String notifyId = order.optString("notificationId", null);
				if (notifyId != null) {
					notifyIds.add(notifyId);
				}
				ResponseHandler.purchaseResponse(purchaseState, order.getString("productId"),
						order.getLong("purchaseTime"), order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			Log.e(TAG, "bad purchase data", e);
			return;
		}
		if (!notifyIds.isEmpty()) {
			new ConfirmNotifications(notifyIds.toArray(new String[notifyIds.size()])).runRequest();
		}
	}

	/**
	 * Passes a response code the market sent later to the request it belongs to.
	 */
	private void checkResponseCode(long requestId, ResponseCode responseCode)
	{
		BillingRequest request = mSentRequests.remove(requestId);
		if (request != null) {
			Log.i(TAG, request.getClass().getSimpleName() + ": " + responseCode);
			request.responseCodeReceived(responseCode);
		}
	}
}
