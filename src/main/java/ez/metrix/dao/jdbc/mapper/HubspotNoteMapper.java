package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.HubspotNote;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HubspotNoteMapper implements RowMapper<HubspotNote> {

	@Override
	public HubspotNote mapRow(ResultSet rs, int rowNum) throws SQLException {
		HubspotNote hubspotNote = new HubspotNote();
		hubspotNote.setHubspotId(getLong(rs, "hubspot_id"));
		hubspotNote.setNoteId(getLong(rs, "note_id"));
		hubspotNote.setEngagementId(getLong(rs, "engagement_id"));
		return hubspotNote;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
