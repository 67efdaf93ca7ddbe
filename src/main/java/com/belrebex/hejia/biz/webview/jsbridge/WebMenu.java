package com.belrebex.hejia.biz.webview.jsbridge;

/**
 * A title-bar menu entry sent by the page through native://menu: its label and the url run on tap.
 */
public class WebMenu {
    private String name;
    private String action;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
