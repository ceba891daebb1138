/*
 * Holds one record keyed by lastTimeSynchId that pairs an actionName with a lastTime Date, scoped
 * to an account by both a numeric accountId and a String accountNo, plus register and update user
 * names and Dates. Every field is a nullable reference, null until its setter is called, and
 * nothing here ties accountId to accountNo.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class LastTimeSynchHubspot implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long lastTimeSynchId;
	private String actionName;
	private Date lastTime;
	private Long accountId;
	private String accountNo;
	private String regUser;
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getLastTimeSynchId() {
		return lastTimeSynchId;
	}

	public void setLastTimeSynchId(Long lastTimeSynchId) {
		this.lastTimeSynchId = lastTimeSynchId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public Date getLastTime() {
		return lastTime;
	}

	/**
	 * The setter keeps the caller's Date object itself, not a copy, so mutating that Date
	 * afterwards changes this value too.
	 */
	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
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
