/*
 * Delegates saving a customer call-log entry and listing all entries for an account and customer
 * pair to one DAO, adding no filtering or checks.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerCalculateCallLogDAO;
import ez.metrix.entity.CustomerCalculateCallLog;

import java.util.List;

public class CustomerCalculateCallLogManager implements ICustomerCalculateCallLogManager {

	/**
	 * Fetched by bean name on construction, and the cast fails immediately if that bean has
	 * another type.
	 */
	private ICustomerCalculateCallLogDAO customerCalculateCallLogDAO = (ICustomerCalculateCallLogDAO) context.getBean("CustomerCalculateCallLogDAO");

	@Override
	public void synchronizeCustomerCalculateCallLog(CustomerCalculateCallLog CustomerCalculateCallLog) {
		customerCalculateCallLogDAO.synchronizeCustomerCalculateCallLog(CustomerCalculateCallLog);
	}

	@Override
	public List<CustomerCalculateCallLog> getAllCustomerCalculateCallLog(Long accountId, Long customerId) {
		return customerCalculateCallLogDAO.getAllCustomerCalculateCallLog(accountId, customerId);
	}

}
