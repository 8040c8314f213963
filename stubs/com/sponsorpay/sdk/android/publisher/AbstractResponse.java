// Stand-in for the SponsorPay SDK response base (com.sponsorpay.sdk.android.publisher.AbstractResponse).
package com.sponsorpay.sdk.android.publisher;

public abstract class AbstractResponse
{
	protected String errorType;
	protected String errorCode;
	protected String errorMessage;

	public String getErrorType()
	{
		return errorType;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
