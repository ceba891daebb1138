/*
 * Forwards customer post inserts, counts and list queries to one DAO bean. It adds no logic,
 * checks or state of its own beyond that reference.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerPostDAO;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerPost;
import ez.metrix.entity.contract.CustomerPostContract;

import java.util.Date;
import java.util.List;

public class CustomerPostManager implements ICustomerPostManager {
	/**
	 * Resolved by bean name each time an instance is created. A lookup result that is not an
	 * ICustomerPostDAO makes the cast throw during construction.
	 */
	private ICustomerPostDAO customerPostDAO = (ICustomerPostDAO) context.getBean("CustomerPostDAO");
	
	@Override
	public Long insertCustomerPost(Long accountId, CustomerPost cus) throws DatabaseException {
		return customerPostDAO.insertCustomerPost(accountId, cus);
	}
	
	@Override
	public Long insertCustomerPostFeedback(Long accountId, CustomerPost cusPost) throws DatabaseException {
		// Feedback posts use a separate DAO insert from ordinary posts. The returned id and any
		// DatabaseException pass through unchanged.
		return customerPostDAO.insertCustomerPostFeedback(accountId, cusPost);
	}
	
	@Override
	public int countCustomerPostByCreateId(Long customerId, Long createId, Date regDttm) {
		return customerPostDAO.countCustomerPostByCreateId(customerId, createId, regDttm);
	}
	
	@Override
	public List<CustomerPostContract> getListCustomerPost(Long accountId, Date fromDate, Date toDate) {
		return customerPostDAO.getListCustomerPost(accountId, fromDate, toDate);
	}
	
	@Override
	public List<CustomerPostContract> getListCustomerPostHistory(Long accountId, Long customerId) {
		return customerPostDAO.getListCustomerPostHistory(accountId, customerId);
	}
}
