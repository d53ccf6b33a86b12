/*
 * Cached DNS answer holding addresses, update time, ttl and a source tag; isUseAble and needUpdate
 * both measure age from updateTime against TimeLimits windows.
 */
package com.dradenix.httpdns.model;

import androidx.annotation.Keep;

import app.net.timing.TimeLimits;

import java.net.InetAddress;
import java.util.List;

@Keep
public class DnsResult {

	private List<InetAddress> mAddressList;
	private long updateTime;
	private long ttl;
	private SOURCE source;

	public List<InetAddress> getAddressList() {
		return mAddressList;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * 是否可用 超过复用周期即不可用
	 */
	public boolean isUseAble() {
		// Age is now minus updateTime in currentTimeMillis units; at exactly longWindow old the
		// result is no longer usable, and an unset updateTime of 0 counts as very old.
		return System.currentTimeMillis() - updateTime < TimeLimits.longWindow;
	}

	/**
	 * 是否超过更新周期
	 */
	public boolean needUpdate() {
		// Strictly greater: at exactly shortWindow old no update is needed yet; this check is
		// independent of isUseAble.
		return System.currentTimeMillis() - updateTime > TimeLimits.shortWindow;
	}


	public long getTtl() {
		return ttl;
	}

	public SOURCE getSource() {
		return source;
	}

	public void setSource(SOURCE source) {
		this.source = source;
	}

	public enum SOURCE {
		MEMORY, DATA_BASE
	}


	public void setAddressList(List<InetAddress> mAddressList) {
		this.mAddressList = mAddressList;
	}


	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DnsResult{");
		sb.append("mAddressList=").append(mAddressList);
		sb.append(", updateTime=").append(updateTime);
		sb.append(", ttl=").append(ttl);
		sb.append('}');
		return sb.toString();
	}

	public void setLastFailTime() {
	}
}
