/*
 * Declares reads and writes for customer newsfeed entries once a DataSource is set. The list query
 * and its total-count counterpart take the same thirteen filters, and the list alone adds orderBy,
 * order, views and pageNumber. To pair a page with its total, pass identical filter values to
 * both.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.CustomerNewsfeed;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerNewsfeedDAO {

	void setDataSource(DataSource dataSource);

	/**
	 * The new like count is a parameter, so the caller supplies numOfLike along with the liking
	 * user.
	 */
	int updateLikeCustomerNewsfeed(Long accountId, Long newsfeedId, String likeUserId, Long numOfLike) throws DatabaseException;

	List<CustomerNewsfeed> getListCustomerNewsfeed(Long accountId, String keyword, Long customerId, Long customerContactId, Long customerProjectId, Long followerId, Long createId, Long assignId, Long userGroupId, Date startDate, Date endDate, String newsfeedType, String status, String orderBy, String order, int views, int pageNumber);

	int getTotalRecordListCustomerNewsfeed(Long accountId, String keyword, Long customerId, Long customerContactId, Long customerProjectId, Long followerId, Long createId, Long assignId, Long userGroupId, Date startDate, Date endDate, String newsfeedType, String status);

	int updateStatusCustomerNewsfeed(Long accountId, Long newsfeedId, Long taskId, String statusCustomerNewsfeed) throws DatabaseException;

	CustomerNewsfeed getCustomerNewsfeedById(Long accountId, Long newsfeedId);

	int countCustomerCommentByUserName(String userName, Date fromDate, Date toDate);

	/**
	 * Takes the list filters plus updateUser and, unlike the list and count, declares
	 * DatabaseException.
	 */
	int countActivity(Long accountId, String keyword, Long customerId, Long customerContactId, Long customerProjectId, Long followerId, Long createId, Long assignId, Long userGroupId, Date startDate, Date endDate, String newsfeedType, String status, String updateUser) throws DatabaseException;
}
