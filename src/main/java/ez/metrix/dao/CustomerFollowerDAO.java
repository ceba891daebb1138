/*
 * Adds, edits, deletes and lists rows of tbl_customer_followers for one account, and can hide a
 * customer's default followers while moving its open projects to the lost state. setDataSource
 * must run first, since it builds the shared template and transaction manager every method uses.
 * Each write method opens a serializable transaction that joins any outer one, commits on success,
 * and on failure rolls back and wraps the cause in DatabaseException. Reads and the duplicate
 * check build SQL and the parameter map from the same optional filters, and rows come back through
 * ViewCustomerFollowerMapper as CustomerFollowerContract objects.
 */
package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.ViewCustomerFollowerMapper;
import ez.metrix.entity.CustomerFollower;
import ez.metrix.entity.contract.CustomerFollowerContract;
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

public class CustomerFollowerDAO implements ICustomerFollowerDAO{
	//jdbc template use for implementing database action
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Built alongside the template in setDataSource and null until then.
	 */
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * This method place to add customer follower
	 * @param accountId Id of current account
	 * @param cusFollower information of customer follower
	 * @return Long Id of the new customer follower, or 0 if the follower already exists
	 */
	@SuppressWarnings("static-access")
	@Override
	public Long insertCustomerFollower(Long accountId, CustomerFollower cusFollower) throws DatabaseException {
		// Declared outside the try so the catch block can hand it to rollback.
		TransactionStatus status = null;
		try{			
			// The duplicate check and the insert run in one serializable transaction that joins an
			// active one if present.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(td.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			// Returned unchanged when a matching follower already exists; 0 tells the caller that
			// nothing was inserted.
			Long result = 0L;
			//Check if follower already exists
			StringBuilder sqlBuiderCheck = new StringBuilder();
			sqlBuiderCheck.append("select customer_follower_id, customer_id, customer_contact_id, customer_project_id,");
			sqlBuiderCheck.append(" follower_id, follower_user, follower_name, follower_group_id,");
			sqlBuiderCheck.append(" description, disp_status, is_default");
			sqlBuiderCheck.append(" from tbl_customer_followers");
			sqlBuiderCheck.append(" where account_id =:accountId and follower_id =:followerId");
			// Optional ids narrow the check only when positive; with customerId 7 and no contact
			// or project id, any row for this follower and customer 7 counts as a match, whatever
			// its contact or project.
			if(cusFollower.getCustomerId() != null && cusFollower.getCustomerId() > 0){
				sqlBuiderCheck.append(" and customer_id =:customerId");
			}
			if(cusFollower.getCustomerContactId() != null && cusFollower.getCustomerContactId() > 0){
				sqlBuiderCheck.append(" and customer_contact_id =:customerContactId");
			}
			if(cusFollower.getCustomerProjectId() != null && cusFollower.getCustomerProjectId() > 0){
				sqlBuiderCheck.append(" and customer_project_id =:customerProjectId");
			}
			// Each clause added above needs its key here under the same test, or its named
			// parameter has no value.
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("accountId", accountId);
			values.put("followerId", cusFollower.getFollowerId());
			if(cusFollower.getCustomerId() != null && cusFollower.getCustomerId() > 0){
				values.put("customerId", cusFollower.getCustomerId());
			}
			if(cusFollower.getCustomerContactId() != null && cusFollower.getCustomerContactId() > 0){
				values.put("customerContactId", cusFollower.getCustomerContactId());
			}
			if(cusFollower.getCustomerProjectId() != null && cusFollower.getCustomerProjectId() > 0){
				values.put("customerProjectId", cusFollower.getCustomerProjectId());
			}
			SqlParameterSource parameters = new MapSqlParameterSource(values);
			List<CustomerFollowerContract> list = this.namedParameterJdbcTemplate
											.query(sqlBuiderCheck.toString(), parameters, new ViewCustomerFollowerMapper());
			// A match ends the method early: the transaction commits with no writes and 0 is
			// returned.
			if(list != null && list.size() > 0){
				transactionManager.commit(status);
				return result;
			}
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_followers (customer_id, customer_contact_id, customer_project_id, follower_id, follower_user, follower_name, follower_group_id,");
			sqlBuider.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values(:customerId, :customerContactId, :customerProjectId, :followerId, :followerUser, :followerName, :followerGroupId,");
			sqlBuider.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			
			// Unlike the check, the insert binds every id as given, so a null or zero id is stored
			// as is; reg_dttm is this JVM's current time, not a value from the entity.
			parameters = new MapSqlParameterSource().
											addValue("customerId", cusFollower.getCustomerId()).
											addValue("customerContactId", cusFollower.getCustomerContactId()).
											addValue("customerProjectId", cusFollower.getCustomerProjectId()).
											addValue("followerId", cusFollower.getFollowerId()).
											addValue("followerUser", cusFollower.getFollowerUser()).
											addValue("followerName", cusFollower.getFollowerName()).
											addValue("followerGroupId", cusFollower.getFollowerGroupId()).
											addValue("dispStatus", cusFollower.getDispStatus()).
											addValue("isDefault", cusFollower.getIsDefault()).
											addValue("accountId", accountId).
											addValue("accountNo", cusFollower.getAccountNo()).
											addValue("locationId", cusFollower.getLocationId()).
											addValue("regUser", cusFollower.getRegUser()).
											addValue("regDttm", new Date());
			// The key holder receives the id the database generates for the new row; its long
			// value is read after commit and returned as the new follower's id.
			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			transactionManager.commit(status);
			return keyHolder.getKey().longValue();
		}catch(Exception e){
			// Every failure, SQL errors included, is rolled back and rethrown as a
			// DatabaseException wrapping the cause.
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * This method place to update customer follower
	 * @param accountId Id of current account
	 * @param cusFollower information of customer follower
	 * @return int number of updated rows
	 */
	@SuppressWarnings("static-access")
	@Override
	public int updateCustomerFollower(Long accountId, CustomerFollower cusFollower) throws DatabaseException {
		TransactionStatus status = null;
		try{			
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(td.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_followers set customer_id = :customerId, customer_project_id = :customerProjectId, follower_id = :followerId, follower_user = :followerUser,");
			sqlBuider.append(" follower_name = :followerName, follower_group_id = :followerGroupId, description = :description, disp_status = :dispStatus, is_default = :isDefault,");
			sqlBuider.append(" account_id = :accountId, account_no = :accountNo, location_id = :locationId, upd_user = :updUser, upd_dttm = :updDttm");
			// Rows must match both account and follower id, so an id belonging to another account
			// updates nothing.
			sqlBuider.append(" where account_id = :accountId and customer_follower_id = :CustomerFollowerId");
			// accountId is added twice and the later addValue replaces the earlier one, so the SET
			// and the WHERE clause both bind the accountId argument rather than
			// cusFollower.getAccountId(); customer_contact_id is not in the SET list and keeps its
			// stored value, and upd_dttm is the current time.
			SqlParameterSource parameters = new MapSqlParameterSource().
															addValue("customerId", cusFollower.getCustomerId()).
															addValue("customerProjectId", cusFollower.getCustomerProjectId()).
															addValue("followerId", cusFollower.getFollowerId()).
															addValue("followerUser", cusFollower.getFollowerUser()).
															addValue("followerName", cusFollower.getFollowerName()).
															addValue("followerGroupId", cusFollower.getFollowerGroupId()).
															addValue("description", cusFollower.getDescription()).
															addValue("dispStatus", cusFollower.getDispStatus()).
															addValue("isDefault", cusFollower.getIsDefault()).
															addValue("accountId", cusFollower.getAccountId()).
															addValue("accountNo", cusFollower.getAccountNo()).
															addValue("locationId", cusFollower.getLocationId()).
															addValue("updUser", cusFollower.getUpdUser()).
															addValue("updDttm", new Date()).
															addValue("accountId", accountId).
															addValue("CustomerFollowerId", cusFollower.getCustomerFollowerId());
			// The affected-row count is returned after commit; 0 means no row matched.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
		}catch(Exception e){
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * This method place to delete customer follower
	 * @param accountId Id of current account
	 * @param customerFollowerId Id of customer follower
	 * @return int number of deleted rows
	 */
	@SuppressWarnings("static-access")
	@Override
	public int deleteCustomerFollower(Long accountId, Long customerFollowerId) throws DatabaseException {
		TransactionStatus status = null;
		try{
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(td.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			StringBuilder sqlBuider = new StringBuilder();
			// Both the account and the follower id must match, so a wrong account deletes nothing
			// and 0 is returned.
			sqlBuider.append("delete from tbl_customer_followers where account_id = :accountId and customer_follower_id = :customerFollowerId");
			SqlParameterSource parameters =	new MapSqlParameterSource().
													addValue("accountId", accountId).
													addValue("customerFollowerId", customerFollowerId);
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
		}catch(Exception e){
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Each filter applies only when given: ids must be non-null and positive, and strings must not
	 * count as null for StringUtils.isNull.
	 */
	@Override		//this method place to get list customer follower, filtered by the given conditions
	public List<CustomerFollowerContract> getListCustomerFollower(Long accountId, Long customerId, Long customerContactId,
			Long customerProjectId, String followerUser, String isDefault) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_follower_id, customer_id, customer_contact_id, customer_project_id,");
		sqlBuider.append(" follower_id, follower_user, follower_name, follower_group_id,");
		sqlBuider.append(" description, disp_status, is_default");
		sqlBuider.append(" from tbl_customer_followers");
		sqlBuider.append(" where account_id =:accountId");
		if(customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		if(customerContactId != null && customerContactId > 0){
			sqlBuider.append(" and customer_contact_id =:customerContactId");
		}
		if(customerProjectId != null && customerProjectId > 0){
			sqlBuider.append(" and customer_project_id =:customerProjectId");
		}
		if(!StringUtils.isNull(followerUser)){
			sqlBuider.append(" and follower_user =:followerUser");
		}
		if(!StringUtils.isNull(isDefault)){
			sqlBuider.append(" and (is_default =:isDefault)");
		}
		// Grouping by follower_id gives one row per follower, so a follower linked to several
		// customers or projects appears once.
		sqlBuider.append(" group by follower_id");
		// Keys are added under the same tests that added their clauses, keeping SQL and parameters
		// in step.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		if(customerContactId != null && customerContactId > 0){
			values.put("customerContactId", customerContactId);
		}
		if(customerProjectId != null && customerProjectId > 0){
			values.put("customerProjectId", customerProjectId);
		}
		if(!StringUtils.isNull(followerUser)){
			values.put("followerUser", followerUser);
		}
		if(!StringUtils.isNull(isDefault)){
			values.put("isDefault", isDefault);
		}
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<CustomerFollowerContract> list = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new ViewCustomerFollowerMapper());
		// A non-empty result is returned as is, otherwise a new empty ArrayList.
		return list.size() > 0 ? list : new ArrayList<CustomerFollowerContract>();
	}

	/**
	 * This method place to hide the default followers of a customer and mark its open projects as lost
	 * @param accountId Id of current account
	 * @param customerId Id of customer
	 * @return int number of updated follower rows
	 */
	@SuppressWarnings("static-access")
	@Override
	public int dropCustomerFollowerByCustomerId(Long accountId, Long customerId) throws DatabaseException {
		TransactionStatus status = null;
		try{
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(td.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			StringBuilder sqlBuider = new StringBuilder();
			// Only default followers attached to the customer itself, with customer_project_id
			// null, get the new disp_status; project-level and non-default followers are left as
			// they are.
			sqlBuider.append("update tbl_customer_followers set disp_status =:dispStatus where account_id = :accountId and customer_id = :customerId and is_default =:isDefault and customer_project_id is null");
			SqlParameterSource parameters =	new MapSqlParameterSource().
													addValue("dispStatus", "9").
													addValue("accountId", accountId).
													addValue("customerId", customerId).
													addValue("isDefault", "1");
			// This count from the follower update is what the method returns; the project update's
			// count is not reported.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			
			// In the same transaction every project of this customer in the open state moves to
			// the lost state, with the current time as lost_date.
			StringBuilder sqlBuiderUpdateProject = new StringBuilder();
			sqlBuiderUpdateProject.append("update tbl_customer_projects set project_state_id =:projectStateId, lost_date =:lostDate");
			sqlBuiderUpdateProject.append(" where account_id = :accountId and customer_id = :customerId and project_state_id =:pendingStatus");
			parameters =	new MapSqlParameterSource().
											addValue("projectStateId", EzLightMetrixConsts.PROJECT_LOST).
											addValue("lostDate", new Date()).
											addValue("accountId", accountId).
											addValue("customerId", customerId).
											addValue("pendingStatus", EzLightMetrixConsts.PROJECT_OPEN);
			this.namedParameterJdbcTemplate.update(sqlBuiderUpdateProject.toString(), parameters);
			// Both updates commit together, so a failure in the project update also undoes the
			// follower update.
			transactionManager.commit(status);
			return result;
		}catch(Exception e){
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}
}
