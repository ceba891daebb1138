/*
 * A Spring row mapper that turns each row into an ActivityHubspot holding its own id, an activity
 * id and a task id.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.ActivityHubspot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ActivityHubspotMapper implements RowMapper<ActivityHubspot> {

	@Override
	public ActivityHubspot mapRow(ResultSet rs, int rowNum) throws SQLException {
		ActivityHubspot activityHubspot = new ActivityHubspot();
		// getObject with Long.class keeps SQL NULL as null, where getLong would return 0.
		activityHubspot.setActivityHubspotId(rs.getObject("activity_hubspot_id", Long.class));
		activityHubspot.setActivityId(rs.getObject("activity_id", Long.class));
		activityHubspot.setTaskId(rs.getObject("task_id", Long.class));
		return activityHubspot;
	}
}
