/*
 * Builds a NoteHubspot from a row that must contain the note_hubspot_id, note_id and engagement_id
 * columns.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.NoteHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NoteHubspotMapper implements RowMapper<NoteHubspot> {

	@Override
	public NoteHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		NoteHubspot noteHubspot = new NoteHubspot();
		// getObject with Long.class keeps SQL NULL as null, whereas getLong would turn it into 0.
		noteHubspot.setNoteHubspotId(rs.getObject("note_hubspot_id", Long.class));
		noteHubspot.setNoteId(rs.getObject("note_id", Long.class));
		noteHubspot.setEngagementId(rs.getObject("engagement_id", Long.class));
		return noteHubspot;
	}
}
