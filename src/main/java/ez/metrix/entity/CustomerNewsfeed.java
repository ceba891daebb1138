/*
 * Carries a newsfeed's id and String type together with the customer and account it belongs to, as
 * a serializable bean with only getters and setters.
 */
package ez.metrix.entity;

import java.io.Serializable;

// a row of tbl_customer_newsfeeds; no caller reads more of it than what identifies it
public class CustomerNewsfeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long newsfeedId;

	/**
	 * newsfeedType is an unrestricted String; the class accepts any value, null included.
	 */
	private String newsfeedType;

	private Long customerId;

	private Long accountId;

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

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
}
