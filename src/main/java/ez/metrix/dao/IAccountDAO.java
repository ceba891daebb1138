/*
 * Declares account-level data access: reading services and parameters, and creating a customer or
 * registering an account from a ViewCrmCustomer, both returning a Long. setDataSource supplies the
 * connection source the implementation uses.
 */
package ez.metrix.dao;

import ez.metrix.entity.EzParam;
import ez.metrix.entity.Service;
import ez.metrix.entity.ViewCrmCustomer;
import java.util.List;
import javax.sql.DataSource;

public interface IAccountDAO {

	void setDataSource(DataSource dataSource);

	List<Service> getAllService();

	List<EzParam> getEzParams();

	Long insertCustomer(ViewCrmCustomer customer);

	Long registerAccount(ViewCrmCustomer customer);
}
