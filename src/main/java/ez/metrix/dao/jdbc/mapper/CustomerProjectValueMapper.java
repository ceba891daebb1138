/*
 * Reads the total and amount columns of one aggregate row into a CustomerProjectValueContract.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerProjectValueContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the count and weighted value of customer projects
public class CustomerProjectValueMapper implements RowMapper<CustomerProjectValueContract> {

	@Override
	public CustomerProjectValueContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerProjectValueContract item = new CustomerProjectValueContract();
		item.setTotal(rs.getObject("total", Long.class));
		// getBigDecimal keeps the decimal digits of the amount exactly and returns null for a NULL
		// value.
		item.setAmount(rs.getBigDecimal("amount"));
		return item;
	}
}
