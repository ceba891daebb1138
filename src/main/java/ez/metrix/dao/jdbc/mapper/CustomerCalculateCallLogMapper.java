/*
 * Maps each row to a CustomerCalculateCallLog holding per-customer call figures and audit columns.
 * It reads all ten columns unconditionally, so the select must return each one, or the read throws
 * SQLException.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerCalculateCallLog;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerCalculateCallLogMapper implements RowMapper<CustomerCalculateCallLog> {

	@Override
	public CustomerCalculateCallLog mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerCalculateCallLog customerCalculateCallLog = new CustomerCalculateCallLog();
		customerCalculateCallLog.setCalculateId(rs.getObject("calculate_id", Long.class));
		customerCalculateCallLog.setCustomerId(rs.getObject("customer_id", Long.class));
		// time_first_of_call is read as a Long number, not a timestamp, and it stays null on SQL
		// NULL.
		customerCalculateCallLog.setTimeFirstOfCall(rs.getObject("time_first_of_call", Long.class));
		customerCalculateCallLog.setNumOfCall(rs.getObject("num_of_call", Long.class));
		customerCalculateCallLog.setAccountId(rs.getObject("account_id", Long.class));
		customerCalculateCallLog.setAccountNo(rs.getString("account_no"));
		customerCalculateCallLog.setRegUser(rs.getString("reg_user"));
		customerCalculateCallLog.setRegDttm(rs.getTimestamp("reg_dttm"));
		customerCalculateCallLog.setUpdUser(rs.getString("upd_user"));
		customerCalculateCallLog.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return customerCalculateCallLog;
	}
}
