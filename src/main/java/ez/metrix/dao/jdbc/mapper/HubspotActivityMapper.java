package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.HubspotActivity;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HubspotActivityMapper implements RowMapper<HubspotActivity> {

	@Override
	public HubspotActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
		HubspotActivity hubspotActivity = new HubspotActivity();
		hubspotActivity.setHubspotId(getLong(rs, "hubspot_id"));
		hubspotActivity.setActivityId(getLong(rs, "activity_id"));
		hubspotActivity.setTaskId(getLong(rs, "task_id"));
		return hubspotActivity;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
