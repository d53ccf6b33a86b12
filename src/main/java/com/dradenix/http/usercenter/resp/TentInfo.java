/*
 * Holds one public id string and has no behaviour.
 */
package com.dradenix.http.usercenter.resp;

public class TentInfo {
	public String id;
}
