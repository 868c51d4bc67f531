/*
 * Contract for messages whose body is styled text held as a SpannableString.
 */
package com.lornetec.imviewlibrary.message;

import android.text.SpannableString;

public interface ITextMessage extends IMessage {

    SpannableString getMessageContent() ;

}
