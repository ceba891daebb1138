/*
 * Reads user, location, sale-zone, call-setting and state rows for one account, plus one update
 * that sets num_of_book to zero on an account's group quotas. setDataSource must be called first,
 * since it creates the template that every method uses. Each method builds its SQL as text with
 * named placeholders, binds values in a MapSqlParameterSource, and passes rows to a mapper class
 * that turns them into entities. When nothing matches, the methods differ in what they return:
 * null, an empty UserContract, an empty list, or the list exactly as the template gives it.
 * Callers must check what each method returns.
 */
package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.jdbc.mapper.LocationMapper;
import ez.metrix.dao.jdbc.mapper.SaleZoneMapper;
import ez.metrix.dao.jdbc.mapper.StateMapper;
import ez.metrix.dao.jdbc.mapper.UserCcallMapper;
import ez.metrix.dao.jdbc.mapper.UserMapper;
import ez.metrix.entity.Location;
import ez.metrix.entity.SaleZone;
import ez.metrix.entity.State;
import ez.metrix.entity.UserCcall;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class UserDAO implements IUserDAO {

	/**
	 * Created in setDataSource and null until then, so any query made before that call throws a
	 * NullPointerException.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		// Each call builds a new template, replacing the one from any earlier call.
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}

	/**
	 * Looks up one user by account and id. If several rows match, only the first is returned; if
	 * none match, the result is null.
	 */
	@Override
	public UserContract getUser(Long accountId, Long userId) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select user_id, user_type, user_name, user_full_name, contact_phone, email,");
		sqlBuider.append(" user_group_id, disp_status, calendar_color, calendar_google_id,");
		sqlBuider.append(" calendar_google_color, calendar_google_email, chat_username, location_id, account_id, account_no");
		sqlBuider.append(" from tbl_users");
		sqlBuider.append(" where account_id = :accountId and user_id = :userId");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("userId", userId);
		
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		return userList.size() > 0 ? userList.get(0) : null;
	}

	/**
	 * Lists the account's users whose disp_status is not the string "9", with an optional
	 * full-name filter, optional ordering and optional paging.
	 */
	@Override
	public List<UserContract> getListUser(Long accountId, String userFullName,
			String orderBy, String order, int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select user_id, user_type, user_name, user_full_name, contact_phone, email,");
		sqlBuider.append(" user_group_id, disp_status, calendar_color, calendar_google_id,");
		sqlBuider.append(" calendar_google_color, calendar_google_email, chat_username, location_id, account_id, account_no");
		sqlBuider.append(" from tbl_users");
		sqlBuider.append(" where account_id =:accountId and disp_status != :dispStatus");
		
		if(!StringUtils.isNull(userFullName)) {
			sqlBuider.append(" and user_full_name like :userFullName");
		}
		// order is appended only when orderBy is present, so a sort direction given without a
		// column is ignored.
		if(!StringUtils.isNull(orderBy)) {
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			if(!StringUtils.isNull(order)) {
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		}
		// pageNumber counts from 1 and is turned into a row offset. For example, views 20 and page
		// 3 give offset (3-1)*20 = 40, so the SQL ends in "limit 40 , 20" and returns rows 41 to
		// 60. If either value is zero or negative, no limit is added and every matching row is
		// returned.
		if(views > 0 && pageNumber > 0) {
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
	    values.put("accountId", accountId);
	    values.put("dispStatus", "9");
	    if(!StringUtils.isNull(userFullName)) {
			// The name is wrapped in % so that LIKE matches it anywhere in the full name; for
			// example, "an" becomes "%an%". Any % or _ inside userFullName also acts as a
			// wildcard.
			values.put("userFullName", new StringBuilder("%").append(userFullName).append("%").toString());
		}
	    
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		// When nothing matches, this returns null rather than an empty list.
		return userList.size() > 0 ? userList : null;
	}

	/**
	 * Finds a user by exact user name within the account. When there is no match it returns a new,
	 * empty UserContract instead of null, so callers must inspect its fields to tell a miss from a
	 * hit.
	 */
	@Override
	public UserContract getUserByUserName(Long accountId, String userName) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select user_id, user_type, user_name, user_full_name, contact_phone, email,");
		sqlBuider.append(" user_group_id, disp_status, calendar_color, calendar_google_id,");
		sqlBuider.append(" calendar_google_color, calendar_google_email, chat_username, location_id, account_id, account_no");
		sqlBuider.append(" from tbl_users");
		sqlBuider.append(" where account_id = :accountId and user_name = :userName");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("userName", userName);
		
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		return userList.size() > 0 ? userList.get(0) : new UserContract();
	}

	/**
	 * Returns every location of the account whatever its disp_status or is_default, as the list
	 * the template produced.
	 */
	@Override
	public List<Location> getListLocation(Long accountId) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select location_id, location_name, location_type, description, disp_status, is_default, reg_user,");
		sqlBuider.append(" reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_locations");
		sqlBuider.append(" where account_id = :accountId");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId);
		
		List<Location> locationList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new LocationMapper());
		return locationList;
	}
	
	/**
	 * Returns every sale zone of the account, as the list the template produced.
	 */
	@Override
	public List<SaleZone> getListSaleZone(Long accountId) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select sale_zone_id, sale_zone_name, country_ids, zone_ids, state_ids, reg_user,");
		sqlBuider.append(" reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_sale_zones");
		sqlBuider.append(" where account_id = :accountId");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId);
		
		List<SaleZone> saleZoneList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new SaleZoneMapper());
		return saleZoneList;
	}

	/**
	 * Lists users with disp_status "1" who hold either of the two CRM roles, excluding any user
	 * who has role 16 or 17 in tbl_user_role.
	 */
	@Override
	public List<UserContract> getListUserFollower(Long accountId, Long userGroupId){	
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select u.user_id, u.user_type, u.user_name, u.user_full_name, u.contact_phone, u.email,");
		sqlBuider.append(" u.user_group_id, u.disp_status, u.calendar_color, u.calendar_google_id,");
		sqlBuider.append(" u.calendar_google_color, u.calendar_google_email, u.chat_username, u.location_id, u.account_id, u.account_no");
		sqlBuider.append(" from tbl_users as u left join tbl_user_role as r on u.user_id = r.user_id");
		// The where clause tests r.role_id, so a user with no role rows is dropped even though the
		// join is a left join.
		sqlBuider.append(" where u.account_id =:accountId  and disp_status = :dispStatus and (r.role_id = :roleCrmTnkd or r.role_id = :roleCrmNvkd)");
		sqlBuider.append(" and u.user_id not in (select user_id from tbl_user_role where role_id = 17 or role_id = 16)");
		if(userGroupId != null && userGroupId > -1L) {
			sqlBuider.append(" and user_group_id =:userGroupId");
		}
		
		// Grouping by user id collapses a user who holds both roles into a single row.
		sqlBuider.append(" group by u.user_id");
		sqlBuider.append(" order by u.user_full_name asc");
		
	    Map<String, Object> values = new HashMap<String, Object>();
	    values.put("accountId", accountId);
	    values.put("dispStatus", "1");
	    values.put("roleCrmTnkd", EzLightMetrixConsts.ROLE_CRM_TNKD);
	    values.put("roleCrmNvkd", EzLightMetrixConsts.ROLE_CRM_NVKD);
	    
	    if(userGroupId != null && userGroupId > -1L) {
	    	values.put("userGroupId", userGroupId);
	    }
	    
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		// Returns an empty list rather than null when nothing matches.
		return userList.size() > 0 ? userList : new ArrayList<UserContract>();
	}

	/**
	 * Returns the account's call-setting rows, or an empty list when there are none.
	 */
	@Override
	public List<UserCcall> getListUserCcall(Long accountId) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select user_ccall_id, user_id, ws_servers, port, user_extend, server, password_extend");
		sqlBuider.append(" from tbl_user_ccalls");
		sqlBuider.append(" where account_id = :accountId");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId);
		
		List<UserCcall> userCcallList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserCcallMapper());
		return userCcallList.size() > 0 ? userCcallList : new ArrayList<UserCcall>();
	}

	/**
	 * The lookup is not limited to an account, so it searches across all accounts. There is no
	 * order by, so if a phone number appears more than once, which row comes first is up to the
	 * database. Returns null when nothing matches; rows with disp_status "9" are skipped.
	 */
	@Override
	public UserContract getUserByContactPhone(String contactPhone) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select user_id, user_type, user_name, user_full_name, contact_phone, email,");
		sqlBuider.append(" user_group_id, disp_status, calendar_color, calendar_google_id,");
		sqlBuider.append(" calendar_google_color, calendar_google_email, chat_username, location_id, account_id, account_no");
		sqlBuider.append(" from tbl_users");
		sqlBuider.append(" where disp_status != :dispStatus and contact_phone = :contactPhone");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("dispStatus", "9")
				.addValue("contactPhone", contactPhone);
		
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		return userList.size() > 0 ? userList.get(0) : null;
	}

	/**
	 * Returns the number of quota rows updated, which is 0 when the account has none.
	 */
	@Override
	public int resetNumOfBookUserGroupQuota(Long accountId) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("update tbl_user_group_quotas set num_of_book = 0");
		sqlBuider.append(" where account_id = :accountId");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId);
		
		return namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
	}
	
	/**
	 * Works like getListUserFollower but for the single role ROLE_CRM_NVCS, and without excluding
	 * holders of roles 16 and 17. It returns an empty list when nothing matches.
	 */
	@Override
	public List<UserContract> getListUserCs(Long accountId, Long userGroupId) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select u.user_id, u.user_type, u.user_name, u.user_full_name, u.contact_phone, u.email,");
		sqlBuider.append(" u.user_group_id, u.disp_status, u.calendar_color, u.calendar_google_id,");
		sqlBuider.append(" u.calendar_google_color, u.calendar_google_email, u.chat_username, u.location_id, u.account_id, u.account_no");
		sqlBuider.append(" from tbl_users as u left join tbl_user_role as r on u.user_id = r.user_id");
		sqlBuider.append(" where u.account_id =:accountId  and disp_status = :dispStatus and r.role_id = :roleCrmNvcs");
		if(userGroupId != null && userGroupId > -1L) {
			sqlBuider.append(" and user_group_id =:userGroupId");
		}
		
		sqlBuider.append(" group by u.user_id");
		sqlBuider.append(" order by u.user_full_name asc");
		
	    Map<String, Object> values = new HashMap<String, Object>();
	    values.put("accountId", accountId);
	    values.put("dispStatus", "1");
	    values.put("roleCrmNvcs", EzLightMetrixConsts.ROLE_CRM_NVCS);
	    
	    if(userGroupId != null && userGroupId > -1L) {
	    	values.put("userGroupId", userGroupId);
	    }
	    
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		return userList.size() > 0 ? userList : new ArrayList<UserContract>();
	}
	
	/**
	 * Keyed by the account number string instead of the account id. isDefault is compared as a
	 * bound value only when StringUtils.isNull does not report it absent; otherwise all of the
	 * account's locations are returned.
	 */
	@Override
	public List<Location> getListLocation(String accountNo, String isDefault) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select location_id, location_name, location_type, description, disp_status, is_default, reg_user,");
		sqlBuider.append(" reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_locations");
		sqlBuider.append(" where account_no = :accountNo");
		
		if(!StringUtils.isNull(isDefault)) {
			sqlBuider.append(" and is_default = :isDefault");
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
	    values.put("accountNo", accountNo);
	    if(!StringUtils.isNull(isDefault)) {
	    	values.put("isDefault", isDefault);
	    }
	    
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<Location> locationList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new LocationMapper());
		return locationList;
	}

	/**
	 * Exact email match within the account. It returns an empty UserContract, not null, when there
	 * is no match.
	 */
	@Override
	public UserContract getUserByEmail(Long accountId, String email) {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select user_id, user_type, user_name, user_full_name, contact_phone, email,");
		sqlBuider.append(" user_group_id, disp_status, calendar_color, calendar_google_id,");
		sqlBuider.append(" calendar_google_color, calendar_google_email, chat_username, location_id, account_id, account_no");
		sqlBuider.append(" from tbl_users");
		sqlBuider.append(" where account_id = :accountId and email = :email");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("email", email);
		
		List<UserContract> userList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserMapper());
		return userList.size() > 0 ? userList.get(0) : new UserContract(); 
	}

	/**
	 * Returns all states with no account filter. The parameter source is empty because the SQL has
	 * no placeholders.
	 */
	@Override
	public List<State> getStates() {
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select state_id, state_name from tbl_states");

		SqlParameterSource parameters = new MapSqlParameterSource();
		List<State> states = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new StateMapper());
		
		return states;
	}
	
}
