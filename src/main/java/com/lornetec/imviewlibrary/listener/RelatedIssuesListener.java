/*
 * Declares a single callback that receives one String; both image-and-text message entities keep
 * one.
 */
package com.lornetec.imviewlibrary.listener;

public interface RelatedIssuesListener {
    void onClickItem(String text);
}
