/*
 * Declares task listing with many filters and paging, task insertion, task history by id, a
 * first-call lookup per customer, and call-log listing. Only the insert, history and call-log
 * methods declare DatabaseException.
 */
package ez.metrix.manager;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerTask;
import java.util.Date;
import java.util.List;

public interface ICustomerTaskManager extends IBaseManager {

	/**
	 * int parameters cannot be null, so callers must always pass a value for taskPriority, views
	 * and pageNumber.
	 */
	List<CustomerTask> getListCustomerTask(Long accountId, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, String regUser, Date fromDueDate, Date toDueDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber);

	Long insertCustomerTask(Long accountId, CustomerTask cusTask) throws DatabaseException;

	List<CustomerTask> getListCustomerTaskHistory(Long accountId, Long taskId) throws DatabaseException;

	/**
	 * Returns a CustomerTask, not a boolean.
	 */
	CustomerTask hasFirstCallByCustomer(Long customerId, Date nowDate);

	List<CustomerTask> getListCallLog(Long accountId, String taskType, String keyword, Long customerId, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber) throws DatabaseException;
}
