/*
 * Declares a single callback that receives a long message id.
 */
package com.lornetec.imviewlibrary.listener;

public interface VoiceClickListeren {
    void onVoiceMessageClick(long id);
}
