/*
 * Declares two callbacks, each of which receives a message's long id.
 */
package com.lornetec.imviewlibrary.listener;

public interface EvaluationLisitoner {
    void onResolved(long messageId);
    void onUnresolved(long messageId);
}
