/*
 * Hands each CustomerHubspotBook to a DAO bean looked up by name on construction, returning
 * nothing and adding no validation.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerHubspotBookDAO;
import ez.metrix.entity.CustomerHubspotBook;

public class CustomerHubspotBookManager implements ICustomerHubspotBookManager {

	private ICustomerHubspotBookDAO customerHubspotBookDAO = (ICustomerHubspotBookDAO) context.getBean("CustomerHubspotBookDAO");

	@Override
	public void synchronizeCustomerHubspotBook(CustomerHubspotBook CustomerHubspotBook) {
		customerHubspotBookDAO.synchronizeCustomerHubspotBook(CustomerHubspotBook);
	}

}
