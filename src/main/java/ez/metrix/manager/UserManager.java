/*
 * Answers every user-related query by delegating to the one UserDAO bean from the shared Spring
 * context. Users, their UserCcall rows, locations, a user by email and states are all served by
 * that single DAO.
 */
package ez.metrix.manager;

import ez.metrix.dao.IUserDAO;
import ez.metrix.entity.Location;
import ez.metrix.entity.State;
import ez.metrix.entity.UserCcall;
import ez.metrix.entity.contract.UserContract;
import java.util.List;

public class UserManager implements IUserManager {

	/**
	 * A single DAO reference serves all five methods.
	 */
	private IUserDAO userDAO = (IUserDAO) context.getBean("UserDAO");

	@Override
	public List<UserContract> getListUser(Long accountId, String userFullName, String orderBy, String order, int views, int pageNumber) {
		return userDAO.getListUser(accountId, userFullName, orderBy, order, views, pageNumber);
	}

	@Override
	public List<UserCcall> getListUserCcall(Long accountId) {
		return userDAO.getListUserCcall(accountId);
	}

	@Override
	public List<Location> getListLocation(String accountNo, String isDefault) {
		// The DAO receives accountNo and isDefault as Strings, exactly as given.
		return userDAO.getListLocation(accountNo, isDefault);
	}

	@Override
	public UserContract getUserByEmail(Long accountId, String email) {
		return userDAO.getUserByEmail(accountId, email);
	}

	@Override
	public List<State> getListStates() {
		// The interface method getListStates maps onto the DAO method getStates; the names differ
		// but the call passes straight through.
		return userDAO.getStates();
	}

}
