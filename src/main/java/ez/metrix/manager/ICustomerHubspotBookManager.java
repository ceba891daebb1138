/*
 * Declares a single operation that synchronizes one CustomerHubspotBook.
 */
package ez.metrix.manager;

import ez.metrix.entity.CustomerHubspotBook;

public interface ICustomerHubspotBookManager extends IBaseManager {

	void synchronizeCustomerHubspotBook(CustomerHubspotBook CustomerHubspotBook);
}
