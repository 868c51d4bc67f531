/*
 * Declares the single bind call each row holder implements, taking the message, shared config and
 * full adapter list.
 */
package com.lornetec.imviewlibrary.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public interface Iholder<T extends IMessage> {
    void bind(BaseViewHolder helper, T t, IConfig iConfig, List<IMessage> data);
}
