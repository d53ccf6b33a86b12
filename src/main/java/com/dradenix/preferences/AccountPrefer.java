/*
 * A preference store for account data, named by the ACCOUNT_INFO entry of PreferenceNameEnum and
 * opened in private mode through BasePreferences. The context comes from a static field that is
 * read once from AppDelegate when the class loads, and each constructor call passes that same
 * context to the parent. KeyConstant lists the keys meant for this store.
 */
package com.dradenix.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

public class AccountPrefer extends BasePreferences {
	public static AccountPrefer instance = null;

	/**
	 * Assigned once at class initialization, so a context that AppDelegate returns later is never
	 * picked up here.
	 */
	public static Context context = AppDelegate.getAppContext();

	public AccountPrefer() {
		super(context);
	}

	@Override
	public int getMode() {
		return Context.MODE_PRIVATE;
	}

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.ACCOUNT_INFO.toString();
	}

	public enum KeyConstant implements PreferenceKey {

		/**
		 * 用户登录过的用户名
		 */
		HISTORY_LOGIN_NAME,
		/**
		 * 当前用户的用户id {0}$
		 */
		USER_ID,
		/**
		 * SNS生成的用户名
		 */
		SNS_NAME,
		/**
		 * 用户属性，这个属性表示是用户通过哪种方式登录 {1}$
		 */
		TYPE,
		/**
		 * type为0的时候有用，{0}$
		 */
		STATUS,
		/**
		 * 创建这个用户的时间 {13}
		 */
		CREATE_TIME,
		/**
		 * 用户头像
		 */
		FACE,
		/**
		 * 用户昵称 {abc}
		 */
		NICK,
		/**
		 * 用户背景图
		 */
		BACKGROUND_URL,
		/**
		 * 用户邮箱
		 */
		EMAIL,
		/**
		 * 用户手机
		 */
		MOBILE,
		/**
		 * 用户性别 {1}$
		 */
		SEX,
		/**
		 * 用户生日 单位毫秒 {1360915200000}$
		 */
		BIRTH,
		/**
		 * 个性签名 {13}
		 */
		SIGN,
		/**
		 * 城市名 {北京}$
		 */
		CITY,
		/**
		 * 粉丝数 {20}$
		 */
		FOLLOWED_COUNT,
		/**
		 * 关注数 {30}$
		 */
		FOLLOWING_COUNT, SESSION_ID, SNS_ID,

		/**
		 * 用户信息中是否绑定手机 {bind:0}$
		 */
		BIND_PHONE_DATA,

		CARD_END_TIME,
	}

}
