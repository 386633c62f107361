/*
 * Mutable holder with no logic. A new row starts with a null name and an unchecked box until the
 * adapter sets them.
 */
package com.mellatix.twitter.aapleaders;

/**
 * Holds one group row of GroupAdapter. grpcheck is the row's checkbox state.
 */
public class GroupBean {
	private String grpname;
	private boolean grpcheck;

	public String getGrpname() {
		return grpname;
	}
	public void setGrpname(String grpname) {
		this.grpname = grpname;
	}
	public boolean isGrpcheck() {
		return grpcheck;
	}
	public void setGrpcheck(boolean grpcheck) {
		this.grpcheck = grpcheck;
	}
}
