/*
 * Serializable flat row that combines a customer contact with the user following it. It holds the
 * contact's identity and customer link, several phone and email slots, social and address details
 * and a contactStateId, then the follower's id, user, name and group id, and account and location
 * scoping. Every field is a nullable reference with a plain getter and setter. The class does no
 * formatting, validation or cross-field check, so a follower id and a follower name can disagree
 * if they are set separately. Only register and update user names are kept, without matching Date
 * fields.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class ViewCrmCustomerContactFollower implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long customerContactId;
	private Long customerId;
	private String contactName;
	/**
	 * contactPhone and phone are two separate fields; nothing copies or reconciles one into the
	 * other.
	 */
	private String contactPhone;
	private String phone;
	/**
	 * Extra phone slots. An unused slot is simply null, and no order among phone, phoneExt1 and
	 * phoneExt2 is enforced here.
	 */
	private String phoneExt1;
	private String phoneExt2;
	private String email;
	/**
	 * Email follows the same pattern as the phone slots: email plus two extra slots, each
	 * independently nullable.
	 */
	private String emailExt1;
	private String emailExt2;
	private String facebook;
	private String title;
	/**
	 * The birthday is a mutable Date stored by reference, and the setter does not copy it.
	 */
	private Date birthday;
	private String address;
	private String skype;
	/**
	 * dispStatus is a free-form String; no allowed set of values is checked here.
	 */
	private String dispStatus;
	/**
	 * Long code for the contact's state; null and any number are accepted.
	 */
	private Long contactStateId;
	/**
	 * The follower fields repeat data keyed by followerId but are not looked up from it, so
	 * updating one does not update the others.
	 */
	private Long followerId;
	private String followerUser;
	private String followerName;
	private Long followerGroupId;
	/**
	 * accountNo and locationId scope the row; this type has no numeric accountId.
	 */
	private String accountNo;
	private Long locationId;
	private String regUser;
	private String updUser;

	public Long getCustomerContactId() {
		return customerContactId;
	}

	public void setCustomerContactId(Long customerContactId) {
		this.customerContactId = customerContactId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneExt1() {
		return phoneExt1;
	}

	public void setPhoneExt1(String phoneExt1) {
		this.phoneExt1 = phoneExt1;
	}

	public String getPhoneExt2() {
		return phoneExt2;
	}

	public void setPhoneExt2(String phoneExt2) {
		this.phoneExt2 = phoneExt2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailExt1() {
		return emailExt1;
	}

	public void setEmailExt1(String emailExt1) {
		this.emailExt1 = emailExt1;
	}

	public String getEmailExt2() {
		return emailExt2;
	}

	public void setEmailExt2(String emailExt2) {
		this.emailExt2 = emailExt2;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSkype() {
		return skype;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public Long getContactStateId() {
		return contactStateId;
	}

	public void setContactStateId(Long contactStateId) {
		this.contactStateId = contactStateId;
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
