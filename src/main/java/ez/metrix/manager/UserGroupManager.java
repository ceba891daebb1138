/*
 * Lists an account's user groups through the UserGroupDAO bean from the shared Spring context. The
 * group name filter, sort column, direction, page size and page number are passed on unchanged.
 */
package ez.metrix.manager;

import ez.metrix.dao.IUserGroupDAO;
import ez.metrix.entity.contract.UserGroupContract;
import java.util.List;

public class UserGroupManager implements IUserGroupManager {

	private IUserGroupDAO userGroupDAO = (IUserGroupDAO) context.getBean("UserGroupDAO");

	@Override
	public List<UserGroupContract> getListUserGroup(Long accountId, String groupName, String orderBy, String order, int views, int pageNumber) {
		return userGroupDAO.getListUserGroup(accountId, groupName, orderBy, order, views, pageNumber);
	}

}
