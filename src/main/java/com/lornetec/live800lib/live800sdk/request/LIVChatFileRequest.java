/*
 * The file size is held as a String, and all three values are set once in the constructor.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 人工对话文件消息请求：上传后返回的文件id、文件名和大小，与收到的文件消息同形
 */
public class LIVChatFileRequest extends LIVRequest {

    private String msgType = "file";
    private String fileId;
    private String name;
    private String fileSize;

    public LIVChatFileRequest(String fileId, String name, String fileSize) {
        this.fileId = fileId;
        this.name = name;
        this.fileSize = fileSize;
    }
}
