/*
 * Maps one location row, with its type, default flag, status and audit columns, into a Location.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.Location;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LocationMapper implements RowMapper<Location> {

	@Override
	public Location mapRow(ResultSet rs, int rowNum) throws SQLException {
		Location location = new Location();
		location.setLocationId(rs.getObject("location_id", Long.class));
		location.setLocationName(rs.getString("location_name"));
		// location_type is read as a nullable Long, not as a string.
		location.setLocationType(rs.getObject("location_type", Long.class));
		location.setDescription(rs.getString("description"));
		location.setDispStatus(rs.getString("disp_status"));
		// is_default keeps the raw string from the column, and no conversion to a boolean is made
		// here.
		location.setIsDefault(rs.getString("is_default"));
		location.setRegUser(rs.getString("reg_user"));
		location.setRegDttm(rs.getTimestamp("reg_dttm"));
		location.setUpdUser(rs.getString("upd_user"));
		location.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return location;
	}
}
