/*
 * Declares the contract for synchronizing, updating and looking up ActivityHubspot records,
 * including a first activity per account.
 */
package ez.metrix.manager;

import ez.metrix.entity.ActivityHubspot;

public interface IActivityHubspotManager extends IBaseManager {

	void synchronizeActivityHubspot(ActivityHubspot activityHubspot);

	void updateActivityHubspot(ActivityHubspot activityHubspot);

	ActivityHubspot getActivityHubspotByTaskId(Long taskId);

	ActivityHubspot getActivityHubspotByActivityId(Long activityId);

	ActivityHubspot getFirstActivityId(Long accountId);
}
