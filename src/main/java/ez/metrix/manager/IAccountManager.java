/*
 * Declares account operations: listing services and EzParam values, and inserting or registering a
 * customer, each returning a Long.
 */
package ez.metrix.manager;

import ez.metrix.entity.EzParam;
import ez.metrix.entity.Service;
import ez.metrix.entity.ViewCrmCustomer;
import java.util.List;

public interface IAccountManager extends IBaseManager {

	List<Service> getAllService();

	List<EzParam> getEzParams();

	Long insertCustomer(ViewCrmCustomer customer);

	Long registerAccount(ViewCrmCustomer customer);
}
