/*
 * Login response carrying token, session and membership fields.
 */
package com.dradenix.http.usercenter.resp;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class LoginResultEntity extends MJBaseRespRc {
	public int gift_result;
	public String access_token;
	public String expire_time;
	public String start_time;
	public String is_vip;
	public String is_expire;
	public String member_level;
	public int isPersonalInformationComplete; // 是否填写了个人资料
	public String mall_redirect;
	public String mallRedirectNative;
	/** 是否第一次登录 */
	public int first_login;
	public String session_id;
	public String sns_id;

	/**
	 * True only for is_vip "1" with is_expire "0"; null or any other value gives false, so "1"
	 * with "1" is false.
	 */
	public boolean isVip() {
		return "1".equals(is_vip) && "0".equals(is_expire);
	}
}
