package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerPostContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerPostMapper implements RowMapper<CustomerPostContract> {

	@Override
	public CustomerPostContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerPostContract customerPost = new CustomerPostContract();
		customerPost.setCustomerPostId(getLong(rs, "customer_post_id"));
		customerPost.setCustomerId(getLong(rs, "customer_id"));
		customerPost.setTitle(rs.getString("title"));
		customerPost.setDescription(rs.getString("description"));
		customerPost.setCustomerFullName(rs.getString("customer_full_name"));
		customerPost.setCustomerPhone(rs.getString("customer_phone"));
		customerPost.setCustomerEmail(rs.getString("customer_email"));
		customerPost.setCustomerProjectId(getLong(rs, "customer_project_id"));
		customerPost.setProjectName(rs.getString("project_name"));
		customerPost.setFollowerId(getLong(rs, "follower_id"));
		customerPost.setFollowerUser(rs.getString("follower_user"));
		customerPost.setFollowerName(rs.getString("follower_name"));
		customerPost.setPostId(getLong(rs, "post_id"));
		customerPost.setPostUser(rs.getString("post_user"));
		customerPost.setPostName(rs.getString("post_name"));
		customerPost.setDispStatus(rs.getString("disp_status"));
		customerPost.setRegUser(rs.getString("reg_user"));
		customerPost.setRegDttm(rs.getTimestamp("reg_dttm"));
		customerPost.setUpdUser(rs.getString("upd_user"));
		customerPost.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return customerPost;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
