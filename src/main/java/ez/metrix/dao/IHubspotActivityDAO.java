/*
 * Declares storage of HubSpot activity records: synchronize or update one, fetch by task id or by
 * activity id, and fetch the last one, after setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.entity.HubspotActivity;
import javax.sql.DataSource;

public interface IHubspotActivityDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeHubspotActivity(HubspotActivity hubspotActivity);

	void updateHubspotActivity(HubspotActivity hubspotActivity);

	HubspotActivity getHubspotActivityByTaskId(Long taskId);

	HubspotActivity getHubspotActivityByActivityId(Long activityId);

	HubspotActivity getLastHubspotActivity();
}
