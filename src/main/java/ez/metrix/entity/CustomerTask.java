/*
 * Describes one task tied to a customer and also to a project, contact and place. It records who
 * created, follows, is assigned and approved it, its due date and time window, priority and
 * position, one attached file's details, and account, location and audit fields. It is a
 * serializable bean of paired getters and setters with no logic: no field is derived from another,
 * nothing is validated, and each setter simply replaces the stored reference. Dates use
 * java.util.Date while the two time-of-day fields use java.sql.Time, so callers must supply both
 * kinds.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class CustomerTask implements Serializable {

	/**
	 * Kept at 1 as in the sibling entities; adding fields keeps earlier serialized tasks readable,
	 * but changing a type, such as dueTime's, does not.
	 */
	private static final long serialVersionUID = 1L;

	private Long taskId;
	private Long customerId;
	/**
	 * customerCode through customerEmail sit beside customerId as separate values; nothing here
	 * fills them from the id or checks that they match.
	 */
	private String customerCode;
	private String customerFullName;
	private String customerPhone;
	private String customerEmail;
	private Long customerProjectId;
	private String projectName;
	private String placeName;
	/**
	 * Each of the creator, follower, assignee and approver is held as an id, user and name trio
	 * set through three setters. The bean keeps no link between them, so changing one leaves the
	 * other two as they were.
	 */
	private Long createId;
	private String createUser;
	private String createName;
	private Long followerId;
	private String followerUser;
	private String followerName;
	private Long contactId;
	private String contactName;
	/**
	 * contactPhone and contactEmail are free Strings with no format check.
	 */
	private String contactPhone;
	private String contactEmail;
	private String title;
	/**
	 * taskType and taskName are unrestricted Strings; the class defines no allowed values.
	 */
	private String taskType;
	private String taskName;
	/**
	 * workflowId may be null; nothing here requires a task to have one.
	 */
	private Long workflowId;
	/**
	 * dueDate is a java.util.Date while dueTime and dueTimeEnd are java.sql.Time, so the date and
	 * the start and end times are stored apart. No check ensures that dueTimeEnd is later than
	 * dueTime, or that either is set when dueDate is.
	 */
	private Date dueDate;
	private Time dueTime;
	private Time dueTimeEnd;
	private Long assignId;
	private String assignUser;
	private String assignName;
	/**
	 * assignDate, approveDate and completeDate are independent; setting completeDate, for example,
	 * neither requires nor sets approveDate.
	 */
	private Date assignDate;
	private Long approveId;
	private String approveUser;
	private String approveName;
	private Date approveDate;
	private Date completeDate;
	/**
	 * calendarGoogleEventId is only stored and returned; this class makes no calendar calls.
	 */
	private String calendarGoogleEventId;
	/**
	 * taskPriority and taskPosition are Integer wrappers, so unboxing a null one into an int
	 * throws NullPointerException; no range is enforced.
	 */
	private Integer taskPriority;
	private Integer taskPosition;
	private String description;
	private String dispStatus;
	/**
	 * attachmentName, fileType, fileName, fileUrl and fileLength describe one attachment but are
	 * set separately. A task holds at most one set of these values, and nothing checks fileLength
	 * against the file.
	 */
	private String attachmentName;
	private String fileType;
	private String fileName;
	private String fileUrl;
	/**
	 * fileLength is a Long wrapper: it may be null and is not limited to the int range.
	 */
	private Long fileLength;
	private Long accountId;
	private String accountNo;
	private Long locationId;
	/**
	 * The regDttm, updDttm, dueDate, assignDate, approveDate and completeDate setters keep the
	 * caller's Date instance directly, so later changes to a passed Date show up in this task.
	 */
	private Date regDttm;
	private String regUser;
	private Date updDttm;
	private String updUser;

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerFullName() {
		return customerFullName;
	}

	public void setCustomerFullName(String customerFullName) {
		this.customerFullName = customerFullName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public Long getCustomerProjectId() {
		return customerProjectId;
	}

	public void setCustomerProjectId(Long customerProjectId) {
		this.customerProjectId = customerProjectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public Long getCreateId() {
		return createId;
	}

	public void setCreateId(Long createId) {
		this.createId = createId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public Long getFollowerId() {
		return followerId;
	}

	public void setFollowerId(Long followerId) {
		this.followerId = followerId;
	}

	public String getFollowerUser() {
		return followerUser;
	}

	public void setFollowerUser(String followerUser) {
		this.followerUser = followerUser;
	}

	public String getFollowerName() {
		return followerName;
	}

	public void setFollowerName(String followerName) {
		this.followerName = followerName;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Long getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Time getDueTime() {
		return dueTime;
	}

	/**
	 * Takes java.sql.Time, so a caller holding a java.util.Date must convert it first;
	 * setDueTimeEnd works the same way.
	 */
	public void setDueTime(Time dueTime) {
		this.dueTime = dueTime;
	}

	public Time getDueTimeEnd() {
		return dueTimeEnd;
	}

	public void setDueTimeEnd(Time dueTimeEnd) {
		this.dueTimeEnd = dueTimeEnd;
	}

	public Long getAssignId() {
		return assignId;
	}

	public void setAssignId(Long assignId) {
		this.assignId = assignId;
	}

	public String getAssignUser() {
		return assignUser;
	}

	public void setAssignUser(String assignUser) {
		this.assignUser = assignUser;
	}

	public String getAssignName() {
		return assignName;
	}

	public void setAssignName(String assignName) {
		this.assignName = assignName;
	}

	public Date getAssignDate() {
		return assignDate;
	}

	public void setAssignDate(Date assignDate) {
		this.assignDate = assignDate;
	}

	public Long getApproveId() {
		return approveId;
	}

	public void setApproveId(Long approveId) {
		this.approveId = approveId;
	}

	public String getApproveUser() {
		return approveUser;
	}

	public void setApproveUser(String approveUser) {
		this.approveUser = approveUser;
	}

	public String getApproveName() {
		return approveName;
	}

	public void setApproveName(String approveName) {
		this.approveName = approveName;
	}

	public Date getApproveDate() {
		return approveDate;
	}

	public void setApproveDate(Date approveDate) {
		this.approveDate = approveDate;
	}

	public Date getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(Date completeDate) {
		this.completeDate = completeDate;
	}

	public String getCalendarGoogleEventId() {
		return calendarGoogleEventId;
	}

	public void setCalendarGoogleEventId(String calendarGoogleEventId) {
		this.calendarGoogleEventId = calendarGoogleEventId;
	}

	public Integer getTaskPriority() {
		return taskPriority;
	}

	public void setTaskPriority(Integer taskPriority) {
		this.taskPriority = taskPriority;
	}

	public Integer getTaskPosition() {
		return taskPosition;
	}

	public void setTaskPosition(Integer taskPosition) {
		this.taskPosition = taskPosition;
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

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public Long getFileLength() {
		return fileLength;
	}

	public void setFileLength(Long fileLength) {
		this.fileLength = fileLength;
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

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Date getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(Date regDttm) {
		this.regDttm = regDttm;
	}

	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public Date getUpdDttm() {
		return updDttm;
	}

	public void setUpdDttm(Date updDttm) {
		this.updDttm = updDttm;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
}
