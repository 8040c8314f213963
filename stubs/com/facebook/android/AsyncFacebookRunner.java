// Stand-in for the Facebook SDK request runner (com.facebook.android.AsyncFacebookRunner); the game
// only declares a field of this type.
package com.facebook.android;

public class AsyncFacebookRunner
{
	public AsyncFacebookRunner(Facebook facebook)
	{
	}
}
