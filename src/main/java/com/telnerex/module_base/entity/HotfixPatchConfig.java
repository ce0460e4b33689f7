/*
 * Carries three integer settings, countLimit, patchId and updateStatus, through plain getters and
 * setters; with only the default constructor, each reads 0 until it is set.
 */
package com.telnerex.module_base.entity;

public class HotfixPatchConfig {

	private int countLimit;
	private int patchId;
	private int updateStatus;

	public int getCountLimit() {
		return countLimit;
	}

	public void setCountLimit(int countLimit) {
		this.countLimit = countLimit;
	}

	public int getPatchId() {
		return patchId;
	}

	public void setPatchId(int patchId) {
		this.patchId = patchId;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
}
