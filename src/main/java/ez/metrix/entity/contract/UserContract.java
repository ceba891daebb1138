/*
 * Serializable user record. It carries identity (id, type, login and full name), contact phone and
 * email, a group id, a String dispStatus, and calendar settings: a local colour plus a Google
 * calendar id, colour and email. It also holds a chatUsername and location and account scoping.
 * There is no logic beyond getters and setters over nullable fields, so every field starts null.
 */
package ez.metrix.entity.contract;

import java.io.Serializable;

public class UserContract implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userId;

	/**
	 * userType is a String, so any value is accepted and nothing restricts it to a fixed set.
	 */
	private String userType;

	private String userName;

	private String userFullName;

	private String contactPhone;

	private String email;

	/**
	 * Only the group id is kept, not the group's name.
	 */
	private Long userGroupId;

	private String dispStatus;

	/**
	 * Colours are plain Strings, and their format is not parsed or checked here.
	 */
	private String calendarColor;

	/**
	 * The three Google calendar fields are independent, so an id can be set with no colour or
	 * email.
	 */
	private String calendarGoogleId;

	private String calendarGoogleColor;

	private String calendarGoogleEmail;

	private String chatUsername;

	/**
	 * Nullable Long; unboxing it as a long while it is unset throws NullPointerException.
	 */
	private Long locationId;

	/**
	 * accountId and accountNo are both kept and can disagree, because nothing here keeps them in
	 * sync.
	 */
	private Long accountId;

	private String accountNo;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public String getCalendarColor() {
		return calendarColor;
	}

	public void setCalendarColor(String calendarColor) {
		this.calendarColor = calendarColor;
	}

	public String getCalendarGoogleId() {
		return calendarGoogleId;
	}

	public void setCalendarGoogleId(String calendarGoogleId) {
		this.calendarGoogleId = calendarGoogleId;
	}

	public String getCalendarGoogleColor() {
		return calendarGoogleColor;
	}

	public void setCalendarGoogleColor(String calendarGoogleColor) {
		this.calendarGoogleColor = calendarGoogleColor;
	}

	public String getCalendarGoogleEmail() {
		return calendarGoogleEmail;
	}

	public void setCalendarGoogleEmail(String calendarGoogleEmail) {
		this.calendarGoogleEmail = calendarGoogleEmail;
	}

	public String getChatUsername() {
		return chatUsername;
	}

	public void setChatUsername(String chatUsername) {
		this.chatUsername = chatUsername;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
}
