/*
 * Copies one follower row, which carries customer, contact and project ids beside the follower's
 * id, user, name and group, into a CustomerFollowerContract.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerFollowerContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the full rows of tbl_customer_followers selected by CustomerFollowerDAO
public class ViewCustomerFollowerMapper implements RowMapper<CustomerFollowerContract> {

	/**
	 * Every label is read without a check, so a select that lacks one of them throws SQLException.
	 */
	@Override
	public CustomerFollowerContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerFollowerContract item = new CustomerFollowerContract();
		// Ids are read as nullable Longs, so a row with NULL contact or project ids keeps them
		// null rather than 0.
		item.setCustomerFollowerId(rs.getObject("customer_follower_id", Long.class));
		item.setCustomerId(rs.getObject("customer_id", Long.class));
		item.setCustomerContactId(rs.getObject("customer_contact_id", Long.class));
		item.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		item.setFollowerId(rs.getObject("follower_id", Long.class));
		item.setFollowerUser(rs.getString("follower_user"));
		item.setFollowerName(rs.getString("follower_name"));
		item.setFollowerGroupId(rs.getObject("follower_group_id", Long.class));
		item.setDescription(rs.getString("description"));
		item.setDispStatus(rs.getString("disp_status"));
		// is_default keeps the raw string from the column.
		item.setIsDefault(rs.getString("is_default"));
		return item;
	}
}
