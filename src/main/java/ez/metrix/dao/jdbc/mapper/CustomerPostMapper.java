/*
 * Maps each post row to a CustomerPostContract that combines the post with its customer's name,
 * phone and email, the linked project, the follower and poster, a status and audit columns. All
 * twenty columns are read unconditionally, so the select must return each one.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerPostContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerPostMapper implements RowMapper<CustomerPostContract> {

	@Override
	public CustomerPostContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerPostContract customerPost = new CustomerPostContract();
		// Ids use getObject with Long.class, keeping SQL NULL as null instead of 0.
		customerPost.setCustomerPostId(rs.getObject("customer_post_id", Long.class));
		customerPost.setCustomerId(rs.getObject("customer_id", Long.class));
		customerPost.setTitle(rs.getString("title"));
		customerPost.setDescription(rs.getString("description"));
		customerPost.setCustomerFullName(rs.getString("customer_full_name"));
		customerPost.setCustomerPhone(rs.getString("customer_phone"));
		customerPost.setCustomerEmail(rs.getString("customer_email"));
		customerPost.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		customerPost.setProjectName(rs.getString("project_name"));
		customerPost.setFollowerId(rs.getObject("follower_id", Long.class));
		customerPost.setFollowerUser(rs.getString("follower_user"));
		customerPost.setFollowerName(rs.getString("follower_name"));
		// post_id, post_user and post_name form a second id, user, name triple, read apart from
		// the follower triple above.
		customerPost.setPostId(rs.getObject("post_id", Long.class));
		customerPost.setPostUser(rs.getString("post_user"));
		customerPost.setPostName(rs.getString("post_name"));
		customerPost.setDispStatus(rs.getString("disp_status"));
		customerPost.setRegUser(rs.getString("reg_user"));
		// reg_dttm and upd_dttm keep full timestamps; a NULL value gives null.
		customerPost.setRegDttm(rs.getTimestamp("reg_dttm"));
		customerPost.setUpdUser(rs.getString("upd_user"));
		customerPost.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return customerPost;
	}
}
