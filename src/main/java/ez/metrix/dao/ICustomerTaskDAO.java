/*
 * Declares customer task data access: a single fetch, a paged list with a matching count, two wide
 * date-window searches, insert, update, delete, history, a call log and per-customer checks, after
 * setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerTask;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerTaskDAO {

	void setDataSource(DataSource dataSource);

	CustomerTask getCustomerTask(Long accountId, Long taskId);

	/**
	 * Its fifteen filters match getTotalRecordListCustomerTask exactly, with orderBy, order, views
	 * and pageNumber added. taskPriority is a primitive int, so a caller must always pass some
	 * number; null cannot be passed.
	 */
	List<CustomerTask> getListCustomerTask(Long accountId, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, String regUser, Date fromDueDate, Date toDueDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber);

	int deleteCustomerTask(Long accountId, Long taskId) throws DatabaseException;

	int getTotalRecordListCustomerTask(Long accountId, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, String regUser, Date fromDueDate, Date toDueDate, String dispStatus, int taskPriority, Date fromDate, Date toDate);

	/**
	 * Shares one signature with searchTaskNotifiInDate. Both add location, channel, support, setup
	 * and approve filters, reminder and completion date ranges, a single orderClause string, and
	 * itemsPerPage with currentPage for paging.
	 */
	List<CustomerTask> searchTaskInDate(Long accountId, Long locationType, String channelType, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, Long supportId, Long setupId, String regUser, Long approveId, Date fromDueDate, Date toDueDate, Date fromReminderDate, Date toReminderDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, Date fromCompleteDate, Date toCompleteDate, String orderClause, int itemsPerPage, int currentPage);

	int countCustomerTaskByCreateId(Long customerId, Long createId, Date dueDate);

	Long insertCustomerTask(Long accountId, CustomerTask cusTask) throws DatabaseException;

	List<CustomerTask> searchTaskNotifiInDate(Long accountId, Long locationType, String channelType, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, Long supportId, Long setupId, String regUser, Long approveId, Date fromDueDate, Date toDueDate, Date fromReminderDate, Date toReminderDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, Date fromCompleteDate, Date toCompleteDate, String orderClause, int itemsPerPage, int currentPage);

	/**
	 * Unlike insertCustomerTask, this declares no DatabaseException.
	 */
	int updateCustomerTask(Long accountId, CustomerTask cusTask);

	List<CustomerTask> getListCustomerTaskHistory(Long accountId, Long taskId) throws DatabaseException;

	/**
	 * Returns a CustomerTask for a customer and a date, not a boolean.
	 */
	CustomerTask hasFirstCallByCustomer(Long customerId, Date nowDate);

	/**
	 * Sorts and pages like getListCustomerTask but declares DatabaseException.
	 */
	List<CustomerTask> getListCallLog(Long accountId, String taskType, String keyword, Long customerId, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber) throws DatabaseException;
}
