/*
 * Declares storage for links between customers and HubSpot records: synchronize or update a link,
 * look one up by HubSpot id or customer id, or list them all, after setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.entity.CustomerHubspot;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerHubspotDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeCustomerHubspot(CustomerHubspot customerHubspot);

	void updateCustomerHubspot(CustomerHubspot customerHubspot);

	CustomerHubspot getCustomerHubspotByHubspotId(Long hubspotId);

	CustomerHubspot getCustomerHubspotByCustomerId(Long customerId);

	List<CustomerHubspot> getAllHubspotCustomer();
}
