/*
 * Declares storage of sync marks looked up by action name: one call records a
 * LastTimeSynchHubspot, and the other reads it back by actionName.
 */
package ez.metrix.dao;

import ez.metrix.entity.LastTimeSynchHubspot;
import javax.sql.DataSource;

public interface ILastTimeSynchHubspotDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeLastTimeSynchHubspot(LastTimeSynchHubspot lastTimeSynchHubspot);

	LastTimeSynchHubspot getLastTimeSynchHubspotByActionName(String actionName);
}
