// Stand-in for the market app's in-app billing service (billing API version 1, reached in the
// real app through the bound IMarketBillingService), which cannot be had. It answers unpaid:
// billing is supported, every purchase request ends with the buyer cancelling on the buy page,
// and the market holds no orders, so there is nothing to report, confirm or restore. Replies that
// the market sends later go out as its RESPONSE_CODE broadcasts to the calling app's package.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class MarketBillingService
{
	// Protocol keys and codes of billing API version 1
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_DEVELOPER_ERROR = 5;
	static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	static final String ACTION_BUY_PAGE = "com.android.vending.billing.BUY_PAGE";

	static long sNextRequestId = 1;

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
			Intent buyPage = new Intent(ACTION_BUY_PAGE).putExtra("ITEM_ID", request.getString("ITEM_ID"));
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(mContext, (int) requestId, buyPage, PendingIntent.FLAG_IMMUTABLE));
			response.putLong("REQUEST_ID", requestId);
			response.putInt("RESPONSE_CODE", RESULT_OK);
			// The buyer backs out of the buy page after this call has returned.
			mHandler.post(new Runnable() {
				public void run() { sendResponseCode(requestId, RESULT_USER_CANCELED); }
			});
		}
		else if ("GET_PURCHASE_INFORMATION".equals(method) || "CONFIRM_NOTIFICATIONS".equals(method)
				|| "RESTORE_TRANSACTIONS".equals(method))
		{
			// No orders are held: nothing to report, confirm or restore.
			long requestId = sNextRequestId++;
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

	void sendResponseCode(long requestId, int responseCode)
	{
		Intent intent = new Intent(ACTION_RESPONSE_CODE)
				.putExtra("request_id", requestId)
				.putExtra("response_code", responseCode);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
}
