/*
 * Maps one row with a channel name, a channel type and a numeric sql_value into a SqlValue.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.SqlValue;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SqlValueMapper implements RowMapper<SqlValue> {

	@Override
	public SqlValue mapRow(ResultSet rs, int rowNum) throws SQLException {
		SqlValue sqlValue = new SqlValue();
		sqlValue.setSqlValueId(rs.getObject("sql_value_id", Long.class));
		sqlValue.setChannelName(rs.getString("channel_name"));
		sqlValue.setChannelType(rs.getString("channel_type"));
		// sql_value is read as a Long, so a NULL stays null and does not become 0.
		sqlValue.setSqlValue(rs.getObject("sql_value", Long.class));
		return sqlValue;
	}
}
