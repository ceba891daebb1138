/*
 * Maps one customer-state row to a CustomerStateContract with its id, name, description and
 * display status.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerStateContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerStateMapper implements RowMapper<CustomerStateContract> {

	@Override
	public CustomerStateContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerStateContract customerState = new CustomerStateContract();
		// getLong alone would turn a NULL id into 0, so the column is first checked with getObject
		// and a NULL is kept as null.
		customerState.setCustomerStateId(rs.getObject("customer_state_id") == null ? null : rs.getLong("customer_state_id"));
		customerState.setStateName(rs.getString("state_name"));
		customerState.setDescription(rs.getString("description"));
		customerState.setDispStatus(rs.getString("disp_status"));
		return customerState;
	}
}
