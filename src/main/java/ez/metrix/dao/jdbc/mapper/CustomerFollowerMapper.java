/*
 * Fills only the five id fields of CustomerFollowerContract, leaving any other field at its
 * default. Each id is read with getObject, so SQL NULL gives null.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerFollowerContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the ids of tbl_customer_followers rows
public class CustomerFollowerMapper implements RowMapper<CustomerFollowerContract> {

	@Override
	public CustomerFollowerContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerFollowerContract item = new CustomerFollowerContract();
		item.setCustomerFollowerId(rs.getObject("customer_follower_id", Long.class));
		item.setCustomerId(rs.getObject("customer_id", Long.class));
		// Each target id is read on its own, so a row may carry any mix of customer, contact and
		// project ids, with the rest null.
		item.setCustomerContactId(rs.getObject("customer_contact_id", Long.class));
		item.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		item.setFollowerId(rs.getObject("follower_id", Long.class));
		return item;
	}
}
