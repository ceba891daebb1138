/*
 * Maps one row naming a sync action and the time it last ran into a LastTimeSynchHubspot.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.LastTimeSynchHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LastTimeSynchHubspotMapper implements RowMapper<LastTimeSynchHubspot> {

	@Override
	public LastTimeSynchHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
		lastTimeSynchHubspot.setLastTimeSynchId(rs.getObject("last_time_synch_id", Long.class));
		lastTimeSynchHubspot.setActionName(rs.getString("action_name"));
		// last_time is read as a Timestamp so that both date and time are kept; a NULL gives null.
		lastTimeSynchHubspot.setLastTime(rs.getTimestamp("last_time"));
		return lastTimeSynchHubspot;
	}
}
