/*
 * onCreate inflates the help layout first, so the WebView can be found in it, and then loads
 * help.html from the app's assets into that view.
 */
package com.miromex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.sylerel.megajump.R;

/**
 * Shows the help page (assets/help.html).
 */
public class Help extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/help.html");
	}
}
