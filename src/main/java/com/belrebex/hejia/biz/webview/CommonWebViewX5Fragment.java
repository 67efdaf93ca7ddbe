/*
 * A page fragment built on BelrebexWebViewX5. newInstance puts the address in the arguments, and
 * onCreateView inflates the layout, binds the title bar, progress and menu views declared in the
 * base classes, then starts loading. The title bar settings stored by the hosting activity are
 * applied at the end. An exception anywhere during view setup finishes the hosting activity. Menus
 * sent by the page decide whether the right-hand button shows.
 */
package com.belrebex.hejia.biz.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.webview.jsbridge.BelrebexWebViewX5;
import com.belrebex.hejia.biz.webview.jsbridge.WebMenu;

import java.util.List;

public class CommonWebViewX5Fragment extends BaseWebViewX5Fragment {

    public static CommonWebViewX5Fragment newInstance(String url) {
        CommonWebViewX5Fragment fragment = new CommonWebViewX5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Every view is bound before loadInitialUrl runs, because that call may hide
            // rightButton for file addresses.
            View ret = inflater.inflate(R.layout.common_webviewx5_fragment, null);
            x5WebView = (BelrebexWebViewX5) ret.findViewById(R.id.common_webview);
            noNetView = ret.findViewById(R.id.webview_no_net);
            noNetView.setOnClickListener(this);
            titleLayout = ret.findViewById(R.id.common_webview_title_layout);
            titleLayout.setOnClickListener(this);
            titleView = (TextView) ret.findViewById(R.id.title);
            backButton = (TextView) ret.findViewById(R.id.back);
            backButton.setOnClickListener(this);
            closeButton = (TextView) ret.findViewById(R.id.close);
            closeButton.setOnClickListener(this);
            progressBar = (ProgressBar) ret.findViewById(R.id.webview_loading);
            rightButton = ret.findViewById(R.id.common_webview_right);
            rightButton.setOnClickListener(this);
            rightIcon = (TextView) ret.findViewById(R.id.common_webview_right_icon);

            // Reads the "url" argument set by newInstance and finishes the activity when it is
            // empty.
            loadInitialUrl();

            // showTitleBar and titleColor were set by the activity before this view was created.
            if (!showTitleBar) {
                titleLayout.setVisibility(View.GONE);
            }
            applyTitleColor(ret);
            return ret;
        } catch (Exception e) {
            // Any failure, such as a view missing from the layout, closes the activity and returns
            // no view.
            getActivity().finish();
            return null;
        }
    }


    @Override
    protected void onMenusLoaded(List<WebMenu> list) {
        // The button shows only when the first entry has both a name and an action. A single entry
        // such as name "Share" puts "Share" on the button at 14sp. Several entries are stored, but
        // no label is set for them.
        if (list == null || list.size() == 0) {
            rightButton.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(list.get(0).getName()) && !TextUtils.isEmpty(list.get(0).getAction())) {
                rightButton.setVisibility(View.VISIBLE);
                menus = list;
                // currentUrl records the page that sent these menus.
                currentUrl = x5WebView.getUrl();
                if (list.size() == 1) {
                    rightIcon.setText(list.get(0).getName());
                    rightIcon.setTextSize(14);
                }
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
    }
}
