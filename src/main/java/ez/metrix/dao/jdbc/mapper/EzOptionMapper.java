/*
 * Maps one option row, with its id, key and value, into an EzOption; EzOptionData later picks
 * values out of a list of these by key.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.EzOption;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EzOptionMapper implements RowMapper<EzOption> {

	@Override
	public EzOption mapRow(ResultSet rs, int rowNum) throws SQLException {
		EzOption ezOption = new EzOption();
		ezOption.setOptionId(rs.getObject("option_id", Long.class));
		ezOption.setOptionKey(rs.getString("option_key"));
		ezOption.setOptionValue(rs.getString("option_value"));
		return ezOption;
	}
}
