/*
 * Lets one mapper serve selects with differing column lists; any field whose column is absent
 * keeps the default value of Client.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.Client;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

// tbl_clients rows (select *): only the columns present are read
public class ClientMapper implements RowMapper<Client> {

	@Override
	public Client mapRow(ResultSet rs, int rowNum) throws SQLException {
		// CustomerMapper.columns supplies the row's column names. Each check below matches an
		// exact lowercase name, so the set must hold names in that spelling for a field to be
		// filled.
		Set<String> columns = CustomerMapper.columns(rs);
		Client client = new Client();
		if (columns.contains("device_id")) client.setDeviceId(rs.getString("device_id"));
		if (columns.contains("device_type")) client.setDeviceType(rs.getString("device_type"));
		if (columns.contains("device_name")) client.setDeviceName(rs.getString("device_name"));
		if (columns.contains("device_token")) client.setDeviceToken(rs.getString("device_token"));
		if (columns.contains("device_end_point")) client.setDeviceEndPoint(rs.getString("device_end_point"));
		if (columns.contains("app_id")) client.setAppId(rs.getString("app_id"));
		if (columns.contains("app_name")) client.setAppName(rs.getString("app_name"));
		if (columns.contains("app_version")) client.setAppVersion(rs.getString("app_version"));
		// getTimestamp keeps both date and time; a NULL value gives null.
		if (columns.contains("last_login_date")) client.setLastLoginDate(rs.getTimestamp("last_login_date"));
		if (columns.contains("disp_status")) client.setDispStatus(rs.getString("disp_status"));
		// Ids use getObject with Long.class, so a NULL id stays null rather than becoming 0.
		if (columns.contains("user_id")) client.setUserId(rs.getObject("user_id", Long.class));
		if (columns.contains("user_name")) client.setUserName(rs.getString("user_name"));
		if (columns.contains("user_full_name")) client.setUserFullName(rs.getString("user_full_name"));
		if (columns.contains("location_id")) client.setLocationId(rs.getObject("location_id", Long.class));
		if (columns.contains("account_no")) client.setAccountNo(rs.getString("account_no"));
		if (columns.contains("reg_user")) client.setRegUser(rs.getString("reg_user"));
		if (columns.contains("upd_user")) client.setUpdUser(rs.getString("upd_user"));
		return client;
	}
}
