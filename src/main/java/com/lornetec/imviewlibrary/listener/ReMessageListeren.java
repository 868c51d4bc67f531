/*
 * Declares a single callback that receives a long id; DefaultImageMessage1 keeps one.
 */
package com.lornetec.imviewlibrary.listener;

public interface ReMessageListeren {
    void reSendImageMessage(long id);
}
