// Stand-in for the market app's in-app billing service (billing API version 1, reached in the
// real app through the bound IMarketBillingService), which cannot be had. It answers unpaid:
// billing is supported, every purchase request ends with the buyer cancelling on the buy page,
// and there is nothing to restore. What the buyer does on the buy page is decided by an Answer;
// the only Answer here cancels. Replies that the market sends later go out as the market's
// broadcasts (RESPONSE_CODE, IN_APP_NOTIFY, PURCHASE_STATE_CHANGED) to the calling app's package.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService
{
	/**
	 * What the buyer does on the buy page of one purchase request.
	 */
	public interface Answer
	{
		/** True when the buyer completes the payment for itemId, false when the buyer cancels. */
		boolean pays(String itemId);
	}

	/** The buyer backs out of every buy page. */
	public static final Answer CANCELLING = new Answer() {
		public boolean pays(String itemId) { return false; }
	};

	static Answer sAnswer = CANCELLING;

	/** Sets how the buyer answers later buy pages; null restores the cancelling answer. */
	public static void setAnswer(Answer answer)
	{
		sAnswer = (answer != null) ? answer : CANCELLING;
	}

	// Protocol keys and codes of billing API version 1
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_DEVELOPER_ERROR = 5;
	static final int PURCHASED = 0;
	static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	static final String ACTION_BUY_PAGE = "com.android.vending.billing.BUY_PAGE";

	// Orders paid but whose notification the app has not confirmed yet, by notification id.
	// They belong to the market, so they outlive any one connection.
	static final Map<String, JSONObject> sUnconfirmed = new LinkedHashMap<String, JSONObject>();
	static long sNextRequestId = 1;
	static long sNextOrder = 1;

	final Context mContext;
	final Handler mHandler = new Handler(Looper.getMainLooper());

	MarketBillingService(Context context)
	{
		mContext = context;
	}

	/** Connects a client; the real service is bound through an Intent instead. */
	public static MarketBillingService bind(Context context)
	{
		return new MarketBillingService(context);
	}

	public Bundle sendBillingRequest(Bundle request)
	{
		Bundle response = new Bundle();
		String method = request.getString("BILLING_REQUEST");
		if (request.getInt("API_VERSION") != 1 || !mContext.getPackageName().equals(request.getString("PACKAGE_NAME")))
		{
			response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return response;
		}
		if ("CHECK_BILLING_SUPPORTED".equals(method))
		{
			response.putInt("RESPONSE_CODE", RESULT_OK);
		}
		else if ("REQUEST_PURCHASE".equals(method))
		{
			final long requestId = sNextRequestId++;
			final String itemId = request.getString("ITEM_ID");
			final String payload = request.getString("DEVELOPER_PAYLOAD");
			Intent buyPage = new Intent(ACTION_BUY_PAGE).putExtra("ITEM_ID", itemId);
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(mContext, (int) requestId, buyPage, PendingIntent.FLAG_IMMUTABLE));
			response.putLong("REQUEST_ID", requestId);
			response.putInt("RESPONSE_CODE", RESULT_OK);
			// The buyer leaves the buy page after this call has returned.
			mHandler.post(new Runnable() {
				public void run() { buyPageClosed(requestId, itemId, payload); }
			});
		}
		else if ("GET_PURCHASE_INFORMATION".equals(method))
		{
			long requestId = answerLater();
			response.putLong("REQUEST_ID", requestId);
			response.putInt("RESPONSE_CODE", RESULT_OK);
			sendPurchaseStateChanged(request.getLong("NONCE"), request.getStringArray("NOTIFY_IDS"));
			sendResponseCode(requestId, RESULT_OK);
		}
		else if ("CONFIRM_NOTIFICATIONS".equals(method))
		{
			String[] ids = request.getStringArray("NOTIFY_IDS");
			if (ids != null)
				for (String id : ids) sUnconfirmed.remove(id);
			long requestId = answerLater();
			response.putLong("REQUEST_ID", requestId);
			response.putInt("RESPONSE_CODE", RESULT_OK);
			sendResponseCode(requestId, RESULT_OK);
		}
		else if ("RESTORE_TRANSACTIONS".equals(method))
		{
			// Only managed items are restored, and this store sells none.
			long requestId = answerLater();
			response.putLong("REQUEST_ID", requestId);
			response.putInt("RESPONSE_CODE", RESULT_OK);
			sendResponseCode(requestId, RESULT_OK);
		}
		else
		{
			response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
		}
		return response;
	}

	long answerLater()
	{
		return sNextRequestId++;
	}

	void buyPageClosed(long requestId, String itemId, String payload)
	{
		if (!sAnswer.pays(itemId))
		{
			sendResponseCode(requestId, RESULT_USER_CANCELED);
			return;
		}
		long order = sNextOrder++;
		String notificationId = "notify." + order;
		try
		{
			JSONObject o = new JSONObject();
			o.put("notificationId", notificationId);
			o.put("orderId", "order." + order);
			o.put("packageName", mContext.getPackageName());
			o.put("productId", itemId);
			o.put("purchaseTime", System.currentTimeMillis());
			o.put("purchaseState", PURCHASED);
			if (payload != null) o.put("developerPayload", payload);
			sUnconfirmed.put(notificationId, o);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		sendResponseCode(requestId, RESULT_OK);
		broadcast(new Intent(ACTION_NOTIFY).putExtra("notification_id", notificationId));
	}

	void sendPurchaseStateChanged(long nonce, String[] notifyIds)
	{
		try
		{
			JSONArray orders = new JSONArray();
			if (notifyIds != null)
				for (String id : notifyIds)
					if (sUnconfirmed.containsKey(id)) orders.put(sUnconfirmed.get(id));
			JSONObject data = new JSONObject();
			data.put("nonce", nonce);
			data.put("orders", orders);
			// The market signs this data with the developer's key; no key exists here, so it goes
			// unsigned.
			broadcast(new Intent(ACTION_PURCHASE_STATE_CHANGED)
					.putExtra("inapp_signed_data", data.toString())
					.putExtra("inapp_signature", ""));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	void sendResponseCode(long requestId, int responseCode)
	{
		broadcast(new Intent(ACTION_RESPONSE_CODE)
				.putExtra("request_id", requestId)
				.putExtra("response_code", responseCode));
	}

	void broadcast(Intent intent)
	{
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
}
