/*
 * Holds only the keywords, set once in the constructor, with no type fields.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * 输入联想请求
 */
public class LIVRobotPredictionReuqest extends LIVRequest {

    private String keywords;

    public LIVRobotPredictionReuqest(String keywords) {
        this.keywords = keywords;
    }
}
