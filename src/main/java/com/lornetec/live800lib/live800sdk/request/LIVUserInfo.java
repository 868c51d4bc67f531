/*
 * Holds the user profile sent with chat requests, plus routing and request details. Top-level
 * strings start as "" and the two nested objects start non-null. Each of their setters ignores
 * null, and the two-argument constructor turns null into "", so their getters never return null.
 * The nested classes differ: their fields start null and only become non-null once set. toString
 * prints every field, including the nested objects' own toString output.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVUserInfo {

    /**
     * Empty, not null, so callers can read any string field before setting it.
     */
    private String userId = "";
    private String name = "";
    private String loginName = "";
    private String nickname = "";
    private String grade = "";
    private String gender = "";
    private String mobileNo = "";
    private String memo = "";
    private String userPhotoWebUrl = "";
    private String other = "";
    /**
     * Created eagerly and never replaced by null, which lets toString call their toString without
     * a check.
     */
    private RoutingInfo routingInfo = new RoutingInfo();
    private RequestInfo requestInfo = new RequestInfo();
    private String deviceToken = "";
    private String prplType = "";
    /**
     * Defaults to false. It is the only boolean field, and the only one with no null rule.
     */
    private boolean isTrustUser;

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOther() {
        return other;
    }

    public String getPrplType() {
        return prplType;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhotoWebUrl() {
        return userPhotoWebUrl;
    }

    public boolean isTrustUser() {
        return isTrustUser;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空 <p>
     *
     * @param deviceToken 不允许为空
     */
    public void setDeviceToken(String deviceToken) {
        // A null argument keeps the current value rather than clearing it; passing "" is the way
        // to clear. For example, setDeviceToken("t1") then setDeviceToken(null) leaves "t1", while
        // setDeviceToken("") leaves "". Every other setter here follows the same rule.
        if (deviceToken == null){
            return;
        }
        this.deviceToken = deviceToken;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param gender 不允许为空
     */
    public void setGender(String gender) {
        if (gender == null){
            return;
        }
        this.gender = gender;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param grade 不允许为空
     */
    public void setGrade(String grade) {
        if (grade == null){
            return;
        }
        this.grade = grade;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param loginName 不允许为空
     */
    public void setLoginName(String loginName) {
        if (loginName == null){
            return;
        }
        this.loginName = loginName;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param memo 不允许为空
     */
    public void setMemo(String memo) {
        if (memo == null){
            return;
        }
        this.memo = memo;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param mobileNo 不允许为空
     */
    public void setMobileNo(String mobileNo) {
        if (mobileNo == null){
            return;
        }
        this.mobileNo = mobileNo;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param name 不允许为空
     */
    public void setName(String name) {
        if (name == null){
            return;
        }
        this.name = name;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param nickname 不允许为空
     */
    public void setNickname(String nickname) {
        if (nickname == null){
            return;
        }
        this.nickname = nickname;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param other 不允许为空
     */
    public void setOther(String other) {
        if (other == null){
            return;
        }
        this.other = other;
    }

    /**
     * 设置全字符串类型属性，允许空串“”，不允许空
     *
     * @param prplType 不允许为空
     */
    public void setPrplType(String prplType) {
        if (prplType == null){
            return;
        }
        this.prplType = prplType;
    }

    /**
     * 设置属性，不允许空
     *
     * @param requestInfo 不允许为空
     */
    public void setRequestInfo(RequestInfo requestInfo) {
        // Keeps the current object on null, so getRequestInfo always returns an object. The passed
        // object is stored by reference.
        if (requestInfo == null){
            return;
        }
        this.requestInfo = requestInfo;
    }

    /**
     * 设置属性，不允许空
     *
     * @param routingInfo 不允许为空
     */
    public void setRoutingInfo(RoutingInfo routingInfo) {
        if (routingInfo == null){
            return;
        }
        this.routingInfo = routingInfo;
    }

    /**
     * A primitive boolean needs no null check.
     */
    public void setTrustUser(boolean trustUser) {
        isTrustUser = trustUser;
    }

    /**
     * Follows the same rule as the documented setters: null is ignored.
     */
    public void setUserId(String userId) {
        if (userId == null){
            return;
        }
        this.userId = userId;
    }

    /**
     * Same rule: null leaves the previous URL.
     */
    public void setUserPhotoWebUrl(String userPhotoWebUrl) {
        if (userPhotoWebUrl == null){
            return;
        }
        this.userPhotoWebUrl = userPhotoWebUrl;
    }

    /**
     * Leaves every field at its default: strings "", nested objects empty, trust false.
     */
    public LIVUserInfo() {
    }

    /**
     * Here nulls are turned into "" instead of being skipped; the result is the same, since the
     * defaults are also "". For example, new LIVUserInfo(null, "A") gives userId "" and name "A".
     */
    public LIVUserInfo(String userId, String name) {
        if (userId == null) {
            userId = "";
        }
        if (name == null) {
            name = "";
        }
        this.userId = userId;
        this.name = name;
    }

    @Override
    public String toString() {
        // Builds one line with every field. Nested objects print through their own toString, so
        // their unset fields appear as null.
        return "LIVUserInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", loginName='" + loginName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", grade='" + grade + '\'' +
                ", gender='" + gender + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", memo='" + memo + '\'' +
                ", userPhotoWebUrl='" + userPhotoWebUrl + '\'' +
                ", other='" + other + '\'' +
                ", routingInfo=" + routingInfo.toString() +
                ", requestInfo=" + requestInfo.toString() +
                ", deviceToken='" + deviceToken + '\'' +
                ", prplType='" + prplType + '\'' +
                ", isTrustUser=" + isTrustUser +
                '}';
    }

    /**
     * Request details. Every field starts null, so getters return null until a value is set, and
     * after that the setters refuse to set it back to null.
     */
    public static class RequestInfo {

        private String ip;
        private String enterUrl;
        private String referrer;
        private String province;
        private String area;
        private String city;
        private String remark;
        private String other;

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getEnterUrl() {
            return enterUrl;
        }

        public String getIp() {
            return ip;
        }

        public String getOther() {
            return other;
        }

        public String getProvince() {
            return province;
        }

        public String getReferrer() {
            return referrer;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param area 不允许为空
         */
        public void setArea(String area) {
            // For example, setArea("x") then setArea(null) keeps "x"; nothing can null a field
            // once it is set.
            if (area == null){
                return;
            }
            this.area = area;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param city 不允许为空
         */
        public void setCity(String city) {
            if (city == null){
                return;
            }
            this.city = city;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param enterUrl 不允许为空
         */
        public void setEnterUrl(String enterUrl) {
            if (enterUrl == null){
                return;
            }
            this.enterUrl = enterUrl;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param ip 不允许为空
         */
        public void setIp(String ip) {
            if (ip == null){
                return;
            }
            this.ip = ip;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param other 不允许为空
         */
        public void setOther(String other) {
            if (other == null){
                return;
            }
            this.other = other;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param province 不允许为空
         */
        public void setProvince(String province) {
            if (province == null){
                return;
            }
            this.province = province;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param referrer 不允许为空
         */
        public void setReferrer(String referrer) {
            if (referrer == null){
                return;
            }
            this.referrer = referrer;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param remark 不允许为空
         */
        public void setRemark(String remark) {
            if (remark == null){
                return;
            }
            this.remark = remark;
        }

        @Override
        public String toString() {
            // Unset fields print as the word null, because string concatenation turns a null
            // reference into "null".
            return "RequestInfo{" +
                    "ip='" + ip + '\'' +
                    ", enterUrl='" + enterUrl + '\'' +
                    ", referrer='" + referrer + '\'' +
                    ", province='" + province + '\'' +
                    ", area='" + area + '\'' +
                    ", city='" + city + '\'' +
                    ", remark='" + remark + '\'' +
                    ", other='" + other + '\'' +
                    '}';
        }
    }

    /**
     * Routing hints. All three fields start null, unlike the empty ids in
     * LIVChatBeginRequest.RoutingInfo, and once set they cannot be nulled again.
     */
    public static class RoutingInfo {

        private String operatorId;
        private String skillId;
        private String other;

        public String getOperatorId() {
            return operatorId;
        }

        public String getOther() {
            return other;
        }

        public String getSkillId() {
            return skillId;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param operatorId 不允许为空
         */
        public void setOperatorId(String operatorId) {
            // Null keeps the current id; before any call the id is null.
            if (operatorId == null){
                return;
            }
            this.operatorId = operatorId;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param other 不允许为空
         */
        public void setOther(String other) {
            if (other == null){
                return;
            }
            this.other = other;
        }

        /**
         * 设置全字符串类型属性，允许空串“”，不允许空
         *
         * @param skillId 不允许为空
         */
        public void setSkillId(String skillId) {
            if (skillId == null){
                return;
            }
            this.skillId = skillId;
        }

        @Override
        public String toString() {
            // Same null printing as RequestInfo.toString.
            return "RoutingInfo{" +
                    "operatorId='" + operatorId + '\'' +
                    ", skillId='" + skillId + '\'' +
                    ", other='" + other + '\'' +
                    '}';
        }
    }
}
