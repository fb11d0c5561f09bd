/*
 * Loads a page bundled in the app's assets into a WebView, picking the HTML file from the
 * fragment's "WebViewContent" string argument.
 */
package com.zalnevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanemex.lovesongshindi.R;

import java.util.Locale;

/**
 * Shows one of the app's own pages, named by the "WebViewContent" argument.
 */
public class WebViewsFragment extends BaseGaanaFragment {

	public enum WebViewContent {
		PRIVACY_POLICY, ABOUT_TIL, TERMS_CONDITIONS
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		containerView = setContentView(R.layout.view_webview, view);
		String page = getArguments().getString("WebViewContent").toLowerCase(Locale.ENGLISH);
		((WebView) containerView.findViewById(R.id.webView)).loadUrl("file:///android_asset/" + page + ".html");
		return view;
	}
}
