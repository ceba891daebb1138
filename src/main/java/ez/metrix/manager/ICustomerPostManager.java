/*
 * Declares inserting customer posts and post feedback, both returning a Long and possibly throwing
 * DatabaseException. It also declares counting posts by creator and date, and listing posts by
 * date range or by customer history.
 */
package ez.metrix.manager;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerPost;
import ez.metrix.entity.contract.CustomerPostContract;
import java.util.Date;
import java.util.List;

public interface ICustomerPostManager extends IBaseManager {

	Long insertCustomerPost(Long accountId, CustomerPost cus) throws DatabaseException;

	Long insertCustomerPostFeedback(Long accountId, CustomerPost cusPost) throws DatabaseException;

	/**
	 * Returns an int count rather than a list.
	 */
	int countCustomerPostByCreateId(Long customerId, Long createId, Date regDttm);

	List<CustomerPostContract> getListCustomerPost(Long accountId, Date fromDate, Date toDate);

	List<CustomerPostContract> getListCustomerPostHistory(Long accountId, Long customerId);
}
