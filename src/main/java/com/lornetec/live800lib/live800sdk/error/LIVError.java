/*
 * Holds an error code and its description, both strings set once in the constructor and read back
 * only through getters.
 */
package com.lornetec.live800lib.live800sdk.error;

/**
 * 错误信息：code 为服务器返回的错误码或本地错误码（如 19999 网络请求失败），content 为错误描述
 */
public class LIVError {

    private String code;
    private String content;

    public LIVError(String code, String content) {
        this.code = code;
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
