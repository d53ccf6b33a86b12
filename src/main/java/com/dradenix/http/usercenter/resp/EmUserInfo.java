/*
 * Plain data holder with public fields and no behaviour.
 */
package com.dradenix.http.usercenter.resp;

public class EmUserInfo {
	public String song;
	public String nickName;
	public String name;
	public int sex;
}
