/*
 * Reads one link row into a HubspotActivity, a hubspot_id together with an activity_id and a
 * task_id, each as a nullable Long.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.HubspotActivity;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HubspotActivityMapper implements RowMapper<HubspotActivity> {

	@Override
	public HubspotActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
		HubspotActivity hubspotActivity = new HubspotActivity();
		// All three columns must be in the select, or the getter throws SQLException.
		hubspotActivity.setHubspotId(rs.getObject("hubspot_id", Long.class));
		hubspotActivity.setActivityId(rs.getObject("activity_id", Long.class));
		hubspotActivity.setTaskId(rs.getObject("task_id", Long.class));
		return hubspotActivity;
	}
}
