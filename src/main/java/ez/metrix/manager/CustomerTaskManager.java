/*
 * Forwards task queries and inserts to the CustomerTaskDAO bean from the shared Spring context.
 * Each method passes every argument through in the same order and returns the DAO's result.
 * Filtering, ordering and paging all happen in the DAO.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerTaskDAO;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerTask;
import java.util.Date;
import java.util.List;

public class CustomerTaskManager implements ICustomerTaskManager {

	private ICustomerTaskDAO customerTaskDAO = (ICustomerTaskDAO) context.getBean("CustomerTaskDAO");

	/**
	 * The orderBy, order, views and pageNumber arguments reach the DAO unchanged. taskPriority,
	 * views and pageNumber are ints, so they cannot be null, unlike the object filters.
	 */
	@Override
	public List<CustomerTask> getListCustomerTask(Long accountId, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, String regUser, Date fromDueDate, Date toDueDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber) {
		return customerTaskDAO.getListCustomerTask(accountId, taskType, keyword, customerId, assignId, workflowId, createId, followerId, regUser, fromDueDate, toDueDate, dispStatus, taskPriority, fromDate, toDate, orderBy, order, views, pageNumber);
	}

	@Override
	public Long insertCustomerTask(Long accountId, CustomerTask cusTask) throws DatabaseException {
		// Returns the DAO's Long result; a DatabaseException propagates.
		return customerTaskDAO.insertCustomerTask(accountId, cusTask);
	}

	@Override
	public List<CustomerTask> getListCustomerTaskHistory(Long accountId, Long taskId) throws DatabaseException {
		return customerTaskDAO.getListCustomerTaskHistory(accountId, taskId);
	}

	/**
	 * Returns a CustomerTask, not a boolean. nowDate is supplied by the caller rather than read
	 * from the clock here.
	 */
	@Override
	public CustomerTask hasFirstCallByCustomer(Long customerId, Date nowDate) {
		return customerTaskDAO.hasFirstCallByCustomer(customerId, nowDate);
	}

	/**
	 * Takes a smaller filter set than getListCustomerTask, but its paging arguments are passed the
	 * same way.
	 */
	@Override
	public List<CustomerTask> getListCallLog(Long accountId, String taskType, String keyword, Long customerId, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber) throws DatabaseException {
		return customerTaskDAO.getListCallLog(accountId, taskType, keyword, customerId, fromDate, toDate, orderBy, order, views, pageNumber);
	}

}
