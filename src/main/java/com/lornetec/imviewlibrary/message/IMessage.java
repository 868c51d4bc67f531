/*
 * Base contract for every chat message, extending the adapter library's MultiItemEntity so
 * getItemType lets a multi-type list choose each row's layout. It adds creation time, id, a
 * transfer status, avatar and a nullable msgId. Statuses are plain ints split into a receiving
 * range and a sending range, grouped by the MessageStatus annotation.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IMessage extends MultiItemEntity {

    /**
     * Receiving side: 0 ready, 1 downloading, 2 succeeded, 3 failed.
     */
    int RECEIVED_STATUS_READY = 0;
    int RECEIVED_STATUS_DOWNLOAD = 1;
    int RECEIVED_STATUS_SUCCESS = 2;
    int RECEIVED_STATUS_ERROE = 3;
    /**
     * Sending side: 4 ready, 5 uploading, 6 succeeded, 7 failed.
     */
    int SEND_STATUS_READY = 4;
    int SEND_STATUS_UPLOAD = 5;
    int SEND_STATUS_SUCCESS = 6;
    int SEND_STATUS_ERROE = 7;

    @Nullable
    long getCreateTime();

    @NonNull
    long getId();

    @Nullable
    int getMessageStatus();  //对于接受方是下载状态 发送是发送中...

    @Nullable
    String getAvatarResources();  //头像

    @Nullable
    String getMsgId();

    /**
     * Groups the eight status ints so lint can flag other values where the annotation is used;
     * source retention means it is gone at runtime.
     */
    @IntDef({
            RECEIVED_STATUS_READY,
            RECEIVED_STATUS_DOWNLOAD,
            RECEIVED_STATUS_SUCCESS,
            RECEIVED_STATUS_ERROE,
            SEND_STATUS_READY,
            SEND_STATUS_UPLOAD,
            SEND_STATUS_SUCCESS,
            SEND_STATUS_ERROE

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageStatus {

    }
}
