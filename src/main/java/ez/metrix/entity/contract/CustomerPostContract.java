/*
 * Extends CustomerPost with a customerPostId and three follower fields (id, user and name), each a
 * plain nullable property. The follower name and user are stored as given and are not looked up
 * from followerId.
 */
package ez.metrix.entity.contract;

import ez.metrix.entity.CustomerPost;

// CustomerPost as read back from tbl_customer_posts
public class CustomerPostContract extends CustomerPost {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter and setter here read and write only this subclass's own field.
	 */
	private Long customerPostId;
	private Long followerId;
	private String followerUser;
	private String followerName;

	public Long getCustomerPostId() {
		return customerPostId;
	}

	public void setCustomerPostId(Long customerPostId) {
		this.customerPostId = customerPostId;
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
}
