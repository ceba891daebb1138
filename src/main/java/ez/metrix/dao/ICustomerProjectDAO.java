/*
 * Declares project data access for one account at a time. Insert and update take a
 * ViewCrmCustomerProject, and reads return contract views. getListCustomerProject pairs with
 * getTotalRecordCustomerProject, which takes the same sixteen filters without the orderBy, order,
 * views and pageNumber arguments.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.ViewCrmCustomerProject;
import ez.metrix.entity.contract.CustomerProjectValueContract;
import ez.metrix.entity.contract.ViewCrmCustomerProjectContract;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerProjectDAO {

	void setDataSource(DataSource dataSource);

	Long insertCustomerProject(Long accountId, ViewCrmCustomerProject cusProject) throws DatabaseException;

	int updateCustomerProject(Long accountId, ViewCrmCustomerProject cusProject) throws DatabaseException;

	ViewCrmCustomerProjectContract getCustomerProject(Long accountId, Long customerProjectId);

	List<ViewCrmCustomerProjectContract> getListCustomerProject( Long accountId, String projectName, String projectType, Long projectStateId, String status, Long stageId, Date closedDateStart, Date closedDateEnd, Long customerId, Long customerContactId, Date createdDateStart, Date createdDateEnd, String regUser, String followerUser, Long followerGroupId, String dispStatus, String orderBy, String order, int views, int pageNumber);

	int getTotalRecordCustomerProject(Long accountId, String projectName, String projectType, Long projectStateId, String status, Long stageId, Date closedDateStart, Date closedDateEnd, Long customerId, Long customerContactId, Date createdDateStart, Date createdDateEnd, String regUser, String followerUser, Long followerGroupId, String dispStatus);

	int deleteCustomerProject(Long accountId, Long customerProjectId) throws DatabaseException;

	/**
	 * Returns one value summary rather than a list, filtered by stage, type, state and follower
	 * scope.
	 */
	CustomerProjectValueContract getCustomerProjectValue(Long accountId, Long stageId, String projectType, Long projectStateId, String regUser, String followerUser, Long followerGroupId);

	/**
	 * Stage changes come as before/after pairs: a stage id pair here, and date strings for one
	 * stage in updateCustomerProjectStageDate; both declare DatabaseException.
	 */
	int updateCustomerProjectStage(Long accountId, Long stageIdBefore, Long stageIdAfter) throws DatabaseException;

	int updateCustomerProjectStageDate(Long accountId, Long stageId, String stageDateBefore, String stageDateAfter) throws DatabaseException;

	/**
	 * Differs from getListCustomerProject: it has no paging arguments and takes the sort as one
	 * orderClause string. It adds support filters, two visibility flags, a follower id list, a
	 * user id, and start, end, won and lost date ranges.
	 */
	List<ViewCrmCustomerProjectContract> searchCustomerProject( Long accountId, String keyword, String projectType, Long customerId, Long customerContactId, Long projectStateId, Long stageId, Long followerId, Long followerGroupId, Long supportId, boolean viewAllFollower, boolean viewAllSupport, List<Long> listFollowerIds, Long userId, Date fromStartDate, Date toStartDate, Date fromEndDate, Date toEndDate, Date fromWonDate, Date toWonDate, Date fromLostDate, Date toLostDate, String orderClause);
}
