/*
 * Writes and reads the user-group rows of one account. setDataSource builds both the query
 * template and a DataSourceTransactionManager over the same data source. Insert, update and delete
 * each open a serializable transaction with PROPAGATION_REQUIRED, run one statement and commit. On
 * any exception they roll back if the transaction is still open and rethrow the error wrapped in
 * DatabaseException. The read methods use no explicit transaction, and the count method uses the
 * same name filter as the list method, so the two together support paging.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.UserGroupMapper;
import ez.metrix.entity.UserGroup;
import ez.metrix.entity.contract.UserGroupContract;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class UserGroupDAO implements IUserGroupDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Null until setDataSource runs, so a write before that call fails inside the try block and is
	 * thrown as a DatabaseException.
	 */
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		
		// The template and the manager share one DataSource, so the template's statements run on
		// the connection the manager binds to the current thread and take part in its
		// transactions.
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * Inserts a group under accountId and returns the key the database generated for the new row.
	 */
	@Override
	public Long insertUserGroup(Long accountId, UserGroup userGroup) throws DatabaseException {
				
		// status stays null if getTransaction throws, which tells the catch block there is nothing
		// to roll back.
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			// With PROPAGATION_REQUIRED an existing transaction on the thread is joined instead,
			// and these settings apply only when a new one is started.
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
				
			StringBuilder sqlBuider = new StringBuilder();
			
			sqlBuider.append("insert into tbl_user_groups (parent_id, level_depth, tree_path, group_name, description, disp_status,");
			sqlBuider.append(" is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values(:parentId, :levelDepth, :treePath, :groupName, :description, :dispStatus,");
			sqlBuider.append(" :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("parentId", userGroup.getParentId())
				.addValue("levelDepth", userGroup.getLevelDepth())
				.addValue("treePath", userGroup.getTreePath())
				.addValue("groupName", userGroup.getGroupName())
				.addValue("description", userGroup.getDescription())
				.addValue("dispStatus", userGroup.getDispStatus())
				.addValue("isDefault", userGroup.getIsDefault())
				.addValue("accountId", accountId)
				.addValue("accountNo", userGroup.getAccountNo())
				.addValue("locationId", userGroup.getLocationId())
				.addValue("regUser", userGroup.getRegUser())
				.addValue("regDttm", new Date());
			
			// The key is read after the commit. If getKey throws here, the row is already
			// committed; the catch block finds the status completed, skips the rollback and only
			// wraps the exception.
			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
			namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			
			transactionManager.commit(status);
			return keyHolder.getKey().longValue();
			
		} catch (Exception e) {	
			// The rollback runs only when a transaction was started and has neither committed nor
			// rolled back yet, so a failure during commit is not rolled back a second time.
			if (status != null && !status.isCompleted()) {
				transactionManager.rollback(status);
			}
			// Every exception, checked or unchecked, reaches the caller as a DatabaseException
			// carrying the original cause.
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Overwrites the group's tree, name, status and default fields and stamps upd_dttm with the
	 * current time. account_no, location_id and the reg_ columns are left as they are. The result
	 * is the number of rows changed, which is 0 when the group id does not belong to accountId.
	 */
	@Override
	public int updateUserGroup(Long accountId, UserGroup userGroup) throws DatabaseException {
		
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
				
			StringBuilder sqlBuider = new StringBuilder();
			
			sqlBuider.append("update tbl_user_groups set parent_id = :parentId, level_depth = :levelDepth, tree_path = :treePath,");
			sqlBuider.append("group_name = :groupName, description = :description, ");
			sqlBuider.append("disp_status = :dispStatus, is_default = :isDefault, upd_user = :updUser, upd_dttm = :updDttm");
			sqlBuider.append(" where account_id = :accountId and user_group_id = :userGroupId");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("parentId", userGroup.getParentId())
				.addValue("levelDepth", userGroup.getLevelDepth())
				.addValue("treePath", userGroup.getTreePath())
				.addValue("groupName", userGroup.getGroupName())
				.addValue("description", userGroup.getDescription())
				.addValue("dispStatus", userGroup.getDispStatus())
				.addValue("isDefault", userGroup.getIsDefault())
				.addValue("updUser", userGroup.getUpdUser())
				.addValue("updDttm", new Date())
				.addValue("accountId", accountId)
				.addValue("userGroupId", userGroup.getUserGroupId());
			
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
			
		} catch (Exception e) {	
			if (status != null && !status.isCompleted()) {
				transactionManager.rollback(status);
			}
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Returns an empty UserGroupContract, not null, when the group does not exist within the
	 * account.
	 */
	@Override
	public UserGroupContract getUserGroup(Long accountId, Long userGroupId) {
				
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select user_group_id, group_name,");
		sqlBuider.append(" description, disp_status, reg_user, reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_user_groups");
		sqlBuider.append(" where account_id = :accountId and user_group_id = :userGroupId");

		SqlParameterSource parameters = new MapSqlParameterSource()
			.addValue("accountId", accountId)
			.addValue("userGroupId", userGroupId);
		
		List<UserGroupContract> uerGroupList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserGroupMapper());
		return uerGroupList.size() > 0 ? uerGroupList.get(0) : new UserGroupContract();
	}

	@Override
	public List<UserGroupContract> getListUserGroup(Long accountId, String groupName,
													String orderBy, String order, int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select user_group_id, group_name,");
		sqlBuider.append(" description, disp_status, reg_user, reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_user_groups");
		sqlBuider.append(" where account_id =:accountId");
		
		if(!StringUtils.isNull(groupName)) {
			sqlBuider.append(" and group_name =:groupName");
		}
		// Letters, digits, underscore and dot are allowed, so a qualified name such as
		// "g.group_name" passes while any text containing spaces or quotes is dropped.
		if(!StringUtils.isNull(orderBy) && orderBy.matches("[A-Za-z0-9_.]+")) {
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			if(!StringUtils.isNull(order) && order.matches("(?i)asc|desc")) {
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		}
		// The same paging scheme as in UserDAO: for example, views 10 and page 2 give "limit 10 ,
		// 10", which returns rows 11 to 20.
		if(views > 0 && pageNumber > 0) {
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
	    values.put("accountId", accountId);
	    if(!StringUtils.isNull(groupName)) {
	    	values.put("groupName", groupName);
	    }
	    
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<UserGroupContract> uerGroupList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new UserGroupMapper());
		return uerGroupList.size() > 0 ? uerGroupList : new ArrayList<UserGroupContract>();
		
	}	

	/**
	 * Deletes the group within the account and returns the number of rows deleted, which is 0 when
	 * there is no match.
	 */
	@Override
	public int deleteUserGroup(Long accountId, Long userGroupId) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
				
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("delete from tbl_user_groups where account_id = :accountId and user_group_id = :userGroupId");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("userGroupId", userGroupId);
			
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
			
		} catch (Exception e) {	
			if (status != null && !status.isCompleted()) {
				transactionManager.rollback(status);
			}
			throw new DatabaseException(e);
		}
	}

	/**
	 * Counts the rows that getListUserGroup would return for the same accountId and groupName,
	 * ignoring its ordering and paging, so callers can work out the page count.
	 */
	@Override
	public int getTotalRecordListUserGroup(Long accountId, String groupName) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(user_group_id)");
		sqlBuider.append(" from tbl_user_groups");
		sqlBuider.append(" where account_id =:accountId");
		
		if(!StringUtils.isNull(groupName)) {
			sqlBuider.append(" and group_name =:groupName");
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
	    values.put("accountId", accountId);
	    if(!StringUtils.isNull(groupName)) {
	    	values.put("groupName", groupName);
	    }
	    
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}


}
