/*
 * Single-method callback: onRefresh takes no arguments and returns nothing.
 */
package com.belrebex.component.widget.pullrv;

public interface RefreshListener {

    void onRefresh();
}
