/*
 * Fills a ViewCrmCustomerLocation by letting CustomerMapper.mapLead copy the lead columns that are
 * present, then adds the current expiry date.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.ViewCrmCustomerLocation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

// view_crm_customer_locations rows (select *): only the columns present are read
public class ViewCrmCustomerLocationMapper implements RowMapper<ViewCrmCustomerLocation> {

	@Override
	public ViewCrmCustomerLocation mapRow(ResultSet rs, int rowNum) throws SQLException {
		// The column set is computed once and handed to mapLead, so both steps test the same
		// names.
		Set<String> columns = CustomerMapper.columns(rs);
		ViewCrmCustomerLocation customerLocation = new ViewCrmCustomerLocation();
		CustomerMapper.mapLead(rs, columns, customerLocation);
		// current_expire_date is guarded like the other columns and left unset when it is absent.
		if (columns.contains("current_expire_date")) customerLocation.setCurrentExpireDate(rs.getTimestamp("current_expire_date"));
		return customerLocation;
	}
}
