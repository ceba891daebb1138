/*
 * Serializable bean for one node of a group tree: parentId points to the parent group, levelDepth
 * records depth, and treePath holds a String path. These three fields are independent, so nothing
 * here recomputes depth or path when parentId changes. The node also carries a name, a
 * description, two String flags, account and location links, and register and update user names,
 * but no register or update Date fields.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userGroupId;

	/**
	 * A null parentId is just an unset Long; this class gives it no meaning of its own.
	 */
	private Long parentId;

	/**
	 * Integer wrapper, so depth can be null, and unboxing it for arithmetic throws
	 * NullPointerException until it is set.
	 */
	private Integer levelDepth;

	private String treePath;

	private String groupName;

	private String description;

	private String dispStatus;

	private String isDefault;

	private String accountNo;

	private Long locationId;

	private String regUser;

	private String updUser;

	public Long getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Integer getLevelDepth() {
		return levelDepth;
	}

	public void setLevelDepth(Integer levelDepth) {
		this.levelDepth = levelDepth;
	}

	public String getTreePath() {
		return treePath;
	}

	public void setTreePath(String treePath) {
		this.treePath = treePath;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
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
