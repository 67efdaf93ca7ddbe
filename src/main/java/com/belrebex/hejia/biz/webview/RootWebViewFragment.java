package com.belrebex.hejia.biz.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.webview.jsbridge.CallbackHandler;
import com.belrebex.hejia.biz.webview.jsbridge.ProxyWebview;
import com.belrebex.hejia.biz.webview.jsbridge.ResponeUtil;
import com.belrebex.hejia.biz.webview.jsbridge.SchemaController;
import com.belrebex.hejia.biz.webview.jsbridge.WebMenu;
import com.belrebex.hejia.event.EventLocation;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.CameraHelper;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.dialog.BottomListDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RootWebViewFragment extends BaseFragment implements
        View.OnClickListener, AppBaseActivity.OnActivityResultListener {
    protected View customView;
    protected View noNetView;
    protected View titleLayout;
    protected TextView closeButton;
    protected TextView backButton;
    protected TextView titleView;
    protected View rightButton;
    protected TextView rightIcon;
    protected Uri cameraUri;
    protected List<WebMenu> menus;
    protected String titleColor;
    protected SchemaController schemaController;
    protected boolean showTitleBar = true;
    protected String currentUrl;
    private boolean refreshOnResume;
    protected ProgressBar progressBar;
    protected String title;
    protected String url;
    protected boolean hideNav;
    protected boolean cookieEnabled;
    protected ProxyWebview webView;
    /**
     * Keyed by method name, so a second async call of the same method replaces the pending
     * handler. selectpic and camerascan are removed when their result arrives. getlocation is only
     * read, so it answers every later location event. All entries are cleared in onDestroy.
     */
    protected Map<String, CallbackHandler> callbackHandlers = new HashMap<String, CallbackHandler>();
    /**
     * Static and shared by every instance: each fragment is pushed in onCreate and removed in
     * onDestroy.
     */
    public static Stack<RootWebViewFragment> fragmentStack = new Stack<RootWebViewFragment>();
    /**
     * Message 1 jumps the bar to 100. Message 0 is a tick that adds 5 every 200 ms until the bar
     * reaches 90 and then holds there. Starting from 0, that takes 18 ticks, about 3.6 s. Once the
     * bar reads 100, the next tick hides it and ends the loop.
     */
    protected Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                progressBar.setProgress(100);
            else {
                int progress = progressBar.getProgress();
                if (100 == progress) {
                    progressBar.setVisibility(View.GONE);
                    return;
                } else if (progress < 90) {
                    progressBar.setProgress(progressBar.getProgress() + 5);
                }
            }
            progressHandler.sendEmptyMessageDelayed(0, 200);
        }
    };

    /**
     * type must not be null. Audio and video keep their MIME type so a player can be picked, while
     * other types open by URI alone. The intent starts only if some activity resolves it, and
     * launch errors are ignored.
     */
    protected void openExternal(String url, String type) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (type.startsWith("video") || type.startsWith("audio")) {
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, type);
        } else {
            intent.setData(Uri.parse(url));
        }
        try {
            if (CommonUtils
                    .isIntentResolvable(getActivity(), intent))
                startActivity(intent);
        } catch (Exception e) {
        }
    }

    // Handles native:// bridge calls; anything else goes to handleSpecialScheme
    protected boolean handleNativeUrl(String url) {
        // The host names the method, and the callback and data parameters default to empty. Every
        // native address returns true, even an unknown method, so the page never loads it itself.
        // Other schemes, or an exception while handling, go to handleSpecialScheme.
        try {
            Uri uri = Uri.parse(url);
            if ("native".equals(uri.getScheme())) {
                String method = uri.getHost();
                String callback = uri.getQueryParameter("callback");
                String data = uri.getQueryParameter("data");
                if (TextUtils.isEmpty(method)) {
                    return true;
                }
                if (null == callback) {
                    callback = "";
                }
                if (null == data) {
                    data = "";
                }

                // data is a JSON list of WebMenu read through Gson. Bad JSON is dropped, but the
                // call still counts as handled.
                if (method.equals("menu")) {
                    if (TextUtils.isEmpty(data)) {
                        return true;
                    }
                    try {
                        List<WebMenu> list = CommonUtils.fromJsonType(data,
                                new TypeToken<List<WebMenu>>() {
                                }
                        );
                        onMenusLoaded(list);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (method.equals("locate")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String urlParam = jsonObject.optString("name");
                        if (TextUtils.isEmpty(urlParam)) {
                            reloadPage();
                        } else {
                            loadUrl(urlParam);
                        }
                    } catch (JSONException e) {
                    }
                    return true;
                } else if (schemaController.contains(method)) {
                    int needCloseCurrentPage = 0;
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("refresh") == 1) {
                                refreshOnResume = true;
                            }
                            needCloseCurrentPage = jsonObject.optInt("needCloseCurrentPage");
                        } catch (JSONException e1) {

                        }
                    }
                    // An async method returns a CallbackHandler that waits for a later result. A
                    // sync method's return value goes straight back to the page's callback.
                    if (schemaController.isAsync(method)) {
                        Object object = schemaController.onSchemaCall(callback,
                                method, data);
                        if (object instanceof CallbackHandler) {
                            callbackHandlers.put(method,
                                    (CallbackHandler) object);
                        }
                    } else {
                        Object ret = schemaController.onSchemaCall(callback,
                                method, data);
                        ResponeUtil.callJsNew(webView, callback, ret);
                    }

                    if (needCloseCurrentPage == 1)
                        getActivity().finish();
                }
                return true;
            }
        } catch (Exception e) {
        }
        return handleSpecialScheme(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the reload, so one refresh request reloads only once.
        if (refreshOnResume) {
            reloadPage();
            refreshOnResume = false;
        }
    }

    /**
     * Returns false for an empty or http/https scheme, so the web view loads those itself. Any
     * other scheme returns true even when launching fails, because launch errors are swallowed
     * here.
     */
    protected boolean handleSpecialScheme(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }
            if (scheme.startsWith("http")) {
                return false;
            }
            try {
                if ("tel".equals(scheme) || scheme.startsWith("tel")) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        com.belrebex.hejia.utils.CommonUtils.dialNumber(getActivity(), host);
                    } else {
                        int pos = url.indexOf(":");
                        if (pos > 0) {
                            String hosturl = url.substring(pos + 1, url.length());
                            if (!TextUtils.isEmpty(hosturl)) {
                                com.belrebex.hejia.utils.CommonUtils.dialNumber(getActivity(), hosturl);
                            }
                        }
                    }
                } else if ("intent".equals(scheme)) {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // Only let web pages open browsable targets, never a fixed component
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    }
                } else {
                    // Other schemes go to whichever activity handles ACTION_VIEW for the URI. When
                    // none does, the exception is swallowed and true is still returned.
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            } catch (Throwable e) {
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Must run after rightButton is bound. A title stored before the view existed is pushed to
     * titleView here.
     */
    public void loadInitialUrl() {
        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            getActivity().finish();
            return;
        }
        if (url.startsWith("file")) {
            rightButton.setVisibility(View.GONE);
        }
        this.url = url;
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Uses the hejia CommonUtils by full name, since the imported CommonUtils is the component
        // one. This only turns the cookie flag on, so a value already set by the activity is kept.
        boolean cookie = com.belrebex.hejia.utils.CommonUtils.isTrustedHost(url);
        if (cookie) {
            cookieEnabled = true;
        }
        try {
            // Exceptions from startLoading are swallowed, leaving an unloaded page rather than a
            // crash.
            startLoading(url);
        } catch (Exception e) {
        }
    }

    public void setTitleBarVisible(boolean visible) {
        showTitleBar = visible;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setNavVisible(boolean visible) {
        hideNav = visible;
    }

    /**
     * May be called before the view exists. The value is kept, and loadInitialUrl applies it once
     * the view is bound.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every instance is pushed here, and onDestroy removes it by identity.
        fragmentStack.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered per view lifetime to receive EventLocation on the main thread. It is
        // unregistered in onDestroyView, so a rebuilt view registers again without a duplicate.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The cookie flag survives recreation and is read back in onActivityCreated.
            outState.putBoolean("cookieEnable", cookieEnabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            cookieEnabled = savedInstanceState.getBoolean("cookieEnable");
        }
    }

    /**
     * loadUrl, scrollToTop and reloadPage do nothing while webView is null.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public ProxyWebview getWebView() {
        return webView;
    }

    /**
     * Used by the back button and by the hosting activities. A false result closes the activity.
     */
    public abstract boolean canGoBack();

    /**
     * Called from loadInitialUrl, which ignores any exception it throws.
     */
    public abstract void startLoading(String url);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 128 is the gallery pick and 131 the camera shot, both started from onPageReady. Either
        // one always ends in onFileChosen, with null on cancel or missing data, so a pending file
        // request is always answered.
        if (requestCode == 128) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    handleChosenFile(uri);
                } else {
                    onFileChosen((Uri) null);
                }
            } else {
                onFileChosen((Uri) null);
            }
        } else if (requestCode == 131) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraUri != null) {
                    handleChosenFile(cameraUri);
                } else {
                    onFileChosen((Uri) null);
                }

            } else {
                onFileChosen((Uri) null);
            }

        } else if (resultCode == Activity.RESULT_OK) {
            CallbackHandler handler;
            switch (requestCode) {
                case 133:
                    String[] urls = null;
                    if (data != null)
                        urls = data.getStringArrayExtra("bitmapUrls");
                    handler = callbackHandlers.remove("selectpic");
                    if (handler != null) {
                        handler.onCallback(urls);
                    }
                    break;
                case 132:
                    handler = callbackHandlers.remove("camerascan");
                    if (handler != null) {
                        handler.onCallback(data.getStringExtra("data"));
                    }
                    break;

            }

        }
    }

    /**
     * ImageUtils.compressImage is asked for a 1800 by 1800 version. When it returns null, the
     * original URI is passed on instead.
     */
    private void handleChosenFile(Uri uri) {
        File newFile = ImageUtils.compressImage(getActivity(), uri,
                1800, 1800);
        if (newFile != null) {
            onFileChosen(Uri.fromFile(newFile));
        } else {
            onFileChosen(uri);
        }
    }

    /**
     * Receives the compressed file, the original URI, or null for a cancelled or empty choice.
     */
    public abstract void onFileChosen(Uri uri);

    /**
     * Nothing is built unless cookieEnabled. userId, mobile, workNumber, token and username are
     * added only when the address passes isTrustedHost. timeStamp, appversion and sysversion are
     * always added.
     */
    protected void addUserParams(String url) {
        if (cookieEnabled) {
            HashMap<String, String> cookieMap = new HashMap<String, String>();
            String userId = LoginManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId) && com.belrebex.hejia.utils.CommonUtils.isTrustedHost(url)) {
                cookieMap.put("userId", userId);
            }
            String mobile = LoginManager.getInstance().getNewToken();
            if (!TextUtils.isEmpty(mobile) && com.belrebex.hejia.utils.CommonUtils.isTrustedHost(url)) {
                cookieMap.put("mobile", mobile);
            }
            String bossNumber = LoginManager.getInstance().getBossNumber();
            if (!TextUtils.isEmpty(bossNumber) && com.belrebex.hejia.utils.CommonUtils.isTrustedHost(url)) {
                cookieMap.put("workNumber", bossNumber);
            }
            // The sign is made from the same server time that is sent as timeStamp, so the two
            // values match.
            long timeStamp = LoginManager.getInstance().getServerTime();
            String token = LoginManager.getInstance().createSign(timeStamp);
            if (!TextUtils.isEmpty(token) && com.belrebex.hejia.utils.CommonUtils.isTrustedHost(url))
                cookieMap.put("token", token);
            try {
                // The name is URL-encoded as UTF-8, so a space becomes '+'. A null name or an
                // encoding error just leaves the entry out.
                if (com.belrebex.hejia.utils.CommonUtils.isTrustedHost(url))
                cookieMap.put(
                        "username",
                        URLEncoder.encode(LoginManager.getInstance().getSelfName(),
                                "UTF-8"));
            } catch (Exception e) {
            }
            cookieMap.put("timeStamp", String.valueOf(timeStamp));
            cookieMap.put("appversion", "Android_1.1.0");
            cookieMap.put("sysversion", Build.VERSION.RELEASE);
            sendUserParams(url, cookieMap);
        }
    }

    /**
     * Receives the map built by addUserParams, only when cookieEnabled.
     */
    abstract void sendUserParams(String url, HashMap<String, String> cookieMap);

    @Override
    public void onClick(View v) {
        // A tap on the title bar scrolls to the top. back acts like the hardware back key, close
        // always finishes, and the no-network view retries by reloading.
        switch (v.getId()) {
            case R.id.common_webview_title_layout:
                scrollToTop();
                break;
            case R.id.back:
                if (!canGoBack()) {
                    getActivity().finish();
                }
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.common_webview_right:
                handleRightButton();
                break;
            case R.id.webview_no_net:
                reloadPage();
                break;
        }
    }

    /**
     * Only a one-entry menu acts on a tap: its action is passed through handleNativeUrl as if the
     * page had navigated to it.
     */
    private void handleRightButton() {
        if (menus != null && menus.size() == 1) {
            String action = menus.get(0).getAction();
            handleNativeUrl(action);
            return;
        }
    }

    /**
     * parseColor accepts forms such as "#RRGGBB". -1 marks "not parsed", so "#FFFFFFFF", which
     * also parses to -1, leaves the bar as it was. On success the texts turn white, the divider is
     * hidden and the status bar takes the bar colour. The layout must contain R.id.divider.
     */
    protected void applyTitleColor(View ret) {
        if (!TextUtils.isEmpty(titleColor)) {
            int color = -1;
            try {
                color = Color.parseColor(titleColor);
            } catch (Exception e) {
            }
            if (color != -1) {
                backButton.setTextColor(-1);
                closeButton.setTextColor(-1);
                if (titleView != null) {
                    titleView.setTextColor(-1);
                }
                titleLayout.setBackgroundColor(color);
                rightIcon.setTextColor(-1);
                View divider = ret.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
                CommonUtils.applyStatusBarStyle(getActivity(), color);
            }
        }
    }

    /**
     * The default ignores menus, and subclasses override it to show the right-hand button.
     */
    protected void onMenusLoaded(List<WebMenu> list) {

    }

    /**
     * Removing queued progress ticks keeps the handler from touching the bar after the fragment is
     * gone. finishWebView runs only for a cookie-enabled page whose removal leaves the stack
     * empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (!fragmentStack.isEmpty()) {
            // This page may not be the top one: a page that closes itself on opening the next
            // is destroyed after the next was pushed.
            fragmentStack.remove(this);
        }
        if (cookieEnabled && getActivity() != null && fragmentStack.isEmpty()) {
            finishWebView();
        }
        callbackHandlers.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocation(EventLocation location) {
        // A fix with both coordinates non-zero goes to the pending getlocation handler, which
        // stays registered. Otherwise the error text, if any, is shown as a toast.
        if (location.lat != 0 && location.lng != 0) {
            CallbackHandler handler = callbackHandlers.get("getlocation");
            if (handler != null) {
                handler.onCallback(location);
            }
        } else {
            if (!TextUtils.isEmpty(location.errorInfo)) {
                ToastUtils.show(getActivity(), location.errorInfo);
            }
        }
    }

    /**
     * Called from onDestroy when the last page on fragmentStack goes away with cookies enabled.
     */
    abstract void finishWebView();

    /**
     * Offers camera or gallery. Dismissing without a choice reports null through onFileChosen. The
     * gallery picker is started from the activity, so its result arrives through the activity's
     * onActivityResult, which passes it back here.
     */
    protected void onPageReady() {
        String[] items = {getString(R.string.list_dialog_camera), getString(R.string.list_dialog_photo)};
        BottomListDialog dialog = new BottomListDialog(getActivity(), items);
        dialog.setListener(new CommonAdapter.OnItemListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, Object o, int position) {
                // A chosen entry answers the page from onActivityResult, so it is no cancel.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                if (position == 0) {
                    // cameraUri is kept so request 131 can read the photo, whose result intent
                    // carries no data.
                    cameraUri = CameraHelper.openCamera(getActivity(), FileCleaner.getCameraFile(getActivity()).getPath(), 131);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    getActivity().startActivityForResult(intent, 128);
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        dialog.setOnDismissListener(d -> onFileChosen((Uri) null));
        dialog.show();
    }

    /**
     * Called when the fragment pauses its web view.
     */
    protected void onWebViewPause() {

    }
}
