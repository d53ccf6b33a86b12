/*
 * Holds one domain's httpdns answer: the raw text, the ttl and the ordered ip entries.
 */
package com.dradenix.httpdns.model;

import androidx.annotation.Keep;

/**
 * httpdns服务返回的一个域名的解析结果
 */
@Keep
public class HttpDnsPack {

	/**
	 * 解析的域名
	 */
	public String domain;
	/**
	 * 解析时的运营商
	 */
	public String device_sp;
	/**
	 * 服务返回的ttl，单位秒
	 */
	public long ttl;
	/**
	 * 服务返回的解密后原文，格式为 "ip1;ip2;...,ttl"
	 */
	public String rawResult;
	/**
	 * 域名对应的ip，按服务返回的顺序
	 */
	public IpEntry[] dns;

	@Keep
	public static class IpEntry {
		public String ip;
		/**
		 * 越大越优先
		 */
		public int priority;
	}
}
