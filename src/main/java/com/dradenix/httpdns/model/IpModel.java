/*
 * One stored ip with its priority, linked to a domain row through domain_id.
 */
package com.dradenix.httpdns.model;

/**
 * 数据库ip表的一行
 */
public class IpModel {

	public long id;
	public String domain_id;
	public String ip;
	/**
	 * 越大越优先
	 */
	public int priority;
}
