/*
 * Contract that adds a remote url and a local path to the base message.
 */
package com.lornetec.imviewlibrary.message;

//用于一些具有url的消息类型
public interface IFileMessage  extends IMessage{
    String getUrl();

    String getPath();
}
