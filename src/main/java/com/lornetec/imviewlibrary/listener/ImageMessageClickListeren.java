/*
 * Declares a single callback that receives a String url for an image message.
 */
package com.lornetec.imviewlibrary.listener;

public interface ImageMessageClickListeren {
    void onImageMessageClick(String url);
}
