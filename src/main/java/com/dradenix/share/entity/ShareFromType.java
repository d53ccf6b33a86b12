/*
 * Maps each place a share can start from to a fixed tag string, which the constructor stores once
 * per constant.
 */
package com.dradenix.share.entity;

/**
 * 从哪里分享过来的
 */
public enum ShareFromType {
	//蘑菇林主页
	MainPage("_forest"),
	//webview页面
	WebviewAct("_web_page"),
	//巧拍-分享
	SnapScreen("SnapScreen"),
	//云商城，主页
	CloudHomePage("cloud_home_page"),
	//分享天气截屏
	WeatherScreen("_weather_screen"),
	//web_h5 share
	H5SHARE("_h5_share"),
	MojiAbout("_moji_about"),
	end("_end");

	//from_参数
	private String mType;

	ShareFromType(String type) {
		this.mType = type;
	}

	/**
	 * Returns that constant's tag; for example, MainPage gives "_forest".
	 */
	public String getShareFrom() {
		return this.mType;
	}

}
