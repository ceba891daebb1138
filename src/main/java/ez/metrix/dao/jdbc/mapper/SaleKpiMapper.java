package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.SaleKpi;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

// The query selects *: read only the columns that the result set has
public class SaleKpiMapper implements RowMapper<SaleKpi> {

	@Override
	public SaleKpi mapRow(ResultSet rs, int rowNum) throws SQLException {
		SaleKpi saleKpi = new SaleKpi();
		Set<String> columns = columns(rs);
		if (columns.contains("user_id")) {
			saleKpi.setUserId(getLong(rs, "user_id"));
		}
		if (columns.contains("user_name")) {
			saleKpi.setUserName(rs.getString("user_name"));
		}
		if (columns.contains("user_full_name")) {
			saleKpi.setUserFullName(rs.getString("user_full_name"));
		}
		if (columns.contains("user_group_id")) {
			saleKpi.setUserGroupId(getLong(rs, "user_group_id"));
		}
		if (columns.contains("group_name")) {
			saleKpi.setGroupName(rs.getString("group_name"));
		}
		if (columns.contains("account_id")) {
			saleKpi.setAccountId(getLong(rs, "account_id"));
		}
		return saleKpi;
	}

	private static Set<String> columns(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		Set<String> columns = new HashSet<>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columns.add(metaData.getColumnLabel(i).toLowerCase());
		}
		return columns;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
