/*
 * Holds one customer's call-count record: its own id, the customer id, two Long call values,
 * account keys, and who registered or updated it and when. It is a serializable bean of paired
 * getters and setters with no logic.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class CustomerCalculateCallLog implements Serializable {

	/**
	 * Fixed at 1, so standard Java serialization still reads earlier copies after fields are added
	 * or removed, but not after a field's type changes.
	 */
	private static final long serialVersionUID = 1L;

	private Long calculateId;
	private Long customerId;
	/**
	 * timeFirstOfCall and numOfCall are Long wrappers that may be null. Nothing here increments
	 * numOfCall or relates it to timeFirstOfCall, so both hold whatever the caller last set.
	 */
	private Long timeFirstOfCall;
	private Long numOfCall;
	private Long accountId;
	private String accountNo;
	private String regUser;
	/**
	 * The Date setters store the given instance without copying it, so the caller and this bean
	 * share it.
	 */
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getCalculateId() {
		return calculateId;
	}

	public void setCalculateId(Long calculateId) {
		this.calculateId = calculateId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getTimeFirstOfCall() {
		return timeFirstOfCall;
	}

	public void setTimeFirstOfCall(Long timeFirstOfCall) {
		this.timeFirstOfCall = timeFirstOfCall;
	}

	public Long getNumOfCall() {
		return numOfCall;
	}

	public void setNumOfCall(Long numOfCall) {
		this.numOfCall = numOfCall;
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
