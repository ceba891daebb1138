/*
 * Stores, reads and deletes customer contacts and their default followers through Spring's
 * NamedParameterJdbcTemplate, building each SQL string per call. setDataSource must run first,
 * because it creates both the template and a DataSourceTransactionManager over the same
 * DataSource. The insert, update and delete methods each open a serializable transaction, write
 * the contact table before the follower table, then commit; on any exception they roll back and
 * rethrow it wrapped in DatabaseException. The read methods query a view that joins contacts with
 * followers and map rows through CustomerContactMapper. On no match they return an empty contract
 * or an empty list rather than null. The list and count methods build their filter clauses under
 * identical conditions, so a page and its total describe the same rows.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerContactMapper;
import ez.metrix.dao.jdbc.mapper.CustomerFollowerMapper;
import ez.metrix.entity.ViewCrmCustomerContactFollower;
import ez.metrix.entity.contract.CustomerFollowerContract;
import ez.metrix.entity.contract.ViewCrmCustomerContactFollowerContract;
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
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class CustomerContactDAO implements ICustomerContactDAO {

	/**
	 * Null until setDataSource runs, so calling any query method before then throws
	 * NullPointerException.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Built from the same DataSource as the template. That lets statements run between
	 * getTransaction and commit join the connection the manager binds to the current thread.
	 */
	private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		// Both objects must wrap the same dataSource. If they did not, the template's statements
		// would run outside the transactions this class opens and would not be rolled back.
		namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		transactionManager = new DataSourceTransactionManager(dataSource);
	}

	@Override
	public Long insertCustomerContact(Long accountId, ViewCrmCustomerContactFollower cusContact) throws DatabaseException {
		TransactionStatus status = null;
		try {
			// PROPAGATION_REQUIRED joins a transaction the caller already holds, or starts a new
			// one. When it joins, the commit below does not end the outer transaction, and the
			// rollback marks it rollback-only.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_contacts (customer_id, contact_name, contact_phone,");
			sqlBuider.append(" phone, phone_ext1, phone_ext2, email, email_ext1, email_ext2,");
			sqlBuider.append(" facebook, title, birthday, address, skype,");
			sqlBuider.append(" disp_status, contact_state_id, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values(:customerId, :contactName, :contactPhone,");
			sqlBuider.append(" :phone, :phoneExt1, :phoneExt2, :email, :emailExt1, :emailExt2,");
			sqlBuider.append(" :facebook, :title, :birthday, :address, :skype,");
			sqlBuider.append(" :dispStatus, :contactStateId, :accountId, :accountNo, :locationId, :regUser, :regDttm)");

			// A contact phone that StringUtils.isNull reports as null is stored as an empty
			// string. Other null fields are bound as SQL NULL. reg_dttm is taken from the
			// application's clock, not the database's.
			SqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("customerId", cusContact.getCustomerId())
					.addValue("contactName", cusContact.getContactName())
					.addValue("contactPhone", (StringUtils.isNull(cusContact.getContactPhone())?"":cusContact.getContactPhone()))
					.addValue("phone", cusContact.getPhone())
					.addValue("phoneExt1", cusContact.getPhoneExt1())
					.addValue("phoneExt2", cusContact.getPhoneExt2())
					.addValue("email", cusContact.getEmail())
					.addValue("emailExt1", cusContact.getEmailExt1())
					.addValue("emailExt2", cusContact.getEmailExt2())
					.addValue("facebook", cusContact.getFacebook())
					.addValue("title", cusContact.getTitle())
					.addValue("birthday", cusContact.getBirthday())
					.addValue("address", cusContact.getAddress())
					.addValue("skype", cusContact.getSkype())
					.addValue("dispStatus", cusContact.getDispStatus())
					.addValue("contactStateId", cusContact.getContactStateId())
					.addValue("accountId", accountId)
					.addValue("accountNo", cusContact.getAccountNo())
					.addValue("locationId", cusContact.getLocationId())
					.addValue("regUser", cusContact.getRegUser())
					.addValue("regDttm", new Date());

			KeyHolder keyHolder = new GeneratedKeyHolder();
			namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			Long customerContactId = keyHolder.getKey().longValue();
			
			// A null or non-positive follower id skips the follower row, leaving the contact with
			// no follower. Otherwise disp_status and is_default are fixed to "1", which makes this
			// follower the contact's default.
			if(cusContact.getFollowerId() != null && cusContact.getFollowerId() > 0) {
				StringBuilder sql = new StringBuilder();
				sql.append("insert into tbl_customer_followers (customer_id, customer_contact_id, follower_id, follower_user, follower_name,");
				sql.append(" follower_group_id, disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
				sql.append(" values(:customerId, :customerContactId, :followerId, :followerUser, :followerName,");
				sql.append(" :followerGroupId, :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
				
				parameters = new MapSqlParameterSource()
						.addValue("customerId", cusContact.getCustomerId())
						.addValue("customerContactId", customerContactId)
						.addValue("followerId", cusContact.getFollowerId())
						.addValue("followerUser", cusContact.getFollowerUser())
						.addValue("followerName", cusContact.getFollowerName())
						.addValue("followerGroupId", cusContact.getFollowerGroupId())
						.addValue("dispStatus", "1")
						.addValue("isDefault", "1")
						.addValue("accountId", accountId)
						.addValue("accountNo", cusContact.getAccountNo())
						.addValue("locationId", cusContact.getLocationId())
						.addValue("regUser", cusContact.getRegUser())
						.addValue("regDttm", new Date());
				
				namedParameterJdbcTemplate.update(sql.toString(), parameters);
			}

			// Commits only after both inserts succeed, so a failure in either one leaves neither
			// row behind.
			transactionManager.commit(status);
			return customerContactId;
		} catch (Exception e) {
			// Rolling back also removes the contact row inserted above, and the original exception
			// travels inside DatabaseException.
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	@Override
	public int updateCustomerContact(Long accountId, ViewCrmCustomerContactFollower cusContact) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_contacts set customer_id = :customerId, contact_name = :contactName, contact_phone = :contactPhone,");
			sqlBuider.append(" phone = :phone, phone_ext1 = :phoneExt1, phone_ext2 = :phoneExt2, email = :email, email_ext1 = :emailExt1, email_ext2 = :emailExt2,");
			sqlBuider.append(" facebook = :facebook, title = :title, birthday = :birthday, address = :address, skype = :skype,");
			sqlBuider.append(" disp_status = :dispStatus, contact_state_id = :contactStateId,  upd_user = :updUser, upd_dttm = :updDttm ");
			sqlBuider.append(" where account_id = :accountId and customer_contact_id = :customerContactId");

			// The where clause uses both accountId and customerContactId, so an id that belongs to
			// another account matches nothing and the method returns 0.
			SqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("customerId", cusContact.getCustomerId())
					.addValue("contactName", cusContact.getContactName())
					.addValue("contactPhone", (StringUtils.isNull(cusContact.getContactPhone())?"":cusContact.getContactPhone()))
					.addValue("phone", cusContact.getPhone())
					.addValue("phoneExt1", cusContact.getPhoneExt1())
					.addValue("phoneExt2", cusContact.getPhoneExt2())
					.addValue("email", cusContact.getEmail())
					.addValue("emailExt1", cusContact.getEmailExt1())
					.addValue("emailExt2", cusContact.getEmailExt2())
					.addValue("facebook", cusContact.getFacebook())
					.addValue("title", cusContact.getTitle())
					.addValue("birthday", cusContact.getBirthday())
					.addValue("address", cusContact.getAddress())
					.addValue("skype", cusContact.getSkype())
					.addValue("dispStatus", cusContact.getDispStatus())
					.addValue("contactStateId", cusContact.getContactStateId())
					.addValue("updUser", cusContact.getUpdUser())
					.addValue("updDttm", new Date())
					.addValue("accountId", accountId)
					.addValue("customerContactId", cusContact.getCustomerContactId());
			
			// The follower steps below only run when this update changed at least one row. A
			// result of 0 is still committed and returned.
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);

			if(result > 0 && cusContact.getFollowerId() != null && cusContact.getFollowerId() > 0) {
				StringBuilder sql = new StringBuilder();
				// Reads the contact's current default followers at contact level only; rows with a
				// customer_project_id are not touched by anything in this method.
				sql.append("select customer_follower_id, customer_id, customer_contact_id, customer_project_id, follower_id from tbl_customer_followers where customer_contact_id =:customerContactId and customer_project_id is null and is_default = 1");
				parameters = new MapSqlParameterSource().addValue("customerContactId", cusContact.getCustomerContactId());
				List<CustomerFollowerContract> list = namedParameterJdbcTemplate.query(sql.toString(), parameters, new CustomerFollowerMapper());
				// When defaults already exist, each one is compared with the requested follower.
				// Otherwise the else branch inserts a new default directly.
				if(list != null && list.size() > 0) {
					boolean check = false;
					for(CustomerFollowerContract cusFollower : list) {
						// Each default that belongs to a different follower is demoted to
						// is_default 0, and check records that at least one was demoted. For
						// example, defaults [5] with requested follower 7 demotes 5 and sets
						// check. Defaults [7] with requested follower 7 changes nothing and skips
						// the steps below.
						if(!cusFollower.getFollowerId().equals(cusContact.getFollowerId())) {
							check = true;
							StringBuilder sqlupDate = new StringBuilder();
							sqlupDate.append("update tbl_customer_followers set is_default =:isDefault , upd_dttm =:updDttm,");
							sqlupDate.append(" upd_user =:updUser where customer_follower_id = :customerFollowerId");
							parameters = new MapSqlParameterSource()
							.addValue("isDefault", "0")
							.addValue("updUser", cusContact.getUpdUser())
							.addValue("updDttm", new Date())
							.addValue("customerFollowerId", cusFollower.getCustomerFollowerId());
						namedParameterJdbcTemplate.update(sqlupDate.toString(), parameters);
						}
					}
					
					// After a demotion, an existing non-default row for the requested follower is
					// promoted back to default in preference to adding a new row.
					if(check) {
						StringBuilder sqlCheck = new StringBuilder();
						// Filters on follower_id and is_default 0 at contact level. Each row
						// returned is set to is_default 1 in the loop below.
						sqlCheck.append("select customer_follower_id, customer_id, customer_contact_id, customer_project_id, follower_id from tbl_customer_followers where customer_contact_id =:customerContactId and customer_project_id is null and follower_id =:followerId and is_default = 0");
						parameters = new MapSqlParameterSource()
						.addValue("customerContactId", cusContact.getCustomerContactId())
						.addValue("followerId", cusContact.getFollowerId());
						
						List<CustomerFollowerContract> listData = namedParameterJdbcTemplate.query(sqlCheck.toString(), parameters, new CustomerFollowerMapper());
						if(listData != null && listData.size() > 0) {
							for(CustomerFollowerContract cusFollower : listData) {
								if(cusFollower.getFollowerId().equals(cusContact.getFollowerId())) {
									StringBuilder sqlupDate = new StringBuilder();
									sqlupDate.append("update tbl_customer_followers set is_default =:isDefault , upd_dttm =:updDttm,");
									sqlupDate.append(" upd_user =:updUser where customer_follower_id = :customerFollowerId");
									parameters = new MapSqlParameterSource()
									.addValue("isDefault", "1")
									.addValue("updUser", cusContact.getUpdUser())
									.addValue("updDttm", new Date())
									.addValue("customerFollowerId", cusFollower.getCustomerFollowerId());
								namedParameterJdbcTemplate.update(sqlupDate.toString(), parameters);
								}							
							}
						} else {
							// No earlier row exists for the requested follower, so a new default
							// row is inserted. reg_user is filled from the updating user, because
							// this row is created during an update.
							sql = new StringBuilder();
							sql.append("insert into tbl_customer_followers (customer_id, customer_contact_id, follower_id, follower_user, follower_name,");
							sql.append(" follower_group_id, disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
							sql.append(" values(:customerId, :customerContactId, :followerId, :followerUser, :followerName,");
							sql.append(" :followerGroupId, :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
							
							parameters = new MapSqlParameterSource()
									.addValue("customerId", cusContact.getCustomerId())
									.addValue("customerContactId", cusContact.getCustomerContactId())
									.addValue("followerId", cusContact.getFollowerId())
									.addValue("followerUser", cusContact.getFollowerUser())
									.addValue("followerName", cusContact.getFollowerName())
									.addValue("followerGroupId", cusContact.getFollowerGroupId())
									.addValue("dispStatus", "1")
									.addValue("isDefault", "1")
									.addValue("accountId", accountId)
									.addValue("accountNo", cusContact.getAccountNo())
									.addValue("locationId", cusContact.getLocationId())
									.addValue("regUser", cusContact.getUpdUser())
									.addValue("regDttm", new Date());
							
							namedParameterJdbcTemplate.update(sql.toString(), parameters);
						}
					}					
				} else {
					// The contact had no contact-level default, so the requested follower is
					// inserted as the default without first looking for a non-default row for it.
					sql = new StringBuilder();
					sql.append("insert into tbl_customer_followers (customer_id, customer_contact_id, follower_id, follower_user, follower_name,");
					sql.append(" follower_group_id, disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
					sql.append(" values(:customerId, :customerContactId, :followerId, :followerUser, :followerName,");
					sql.append(" :followerGroupId, :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
					
					parameters = new MapSqlParameterSource()
							.addValue("customerId", cusContact.getCustomerId())
							.addValue("customerContactId", cusContact.getCustomerContactId())
							.addValue("followerId", cusContact.getFollowerId())
							.addValue("followerUser", cusContact.getFollowerUser())
							.addValue("followerName", cusContact.getFollowerName())
							.addValue("followerGroupId", cusContact.getFollowerGroupId())
							.addValue("dispStatus", "1")
							.addValue("isDefault", "1")
							.addValue("accountId", accountId)
							.addValue("accountNo", cusContact.getAccountNo())
							.addValue("locationId", cusContact.getLocationId())
							.addValue("regUser", cusContact.getUpdUser())
							.addValue("regDttm", new Date());
					
					namedParameterJdbcTemplate.update(sql.toString(), parameters);
				}
			}
			
			// Commits the contact update together with every follower change, so a failure in any
			// step rolls all of them back.
			transactionManager.commit(status);
			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	@Override
	public ViewCrmCustomerContactFollowerContract getCustomerContact(Long accountId, Long customerContactId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_contact_id, customer_id, customer_code, customer_full_name, contact_name, contact_phone,");
		sqlBuider.append(" phone, phone_ext1, phone_ext2, email, email_ext1, email_ext2,");
		sqlBuider.append(" facebook, title, birthday, address, skype, disp_status,");
		sqlBuider.append(" contact_state_id, follower_id, follower_user, follower_name, follower_group_id,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from view_crm_customer_contact_followers");
		sqlBuider.append(" where account_id = :accountId and customer_contact_id = :customerContactId");

		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("customerContactId", customerContactId);

		List<ViewCrmCustomerContactFollowerContract> customerContactList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerContactMapper());
		// When nothing matches, the result is a new, empty contract instead of null, so callers
		// cannot detect a missing contact with a null check.
		return(customerContactList.size() > 0?customerContactList.get(0):new ViewCrmCustomerContactFollowerContract());
	}

	@Override
	public List<ViewCrmCustomerContactFollowerContract> getListCustomerContact(Long accountId, String contactName, Long customerId, Date birthdayStart, Date birthdayEnd, Long contactStateId, Long followerId, Long followerGroupId, Long supportId, Long supportGroupId, Date createdDateStart, Date createdDateEnd, String dispStatus, String orderBy, String order, int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_contact_id, customer_id, customer_code, customer_full_name, contact_name, contact_phone,");
		sqlBuider.append(" phone, phone_ext1, phone_ext2, email, email_ext1, email_ext2,");
		sqlBuider.append(" facebook, title, birthday, address, skype, disp_status,");
		sqlBuider.append(" contact_state_id, follower_id, follower_user, follower_name, follower_group_id,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from view_crm_customer_contact_followers");
		sqlBuider.append(" where account_id =:accountId");

		// The value bound below is wrapped in %, so this is a substring match. A % or _ inside
		// contactName also acts as a wildcard.
		if(!StringUtils.isNull(contactName)){
			sqlBuider.append(" and contact_name like :contactName");
		}

		if(customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}

		// Both birthday bounds are inclusive, and either one may be given without the other.
		if(birthdayStart != null){
			sqlBuider.append(" and birthday >=:birthdayStart");
		}

		if(birthdayEnd != null){
			sqlBuider.append(" and birthday <=:birthdayEnd");
		}

		if(contactStateId != null && contactStateId > 0){
			sqlBuider.append(" and contact_state_id =:contactStateId");
		}

		if(followerId != null && followerId > 0){
			sqlBuider.append(" and follower_id =:followerId");
		}

		if(followerGroupId != null && followerGroupId > 0){
			sqlBuider.append(" and follower_group_id =:followerGroupId");
		}

		if(supportId != null && supportId > 0){
			sqlBuider.append(" and support_id =:supportId");
		}

		if(supportGroupId != null && supportGroupId > 0){
			sqlBuider.append(" and support_group_id =:supportGroupId");
		}

		// reg_dttm holds a full timestamp. So an end bound at midnight leaves out rows registered
		// later that same day.
		if(createdDateStart != null){
			sqlBuider.append(" and reg_dttm >=:createdDateStart");
		}

		if(createdDateEnd != null){
			sqlBuider.append(" and reg_dttm <=:createdDateEnd");
		}
		
		if(!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus");
		}
		
		// Sort column and direction are concatenated into the SQL, so only plain identifiers and asc/desc are accepted
		if(!StringUtils.isNull(orderBy) && orderBy.matches("[A-Za-z0-9_.]+")) {
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			
			if(!StringUtils.isNull(order) && order.matches("(?i)asc|desc")) {
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		}

		// pageNumber is 1-based and becomes a row offset; for example views 20 and page 3 give
		// offset 40, producing "limit 40 , 20", which returns rows 41 to 60. When either value is
		// 0 or negative, no limit is added and every match is returned. Both values are ints, so
		// only digits are appended.
		if(views > 0 && pageNumber > 0) {
			pageNumber = (pageNumber - 1) * views;
			
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}

		// Each entry here must be added under exactly the same condition as its placeholder above.
		// A placeholder with no value makes NamedParameterJdbcTemplate throw, and a value with no
		// placeholder is ignored.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);

		if(!StringUtils.isNull(contactName)){
			values.put("contactName", new StringBuilder().append("%").append(contactName).append("%").toString());
		}

		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		if(birthdayStart != null){
			values.put("birthdayStart", birthdayStart);
		}

		if(birthdayEnd != null){
			values.put("birthdayEnd", birthdayEnd);
		}

		if(contactStateId != null && contactStateId > 0){
			values.put("contactStateId", contactStateId);
		}

		if(followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}

		if(followerGroupId != null && followerGroupId > 0){
			values.put("followerGroupId", followerGroupId);
		}

		if(supportId != null && supportId > 0){
			values.put("supportId", supportId);
		}

		if(supportGroupId != null && supportGroupId > 0){
			values.put("supportGroupId", supportGroupId);
		}

		if(createdDateStart != null){
			values.put("createdDateStart", createdDateStart);
		}

		if(createdDateEnd != null){
			values.put("createdDateEnd", createdDateEnd);
		}
		
		if(!StringUtils.isNull(dispStatus)){
			values.put("dispStatus", dispStatus);
		}
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<ViewCrmCustomerContactFollowerContract> customerContactList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerContactMapper());
		// An empty result is replaced with a new ArrayList, so callers always get a list and never
		// null.
		return (customerContactList.size() > 0?customerContactList:new ArrayList<ViewCrmCustomerContactFollowerContract>());
	}

	@Override
	public int deleteCustomerContact(Long accountId, Long customerContactId) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("delete from tbl_customer_contacts where account_id = :accountId and customer_contact_id = :customerContactId");
			SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId).addValue("customerContactId", customerContactId);
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			
			StringBuilder sqlBuiderFollower = new StringBuilder();
			// The follower delete filters only on customer_contact_id, with no account check.
			// Running it only when the contact delete removed a row keeps an id from another
			// account from wiping that account's followers.
			sqlBuiderFollower.append("delete from tbl_customer_followers where customer_contact_id = :customerContactId");
			parameters = new MapSqlParameterSource().addValue("customerContactId", customerContactId);
			if (result > 0) {
				namedParameterJdbcTemplate.update(sqlBuiderFollower.toString(), parameters);
			}

			// Commits both deletes together. A result of 0 commits nothing and returns 0 without
			// raising an error.
			transactionManager.commit(status);
			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	@Override
	public int getTotalRecordListCustomerContact(Long accountId, String contactName, Long customerId, Date birthdayStart, Date birthdayEnd, Long contactStateId, Long followerId, Long followerGroupId, Long supportId, Long supportGroupId, Date createdDateStart, Date createdDateEnd, String dispStatus) {
		StringBuilder sqlBuider = new StringBuilder();
		// count(customer_contact_id) counts rows of the view, not distinct contacts. The query
		// always yields exactly one row, which queryForObject requires.
		sqlBuider.append("select count(customer_contact_id)");
		sqlBuider.append(" from view_crm_customer_contact_followers");
		sqlBuider.append(" where account_id =:accountId");

		if(!StringUtils.isNull(contactName)){
			sqlBuider.append(" and contact_name like :contactName");
		}

		if(customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}

		if(birthdayStart != null){
			sqlBuider.append(" and birthday >=:birthdayStart");
		}

		if(birthdayEnd != null){
			sqlBuider.append(" and birthday <=:birthdayEnd");
		}

		if(contactStateId != null && contactStateId > 0){
			sqlBuider.append(" and contact_state_id =:contactStateId");
		}

		if(followerId != null && followerId > 0){
			sqlBuider.append(" and follower_id =:followerId");
		}

		if(followerGroupId != null && followerGroupId > 0){
			sqlBuider.append(" and follower_group_id =:followerGroupId");
		}

		if(supportId != null && supportId > 0){
			sqlBuider.append(" and support_id =:supportId");
		}

		if(supportGroupId != null && supportGroupId > 0){
			sqlBuider.append(" and support_group_id =:supportGroupId");
		}

		if(createdDateStart != null){
			sqlBuider.append(" and reg_dttm >=:createdDateStart");
		}

		if(createdDateEnd != null){
			sqlBuider.append(" and reg_dttm <=:createdDateEnd");
		}
		
		if(!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus");
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);

		if(!StringUtils.isNull(contactName)){
			values.put("contactName", new StringBuilder().append("%").append(contactName).append("%").toString());
		}

		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		if(birthdayStart != null){
			values.put("birthdayStart", birthdayStart);
		}

		if(birthdayEnd != null){
			values.put("birthdayEnd", birthdayEnd);
		}

		if(contactStateId != null && contactStateId > 0){
			values.put("contactStateId", contactStateId);
		}

		if(followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}

		if(followerGroupId != null && followerGroupId > 0){
			values.put("followerGroupId", followerGroupId);
		}

		if(supportId != null && supportId > 0){
			values.put("supportId", supportId);
		}

		if(supportGroupId != null && supportGroupId > 0){
			values.put("supportGroupId", supportGroupId);
		}

		if(createdDateStart != null){
			values.put("createdDateStart", createdDateStart);
		}

		if(createdDateEnd != null){
			values.put("createdDateEnd", createdDateEnd);
		}
		
		if(!StringUtils.isNull(dispStatus)){
			values.put("dispStatus", dispStatus);
		}
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}

	@Override
	public List<ViewCrmCustomerContactFollowerContract> getListCustomerContactByPhone(Long accountId, String contactPhone) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_contact_id, customer_id, customer_code, customer_full_name, contact_name, contact_phone,");
		sqlBuider.append(" phone, phone_ext1, phone_ext2, email, email_ext1, email_ext2,");
		sqlBuider.append(" facebook, title, birthday, address, skype, disp_status,");
		sqlBuider.append(" contact_state_id, follower_id, follower_user, follower_name, follower_group_id,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from view_crm_customer_contact_followers");
		sqlBuider.append(" where account_id = :accountId and contact_phone = :contactPhone");

		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("contactPhone", contactPhone);

		List<ViewCrmCustomerContactFollowerContract> customerContactList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerContactMapper());
		return (customerContactList.size() > 0?customerContactList:new ArrayList<ViewCrmCustomerContactFollowerContract>());
	}
}
