/*
 * Copies the three id columns of one row into a DealHubspot, pairing a deal_id with a hubspot_id.
 */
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
		// Each id is read through getObject with Long.class, so a NULL stays null.
		item.setDealHubspotId(rs.getObject("deal_hubspot_id", Long.class));
		item.setDealId(rs.getObject("deal_id", Long.class));
		item.setHubspotId(rs.getObject("hubspot_id", Long.class));
		return item;
	}
}
