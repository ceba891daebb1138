/*
 * Pairs a customer id with a hubspotId and keeps customerData as one String, beside its own row
 * id, account keys and both audit users and timestamps. It is a serializable bean with no logic;
 * each getter returns exactly what its setter last stored.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class CustomerHubspot implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long customerHubspotId;
	private Long customerId;
	private Long hubspotId;
	/**
	 * customerData is held as an opaque String; this class neither parses nor checks its format,
	 * so any structure inside it is left to callers.
	 */
	private String customerData;
	private Long accountId;
	private String accountNo;
	private String regUser;
	/**
	 * regDttm and updDttm keep the passed Date object itself, not a copy, so later changes the
	 * caller makes to it show here.
	 */
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getCustomerHubspotId() {
		return customerHubspotId;
	}

	public void setCustomerHubspotId(Long customerHubspotId) {
		this.customerHubspotId = customerHubspotId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getHubspotId() {
		return hubspotId;
	}

	public void setHubspotId(Long hubspotId) {
		this.hubspotId = hubspotId;
	}

	public String getCustomerData() {
		return customerData;
	}

	public void setCustomerData(String customerData) {
		this.customerData = customerData;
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

	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public Date getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(Date regDttm) {
		this.regDttm = regDttm;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}

	public Date getUpdDttm() {
		return updDttm;
	}

	public void setUpdDttm(Date updDttm) {
		this.updDttm = updDttm;
	}
}
