package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerFollowerContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the full rows of tbl_customer_followers selected by CustomerFollowerDAO
public class ViewCustomerFollowerMapper implements RowMapper<CustomerFollowerContract> {

	@Override
	public CustomerFollowerContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerFollowerContract item = new CustomerFollowerContract();
		item.setCustomerFollowerId(getLong(rs, "customer_follower_id"));
		item.setCustomerId(getLong(rs, "customer_id"));
		item.setCustomerContactId(getLong(rs, "customer_contact_id"));
		item.setCustomerProjectId(getLong(rs, "customer_project_id"));
		item.setFollowerId(getLong(rs, "follower_id"));
		item.setFollowerUser(rs.getString("follower_user"));
		item.setFollowerName(rs.getString("follower_name"));
		item.setFollowerGroupId(getLong(rs, "follower_group_id"));
		item.setDescription(rs.getString("description"));
		item.setDispStatus(rs.getString("disp_status"));
		item.setIsDefault(rs.getString("is_default"));
		return item;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
