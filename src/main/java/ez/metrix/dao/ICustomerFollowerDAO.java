/*
 * Declares the data-access contract for customer follower links: after setDataSource, rows are
 * inserted, updated, deleted, listed or dropped per customer, and each data call takes accountId
 * first.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerFollower;
import ez.metrix.entity.contract.CustomerFollowerContract;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerFollowerDAO {

	void setDataSource(DataSource dataSource);

	Long insertCustomerFollower(Long accountId, CustomerFollower cusFollower) throws DatabaseException;

	int updateCustomerFollower(Long accountId, CustomerFollower cusFollower) throws DatabaseException;

	int deleteCustomerFollower(Long accountId, Long customerFollowerId) throws DatabaseException;

	/**
	 * Filters by customer, contact, project, follower user and a default flag; unlike the write
	 * methods it declares no DatabaseException.
	 */
	List<CustomerFollowerContract> getListCustomerFollower(Long accountId, Long customerId, Long customerContactId, Long customerProjectId, String followerUser, String isDefault);

	int dropCustomerFollowerByCustomerId(Long accountId, Long customerId) throws DatabaseException;
}
