/*
 * Holds one client record: a device with its token and end point, the app that runs on it, the
 * last login time, a display status, and the user, location and account number it is tied to. It
 * is built from plain get and set pairs that perform no checks.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class Client implements Serializable {

	/**
	 * Serialization compares this id when it reads an object back, so a changed id makes objects
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields start as null and any of them can stay null; nothing checks that the device
	 * fields and the user fields go together.
	 */
	private String deviceId;
	private String deviceType;
	private String deviceName;
	private String deviceToken;
	private String deviceEndPoint;
	private String appId;
	private String appName;
	private String appVersion;
	/**
	 * lastLoginDate is a mutable java.util.Date; the setter stores the object it is given and the
	 * getter returns that same object, so changes a caller makes to it show in the record.
	 */
	private Date lastLoginDate;
	private String dispStatus;
	/**
	 * userId and locationId are Long wrappers, so null means not set.
	 */
	private Long userId;
	private String userName;
	private String userFullName;
	private Long locationId;
	private String accountNo;
	/**
	 * Only the names of the registering and updating users are held, with no time fields for them.
	 */
	private String regUser;
	private String updUser;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getDeviceEndPoint() {
		return deviceEndPoint;
	}

	public void setDeviceEndPoint(String deviceEndPoint) {
		this.deviceEndPoint = deviceEndPoint;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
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

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
}
