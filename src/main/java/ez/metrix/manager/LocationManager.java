/*
 * Returns an account's locations exactly as the LocationDAO bean from the shared Spring context
 * supplies them.
 */
package ez.metrix.manager;

import ez.metrix.dao.ILocationDAO;
import ez.metrix.entity.Location;
import java.util.List;

public class LocationManager implements ILocationManager {

	private ILocationDAO locationDAO = (ILocationDAO) context.getBean("LocationDAO");

	@Override
	public List<Location> getListLocation(Long accountId) {
		return locationDAO.getListLocation(accountId);
	}

}
