/*
 * Holds one public sceneid string and has no behaviour.
 */
package com.dradenix.http.usercenter.resp;

public class CampInfo {
	public String sceneid;
}
