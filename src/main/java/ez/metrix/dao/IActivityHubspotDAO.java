/*
 * Declares storage of HubSpot activity records: writing them through synchronize or update, and
 * looking one up by task id, by activity id, or as the first for an account.
 */
package ez.metrix.dao;

import ez.metrix.entity.ActivityHubspot;
import javax.sql.DataSource;

public interface IActivityHubspotDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeActivityHubspot(ActivityHubspot activityHubspot);

	void updateActivityHubspot(ActivityHubspot activityHubspot);

	ActivityHubspot getActivityHubspotByTaskId(Long taskId);

	ActivityHubspot getActivityHubspotByActivityId(Long activityId);

	ActivityHubspot getFirstActivityId(Long accountId);
}
