package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.Location;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LocationMapper implements RowMapper<Location> {

	@Override
	public Location mapRow(ResultSet rs, int rowNum) throws SQLException {
		Location location = new Location();
		location.setLocationId(getLong(rs, "location_id"));
		location.setLocationName(rs.getString("location_name"));
		location.setLocationType(getLong(rs, "location_type"));
		location.setDescription(rs.getString("description"));
		location.setDispStatus(rs.getString("disp_status"));
		location.setIsDefault(rs.getString("is_default"));
		location.setRegUser(rs.getString("reg_user"));
		location.setRegDttm(rs.getTimestamp("reg_dttm"));
		location.setUpdUser(rs.getString("upd_user"));
		location.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return location;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
