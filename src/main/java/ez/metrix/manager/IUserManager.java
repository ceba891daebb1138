/*
 * Declares user queries: paged user listing by full name, UserCcall rows per account, locations,
 * lookup by email, and states.
 */
package ez.metrix.manager;

import ez.metrix.entity.Location;
import ez.metrix.entity.State;
import ez.metrix.entity.UserCcall;
import ez.metrix.entity.contract.UserContract;
import java.util.List;

public interface IUserManager extends IBaseManager {

	List<UserContract> getListUser(Long accountId, String userFullName, String orderBy, String order, int views, int pageNumber);

	List<UserCcall> getListUserCcall(Long accountId);

	/**
	 * Takes an accountNo String and an isDefault String, unlike the Long accountId that the other
	 * methods here take.
	 */
	List<Location> getListLocation(String accountNo, String isDefault);

	UserContract getUserByEmail(Long accountId, String email);

	List<State> getListStates();
}
