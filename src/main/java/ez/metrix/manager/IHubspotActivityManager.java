/*
 * Declares synchronizing a HubspotActivity and looking one up by task id, by activity id, or as
 * the last one.
 */
package ez.metrix.manager;

import ez.metrix.entity.HubspotActivity;

public interface IHubspotActivityManager extends IBaseManager {

	void synchronizeHubspotActivity(HubspotActivity hubspotActivity);

	HubspotActivity getHubspotActivityByTaskId(Long taskId);

	HubspotActivity getHubspotActivityByActivityId(Long activityId);

	HubspotActivity getLastHubspotActivity();
}
