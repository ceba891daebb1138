/*
 * Holds a post (title, description, postId and the posting user and name) together with customer
 * code, name, phone and email, contact and project ids and names, display status, account,
 * location and full audit fields. It is a serializable bean of paired getters and setters with no
 * logic, so values such as customerFullName or projectName are only what the caller last set and
 * are never looked up from the ids beside them. Every field is a reference type and starts as
 * null.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class CustomerPost implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * title and description have no length or emptiness check here.
	 */
	private String title;
	private String description;
	private Long postId;
	/**
	 * postUser and postName are separate Strings; updating one does not touch the other.
	 */
	private String postUser;
	private String postName;
	/**
	 * customerId and the customer text fields below are set one by one. The class does not tie
	 * them together, so callers must keep them consistent.
	 */
	private Long customerId;
	private String customerCode;
	private String customerFullName;
	private String customerPhone;
	private String customerEmail;
	/**
	 * contactId and contactName, like customerProjectId and projectName, may each be null
	 * independently of the other.
	 */
	private Long contactId;
	private String contactName;
	private Long customerProjectId;
	private String projectName;
	/**
	 * dispStatus is a plain String; no set of allowed values is enforced here.
	 */
	private String dispStatus;
	private Long accountId;
	private String accountNo;
	private Long locationId;
	private String regUser;
	/**
	 * regDttm and updDttm are java.util.Date references stored without copying.
	 */
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getPostId() {
		return postId;
	}

	public void setPostId(Long postId) {
		this.postId = postId;
	}

	public String getPostUser() {
		return postUser;
	}

	public void setPostUser(String postUser) {
		this.postUser = postUser;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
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
