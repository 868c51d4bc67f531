/*
 * Downloads the file behind a received media or location message, records the local path and
 * status on the message, saves it to the database and reports each stage to a
 * LIVMediaFileListener. getMediaFile picks a suffix, type and id from the message's concrete class
 * and builds the URL from the session token kept in LIVChaterData. It then hands the transfer to
 * NetworkManager.downloadFile, whose callbacks finish the work. For videos a frame is grabbed with
 * getVideoThumbnail, written as PNG by saveFile and measured with getImageWidthHeight. A connect
 * response with a token must already be stored in LIVChaterData before a download can start.
 */
package com.lornetec.live800lib.live800sdk.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVDownloaderListener;
import com.lornetec.live800lib.live800sdk.listener.LIVMediaFileListener;
import com.lornetec.live800lib.live800sdk.listener.LIVMediaMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatLocationMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.network.NetworkManager;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.util.FileTypeUitl;
import com.lornetec.live800lib.live800sdk.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Media媒体文件的下载，获取宽高
 */

public class LIVMediaUtil {

    /**
     * Reads only the image header (inJustDecodeBounds), so no pixels are loaded; returns {width,
     * height}, e.g. {640, 480} for a 640x480 image.
     */
    public static int[] getImageWidthHeight(String filePath) {
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }

    /**
     * 下载文件并对文件进行处理
     *
     * @param message  收到的消息
     * @param listener 下载成功后并处理好数据返回的结果
     */
    public static void getMediaFile(Message message, LIVMediaFileListener listener, Context context) {
        // Only LIVMediaMessage implementations and location messages are downloaded; anything else
        // just logs at the end.
        LIVMessageContent messageContent = message.getMessageContent();
        //判断消息是否是可下载的资源类型
        if (messageContent instanceof LIVMediaMessage || messageContent instanceof LIVChatLocationMessage) {
            //开始下载
            message.setReceivedStatus(Message.RECEIVED_STATUS_DOWNLOAD);
            // onDownloadFileStart fires before the session checks below, so a listener may get a
            // start followed straight away by an error.
            listener.onDownloadFileStart(message);
            // These defaults stay as they are for location messages: no type, id or name, and the
            // URL comes from the message itself.
            String extension = "";//文件后缀
            String type = "";//媒体资源的类型
            String mediaId = "";
            String fileName = "";
            String downUrl = null;//下载地址

            // Only the image branch can set downUrl; every other type builds its URL from the file
            // server below.
            if (messageContent instanceof LIVChatImageMessage) {
                extension = ".jpg";
                type = "image";
                mediaId = ((LIVChatImageMessage) messageContent).getMediaId();
                downUrl = ((LIVChatImageMessage) messageContent).getImageUrl();
            } else if (messageContent instanceof LIVChatVoiceMessage) {
                extension = ".mp3";
                type = "voice";
                mediaId = ((LIVChatVoiceMessage) messageContent).getMediaId();
            } else if (messageContent instanceof LIVChatLocationMessage) {
                extension = ".png";
            } else if (messageContent instanceof LIVChatFileMessage) {
                // Files keep their own name: FileTypeUitl takes the suffix from it, and the name
                // is sent URL-encoded as fna.
                LIVChatFileMessage chatFileMessage = ((LIVChatFileMessage) messageContent);
                extension = FileTypeUitl.getExtension(chatFileMessage.getName());
                mediaId = chatFileMessage.getMediaId();
                fileName = chatFileMessage.getName();
                type = "file";
            } else if (messageContent instanceof LIVChatVideoMessage) {
                extension = ".mp4";
                type = "video";
                mediaId = ((LIVChatVideoMessage) messageContent).getMediaId();
            } else {
                if (!TextUtils.isEmpty(extension)) {
                    Log.d("TAG", "未实现的消息");
                    return;
                } else {
                    Log.d("TAG", "getMediaFile: extension == null");
                }
            }

            // The token comes from the stored connect response; if the response, its content or
            // the token is missing, the download stops with 19995 without changing the received
            // status or saving the message.
            LIVConnectResponse connectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
            if (connectResponse == null) {
                listener.onDownloadFileError(message, new LIVError("19995", "调用了不正确的方法"));
                return;
            }
            LIVConnectResponse.ContentBean contentBean = connectResponse.getContent();
            if (contentBean == null) {
                listener.onDownloadFileError(message, new LIVError("19995", "调用了不正确的方法"));
                return;
            }
            String token = contentBean.getToken();

            if (TextUtils.isEmpty(token)) {
                listener.onDownloadFileError(message, new LIVError("19995", "调用了不正确的方法"));
                return;
            }

            String url = "";

            if (messageContent instanceof LIVChatLocationMessage) {
                url = ((LIVChatLocationMessage) messageContent).getLocationUrl();
            } else {
                try {
                    // Built as fileServerUrl/media/get?token=..&type=..&mediaId=..&fna=..; only
                    // fileName is URL-encoded, so a file named a b.pdf goes out as fna=a+b.pdf,
                    // and non-file types send an empty fna.
                    if (TextUtils.isEmpty(downUrl)) {
                        url = contentBean.getFileServerUrl() + "/media/get?token=" + token + "&type=" + type + "&mediaId=" + mediaId + "&fna=" + URLEncoder.encode(fileName, "utf-8");
                    } else {
                        url = downUrl;
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every JVM must support UTF-8, so this is not expected; if it happened, url
                    // would stay empty.
                    e.printStackTrace();
                }
            }
            //文件名称
            final String name = "Liv_" + Long.toString(System.currentTimeMillis()) + "_" + UUID.randomUUID().toString().replaceAll("-", "") + extension;
            // The file is saved as Liv_<millis>_<uuid><extension>, so two downloads in the same
            // millisecond still get names of their own.
            final MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();
            //开始下载文件
            NetworkManager.downloadFile(url, ApiUrls.getCacheDirName(context), name, new LIVDownloaderListener() {
                // A failure marks the message as errored and saves it before the listener hears
                // about it, so the stored row already shows the error.
                @Override
                public void onDownError() {
                    //消息状态为3时，说明是异常消息
                    message.setReceivedStatus(Message.RECEIVED_STATUS_ERROE);
                    LIVError livError = new LIVError("19997", "文件io异常");
                    messageSQLModule.savedata(message);
                    listener.onDownloadFileError(message, livError);
                }

                @Override
                public void onDownProgress(int progress) {
                    // Progress is kept on the message as well as passed on, so later readers of
                    // the message see the last value.
                    message.setProgress(progress);
                    listener.onDownloadFileProgress(message, progress);
                }

                @Override
                public void onDownSuccess(String filePath) {
                    // Each branch stores the downloaded path on its own message type and sets the
                    // status to success before the save below.
                    if (messageContent instanceof LIVChatImageMessage) {
                        //认为文件是图片
                        ((LIVChatImageMessage) messageContent).setFilePath(filePath);
                        message.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);
                    } else if (messageContent instanceof LIVChatVoiceMessage) {
                        //认为文件是语音
                        ((LIVChatVoiceMessage) messageContent).setFilePath(filePath);
                        message.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);
                    } else if (messageContent instanceof LIVChatLocationMessage) {
                        //认为仅仅是url图片
                        message.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);
                        ((LIVChatLocationMessage) messageContent).setFilePath(filePath);
                    } else if (messageContent instanceof LIVChatFileMessage) {
                        //认为仅仅是文件
                        message.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);
                        ((LIVChatFileMessage) messageContent).setFilePath(filePath);
                    } else if (messageContent instanceof LIVChatVideoMessage) {
                        // Status is set to success first and changed back to error if no thumbnail
                        // can be made.
                        message.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);
                        // getVideoThumbnail returns null when no frame can be read, and saveFile
                        // returns null for a null bitmap or a failed write, so both cases end in
                        // the error branch.
                        String path = saveFile(getVideoThumbnail(filePath));
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(filePath)) {
                            LIVError livError = new LIVError("19995", "调用了不正确的方法");
                            message.setReceivedStatus(Message.RECEIVED_STATUS_ERROE);
                            messageSQLModule.savedata(message);
                            listener.onDownloadFileError(message, livError);
                            return;
                        }
                        //获取缩略图的宽高
                        int[] size = getImageWidthHeight(path);

                        ((LIVChatVideoMessage) messageContent).setFilePath(filePath);
                        ((LIVChatVideoMessage) messageContent).setThumbnailPath(path);
                        ((LIVChatVideoMessage) messageContent).setWith(size[0]);
                        ((LIVChatVideoMessage) messageContent).setHeight(size[1]);

                    } else {
                        // Other LIVMediaMessage types are reported as 19995 without a status
                        // change or a database save.
                        LIVError livError = new LIVError("19995", "调用了不正确的方法");
                        listener.onDownloadFileError(message, livError);
                        return;
                    }

                    //保存消息到数据库
                    messageSQLModule.savedata(message);
                    // Success is reported only after the message is saved.
                    listener.onDownloadFileSuccess(message);
                }
            });
            // Skips the log line below, which is only for messages that are not downloaded.
            return;
        }
        //不是可以下载的资源类型的消息
        Log.d("TAG", "不是可下载的资源类型消息,也不是定位消息");
    }


    /**
     * 获取视频的一帧作为封面
     */
    public static Bitmap getVideoThumbnail(String path) {
        // MINI_KIND asks for the smaller of the platform thumbnail sizes; the result can be null,
        // which saveFile accepts.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }


    /**
     * Writes the bitmap as PNG under the SDK cache directory and returns its full path, or null
     * for a null bitmap or a write error.
     */
    public static String saveFile(Bitmap b) {
        if (b == null) {
            return null;
        }
        // Uses the context held by LIVChaterData, so that context must be set before this runs;
        // the directory is created if missing.
        String path = ApiUrls.getCacheDirName(LIVChaterData.getInstance().getContext());
        File file;
        if (!FileUtils.isFileExist(path)) {
            FileUtils.creatSDDir(path);
        }

        long dataTake = System.currentTimeMillis();
        // The path is SD root + cache dir + liv_<millis>.png, e.g. liv_123.png when the clock
        // reads 123 ms; unlike paths passed to downloadFile, it includes the SD root.
        String filename = FileUtils.getSDPATH() + path + ("liv_" + dataTake + ".png");
        file = new File(filename);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // Flush and close must finish before the path is returned, or a reader could open a
            // partly written file.
            bos.flush();
            bos.close();
            return filename;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
