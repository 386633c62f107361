package com.mellatix.twitter.aapleaders;

/**
 * Plain holder for one row of the tweet message table, filled by GcmMessageDataSourceTweet. Dates
 * stay as the stored text and are not parsed. The id is the table's autoincrement key, the value
 * deletemsg expects.
 */
public class TweetMessage {
	
	private int idtw;
	private String dateTimetw;
	private String messagetw;
	private String sendertw;
	private String titletw;
	/**
	 * @return the id
	 */
	public int getIdtw() {
		return idtw;
	}
	/**
	 * @param id the id to set
	 */
	public void setIdtw(int id) {
		this.idtw = id;
	}
	/**
	 * @return the dateTime
	 */
	public String getDateTimetw() {
		return dateTimetw;
	}
	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTimetw(String dateTime) {
		this.dateTimetw = dateTime;
	}
	/**
	 * @return the message
	 */
	public String getMessagetw() {
		return messagetw;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessagetw(String message) {
		this.messagetw = message;
	}
	/**
	 * @return the sender
	 */
	public String getSendertw() {
		return sendertw;
	}
	/**
	 * @param sender the sender to set
	 */
	public void setSendertw(String sender) {
		this.sendertw = sender;
	}
	/**
	 * @return the title
	 */
	public String getTitletw() {
		return titletw;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitletw(String title) {
		this.titletw = title;
	}
}
