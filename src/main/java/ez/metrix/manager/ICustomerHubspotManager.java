/*
 * Declares synchronizing one CustomerHubspot and looking records up by hubspot id, by customer id,
 * or all.
 */
package ez.metrix.manager;

import ez.metrix.entity.CustomerHubspot;
import java.util.List;

public interface ICustomerHubspotManager extends IBaseManager {

	void synchronizeCustomerHubspot(CustomerHubspot customerHubspot);

	CustomerHubspot getCustomerHubspotByHubspotId(Long hubspotId);

	CustomerHubspot getCustomerHubspotByCustomerId(Long customerId);

	List<CustomerHubspot> getAllHubspotCustomer();
}
