/*
 * Declares a single callback that receives one String when an item is clicked.
 */
package com.lornetec.imviewlibrary.listener;

public interface LinkSynchronizationListener {
    void onClickItem(String text);
}
