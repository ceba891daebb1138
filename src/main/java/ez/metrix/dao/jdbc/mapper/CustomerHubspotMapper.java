/*
 * Maps each row to a CustomerHubspot pairing a customer id with a HubSpot id, plus the row's own
 * id; getObject with Long.class leaves NULLs as null instead of 0.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerHubspotMapper implements RowMapper<CustomerHubspot> {

	@Override
	public CustomerHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerHubspot customerHubspot = new CustomerHubspot();
		customerHubspot.setCustomerHubspotId(rs.getObject("customer_hubspot_id", Long.class));
		customerHubspot.setCustomerId(rs.getObject("customer_id", Long.class));
		customerHubspot.setHubspotId(rs.getObject("hubspot_id", Long.class));
		return customerHubspot;
	}
}
