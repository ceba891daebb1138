/*
 * Declares storage of per-customer call-log calculations: writing one through synchronize and
 * reading all of them for an account and customer.
 */
package ez.metrix.dao;

import ez.metrix.entity.CustomerCalculateCallLog;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerCalculateCallLogDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeCustomerCalculateCallLog(CustomerCalculateCallLog customerCalculateCallLog);

	List<CustomerCalculateCallLog> getAllCustomerCalculateCallLog(Long accountId, Long customerId);
}
