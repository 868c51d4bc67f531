/*
 * Contract that adds a remote url and a local path to the base message.
 */
package com.lornetec.imviewlibrary.message;

public interface IIMageMessage extends IMessage {

    String getUrl();

    String getPath();

}
