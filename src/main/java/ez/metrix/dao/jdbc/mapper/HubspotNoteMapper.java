/*
 * Reads one row into a HubspotNote holding a hubspot_id, a note_id and an engagement_id, each as a
 * Long that is null when its column is NULL.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.HubspotNote;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HubspotNoteMapper implements RowMapper<HubspotNote> {

	@Override
	public HubspotNote mapRow(ResultSet rs, int rowNum) throws SQLException {
		HubspotNote hubspotNote = new HubspotNote();
		hubspotNote.setHubspotId(rs.getObject("hubspot_id", Long.class));
		hubspotNote.setNoteId(rs.getObject("note_id", Long.class));
		hubspotNote.setEngagementId(rs.getObject("engagement_id", Long.class));
		return hubspotNote;
	}
}
