/*
 * Carries one customer attachment: the file's name, type, url and length, and the customer,
 * project, contact, task and people it relates to, with each party given by a Long id plus copied
 * user or name strings. It is a plain Serializable bean whose setters store what they receive,
 * check nothing and keep no id in step with its name fields, so whoever fills it must set each
 * group together. The contact id is read back through getcustomerContactId.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class CustomerAttachment implements Serializable {

	/**
	 * serialVersionUID is fixed at 1L, and Java serialization compares it when it reads an object
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids here are Long wrappers, so null marks an unset id rather than 0.
	 */
	private Long attachmentId;
	private String attachmentName;
	private String fileType;
	private String fileName;
	private String fileUrl;
	/**
	 * fileLength is a nullable Long, and nothing here sets or checks its unit or range.
	 */
	private Long fileLength;
	private String description;
	/**
	 * customerId sits beside copies of the customer's code, full name, phone and email, and
	 * updating one of them does not change the others.
	 */
	private Long customerId;
	private String customerCode;
	private String customerFullName;
	private String customerPhone;
	private String customerEmail;
	/**
	 * The project is held as an id and a name, in the same style of an id plus a copied value.
	 */
	private Long customerProjectId;
	private String projectName;
	/**
	 * follower, create, upload and assign each have three fields: a Long id, a user string and a
	 * name string.
	 */
	private Long followerId;
	private String followerUser;
	private String followerName;
	/**
	 * customerContactId and contactName describe the contact; contactName is a copied string and
	 * is not looked up from the id.
	 */
	private Long customerContactId;
	private String contactName;
	/**
	 * taskId links the attachment to a task and has no name copy here.
	 */
	private Long taskId;
	private Long createId;
	private String createUser;
	private String createName;
	private Long uploadId;
	private String uploadUser;
	private String uploadName;
	private Long assignId;
	private String assignUser;
	private String assignName;
	/**
	 * dispStatus is a free string, and no set of allowed values is enforced here.
	 */
	private String dispStatus;
	/**
	 * accountId and accountNo are both kept, and nothing here keeps them consistent.
	 */
	private Long accountId;
	private String accountNo;
	private Long locationId;
	/**
	 * Only the names of the registering and updating users are held, with no timestamps.
	 */
	private String regUser;
	private String updUser;

	/**
	 * Getters return the stored values and setters replace them; none of them copies or validates
	 * anything.
	 */
	public Long getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(Long attachmentId) {
		this.attachmentId = attachmentId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	/**
	 * This reads customerContactId under the name getcustomerContactId, so calls must use that
	 * exact spelling.
	 */
	public Long getcustomerContactId() {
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

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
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

	public Long getUploadId() {
		return uploadId;
	}

	public void setUploadId(Long uploadId) {
		this.uploadId = uploadId;
	}

	public String getUploadUser() {
		return uploadUser;
	}

	public void setUploadUser(String uploadUser) {
		this.uploadUser = uploadUser;
	}

	public String getUploadName() {
		return uploadName;
	}

	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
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

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
}
