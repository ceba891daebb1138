package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.NoteHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NoteHubspotMapper implements RowMapper<NoteHubspot> {

	@Override
	public NoteHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		NoteHubspot noteHubspot = new NoteHubspot();
		noteHubspot.setNoteHubspotId(getLong(rs, "note_hubspot_id"));
		noteHubspot.setNoteId(getLong(rs, "note_id"));
		noteHubspot.setEngagementId(getLong(rs, "engagement_id"));
		return noteHubspot;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
