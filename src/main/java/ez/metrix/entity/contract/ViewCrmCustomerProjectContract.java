/*
 * Extends ViewCrmCustomerProject with a contact email, the lastActivityDttm and nextActivityDttm
 * dates and eight Integer counters. All are plain fields read and written through getters and
 * setters, with no validation and no value derived from another. Nothing here keeps the counters
 * consistent with one another or with the dates; whoever fills the object owns those values.
 */
package ez.metrix.entity.contract;

import ez.metrix.entity.ViewCrmCustomerProject;
import java.util.Date;

public class ViewCrmCustomerProjectContract extends ViewCrmCustomerProject {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given: no format check or trimming happens in the setter.
	 */
	private String customerContactEmail;
	/**
	 * The two activity dates are independent fields; nothing orders them or requires one when the
	 * other is set.
	 */
	private Date lastActivityDttm;
	private Date nextActivityDttm;
	/**
	 * Each counter is an Integer, not an int, so it can be null and an unset count stays distinct
	 * from zero. Unboxing a null one into an int throws NullPointerException.
	 */
	private Integer numOfCall;
	private Integer numOfEvent;
	private Integer numOfTask;
	private Integer numOfNote;
	private Integer numOfAttachment;
	private Integer numOfOverdue;
	/**
	 * The activityPending and activityOverdue counters are separate fields from numOfOverdue; no
	 * setter copies or compares one against another.
	 */
	private Integer activityPending;
	private Integer activityOverdue;

	public String getCustomerContactEmail() {
		return customerContactEmail;
	}

	public void setCustomerContactEmail(String customerContactEmail) {
		this.customerContactEmail = customerContactEmail;
	}

	public Date getLastActivityDttm() {
		return lastActivityDttm;
	}

	public void setLastActivityDttm(Date lastActivityDttm) {
		this.lastActivityDttm = lastActivityDttm;
	}

	public Date getNextActivityDttm() {
		return nextActivityDttm;
	}

	public void setNextActivityDttm(Date nextActivityDttm) {
		this.nextActivityDttm = nextActivityDttm;
	}

	public Integer getNumOfCall() {
		return numOfCall;
	}

	public void setNumOfCall(Integer numOfCall) {
		this.numOfCall = numOfCall;
	}

	public Integer getNumOfEvent() {
		return numOfEvent;
	}

	public void setNumOfEvent(Integer numOfEvent) {
		this.numOfEvent = numOfEvent;
	}

	public Integer getNumOfTask() {
		return numOfTask;
	}

	public void setNumOfTask(Integer numOfTask) {
		this.numOfTask = numOfTask;
	}

	public Integer getNumOfNote() {
		return numOfNote;
	}

	public void setNumOfNote(Integer numOfNote) {
		this.numOfNote = numOfNote;
	}

	public Integer getNumOfAttachment() {
		return numOfAttachment;
	}

	public void setNumOfAttachment(Integer numOfAttachment) {
		this.numOfAttachment = numOfAttachment;
	}

	public Integer getNumOfOverdue() {
		return numOfOverdue;
	}

	public void setNumOfOverdue(Integer numOfOverdue) {
		this.numOfOverdue = numOfOverdue;
	}

	public Integer getActivityPending() {
		return activityPending;
	}

	public void setActivityPending(Integer activityPending) {
		this.activityPending = activityPending;
	}

	public Integer getActivityOverdue() {
		return activityOverdue;
	}

	public void setActivityOverdue(Integer activityOverdue) {
		this.activityOverdue = activityOverdue;
	}
}
