/*
 * Declares storage of customer contacts with their followers, per account: insert, update, delete,
 * lookup by id, lookup by phone, and a filtered, paged list. The writes declare DatabaseException,
 * and the reads declare none.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.ViewCrmCustomerContactFollower;
import ez.metrix.entity.contract.ViewCrmCustomerContactFollowerContract;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerContactDAO {

	void setDataSource(DataSource dataSource);

	Long insertCustomerContact(Long accountId, ViewCrmCustomerContactFollower cusContact) throws DatabaseException;

	int updateCustomerContact(Long accountId, ViewCrmCustomerContactFollower cusContact) throws DatabaseException;

	ViewCrmCustomerContactFollowerContract getCustomerContact(Long accountId, Long customerContactId);

	/**
	 * Filters by contact name, customer, birthday range, contact state, follower and follower
	 * group, support and support group, creation date range and display status. orderBy and order
	 * sort the result, and views and pageNumber select the page.
	 */
	List<ViewCrmCustomerContactFollowerContract> getListCustomerContact(Long accountId, String contactName, Long customerId, Date birthdayStart, Date birthdayEnd, Long contactStateId, Long followerId, Long followerGroupId, Long supportId, Long supportGroupId, Date createdDateStart, Date createdDateEnd, String dispStatus, String orderBy, String order, int views, int pageNumber);

	int deleteCustomerContact(Long accountId, Long customerContactId) throws DatabaseException;

	/**
	 * Takes exactly the list's filters without sort or paging, so a caller can pair the two to
	 * compute page counts for one query.
	 */
	int getTotalRecordListCustomerContact(Long accountId, String contactName, Long customerId, Date birthdayStart, Date birthdayEnd, Long contactStateId, Long followerId, Long followerGroupId, Long supportId, Long supportGroupId, Date createdDateStart, Date createdDateEnd, String dispStatus);

	/**
	 * Returns a list, since more than one contact of an account can share a phone number.
	 */
	List<ViewCrmCustomerContactFollowerContract> getListCustomerContactByPhone(Long accountId, String contactPhone);
}
