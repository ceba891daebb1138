/*
 * Declares storage of customer attachments per account: insert, update, delete, lookup by id or
 * task, and a filtered, paged list.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerAttachment;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerAttachmentDAO {

	void setDataSource(DataSource dataSource);

	Long insertCustomerAttachment(Long accountId, CustomerAttachment cusAttachment) throws DatabaseException;

	int updateCustomerAttachment(Long accountId, CustomerAttachment cusAttachment) throws DatabaseException;

	CustomerAttachmentContract getCustomerAttachment(Long accountId, Long attachmentId);

	/**
	 * Filters by keyword, customer, assignee, creator, follower and a date range. orderBy and
	 * order pick the sort, and views and pageNumber pick the page.
	 */
	List<CustomerAttachmentContract> getListCustomerAttachment(Long accountId, String keyword, Long customerId, Long assignId, Long createId, Long followerId, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber);

	int deleteCustomerAttachment(Long accountId, Long attachmentId) throws DatabaseException;

	/**
	 * Takes the same filters as the list without sort or paging, so a count and a page built from
	 * equal arguments describe the same result set.
	 */
	int getTotalRecordListCustomerAttachment(Long accountId, String keyword, Long customerId, Long assignId, Long createId, Long followerId, Date fromDate, Date toDate);

	List<CustomerAttachmentContract> getCustomerAttachmentByTaskId(Long accountId, Long taskId) throws DatabaseException;
}
