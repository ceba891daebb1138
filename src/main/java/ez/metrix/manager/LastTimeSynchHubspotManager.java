/*
 * Stores and reads LastTimeSynchHubspot records through the LastTimeSynchHubspotDAO bean from the
 * shared Spring context. Records are looked up by action name.
 */
package ez.metrix.manager;

import ez.metrix.dao.ILastTimeSynchHubspotDAO;
import ez.metrix.entity.LastTimeSynchHubspot;

public class LastTimeSynchHubspotManager implements ILastTimeSynchHubspotManager {

	/**
	 * Bound when the manager is constructed and never reassigned.
	 */
	private ILastTimeSynchHubspotDAO lastTimeSynchHubspotDAO = (ILastTimeSynchHubspotDAO) context.getBean("LastTimeSynchHubspotDAO");

	@Override
	public void synchronizeLastTimeSynchHubspot(LastTimeSynchHubspot lastTimeSynchHubspot) {
		lastTimeSynchHubspotDAO.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);
	}

	@Override
	public LastTimeSynchHubspot getLastTimeSynchHubspotByActionName(String actionName) {
		// The action name goes to the DAO as given, with no trimming or null check here.
		return lastTimeSynchHubspotDAO.getLastTimeSynchHubspotByActionName(actionName);
	}

}
