/*
 * Records a date, an email and a free-form data String for an account, plus audit users and
 * timestamps. It has no id field of its own, so within the class one record differs from another
 * only by these values; it is a serializable bean with no logic.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class CustomerHubspotBook implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * date is separate from regDttm and updDttm; setting one leaves the others as they were.
	 */
	private Date date;
	private String email;
	/**
	 * data is stored and returned as given, never parsed.
	 */
	private String data;
	private Long accountId;
	private String accountNo;
	private String regUser;
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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
