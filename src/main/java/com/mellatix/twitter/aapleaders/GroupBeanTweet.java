/*
 * Plain holder for one group row: the name sent in subscribe requests, the subscribed flag,
 * display text, handle, logo file name and profile link, read and updated by GroupAdapterTweet.
 */
package com.mellatix.twitter.aapleaders;

public class GroupBeanTweet {
	private String grpnametweet;
	/**
	 * GroupAdapterTweet's handler sets this after a SUCCESS reply; it is false until set.
	 */
	private boolean grpchecktweet;
	private String grpdisplaynametweet;
	private String grphandlertweet;
	/**
	 * Serves both as the cache file name and as the suffix of the download URL; it is shown only
	 * if it contains a dot.
	 */
	private String grplogotweet;
	/**
	 * Opened only when it contains "http" after trimming.
	 */
	private String grpurltweet;

	public String getGrpurltweet() {
		return grpurltweet;
	}

	public void setGrpurltweet(String grpurltweet) {
		this.grpurltweet = grpurltweet;
	}

	public String getGrpnametweet() {
		return grpnametweet;
	}
	public void setGrpnametweet(String grpnametweet) {
		this.grpnametweet = grpnametweet;
	}
	public boolean isGrpchecktweet() {
		return grpchecktweet;
	}
	public void setGrpchecktweet(boolean grpchecktweet) {
		this.grpchecktweet = grpchecktweet;
	}
	public String getGrpdisplaynametweet() {
		return grpdisplaynametweet;
	}
	public void setGrpdisplaynametweet(String grpdisplaynametweet) {
		this.grpdisplaynametweet = grpdisplaynametweet;
	}
	public String getGrphandlertweet() {
		return grphandlertweet;
	}
	public void setGrphandlertweet(String grphandlertweet) {
		this.grphandlertweet = grphandlertweet;
	}
	public String getGrplogotweet() {
		return grplogotweet;
	}
	public void setGrplogotweet(String grplogotweet) {
		this.grplogotweet = grplogotweet;
	}

}
