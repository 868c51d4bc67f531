/*
 * Binds a file message into a chat row: it sets the progress, download and resend views from the
 * message status, and shows the file name, an icon picked from an integer file type and a readable
 * size. The download icon hands the whole message to the config's download listener. A click on
 * the row passes the file path to the file click listener, but only once the status is success.
 * The timestamp shows on the first row, or when the previous item in the messages list is more
 * than one minute older; that list is indexed by adapter position, so it must match the adapter's
 * order.
 */
package com.lornetec.imviewlibrary.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefautFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;

public class DefaultFileMessageHolder implements Iholder<DefautFileMessage> {
    @Override
    public void bind(final BaseViewHolder helper, final DefautFileMessage defautFileMessage, final IConfig config, List<IMessage> messages) {

        // Each status branch sets all three indicator views, so a recycled row keeps nothing from
        // an earlier bind; a status matching none of the four branches leaves them as they were.
        int status = defautFileMessage.getMessageStatus();
        if (status == IMessage.RECEIVED_STATUS_READY) {
            helper.setVisible(R.id.progress, false).setVisible(R.id.dwon_iv, true).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_DOWNLOAD) {
            //进度条
            helper.setVisible(R.id.progress, true).setProgress(R.id.progress, defautFileMessage.getProgress()).setVisible(R.id.dwon_iv, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            //发送成功
            helper.setVisible(R.id.progress, false).setVisible(R.id.dwon_iv, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            //发送失败
            helper.setVisible(R.id.progress, false).setVisible(R.id.dwon_iv, true).setVisible(R.id.resend_iv, true);
        }

        helper.setText(R.id.file_name_tv, defautFileMessage.getName());

        int backImageId;
        // Type codes 1 to 6 each map to an icon; any other value, including 0 or a negative one,
        // gets the unknown icon.
        switch (defautFileMessage.getFileType()) {
            case 3:
                backImageId = R.mipmap.chat_ic_ppt;
                break;
            case 2:
                backImageId = R.mipmap.chat_ic_word;
                break;
            case 1:
                backImageId = R.mipmap.chat_ic_excl;
                break;
            case 4:
                backImageId = R.mipmap.chat_ic_pdf;
                break;
            case 6:
                backImageId = R.mipmap.chat_ic_zip;
                break;
            case 5:
                backImageId = R.mipmap.chat_ic_txt;
                break;
            default:
                backImageId = R.mipmap.chat_ic_unknown;
                break;
        }
        helper.setBackgroundRes(R.id.imageView, backImageId);
        helper.setText(R.id.file_size_tv, convertFileSize(defautFileMessage.getSize()));

        // The listener reads the download listener from the config at click time, not at bind
        // time.
        helper.setOnClickListener(R.id.dwon_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IConfig.DownFieListener downFieListener = config.getDownFieListener();
                if (downFieListener != null) {
                    downFieListener.downFile(defautFileMessage);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the click happens, so a later status change on the same
                // message object takes effect without a new bind.
                if (defautFileMessage.getMessageStatus() != IMessage.RECEIVED_STATUS_SUCCESS) return;
                IConfig.FileClickListeren fileClickListeren = config.getFileClickListeren();
                if (fileClickListeren != null) {
                    fileClickListeren.onFileMessageClick(defautFileMessage.getPath());
                }
            }
        });

        // Position 0 has no earlier item, so it always shows the time. The gap test is inclusive:
        // messages exactly 60 000 ms apart hide the time, and 60 001 ms shows it.
        int position = helper.getAdapterPosition();
        if (position != 0) {
            IMessage previousMessage = messages.get(position - 1);
            if (defautFileMessage.getCreateTime() - previousMessage.getCreateTime() <= 60 * 1000) {
                helper.setVisible(R.id.message_time_tv, false);
            } else {
                helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defautFileMessage.getCreateTime()));
            }
        } else {
            helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defautFileMessage.getCreateTime()));
        }
    }

    /**
     * Picks the largest 1024-based unit the size reaches; MB and KB values above 100 drop the
     * decimal. For example, 1 572 864 becomes "1.5 MB", 157 286 400 becomes "150 MB" and 500
     * becomes "500 B". String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }
}
