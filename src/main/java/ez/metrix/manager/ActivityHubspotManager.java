/*
 * Passes Hubspot activity saves, updates and lookups by task id, activity id or account id
 * straight to one DAO. Every lookup returns exactly what the DAO returns, so any null or exception
 * handling rests with the DAO.
 */
package ez.metrix.manager;

import ez.metrix.dao.IActivityHubspotDAO;
import ez.metrix.entity.ActivityHubspot;

public class ActivityHubspotManager implements IActivityHubspotManager {

	/**
	 * Resolved once per instance from the bean named ActivityHubspotDAO, and a mismatched bean
	 * type throws ClassCastException during construction.
	 */
	private IActivityHubspotDAO activityHubspotDAO = (IActivityHubspotDAO) context.getBean("ActivityHubspotDAO");

	@Override
	public void synchronizeActivityHubspot(ActivityHubspot activityHubspot) {
		activityHubspotDAO.synchronizeActivityHubspot(activityHubspot);
	}

	@Override
	public void updateActivityHubspot(ActivityHubspot activityHubspot) {
		activityHubspotDAO.updateActivityHubspot(activityHubspot);
	}

	@Override
	public ActivityHubspot getActivityHubspotByTaskId(Long taskId) {
		return activityHubspotDAO.getActivityHubspotByTaskId(taskId);
	}

	@Override
	public ActivityHubspot getActivityHubspotByActivityId(Long activityId) {
		return activityHubspotDAO.getActivityHubspotByActivityId(activityId);
	}

	@Override
	public ActivityHubspot getFirstActivityId(Long accountId) {
		return activityHubspotDAO.getFirstActivityId(accountId);
	}

}
