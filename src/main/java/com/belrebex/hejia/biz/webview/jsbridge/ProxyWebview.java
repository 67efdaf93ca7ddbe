/*
 * Wraps one of the two web view types so callers can load, scroll, reload and read the url without
 * knowing which one it is.
 */
package com.belrebex.hejia.biz.webview.jsbridge;

/**
 * One handle over either web view kind, the X5 one or the system one.
 */
public class ProxyWebview {
    /**
     * Set only by the X5 constructor; every method tests this field first.
     */
    private BelrebexWebViewX5 x5WebView;
    /**
     * Set only by the system constructor.
     */
    private BelrebexWebview webView;

    public ProxyWebview(BelrebexWebViewX5 webView) {
        this.x5WebView = webView;
    }

    public ProxyWebview(BelrebexWebview webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        // The X5 view wins whenever it is set; the system view is used only when it is null.
        if (x5WebView != null) {
            x5WebView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
    }

    public void scrollTo(int x, int y) {
        if (x5WebView != null) {
            x5WebView.scrollTo(x, y);
        } else {
            webView.scrollTo(x, y);
        }
    }

    public void reload() {
        if (x5WebView != null) {
            x5WebView.reload();
        } else {
            webView.reload();
        }
    }

    public String getUrl() {
        if (x5WebView != null) {
            return x5WebView.getUrl();
        }
        return webView.getUrl();
    }
}
