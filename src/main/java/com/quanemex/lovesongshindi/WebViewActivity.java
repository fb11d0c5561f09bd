/*
 * Loads the address passed in the launching intent into the WebView of the view_webview layout.
 */
package com.quanemex.lovesongshindi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the URL in EXTRA_WEBVIEW_URL.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the WebView lookup finds nothing.
		setContentView(R.layout.view_webview);
		((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
	}
}
