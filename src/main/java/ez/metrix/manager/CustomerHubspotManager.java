/*
 * Passes each call unchanged to the CustomerHubspotDAO bean from the shared Spring context. The
 * calls cover storing a record through synchronizeCustomerHubspot and reading records by hubspot
 * id, by customer id or all at once.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerHubspotDAO;
import ez.metrix.entity.CustomerHubspot;
import java.util.List;

public class CustomerHubspotManager implements ICustomerHubspotManager {

	/**
	 * Resolved once per manager instance, when the field initializer runs during construction.
	 */
	private ICustomerHubspotDAO customerHubspotDAO = (ICustomerHubspotDAO) context.getBean("CustomerHubspotDAO");

	@Override
	public void synchronizeCustomerHubspot(CustomerHubspot customerHubspot) {
		// Whatever the DAO does with the record happens there; this method returns nothing and
		// catches nothing.
		customerHubspotDAO.synchronizeCustomerHubspot(customerHubspot);
	}

	@Override
	public CustomerHubspot getCustomerHubspotByHubspotId(Long hubspotId) {
		return customerHubspotDAO.getCustomerHubspotByHubspotId(hubspotId);
	}

	@Override
	public CustomerHubspot getCustomerHubspotByCustomerId(Long customerId) {
		return customerHubspotDAO.getCustomerHubspotByCustomerId(customerId);
	}

	@Override
	public List<CustomerHubspot> getAllHubspotCustomer() {
		return customerHubspotDAO.getAllHubspotCustomer();
	}

}
