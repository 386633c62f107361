/*
 * Holds one post's id, date-time, message, title, status, group and remark as plain fields with
 * getters and setters. VMPAdapter reads every field except the id to fill a list row.
 */
package com.mellatix.twitter.aapleaders;

public class ViewPostMessage {
	
	private int pstid;
	private String pstdateTime;
	private String pstmessage;
	private String psttitle;
	private String pststatus;
	private String pstgroup;
	/**
	 * VMPAdapter shows this after a "Remark : " prefix.
	 */
	private String pstremark;
	/**
	 * Leaves every String null and pstid at 0 until the setters run.
	 */
	public ViewPostMessage() {

	}

	public int getPstid() {
		return pstid;
	}

	public void setPstid(int pstid) {
		this.pstid = pstid;
	}

	public String getPstdateTime() {
		return pstdateTime;
	}

	public void setPstdateTime(String pstdateTime) {
		this.pstdateTime = pstdateTime;
	}

	public String getPstmessage() {
		return pstmessage;
	}

	public void setPstmessage(String pstmessage) {
		this.pstmessage = pstmessage;
	}

	public String getPstgroup() {
		return pstgroup;
	}

	public void setPstgroup(String pstgroup) {
		this.pstgroup = pstgroup;
	}

	public String getPsttitle() {
		return psttitle;
	}

	public void setPsttitle(String psttitle) {
		this.psttitle = psttitle;
	}

	public String getPststatus() {
		return pststatus;
	}

	public void setPststatus(String pststatus) {
		this.pststatus = pststatus;
	}

	public String getPstremark() {
		return pstremark;
	}

	public void setPstremark(String pstremark) {
		this.pstremark = pstremark;
	}
}
