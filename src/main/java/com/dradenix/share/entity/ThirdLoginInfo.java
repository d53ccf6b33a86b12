/*
 * Holds the data from a third-party login as public fields that callers set directly, and is
 * Serializable so it can be passed or stored as one object. isWxLogin tells a WeChat login apart
 * by user_type alone, and toString prints most fields in a key='value' form.
 */
package com.dradenix.share.entity;

import app.util.text.TextFormatter;

import java.io.Serializable;

public class ThirdLoginInfo implements Serializable{
	/**登陆验证的ACCESS_TOKEN*/
	public String access_token;

	public String app_id;
	
	/**登录用户的用户名*/
	public String login_name;
	
	/**登录用户的密码*/
	public String login_pwd;
	
	/**用户登录类型，6=微信*/
	public int user_type;
	
	/**用户昵称*/
	public String nick;
	
	/**用户头像图片地址*/
	public String face;
	
	/**性别*/
	public String sex;
	
	/**生日*/
	public String birth;
	
	/**个性签名*/
	public String sign;
	
	/**绑定微信 unionid*/
	public String unionid;
	
	/**绑定微信 openid*/
	public String openid;
	
	//以下是微信需要保存的数据
	
	
	/**刷新token*/
	public String refresh_token;
	
	/**access_token接口调用凭证超时时间*/
	public long expires_in;
	
	/**AccessToken权限范围*/
	public String scope;

	/**是否为微信登录*/
	public boolean isWxLogin(){
		// Only the value 6 counts, so any other user_type, including the default 0, gives false.
		return 6 == user_type;
	}

	@Override
	public String toString() {
		// The string literal passed to each appendWithChar call is the label of the next field, so
		// moving a line means moving its label with it.
		StringBuilder builder = TextFormatter.createBuilder("ThirdLoginInfo{");
		builder.append("access_token='");
		TextFormatter.appendWithChar(builder, access_token, '\'', ", login_name='");
		TextFormatter.appendWithChar(builder, login_name, '\'', ", login_pwd='");
		TextFormatter.appendWithChar(builder, login_pwd, '\'', ", user_type=");
		builder.append(user_type);
		builder.append(", nick='");
		TextFormatter.appendWithChar(builder, nick, '\'', ", face='");
		TextFormatter.appendWithChar(builder, face, '\'', ", sex='");
		TextFormatter.appendWithChar(builder, sex, '\'', ", birth='");
		TextFormatter.appendWithChar(builder, birth, '\'', ", sign='");
		TextFormatter.appendWithChar(builder, sign, '\'', ", unionid='");
		TextFormatter.appendWithChar(builder, unionid, '\'', ", openid='");
		TextFormatter.appendWithChar(builder, openid, '\'', ", refresh_token='");
		TextFormatter.appendWithChar(builder, refresh_token, '\'', ", scope='");
		// expires_in and user_type are appended as plain numbers, with no quotes around them.
		TextFormatter.appendWithChar(builder, scope, '\'', ", expires_in=");
		builder.append(expires_in);
		builder.append('}');
		return builder.toString();
	}

}
