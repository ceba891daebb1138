/*
 * Declares storing a CustomerCalculateCallLog and listing an account's entries for one customer.
 */
package ez.metrix.manager;

import ez.metrix.entity.CustomerCalculateCallLog;
import java.util.List;

public interface ICustomerCalculateCallLogManager extends IBaseManager {

	void synchronizeCustomerCalculateCallLog(CustomerCalculateCallLog CustomerCalculateCallLog);

	List<CustomerCalculateCallLog> getAllCustomerCalculateCallLog(Long accountId, Long customerId);
}
