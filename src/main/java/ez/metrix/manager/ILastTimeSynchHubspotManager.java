/*
 * Declares storing a LastTimeSynchHubspot record and reading one back by its action name.
 */
package ez.metrix.manager;

import ez.metrix.entity.LastTimeSynchHubspot;

public interface ILastTimeSynchHubspotManager extends IBaseManager {

	void synchronizeLastTimeSynchHubspot(LastTimeSynchHubspot lastTimeSynchHubspot);

	LastTimeSynchHubspot getLastTimeSynchHubspotByActionName(String actionName);
}
