package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerCalculateCallLog;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CustomerCalculateCallLogMapper implements RowMapper<CustomerCalculateCallLog> {

	@Override
	public CustomerCalculateCallLog mapRow(ResultSet rs, int rowNum) throws SQLException {
		CustomerCalculateCallLog customerCalculateCallLog = new CustomerCalculateCallLog();
		customerCalculateCallLog.setCalculateId(getLong(rs, "calculate_id"));
		customerCalculateCallLog.setCustomerId(getLong(rs, "customer_id"));
		customerCalculateCallLog.setTimeFirstOfCall(getLong(rs, "time_first_of_call"));
		customerCalculateCallLog.setNumOfCall(getLong(rs, "num_of_call"));
		customerCalculateCallLog.setAccountId(getLong(rs, "account_id"));
		customerCalculateCallLog.setAccountNo(rs.getString("account_no"));
		customerCalculateCallLog.setRegUser(rs.getString("reg_user"));
		customerCalculateCallLog.setRegDttm(rs.getTimestamp("reg_dttm"));
		customerCalculateCallLog.setUpdUser(rs.getString("upd_user"));
		customerCalculateCallLog.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return customerCalculateCallLog;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
