/*
 * Mutable holder of one user's identifiers, session values and profile fields, with a toString for
 * readable output.
 */
package com.dradenix.http.usercenter.resp;

public class HxUserInfo {
    /**
     * Only uid and name default to ""; the other strings start null, and toString prints those as
     * null.
     */
    public String uid = "";
    public String snsId;
    public String sessionId;
    public String accessToken;
    public String nickName;
    public String name = "";
    public int sex;
    public String phone;
    public String face;
    public String sign;
    public String pwd;
    public String roomId;
    public int userType;

    /**
     * Output leaves out face and sign and prints name after sex, so it does not follow the
     * declared field order.
     */
    @Override
    public String toString() {
        StringBuilder r = new StringBuilder();
        r.append("HxUserInfo{");
        r.append("uid='").append(this.uid).append('\'');
        r.append(", snsId='").append(this.snsId).append('\'');
        r.append(", sessionId='").append(this.sessionId).append('\'');
        r.append(", accessToken='").append(this.accessToken).append('\'');
        r.append(", nickName='").append(this.nickName).append('\'');
        r.append(", phone='").append(this.phone).append('\'');
        r.append(", sex=").append(this.sex);
        r.append(", name='").append(this.name).append('\'');
        r.append(", pwd='").append(this.pwd).append('\'');
        r.append(", roomId='").append(this.roomId).append('\'');
        r.append(", userType=").append(this.userType);
        r.append('}');
        return r.toString();
    }
}
