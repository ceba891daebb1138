/*
 * Maps one row of call settings for a user (servers, port, extension and its password) into a
 * UserCcall, reading all of them as strings except the two ids.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.UserCcall;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserCcallMapper implements RowMapper<UserCcall> {

	@Override
	public UserCcall mapRow(ResultSet rs, int rowNum) throws SQLException {
		UserCcall userCcall = new UserCcall();
		userCcall.setUserCcallId(rs.getObject("user_ccall_id", Long.class));
		userCcall.setUserId(rs.getObject("user_id", Long.class));
		userCcall.setWsServers(rs.getString("ws_servers"));
		// port is read as a string, so no numeric check happens here.
		userCcall.setPort(rs.getString("port"));
		userCcall.setUserExtend(rs.getString("user_extend"));
		userCcall.setServer(rs.getString("server"));
		userCcall.setPasswordExtend(rs.getString("password_extend"));
		return userCcall;
	}
}
