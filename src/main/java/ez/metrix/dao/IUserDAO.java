/*
 * Declares user lookups for an account by id, user name, email or a paged full-name search, plus
 * lists of locations, sale zones, followers, CS users and UserCcall rows.
 */
package ez.metrix.dao;

import ez.metrix.entity.Location;
import ez.metrix.entity.SaleZone;
import ez.metrix.entity.State;
import ez.metrix.entity.UserCcall;
import ez.metrix.entity.contract.UserContract;
import java.util.List;
import javax.sql.DataSource;

public interface IUserDAO {

	void setDataSource(DataSource dataSource);

	UserContract getUser(Long accountId, Long userId);

	List<UserContract> getListUser(Long accountId, String userFullName, String orderBy, String order, int views, int pageNumber);

	UserContract getUserByUserName(Long accountId, String userName);

	List<Location> getListLocation(Long accountId);

	List<SaleZone> getListSaleZone(Long accountId);

	List<UserContract> getListUserFollower(Long accountId, Long userGroupId);

	List<UserCcall> getListUserCcall(Long accountId);

	/**
	 * Unlike most methods here, this takes no account id; getStates takes none either.
	 */
	UserContract getUserByContactPhone(String contactPhone);

	/**
	 * The only write declared here; it returns an int.
	 */
	int resetNumOfBookUserGroupQuota(Long accountId);

	List<UserContract> getListUserCs(Long accountId, Long userGroupId);

	/**
	 * This getListLocation overload keys on accountNo and an isDefault string instead of
	 * accountId.
	 */
	List<Location> getListLocation(String accountNo, String isDefault);

	UserContract getUserByEmail(Long accountId, String email);

	List<State> getStates();
}
