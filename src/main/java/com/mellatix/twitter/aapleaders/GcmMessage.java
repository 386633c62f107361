/*
 * Mutable bean with no logic, and setters keep the references they are given. A new instance holds
 * id 0 and null strings, and SQLite autoincrement keys start at 1, so a row built by hand without
 * setId carries an id no stored row has.
 */
package com.mellatix.twitter.aapleaders;

/**
 * Plain holder for one row of the message table, filled by GcmMessageDataSource and by the
 * history and news fetches. Dates stay as the stored text. The id is the table's autoincrement
 * key, the value deletemsg expects.
 */
public class GcmMessage {
	
	private int id;
	private String dateTime;
	private String message;
	private String sender;
	private String title;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
