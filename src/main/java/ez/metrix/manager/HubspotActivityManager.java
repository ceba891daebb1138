/*
 * Delegates storing HubspotActivity records and reading them by task id, by activity id or as the
 * last one to the HubspotActivityDAO bean. The bean comes from the shared Spring context.
 */
package ez.metrix.manager;

import ez.metrix.dao.IHubspotActivityDAO;
import ez.metrix.entity.HubspotActivity;

public class HubspotActivityManager implements IHubspotActivityManager {

	/**
	 * Obtained when the manager is constructed; a missing bean makes construction fail.
	 */
	private IHubspotActivityDAO hubspotActivityDAO = (IHubspotActivityDAO) context.getBean("HubspotActivityDAO");

	@Override
	public void synchronizeHubspotActivity(HubspotActivity hubspotActivity) {
		hubspotActivityDAO.synchronizeHubspotActivity(hubspotActivity);
	}

	@Override
	public HubspotActivity getHubspotActivityByTaskId(Long taskId) {
		return hubspotActivityDAO.getHubspotActivityByTaskId(taskId);
	}

	@Override
	public HubspotActivity getHubspotActivityByActivityId(Long activityId) {
		return hubspotActivityDAO.getHubspotActivityByActivityId(activityId);
	}

	@Override
	public HubspotActivity getLastHubspotActivity() {
		// Takes no argument, so any choice of which record counts as last is made in the DAO.
		return hubspotActivityDAO.getLastHubspotActivity();
	}

}
