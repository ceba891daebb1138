/*
 * Declares storage for customer posts: plain and feedback inserts that return a Long, a count per
 * customer and creator from a registration date, and listings by date range or by one post's
 * history.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerPost;
import ez.metrix.entity.contract.CustomerPostContract;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerPostDAO {

	void setDataSource(DataSource dataSource);

	Long insertCustomerPost(Long accountId, CustomerPost cusPost) throws DatabaseException;

	Long insertCustomerPostFeedback(Long accountId, CustomerPost cusPost) throws DatabaseException;

	int countCustomerPostByCreateId(Long customerId, Long createId, Date regDttm);

	List<CustomerPostContract> getListCustomerPost(Long accountId, Date fromDate, Date toDate);

	List<CustomerPostContract> getListCustomerPostHistory(Long accountId, Long customerPostId);
}
