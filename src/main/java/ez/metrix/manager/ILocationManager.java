/*
 * Declares a single listing of Location rows for an account.
 */
package ez.metrix.manager;

import ez.metrix.entity.Location;
import java.util.List;

public interface ILocationManager extends IBaseManager {

	List<Location> getListLocation(Long accountId);
}
