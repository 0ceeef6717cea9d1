/*
 * Shows the page at its url argument in a WebView with JavaScript on. A plain WebViewClient keeps
 * followed links inside the view, and the title argument, or the app name when it is null, becomes
 * the screen title.
 */
package com.quasalix.templateapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quasalix.templateapp.base.BaseFragment;

/**
 * Shows a web page in the app; links opened on the page stay in it.
 */
public class OgaWebViewFragment extends BaseFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    public static OgaWebViewFragment newInstance(String title, String url) {
        OgaWebViewFragment fragment = new OgaWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public OgaWebViewFragment() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a WebView for this cast to succeed.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getArguments().getString(ARG_TITLE);
        // A null title, as the top screen passes for slides, ads and pushed URLs, shows the app
        // name.
        setTitle(title != null ? title : getString(R.string.app_name));
        // Clears the logo so a shop logo does not stay shown over the page.
        if (getLogoView() != null) getLogoView().setImageBitmap(null);
    }
}
