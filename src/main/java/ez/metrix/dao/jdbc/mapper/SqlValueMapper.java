package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.SqlValue;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SqlValueMapper implements RowMapper<SqlValue> {

	@Override
	public SqlValue mapRow(ResultSet rs, int rowNum) throws SQLException {
		SqlValue sqlValue = new SqlValue();
		sqlValue.setSqlValueId(getLong(rs, "sql_value_id"));
		sqlValue.setChannelName(rs.getString("channel_name"));
		sqlValue.setChannelType(rs.getString("channel_type"));
		sqlValue.setSqlValue(getLong(rs, "sql_value"));
		return sqlValue;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
