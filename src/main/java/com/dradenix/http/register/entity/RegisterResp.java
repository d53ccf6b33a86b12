/*
 * Carries the register call's result fields on top of the shared base response. Its toString
 * renders them as one debug line, followed by the base class's own text.
 */
package com.dradenix.http.register.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import app.util.text.TextFormatter;

public class RegisterResp extends MJBaseRespRc {
    public int status;
    public int type;
    public String udid;
    public long udidRegTime;
    public String uaid;
    public long uaidRegTime;
    public String pid;

    @Override
    public String toString() {
        StringBuilder sb = TextFormatter.createBuilder("RegisterResp  status:");
        sb.append(status).append(", type:").append(type);
        sb.append(", udid：").append(udid).append(", udidRegTime:").append(udidRegTime);
        sb.append(", uaid：").append(uaid).append(", uaidRegTime：").append(uaidRegTime);
        // The pid value is printed under the label originalPid, so log searches must use that
        // label.
        sb.append(", originalPid:").append(pid).append(" ");
        sb.append(super.toString());
        return sb.toString();
    }
}
