/*
 * Text chat message holding the content string and a list of linked entries, each a
 * LinkSynchronizationBean of name, price, picture URL, material and picture strings.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import java.util.ArrayList;

/**
 * 聊天窗口中文本消息
 */
public class LIVChatTextMessage extends LIVChatMessage {

    private String content = "";
    /**
     * Starts as an empty list, so getList returns a list rather than null until setList replaces
     * it; getList hands out the live list, so changes made by callers show up here.
     */
    private ArrayList<LinkSynchronizationBean> list = new ArrayList();

    /**
     * This is the only constructor, so every text message is created with its content; the list
     * still starts empty.
     */
    public LIVChatTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<LinkSynchronizationBean> getList() {
        return list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setList(ArrayList<LinkSynchronizationBean> list) {
        this.list = list;
    }

    /**
     * Prints content only; the linked entries are left out.
     */
    @Override
    public String toString() {
        return "LIVChatTextMessage{" +
                "content='" + content + '\'' +
                '}';
    }


    /* 存放联动数据*/
    public static class LinkSynchronizationBean {

        private String name;
        private String price;
        private String picUrl;
        private String material;
        private String pic;

        /**
         * Takes all five values at once; each stays a string, price included, with no parsing or
         * checks.
         */
        public LinkSynchronizationBean(String name, String price, String picUrl, String material, String pic) {
            this.name = name;
            this.price = price;
            this.picUrl = picUrl;
            this.material = material;
            this.pic = pic;
        }

        public String getMaterial() {
            return material;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
