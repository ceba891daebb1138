/*
 * Maps one user-group row, with its name, description, display status and who registered and last
 * updated it and when, into a UserGroupContract.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.UserGroupContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserGroupMapper implements RowMapper<UserGroupContract> {

	@Override
	public UserGroupContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		UserGroupContract userGroup = new UserGroupContract();
		userGroup.setUserGroupId(rs.getObject("user_group_id", Long.class));
		userGroup.setGroupName(rs.getString("group_name"));
		userGroup.setDescription(rs.getString("description"));
		userGroup.setDispStatus(rs.getString("disp_status"));
		userGroup.setRegUser(rs.getString("reg_user"));
		// reg_dttm and upd_dttm are read as Timestamps that are null when NULL, and the user
		// columns as plain strings.
		userGroup.setRegDttm(rs.getTimestamp("reg_dttm"));
		userGroup.setUpdUser(rs.getString("upd_user"));
		userGroup.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return userGroup;
	}
}
