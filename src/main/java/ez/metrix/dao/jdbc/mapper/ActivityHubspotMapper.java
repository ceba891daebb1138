package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.ActivityHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ActivityHubspotMapper implements RowMapper<ActivityHubspot> {

	@Override
	public ActivityHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		ActivityHubspot activityHubspot = new ActivityHubspot();
		activityHubspot.setActivityHubspotId(getLong(rs, "activity_hubspot_id"));
		activityHubspot.setActivityId(getLong(rs, "activity_id"));
		activityHubspot.setTaskId(getLong(rs, "task_id"));
		return activityHubspot;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
