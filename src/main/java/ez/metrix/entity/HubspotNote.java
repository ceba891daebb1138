/*
 * Links a noteId and an engagementId to a hubspotId and keeps hubspotData as one String, with
 * account fields and audit users and timestamps. It is a serializable bean with no logic, and
 * unlike CustomerHubspot and DealHubspot it has no field for its own row id.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class HubspotNote implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long hubspotId;
	private Long noteId;
	/**
	 * noteId and engagementId are independent Long wrappers; either may be null, and nothing keeps
	 * them consistent.
	 */
	private Long engagementId;
	/**
	 * hubspotData is stored as an unparsed String and returned unchanged.
	 */
	private String hubspotData;
	private Long accountId;
	private String accountNo;
	private String regUser;
	/**
	 * regDttm and updDttm hold the caller's Date instances directly, not copies.
	 */
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getHubspotId() {
		return hubspotId;
	}

	public void setHubspotId(Long hubspotId) {
		this.hubspotId = hubspotId;
	}

	public Long getNoteId() {
		return noteId;
	}

	public void setNoteId(Long noteId) {
		this.noteId = noteId;
	}

	public Long getEngagementId() {
		return engagementId;
	}

	public void setEngagementId(Long engagementId) {
		this.engagementId = engagementId;
	}

	public String getHubspotData() {
		return hubspotData;
	}

	public void setHubspotData(String hubspotData) {
		this.hubspotData = hubspotData;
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
