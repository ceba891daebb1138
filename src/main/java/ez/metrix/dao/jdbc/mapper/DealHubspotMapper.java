package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.DealHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the rows of tbl_deal_hubspots
public class DealHubspotMapper implements RowMapper<DealHubspot> {

	@Override
	public DealHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		DealHubspot item = new DealHubspot();
		item.setDealHubspotId(getLong(rs, "deal_hubspot_id"));
		item.setDealId(getLong(rs, "deal_id"));
		item.setHubspotId(getLong(rs, "hubspot_id"));
		return item;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
