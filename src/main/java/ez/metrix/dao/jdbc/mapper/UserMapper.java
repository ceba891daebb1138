/*
 * Maps one user row into a UserContract: identity and contact fields, the group, display status,
 * calendar and chat settings, and the location and account it belongs to.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.UserContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserMapper implements RowMapper<UserContract> {

	@Override
	public UserContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		UserContract user = new UserContract();
		// The four id columns, user_id, user_group_id, location_id and account_id, are read as
		// Longs through getObject, so NULL stays null.
		user.setUserId(rs.getObject("user_id", Long.class));
		user.setUserType(rs.getString("user_type"));
		user.setUserName(rs.getString("user_name"));
		user.setUserFullName(rs.getString("user_full_name"));
		user.setContactPhone(rs.getString("contact_phone"));
		user.setEmail(rs.getString("email"));
		user.setUserGroupId(rs.getObject("user_group_id", Long.class));
		user.setDispStatus(rs.getString("disp_status"));
		// The calendar and chat columns are copied as strings, and the mapper does not check their
		// format.
		user.setCalendarColor(rs.getString("calendar_color"));
		user.setCalendarGoogleId(rs.getString("calendar_google_id"));
		user.setCalendarGoogleColor(rs.getString("calendar_google_color"));
		user.setCalendarGoogleEmail(rs.getString("calendar_google_email"));
		user.setChatUsername(rs.getString("chat_username"));
		user.setLocationId(rs.getObject("location_id", Long.class));
		user.setAccountId(rs.getObject("account_id", Long.class));
		user.setAccountNo(rs.getString("account_no"));
		return user;
	}
}
