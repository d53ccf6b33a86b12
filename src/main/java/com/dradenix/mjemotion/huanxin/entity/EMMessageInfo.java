package com.dradenix.mjemotion.huanxin.entity;

import com.dradenix.http.usercenter.resp.HxUserInfo;
import com.dradenix.http.usercenter.resp.TentInfo;

import java.io.Serializable;

/**
 * 环信用户信息实体类
 */
public class EMMessageInfo implements Serializable {
    /**
     * 环信用户信息
     */
    public HxUserInfo user;
    /**
     * 创建chat需要的字段
     */
    public HxUserInfo toUser;
    /**
     * 帐篷信息
     */
    public TentInfo tent;
}
