/*
 * Links a follower, given as an id, a user and a display name, to a customer and also to a contact
 * and a project, with group, account, location and audit-user fields. It is a serializable bean of
 * paired getters and setters with no logic: nothing validates or derives a field or keeps fields
 * consistent with each other. It carries no timestamp fields, only regUser and updUser.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class CustomerFollower implements Serializable {

	/**
	 * Same fixed serial id as the sibling entities; changing any field's type here stops earlier
	 * serialized copies from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private Long customerFollowerId;
	private Long customerId;
	private Long customerContactId;
	private Long customerProjectId;
	/**
	 * followerId, followerUser and followerName are set independently; the bean does not check
	 * that they name the same follower.
	 */
	private Long followerId;
	private String followerUser;
	private String followerName;
	private Long followerGroupId;
	private String description;
	/**
	 * dispStatus and isDefault are free Strings rather than enums or booleans, so any value, null
	 * included, is accepted and returned unchanged.
	 */
	private String dispStatus;
	private String isDefault;
	private Long accountId;
	private String accountNo;
	/**
	 * locationId may be null like every other field; no default is applied anywhere in the class.
	 */
	private Long locationId;
	private String regUser;
	private String updUser;

	public Long getCustomerFollowerId() {
		return customerFollowerId;
	}

	public void setCustomerFollowerId(Long customerFollowerId) {
		this.customerFollowerId = customerFollowerId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getCustomerContactId() {
		return customerContactId;
	}

	public void setCustomerContactId(Long customerContactId) {
		this.customerContactId = customerContactId;
	}

	public Long getCustomerProjectId() {
		return customerProjectId;
	}

	public void setCustomerProjectId(Long customerProjectId) {
		this.customerProjectId = customerProjectId;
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

	public Long getFollowerGroupId() {
		return followerGroupId;
	}

	public void setFollowerGroupId(Long followerGroupId) {
		this.followerGroupId = followerGroupId;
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

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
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
