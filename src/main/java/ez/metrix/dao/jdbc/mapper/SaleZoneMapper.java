/*
 * Maps one sale-zone row, with its name, its id columns for countries, zones and states, and its
 * audit fields, into a SaleZone.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.SaleZone;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SaleZoneMapper implements RowMapper<SaleZone> {

	@Override
	public SaleZone mapRow(ResultSet rs, int rowNum) throws SQLException {
		SaleZone saleZone = new SaleZone();
		saleZone.setSaleZoneId(rs.getObject("sale_zone_id", Long.class));
		saleZone.setSaleZoneName(rs.getString("sale_zone_name"));
		// country_ids, zone_ids and state_ids are stored as the raw strings read, and nothing here
		// splits or parses them.
		saleZone.setCountryIds(rs.getString("country_ids"));
		saleZone.setZoneIds(rs.getString("zone_ids"));
		saleZone.setStateIds(rs.getString("state_ids"));
		saleZone.setRegUser(rs.getString("reg_user"));
		saleZone.setRegDttm(rs.getTimestamp("reg_dttm"));
		saleZone.setUpdUser(rs.getString("upd_user"));
		saleZone.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return saleZone;
	}
}
