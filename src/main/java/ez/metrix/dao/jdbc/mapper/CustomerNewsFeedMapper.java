/*
 * Fills four fields of a CustomerNewsfeed from each row: its id, type, customer and account. Other
 * newsfeed fields stay at their defaults, and NULL ids stay null through getObject with
 * Long.class.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerNewsfeed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerNewsFeedMapper implements RowMapper<CustomerNewsfeed> {

	@Override
	public CustomerNewsfeed mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerNewsfeed customerNewsfeed = new CustomerNewsfeed();
		customerNewsfeed.setNewsfeedId(rs.getObject("newsfeed_id", Long.class));
		customerNewsfeed.setNewsfeedType(rs.getString("newsfeed_type"));
		customerNewsfeed.setCustomerId(rs.getObject("customer_id", Long.class));
		customerNewsfeed.setAccountId(rs.getObject("account_id", Long.class));
		return customerNewsfeed;
	}
}
