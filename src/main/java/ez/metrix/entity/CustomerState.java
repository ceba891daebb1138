/*
 * Defines a named customer state with a description, display status, account number, location and
 * audit users. It is a serializable bean with no logic and no timestamp fields, and it has no
 * accountId, only the String accountNo.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class CustomerState implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * customerStateId is a Long wrapper, so an unset id reads as null, not 0.
	 */
	private Long customerStateId;
	private String stateName;
	private String description;
	/**
	 * dispStatus accepts any String and stores it unchanged.
	 */
	private String dispStatus;
	private String accountNo;
	private Long locationId;
	private String regUser;
	private String updUser;

	public Long getCustomerStateId() {
		return customerStateId;
	}

	public void setCustomerStateId(Long customerStateId) {
		this.customerStateId = customerStateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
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
