/*
 * Declares a single listing of CustomerStateContract rows.
 */
package ez.metrix.manager;

import ez.metrix.entity.contract.CustomerStateContract;
import java.util.List;

public interface ICustomerStateManager extends IBaseManager {

	List<CustomerStateContract> getListCustomerState();
}
