/*
 * Extends LIVMessageContent directly, not LIVChatMessage, so an instanceof LIVChatMessage check
 * does not match it. The price is kept as a String, and every card field has a getter only.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

/**
 * 产品分析消息：服务器对访客发送的商品链接的解析结果，chatMsgId 为对应文本消息的id
 */
public class LIVProductAnalyseMessage extends LIVMessageContent {

    private String intro;
    private String price;
    private String url;
    private String category;
    private String pic;
    private String chatMsgId;

    public String getCategory() {
        return category;
    }

    public String getChatMsgId() {
        return chatMsgId;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The only setter, so the link to the text message can be filled in after the card is built.
     */
    public void setChatMsgId(String chatMsgId) {
        this.chatMsgId = chatMsgId;
    }
}
