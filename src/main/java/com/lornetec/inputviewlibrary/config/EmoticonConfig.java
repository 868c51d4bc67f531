/*
 * Single-method contract that turns a content string into a SpannableString.
 */
package com.lornetec.inputviewlibrary.config;

import android.text.SpannableString;

public interface EmoticonConfig {
    SpannableString onContent2Emoticon(String content);
}
