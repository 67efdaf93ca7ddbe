/*
 * Fragment that builds its own layout instead of the base one, makes the X5 web view see-through,
 * turns the title bar off and then starts loading. newInstance is the factory that puts the page
 * address into the arguments.
 */
package com.belrebex.hejia.biz.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.webview.jsbridge.BelrebexWebViewX5;

/**
 * Shows a page over the screen below it: an X5 web view with a transparent background and no
 * title bar.
 */
public class TransparentWebviewFragment extends BaseWebViewX5Fragment {

    public static TransparentWebviewFragment newInstance(String url) {
        TransparentWebviewFragment fragment = new TransparentWebviewFragment();
        Bundle bundle = new Bundle();
        // Stored under the key "url" in the fragment's arguments.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view the superclass returns is not used; ret below becomes the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        View ret = inflater.inflate(R.layout.transparent_webview_fragment, container, false);
        x5WebView = (BelrebexWebViewX5) ret.findViewById(R.id.common_webview);
        x5WebView.setBackgroundColor(Color.TRANSPARENT);
        // Set before loadInitialUrl, so it is already false when loading starts.
        showTitleBar = false;
        loadInitialUrl();
        return ret;
    }
}
