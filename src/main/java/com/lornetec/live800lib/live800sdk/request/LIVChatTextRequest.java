package com.lornetec.live800lib.live800sdk.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工对话文本消息请求。other 只在文本中含有链接时设置，保存文本中的商品链接
 */
public class LIVChatTextRequest extends LIVRequest {

    private String msgType = "text";
    private String content;
    private Other other;

    public LIVChatTextRequest(String content) {
        this.content = content;
    }

    public void setOther(Other other) {
        this.other = other;
    }

    /* 文本中的商品链接*/
    public static class Other {

        /**
         * getProductUrl returns this same list, so callers add the links to it directly.
         */
        private List<String> productUrl = new ArrayList<>();

        public List<String> getProductUrl() {
            return productUrl;
        }
    }
}
