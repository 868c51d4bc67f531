/*
 * Holds the fields of a connect request. The constructor takes the service account, user account
 * and token. channelType and mobileOsName are fixed at "sdkchat" and "android" and have no
 * setters. The nested beans for routing, user info and request info stay null until set, as do
 * nickname, deviceToken and prplType. Every setter here stores null as given, unlike LIVUserInfo.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVConnectRequest extends LIVRequest {

    /**
     * There is no setter, so every connect request reports this channel type.
     */
    private String channelType = "sdkchat";
    private String serviceAccount;
    private String userAccount;
    private String nickname;
    private String token;
    /**
     * Likewise fixed; only the getter reads it.
     */
    private String mobileOsName = "android";
    private String deviceToken;
    /**
     * The three beans start null, so their getters return null until a setter supplies one.
     */
    private RoutingInfoBean routingInfo;
    private InfoBean info;
    private RequestInfoBean requestInfo;
    private String prplType;

    /**
     * Only the three arguments are set; apart from the two fixed strings, every other field is
     * null after construction.
     */
    public LIVConnectRequest(String serviceAccount, String userAccount, String token) {
        super();
        this.serviceAccount = serviceAccount;
        this.userAccount = userAccount;
        this.token = token;
    }

    /**
     * Routing hints for the connection; all three strings start null.
     */
    public static class RoutingInfoBean {

        private String operatorId;
        private String skillId;
        private String other;

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getSkillId() {
            return skillId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * User details sent with the connect request; fields start null unless given.
     */
    public static class InfoBean {

        private String userId;
        private String name;
        private String loginName;
        private String grade;
        private String gender;
        private String mobileNo;
        private String memo;
        private String other;

        /**
         * Leaves every field null.
         */
        public InfoBean() {

        }

        /**
         * Sets only the id and name; the other six fields stay null.
         */
        public InfoBean(String userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Details of where the request came from: seven strings, all null until set. Unlike
     * LIVUserInfo.RequestInfo, it has no other field.
     */
    public static class RequestInfoBean {

        private String ip;
        private String enterUrl;
        private String referrer;
        private String province;
        private String area;
        private String city;
        private String remark;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getEnterUrl() {
            return enterUrl;
        }

        public void setEnterUrl(String enterUrl) {
            this.enterUrl = enterUrl;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getReferrer() {
            return referrer;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public String getChannelType() {
        return channelType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getMobileOsName() {
        return mobileOsName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrplType() {
        return prplType;
    }

    public RequestInfoBean getRequestInfo() {
        return requestInfo;
    }

    public RoutingInfoBean getRoutingInfo() {
        return routingInfo;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public String getToken() {
        return token;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Stores the bean by reference, so changes made to it afterwards show through getInfo.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }

    public void setRequestInfo(RequestInfoBean requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setRoutingInfo(RoutingInfoBean routingInfo) {
        this.routingInfo = routingInfo;
    }

    /**
     * Setters for the constructor's fields overwrite them, null included.
     */
    public void setServiceAccount(String serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
