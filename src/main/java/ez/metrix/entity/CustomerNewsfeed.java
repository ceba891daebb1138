package ez.metrix.entity;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

public class CustomerNewsfeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long newsfeedId;
	private String newsfeedType;
	private String newsfeedStatus;
	private Long newsfeedUserId;
	private String newsfeedUserName;
	private String newsfeedUserFullName;
	private Long customerPostId;
	private String title;
	private String postDescription;
	private Long customerTaskId;
	private String taskName;
	private String taskDescription;
	private Long taskAssignId;
	private String taskAssignUser;
	private String taskAssignName;
	private Date taskDueDate;
	private Time taskDueTime;
	private Time taskDueTimeEnd;
	private Long customerEventId;
	private String eventName;
	private String eventDescription;
	private Long eventAssignId;
	private String eventAssignUser;
	private String eventAssignName;
	private Date eventDueDate;
	private Time eventDueTime;
	private Time eventDueTimeEnd;
	private Long eventWorkflowId;
	private Long customerAttachmentId;
	private String attachmentName;
	private String fileType;
	private String fileName;
	private String fileUrl;
	private Long fileLength;
	private String attachmentDescription;
	private Long attachmentAssignId;
	private String attachmentAssignUser;
	private String attachmentAssignName;
	private Long createId;
	private String createUser;
	private String createName;
	private Long followerId;
	private String supportName;
	private Long customerId;
	private String customerCode;
	private String customerFullName;
	private String customerPhone;
	private String customerEmail;
	private Long customerProjectId;
	private String projectName;
	private Long customerContactId;
	private String contactName;
	private String contactTitle;
	private String contactPhone;
	private String contactEmail;
	private Integer taskPriority;
	private Integer requestPriority;
	private Long numOfLike;
	private String likeUserId;
	private String dispStatus;
	private Long accountId;
	private String accountNo;
	private Long locationId;
	private String regUser;
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getNewsfeedId() {
		return newsfeedId;
	}

	public void setNewsfeedId(Long newsfeedId) {
		this.newsfeedId = newsfeedId;
	}

	public String getNewsfeedType() {
		return newsfeedType;
	}

	public void setNewsfeedType(String newsfeedType) {
		this.newsfeedType = newsfeedType;
	}

	public String getNewsfeedStatus() {
		return newsfeedStatus;
	}

	public void setNewsfeedStatus(String newsfeedStatus) {
		this.newsfeedStatus = newsfeedStatus;
	}

	public Long getNewsfeedUserId() {
		return newsfeedUserId;
	}

	public void setNewsfeedUserId(Long newsfeedUserId) {
		this.newsfeedUserId = newsfeedUserId;
	}

	public String getNewsfeedUserName() {
		return newsfeedUserName;
	}

	public void setNewsfeedUserName(String newsfeedUserName) {
		this.newsfeedUserName = newsfeedUserName;
	}

	public String getNewsfeedUserFullName() {
		return newsfeedUserFullName;
	}

	public void setNewsfeedUserFullName(String newsfeedUserFullName) {
		this.newsfeedUserFullName = newsfeedUserFullName;
	}

	public Long getCustomerPostId() {
		return customerPostId;
	}

	public void setCustomerPostId(Long customerPostId) {
		this.customerPostId = customerPostId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostDescription() {
		return postDescription;
	}

	public void setPostDescription(String postDescription) {
		this.postDescription = postDescription;
	}

	public Long getCustomerTaskId() {
		return customerTaskId;
	}

	public void setCustomerTaskId(Long customerTaskId) {
		this.customerTaskId = customerTaskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public Long getTaskAssignId() {
		return taskAssignId;
	}

	public void setTaskAssignId(Long taskAssignId) {
		this.taskAssignId = taskAssignId;
	}

	public String getTaskAssignUser() {
		return taskAssignUser;
	}

	public void setTaskAssignUser(String taskAssignUser) {
		this.taskAssignUser = taskAssignUser;
	}

	public String getTaskAssignName() {
		return taskAssignName;
	}

	public void setTaskAssignName(String taskAssignName) {
		this.taskAssignName = taskAssignName;
	}

	public Date getTaskDueDate() {
		return taskDueDate;
	}

	public void setTaskDueDate(Date taskDueDate) {
		this.taskDueDate = taskDueDate;
	}

	public Time getTaskDueTime() {
		return taskDueTime;
	}

	public void setTaskDueTime(Time taskDueTime) {
		this.taskDueTime = taskDueTime;
	}

	public Time getTaskDueTimeEnd() {
		return taskDueTimeEnd;
	}

	public void setTaskDueTimeEnd(Time taskDueTimeEnd) {
		this.taskDueTimeEnd = taskDueTimeEnd;
	}

	public Long getCustomerEventId() {
		return customerEventId;
	}

	public void setCustomerEventId(Long customerEventId) {
		this.customerEventId = customerEventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public Long getEventAssignId() {
		return eventAssignId;
	}

	public void setEventAssignId(Long eventAssignId) {
		this.eventAssignId = eventAssignId;
	}

	public String getEventAssignUser() {
		return eventAssignUser;
	}

	public void setEventAssignUser(String eventAssignUser) {
		this.eventAssignUser = eventAssignUser;
	}

	public String getEventAssignName() {
		return eventAssignName;
	}

	public void setEventAssignName(String eventAssignName) {
		this.eventAssignName = eventAssignName;
	}

	public Date getEventDueDate() {
		return eventDueDate;
	}

	public void setEventDueDate(Date eventDueDate) {
		this.eventDueDate = eventDueDate;
	}

	public Time getEventDueTime() {
		return eventDueTime;
	}

	public void setEventDueTime(Time eventDueTime) {
		this.eventDueTime = eventDueTime;
	}

	public Time getEventDueTimeEnd() {
		return eventDueTimeEnd;
	}

	public void setEventDueTimeEnd(Time eventDueTimeEnd) {
		this.eventDueTimeEnd = eventDueTimeEnd;
	}

	public Long getEventWorkflowId() {
		return eventWorkflowId;
	}

	public void setEventWorkflowId(Long eventWorkflowId) {
		this.eventWorkflowId = eventWorkflowId;
	}

	public Long getCustomerAttachmentId() {
		return customerAttachmentId;
	}

	public void setCustomerAttachmentId(Long customerAttachmentId) {
		this.customerAttachmentId = customerAttachmentId;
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

	public String getAttachmentDescription() {
		return attachmentDescription;
	}

	public void setAttachmentDescription(String attachmentDescription) {
		this.attachmentDescription = attachmentDescription;
	}

	public Long getAttachmentAssignId() {
		return attachmentAssignId;
	}

	public void setAttachmentAssignId(Long attachmentAssignId) {
		this.attachmentAssignId = attachmentAssignId;
	}

	public String getAttachmentAssignUser() {
		return attachmentAssignUser;
	}

	public void setAttachmentAssignUser(String attachmentAssignUser) {
		this.attachmentAssignUser = attachmentAssignUser;
	}

	public String getAttachmentAssignName() {
		return attachmentAssignName;
	}

	public void setAttachmentAssignName(String attachmentAssignName) {
		this.attachmentAssignName = attachmentAssignName;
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

	public String getSupportName() {
		return supportName;
	}

	public void setSupportName(String supportName) {
		this.supportName = supportName;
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

	public Long getCustomerContactId() {
		return customerContactId;
	}

	public void setCustomerContactId(Long customerContactId) {
		this.customerContactId = customerContactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactTitle() {
		return contactTitle;
	}

	public void setContactTitle(String contactTitle) {
		this.contactTitle = contactTitle;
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

	public Integer getTaskPriority() {
		return taskPriority;
	}

	public void setTaskPriority(Integer taskPriority) {
		this.taskPriority = taskPriority;
	}

	public Integer getRequestPriority() {
		return requestPriority;
	}

	public void setRequestPriority(Integer requestPriority) {
		this.requestPriority = requestPriority;
	}

	public Long getNumOfLike() {
		return numOfLike;
	}

	public void setNumOfLike(Long numOfLike) {
		this.numOfLike = numOfLike;
	}

	public String getLikeUserId() {
		return likeUserId;
	}

	public void setLikeUserId(String likeUserId) {
		this.likeUserId = likeUserId;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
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
