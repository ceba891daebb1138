/*
 * Maps one row's state_id and state_name into a State; a NULL id stays null because it is read
 * through getObject with Long.class.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.State;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class StateMapper implements RowMapper<State> {

	@Override
	public State mapRow(ResultSet rs, int rowNum) throws SQLException {
		State state = new State();
		state.setStateId(rs.getObject("state_id", Long.class));
		state.setStateName(rs.getString("state_name"));
		return state;
	}
}
