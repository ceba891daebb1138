/*
 * Serializable bean linking a noteId to an engagementId, with the note content held as one String
 * in noteData, per account and with register and update stamps. Both ids are independent Long
 * fields, and the class enforces no pairing, uniqueness or non-null rule.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class NoteHubspot implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This row's own id, separate from noteId and engagementId; each of the three can be null
	 * independently.
	 */
	private Long noteHubspotId;
	private Long noteId;
	private Long engagementId;
	/**
	 * noteData is stored exactly as given, with no parsing, trimming or length check.
	 */
	private String noteData;
	/**
	 * accountId and accountNo are kept separately and are not checked against each other.
	 */
	private Long accountId;
	private String accountNo;
	private String regUser;
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getNoteHubspotId() {
		return noteHubspotId;
	}

	public void setNoteHubspotId(Long noteHubspotId) {
		this.noteHubspotId = noteHubspotId;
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

	public String getNoteData() {
		return noteData;
	}

	public void setNoteData(String noteData) {
		this.noteData = noteData;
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
