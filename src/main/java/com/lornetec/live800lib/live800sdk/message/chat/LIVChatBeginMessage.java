/*
 * Message content for the start of a chat with a human operator, carrying operator, skill,
 * prplType, province, area and city values as strings. This class only has a no-argument
 * constructor and getters, so nothing here assigns the fields: they stay null unless set
 * reflectively, as a JSON deserializer does.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * 开始人工对话消息，携带路由和地区信息
 */
public class LIVChatBeginMessage extends LIVChatMessage {

    private String operatorId;
    private String skillId;
    private String prplType;
    private String province;
    private String area;
    private String city;

    public LIVChatBeginMessage() {
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getPrplType() {
        return prplType;
    }

    public String getProvince() {
        return province;
    }

    public String getSkillId() {
        return skillId;
    }
}
