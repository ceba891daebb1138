/*
 * Declares a paged, sorted listing of user groups filtered by group name within an account.
 */
package ez.metrix.manager;

import ez.metrix.entity.contract.UserGroupContract;
import java.util.List;

public interface IUserGroupManager extends IBaseManager {

	List<UserGroupContract> getListUserGroup(Long accountId, String groupName, String orderBy, String order, int views, int pageNumber);
}
