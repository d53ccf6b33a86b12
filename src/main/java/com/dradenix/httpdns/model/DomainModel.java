/*
 * Holds one cached domain row with its ttl, update time, failure time and ips.
 */
package com.dradenix.httpdns.model;

import java.util.ArrayList;

/**
 * 数据库domain表的一行及其下的ip
 */
public class DomainModel {

	/**
	 * 域名ID，由域名和运营商组成，见{@link #ID(String, String)}
	 */
	public String id;
	public String domain;
	public String sp;
	public long ttl;
	public long updateTime;
	public long lastFailTime;
	public ArrayList<IpModel> ipModelArr;

	/**
	 * 同一域名在不同运营商下各有一个ID
	 */
	public static String ID(String domain, String sp) {
		// ID("host", "sp") gives "host_sp".
		return domain + "_" + sp;
	}
}
