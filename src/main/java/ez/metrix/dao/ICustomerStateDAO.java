/*
 * Declares account-scoped create, read, update and delete for customer states, with a sorted,
 * paged list and a matching total count on stateName and dispStatus; the no-argument
 * getListCustomerState overload takes no account id.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerState;
import ez.metrix.entity.contract.CustomerStateContract;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerStateDAO {

	void setDataSource(DataSource dataSource);

	Long insertCustomerState(Long accountId, CustomerState customerState) throws DatabaseException;

	int updateCustomerState(Long accountId, CustomerState customerState) throws DatabaseException;

	CustomerStateContract getCustomerState(Long accountId, Long customerStateId);

	/**
	 * views and pageNumber page the result; pass the same stateName and dispStatus to
	 * getTotalRecordListCustomerState to size the pager.
	 */
	List<CustomerStateContract> getListCustomerState(Long accountId, String stateName, String dispStatus, String orderBy, String order, int views, int pageNumber);

	int deleteCustomerState(Long accountId, Long customerStateId) throws DatabaseException;

	int getTotalRecordListCustomerState(Long accountId, String stateName, String dispStatus);

	List<CustomerStateContract> getListCustomerState();
}
