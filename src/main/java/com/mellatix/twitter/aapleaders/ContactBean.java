/*
 * Plain mutable holder with no validation. A new instance has a null name and phone number and an
 * unchecked box until its setters run, so a row shows nothing until the adapter fills it.
 */
package com.mellatix.twitter.aapleaders;

/**
 * Holds one contact row of DemoActivity.AdapterBase. check is the row's checkbox state.
 */
public class ContactBean {
	private String name;
	private String phoneNo;
	private boolean check;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
