/*
 * Fills a SaleKpi with whichever user, group and account columns the row has, testing each name
 * against the set from CustomerMapper.columns.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.SaleKpi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

// The query selects *: read only the columns that the result set has
public class SaleKpiMapper implements RowMapper<SaleKpi> {

	@Override
	public SaleKpi mapRow(ResultSet rs, int rowNum) throws SQLException {
		SaleKpi saleKpi = new SaleKpi();
		// A column missing from the set leaves its field unset: a row with only user_id and
		// group_name fills just those two fields.
		Set<String> columns = CustomerMapper.columns(rs);
		if (columns.contains("user_id")) {
			saleKpi.setUserId(rs.getObject("user_id", Long.class));
		}
		if (columns.contains("user_name")) {
			saleKpi.setUserName(rs.getString("user_name"));
		}
		if (columns.contains("user_full_name")) {
			saleKpi.setUserFullName(rs.getString("user_full_name"));
		}
		if (columns.contains("user_group_id")) {
			saleKpi.setUserGroupId(rs.getObject("user_group_id", Long.class));
		}
		if (columns.contains("group_name")) {
			saleKpi.setGroupName(rs.getString("group_name"));
		}
		if (columns.contains("account_id")) {
			saleKpi.setAccountId(rs.getObject("account_id", Long.class));
		}
		// Other columns of the select are not read.
		return saleKpi;
	}
}
