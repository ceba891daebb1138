/*
 * Declares a contract that, once given a DataSource, synchronizes one CustomerHubspotBook record
 * per call.
 */
package ez.metrix.dao;

import ez.metrix.entity.CustomerHubspotBook;
import javax.sql.DataSource;

public interface ICustomerHubspotBookDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeCustomerHubspotBook(CustomerHubspotBook customerHubspotBook);
}
