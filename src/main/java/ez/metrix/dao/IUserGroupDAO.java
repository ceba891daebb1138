/*
 * Declares account-scoped create, read, update and delete for user groups. The list is sorted,
 * paged and filtered by groupName, and getTotalRecordListUserGroup counts on the same groupName so
 * the two can back a pager.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.UserGroup;
import ez.metrix.entity.contract.UserGroupContract;
import java.util.List;
import javax.sql.DataSource;

public interface IUserGroupDAO {

	void setDataSource(DataSource dataSource);

	Long insertUserGroup(Long accountId, UserGroup userGroup) throws DatabaseException;

	int updateUserGroup(Long accountId, UserGroup userGroup) throws DatabaseException;

	UserGroupContract getUserGroup(Long accountId, Long userGroupId);

	List<UserGroupContract> getListUserGroup(Long accountId, String groupName, String orderBy, String order, int views, int pageNumber);

	/**
	 * Writes declare DatabaseException; reads do not.
	 */
	int deleteUserGroup(Long accountId, Long userGroupId) throws DatabaseException;

	int getTotalRecordListUserGroup(Long accountId, String groupName);
}
