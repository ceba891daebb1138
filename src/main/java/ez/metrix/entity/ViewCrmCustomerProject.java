/*
 * Serializable flat row for one customer project. Beside the project's value, type, stage,
 * probability and outcome fields, it carries copies of customer data (code, full name, phone,
 * email), the chosen contact's id, name and phone, and the follower's id, user, name and group id.
 * Each field has only a plain getter and setter, so copied names and phones stay as they were read
 * and are never looked up from their ids. No method here relates stageId to the five stageDate
 * fields, derives wonDate or lostDate from projectStateId, or checks probabilityPercent against a
 * range; none of these rules is enforced by this class.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class ViewCrmCustomerProject implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long customerProjectId;
	private Long customerId;
	private String customerCode;
	private String customerFullName;
	private String customerPhone;
	private String customerEmail;
	private Long customerContactId;
	private String contactName;
	/**
	 * customerContactPhone is distinct from customerPhone, and the two are set separately.
	 */
	private String customerContactPhone;
	private String projectName;
	/**
	 * projectValue is a Long, so it holds integral values only; a value such as 12.5 cannot be
	 * represented, and unboxing a null value throws NullPointerException.
	 */
	private Long projectValue;
	private String projectType;
	/**
	 * The follower fields are copies stored with the row, so changing followerId does not refresh
	 * followerUser, followerName or followerGroupId.
	 */
	private Long followerId;
	private String followerUser;
	private String followerName;
	private Long followerGroupId;
	/**
	 * stageId is a Long kept apart from the five stage dates, and nothing here picks which
	 * stageDate belongs to the current stage.
	 */
	private Long stageId;
	/**
	 * Stage dates sit in five fixed slots, stageDate1 to stageDate5, rather than in a list, so a
	 * sixth stage would need new fields and accessors. Each slot is independently nullable and
	 * stored by reference.
	 */
	private Date stageDate1;
	private Date stageDate2;
	private Date stageDate3;
	private Date stageDate4;
	private Date stageDate5;
	/**
	 * Integer with no range check: 150 or -5 is stored as given, null means unset, and unboxing a
	 * null throws NullPointerException.
	 */
	private Integer probabilityPercent;
	/**
	 * A numeric state code; this class does not tie it to wonDate, lostDate or
	 * projectQuitReasonId.
	 */
	private Long projectStateId;
	/**
	 * The reason id is its own Long and may be set or null regardless of projectStateId.
	 */
	private Long projectQuitReasonId;
	/**
	 * wonDate and lostDate are independent, so both, either or neither can be set at once.
	 */
	private Date wonDate;
	private Date lostDate;
	private String dispStatus;
	/**
	 * startDate and endDate are not ordered by any check, so endDate may be earlier than
	 * startDate.
	 */
	private Date startDate;
	private Date endDate;
	private String description;
	/**
	 * The row is scoped by both accountId and accountNo, plus locationId, and the account pair is
	 * not checked for agreement.
	 */
	private Long accountId;
	private String accountNo;
	private Long locationId;
	/**
	 * Unlike the contact-follower row, this type keeps register and update Dates next to the user
	 * names.
	 */
	private String regUser;
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getCustomerProjectId() {
		return customerProjectId;
	}

	public void setCustomerProjectId(Long customerProjectId) {
		this.customerProjectId = customerProjectId;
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

	public String getCustomerContactPhone() {
		return customerContactPhone;
	}

	public void setCustomerContactPhone(String customerContactPhone) {
		this.customerContactPhone = customerContactPhone;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public Long getProjectValue() {
		return projectValue;
	}

	public void setProjectValue(Long projectValue) {
		this.projectValue = projectValue;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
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

	public Long getStageId() {
		return stageId;
	}

	public void setStageId(Long stageId) {
		this.stageId = stageId;
	}

	public Date getStageDate1() {
		return stageDate1;
	}

	public void setStageDate1(Date stageDate1) {
		this.stageDate1 = stageDate1;
	}

	public Date getStageDate2() {
		return stageDate2;
	}

	public void setStageDate2(Date stageDate2) {
		this.stageDate2 = stageDate2;
	}

	public Date getStageDate3() {
		return stageDate3;
	}

	public void setStageDate3(Date stageDate3) {
		this.stageDate3 = stageDate3;
	}

	public Date getStageDate4() {
		return stageDate4;
	}

	public void setStageDate4(Date stageDate4) {
		this.stageDate4 = stageDate4;
	}

	public Date getStageDate5() {
		return stageDate5;
	}

	public void setStageDate5(Date stageDate5) {
		this.stageDate5 = stageDate5;
	}

	public Integer getProbabilityPercent() {
		return probabilityPercent;
	}

	public void setProbabilityPercent(Integer probabilityPercent) {
		this.probabilityPercent = probabilityPercent;
	}

	public Long getProjectStateId() {
		return projectStateId;
	}

	public void setProjectStateId(Long projectStateId) {
		this.projectStateId = projectStateId;
	}

	public Long getProjectQuitReasonId() {
		return projectQuitReasonId;
	}

	public void setProjectQuitReasonId(Long projectQuitReasonId) {
		this.projectQuitReasonId = projectQuitReasonId;
	}

	public Date getWonDate() {
		return wonDate;
	}

	public void setWonDate(Date wonDate) {
		this.wonDate = wonDate;
	}

	public Date getLostDate() {
		return lostDate;
	}

	public void setLostDate(Date lostDate) {
		this.lostDate = lostDate;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
