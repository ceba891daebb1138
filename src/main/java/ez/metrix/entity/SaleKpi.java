/*
 * Serializable row of user and group identity: user id, login name, full name, group id and group
 * name, scoped to an account. It holds no numeric measures itself, only the keys and names that
 * label each row.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class SaleKpi implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userId;

	private String userName;

	private String userFullName;

	private Long userGroupId;

	/**
	 * groupName is stored next to userGroupId rather than looked up, so the two can disagree if
	 * they are set independently.
	 */
	private String groupName;

	private Long accountId;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public Long getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
}
