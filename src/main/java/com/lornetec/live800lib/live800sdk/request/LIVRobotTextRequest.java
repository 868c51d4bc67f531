/*
 * Holds only the question text, fixed in the constructor.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 向机器人提问的请求
 */
public class LIVRobotTextRequest extends LIVRequest {

    private String content;

    public LIVRobotTextRequest(String content) {
        this.content = content;
    }
}
