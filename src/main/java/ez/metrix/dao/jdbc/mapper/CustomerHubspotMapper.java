package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerHubspotMapper implements RowMapper<CustomerHubspot> {

	@Override
	public CustomerHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerHubspot customerHubspot = new CustomerHubspot();
		customerHubspot.setCustomerHubspotId(getLong(rs, "customer_hubspot_id"));
		customerHubspot.setCustomerId(getLong(rs, "customer_id"));
		customerHubspot.setHubspotId(getLong(rs, "hubspot_id"));
		return customerHubspot;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
