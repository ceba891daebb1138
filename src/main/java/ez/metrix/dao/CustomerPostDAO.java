/*
 * Stores customer posts and reads them back from tbl_customer_posts, using a template and a
 * transaction manager that setDataSource builds from one DataSource, so setDataSource must be
 * called first. Each insert method runs three steps in order inside one serializable transaction.
 * It inserts the post and reads its generated key, then inserts a tbl_customer_newsfeeds row
 * holding that key, then raises num_of_note in tbl_customer_project_statistics when the post has a
 * project. Any failure rolls all three back and reaches the caller as DatabaseException. The two
 * insert paths differ in newsfeed type, description handling, creator columns and timestamps,
 * while the query methods count or list posts without an explicit transaction.
 */
package ez.metrix.dao;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerPostMapper;
import ez.metrix.entity.CustomerPost;
import ez.metrix.entity.contract.CustomerPostContract;
import ez.metrix.utils.common.CommonUtil;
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

public class CustomerPostDAO implements ICustomerPostDAO {
	/**
	 * Both fields are null until setDataSource runs, and they share one DataSource so that
	 * template calls join the manager's transaction.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate = null;
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * insert new CustomerPost
	 */
	@Override
	public Long insertCustomerPost(Long accountId, CustomerPost cusPost) throws DatabaseException {
		// status is declared outside the try so the catch can tell whether a transaction was
		// started. If getTransaction itself throws, status stays null and rollback is skipped.
		TransactionStatus status = null;
		try {
			// begin transaction
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_posts (title, description, post_id, post_user, post_name,");
			sqlBuider.append(" customer_id, contact_id, customer_project_id,");
			sqlBuider.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values(:title, :description, :postId, :postUser, :postName,");
			sqlBuider.append(" :customerId, :contactId, :customerProjectId,");
			sqlBuider.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			
			// The description is passed through CommonUtil.toValid3ByteUTF8String before storage,
			// and dispStatus is fixed at "1". regDttm falls back to the current time when the post
			// carries none.
			SqlParameterSource parameters = new MapSqlParameterSource()
								.addValue("title", cusPost.getTitle())
								.addValue("description", CommonUtil.toValid3ByteUTF8String(cusPost.getDescription()))
								.addValue("postId", cusPost.getPostId())
								.addValue("postUser", cusPost.getPostUser())
								.addValue("postName", cusPost.getPostName())
								.addValue("customerId", cusPost.getCustomerId())
								.addValue("contactId", cusPost.getContactId())
								.addValue("customerProjectId", cusPost.getCustomerProjectId())
								.addValue("dispStatus", "1")
								.addValue("accountId", accountId)
								.addValue("accountNo", cusPost.getAccountNo())
								.addValue("locationId", cusPost.getLocationId())
								.addValue("regUser", cusPost.getRegUser())
								.addValue("regDttm", (cusPost.getRegDttm() == null) ? new Date() : cusPost.getRegDttm());
			
			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			
			// The post's generated key is read here because the newsfeed row below stores it as
			// customer_post_id, so this insert must come first. If the driver returns no key,
			// getKey() yields null and longValue() throws, which the catch turns into
			// DatabaseException.
			Long postId = keyHolder.getKey().longValue();
			
            // ----------------------------------- Insert into newsfeeds ----------------------------
            StringBuilder sql = new StringBuilder();
        	// Values are collected in a plain map and wrapped in a MapSqlParameterSource once the
        	// map is complete.
        	Map<String, Object> values = new HashMap<String, Object>();
        	
        	sql.append("insert into tbl_customer_newsfeeds (newsfeed_type,customer_post_id, title, post_description, create_id, create_user, create_name,");
			sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
			sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, disp_status,");
			sql.append(" account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
			sql.append(" values(:newsfeedType, :customerPostId, :title, :postDescription, :createId, :createUser, :createName,");
			sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
			sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
			sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :dispStatus,");
			sql.append(" :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
			
			// newsfeedType is "1" here, while insertCustomerPostFeedback writes "21". The create
			// columns and the newsfeed user columns are both filled from the post's postId,
			// postUser and postName.
			values.put("newsfeedType", "1");
			values.put("customerPostId", postId);
			values.put("title", cusPost.getTitle());
			values.put("postDescription", CommonUtil.toValid3ByteUTF8String(cusPost.getDescription()));
			values.put("createId", cusPost.getPostId());
			values.put("createUser", cusPost.getPostUser());
			values.put("createName", cusPost.getPostName());

			values.put("customerId", cusPost.getCustomerId());
			// When StringUtils.isNull reports the customer code as null, an empty string is stored
			// instead.
			values.put("customerCode", StringUtils.isNull(cusPost.getCustomerCode()) ? "" : cusPost.getCustomerCode());
			values.put("customerFullName", cusPost.getCustomerFullName());
			values.put("customerPhone", cusPost.getCustomerPhone());
			values.put("customerEmail", cusPost.getCustomerEmail());
			values.put("customerProjectId", cusPost.getCustomerProjectId());
			values.put("projectName", cusPost.getProjectName());
			values.put("customerContactId", cusPost.getContactId());
			values.put("contactName", cusPost.getContactName());
			values.put("newsfeedUserId", cusPost.getPostId());
			values.put("newsfeedUserName", cusPost.getPostUser());
			values.put("newsfeedUserFullName", cusPost.getPostName());

			values.put("newsfeedStatus", "1");
			values.put("taskPriority", 0);
			values.put("requestPriority", 0);
			values.put("dispStatus", "1");
			values.put("accountId", accountId);
			values.put("accountNo", cusPost.getAccountNo());
			values.put("locationId", cusPost.getLocationId());
			values.put("regUser", cusPost.getRegUser());
			// This fallback calls new Date() again, so when cusPost has no regDttm the newsfeed
			// time can differ by some milliseconds from the one stored on the post row.
			values.put("regDttm", (cusPost.getRegDttm() == null) ? new Date() : cusPost.getRegDttm());

			// upd_user is set to the registering user, and updDttm falls back to the current time
			// when the post has none.
			values.put("updUser", cusPost.getRegUser());
			values.put("updDttm", (cusPost.getUpdDttm() == null) ? new Date() : cusPost.getUpdDttm());
			
			parameters = new MapSqlParameterSource(values);
			keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sql.toString(), parameters, keyHolder);

			// Increment the note count in tbl_customer_project_statistics
			if(cusPost.getCustomerProjectId() != null) {
				// Only posts with a project id touch the statistics. If the project has no
				// statistics row, the update matches nothing and the transaction still commits.
				sqlBuider = new StringBuilder();
				sqlBuider.append("update tbl_customer_project_statistics set");
				sqlBuider.append(" num_of_note = num_of_note + 1 where customer_project_id =:customerProjectId");

				parameters = new MapSqlParameterSource().addValue("customerProjectId", cusPost.getCustomerProjectId());
				this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			}
			
			// commit transaction
			this.transactionManager.commit(status);
			// The value returned is the generated customer_post_id. It is not cusPost.getPostId(),
			// which went into the post_id column and identifies the creator.
			return postId;
		} catch (Exception e) {
			// Rollback and JSON serialization sit in their own try, so a failure during either one
			// still reaches the caller as DatabaseException.
			try {
				// isCompleted() is checked because a failed commit has already completed the
				// status, and rolling back a completed status would make Spring throw
				// IllegalTransactionStateException.
				if (status != null && !status.isCompleted()) {
					this.transactionManager.rollback(status);
				}
				// Jackson writes cusPost as JSON, and that JSON is appended to the text of the
				// original exception so the message shows the data that failed.
				ObjectMapper mapper = new ObjectMapper();
				String jsonData = mapper.writeValueAsString(cusPost);
				throw new DatabaseException(new Exception(e.toString() + ", data: " + jsonData));
			}catch(Exception e2) {
				throw new DatabaseException(e2);
			}
		}
	}
	
	/**
	 * insert new CustomerPost Feedback
	 */
	@Override
	public Long insertCustomerPostFeedback(Long accountId, CustomerPost cusPost) throws DatabaseException {
		// Feedback posts follow the same three-step transaction as insertCustomerPost, with the
		// differences noted below.
		TransactionStatus status = null;
		try {
			// begin transaction
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_posts (title, description, post_id, post_user, post_name,");
			sqlBuider.append(" customer_id, contact_id, customer_project_id,");
			sqlBuider.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values(:title, :description, :postId, :postUser, :postName,");
			sqlBuider.append(" :customerId, :contactId, :customerProjectId,");
			sqlBuider.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			
			// Unlike insertCustomerPost, the description is stored exactly as given and regDttm is
			// always the current time, ignoring any value on cusPost.
			SqlParameterSource parameters = new MapSqlParameterSource()
								.addValue("title", cusPost.getTitle())
								.addValue("description", cusPost.getDescription())
								.addValue("postId", cusPost.getPostId())
								.addValue("postUser", cusPost.getPostUser())
								.addValue("postName", cusPost.getPostName())
								.addValue("customerId", cusPost.getCustomerId())
								.addValue("contactId", cusPost.getContactId())
								.addValue("customerProjectId", cusPost.getCustomerProjectId())
								.addValue("dispStatus", "1")
								.addValue("accountId", accountId)
								.addValue("accountNo", cusPost.getAccountNo())
								.addValue("locationId", cusPost.getLocationId())
								.addValue("regUser", cusPost.getRegUser())
								.addValue("regDttm", new Date());
			
			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			
			// The key is read the same way as in insertCustomerPost, and a missing key ends in
			// DatabaseException through the catch below.
			Long postId = keyHolder.getKey().longValue();
			
            // ----------------------------------- Insert into newsfeeds ----------------------------
            StringBuilder sql = new StringBuilder();
        	Map<String, Object> values = new HashMap<String, Object>();
        	
        	// This newsfeed insert leaves out create_id, create_user and create_name, so those
        	// columns take whatever the table supplies for them.
        	sql.append("insert into tbl_customer_newsfeeds (newsfeed_type,customer_post_id, title, post_description,");
			sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
			sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, disp_status,");
			sql.append(" account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
			sql.append(" values(:newsfeedType, :customerPostId, :title, :postDescription,");
			sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
			sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
			sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :dispStatus,");
			sql.append(" :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
			
			// Type "21" separates feedback entries from the "1" that insertCustomerPost writes,
			// and customerCode is always stored as an empty string.
			values.put("newsfeedType", "21");
			values.put("customerPostId", postId);
			values.put("title", cusPost.getTitle());
			values.put("postDescription", cusPost.getDescription());

			values.put("customerId", cusPost.getCustomerId());
			values.put("customerCode", "");
			values.put("customerFullName", cusPost.getCustomerFullName());
			values.put("customerPhone", cusPost.getCustomerPhone());
			values.put("customerEmail", cusPost.getCustomerEmail());
			values.put("customerProjectId", cusPost.getCustomerProjectId());
			values.put("projectName", cusPost.getProjectName());
			values.put("customerContactId", cusPost.getContactId());
			values.put("contactName", cusPost.getContactName());
			values.put("newsfeedUserId", cusPost.getPostId());
			values.put("newsfeedUserName", cusPost.getPostUser());
			values.put("newsfeedUserFullName", cusPost.getPostName());

			values.put("newsfeedStatus", "1");
			values.put("taskPriority", 0);
			values.put("requestPriority", 0);
			values.put("dispStatus", "1");
			values.put("accountId", accountId);
			values.put("accountNo", cusPost.getAccountNo());
			values.put("locationId", cusPost.getLocationId());
			values.put("regUser", cusPost.getRegUser());
			// regDttm and updDttm come from two separate new Date() calls, so they can differ by a
			// few milliseconds.
			values.put("regDttm", new Date());

			values.put("updUser", cusPost.getRegUser());
			values.put("updDttm", new Date());
			
			parameters = new MapSqlParameterSource(values);
			keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sql.toString(), parameters, keyHolder);

			// Increment the note count in tbl_customer_project_statistics
			if(cusPost.getCustomerProjectId() != null) {
				// As in insertCustomerPost, only posts with a project id raise num_of_note, and a
				// project with no statistics row is left untouched.
				sqlBuider = new StringBuilder();
				sqlBuider.append("update tbl_customer_project_statistics set");
				sqlBuider.append(" num_of_note = num_of_note + 1 where customer_project_id =:customerProjectId");

				parameters = new MapSqlParameterSource().addValue("customerProjectId", cusPost.getCustomerProjectId());
				this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			}
			
			// commit transaction
			this.transactionManager.commit(status);
			return postId;
		} catch (Exception e) {
			// The exception is rolled back and wrapped without the JSON dump that
			// insertCustomerPost adds.
			if (status != null && !status.isCompleted()) {
				this.transactionManager.rollback(status);
			}
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * count customer posts by creator, optional customer and registration time
	 */
	@Override
	public int countCustomerPostByCreateId(Long customerId, Long createId, Date regDttm) {
		// The customer filter is added to both the SQL and the parameters under the same test, so
		// a null or non-positive customerId counts across all customers. For example, customerId 0
		// and createId 5 give where post_id = 5 and reg_dttm = :regDttm. reg_dttm is compared for
		// equality, so only posts registered at exactly that instant are counted.
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_post_id) from tbl_customer_posts");
		sqlBuider.append(" where post_id =:createId");
		if(customerId != null && customerId > 0) {
			sqlBuider.append(" and customer_id =:customerId");
		}
		sqlBuider.append(" and reg_dttm = :regDttm");
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("createId", createId);
		if(customerId != null && customerId > 0) {
			values.put("customerId", customerId);
		}
		values.put("regDttm", regDttm);

		SqlParameterSource parameters = new MapSqlParameterSource(values);
		// A count query always returns one row, so queryForObject finds a value, and the Integer
		// is unboxed to the int result.
		return this.namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}
	
	/**
	 * get getListCustomerPost
	 */
	@Override
	public List<CustomerPostContract> getListCustomerPost(Long accountId, Date fromDate, Date toDate) {
		// Both date bounds are inclusive. For example, fromDate at 00:00:00 and toDate at 23:59:59
		// of one day include posts stamped at either edge. Rows are mapped into
		// CustomerPostContract objects by CustomerPostMapper.
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_post_id, customer_id, title, description, customer_full_name, ");
		sqlBuider.append(" customer_phone, customer_email, customer_project_id, project_name,");
		sqlBuider.append(" follower_id, follower_user, follower_name, post_id, post_user,");
		sqlBuider.append(" post_name, disp_status, reg_user, reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_customer_posts");
		
		sqlBuider.append(" where account_id =:accountId");
		sqlBuider.append(" and reg_dttm >= :fromDate");
		sqlBuider.append(" and reg_dttm <= :toDate");
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("fromDate", fromDate);
		values.put("toDate", toDate);
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<CustomerPostContract> listCustomerPost = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerPostMapper());
		
		// Callers always get a list, never null; an empty result becomes a new ArrayList.
		return (listCustomerPost != null && listCustomerPost.size() > 0) ? listCustomerPost : new ArrayList<CustomerPostContract>();
	}
	
	/**
	 * get getListCustomerPostHistory
	 */
	@Override
	public List<CustomerPostContract> getListCustomerPostHistory(Long accountId, Long customerPostId) {
		// Pages backwards by id. The query returns up to 1000 posts with ids below customerPostId,
		// newest first, so passing 5000 yields ids from 4999 down. The smallest id of one page
		// then fetches the next page. The inner join keeps only posts whose customer has a
		// tbl_customer_subscriber row with location_id 0 and a use_status other than "0".
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select p.customer_post_id, p.customer_id, p.title, p.description, p.customer_full_name,");
		sqlBuider.append(" p.customer_phone, p.customer_email, p.customer_project_id, p.project_name,");
		sqlBuider.append(" p.follower_id, p.follower_user, p.follower_name, p.post_id, p.post_user,");
		sqlBuider.append(" p.post_name, p.disp_status, p.reg_user, p.reg_dttm, p.upd_user, p.upd_dttm");
		sqlBuider.append(" from tbl_customer_posts as p inner join tbl_customer_subscriber as s on p.customer_id = s.customer_id");
		
		sqlBuider.append(" where p.account_id =:accountId");
		sqlBuider.append(" and s.location_id = 0 and s.use_status != :useStatus");
		sqlBuider.append(" and p.customer_post_id < :customerPostId");
		sqlBuider.append(" order by p.customer_post_id desc");
		sqlBuider.append(" limit 1000");
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("customerPostId", customerPostId);
		values.put("useStatus", "0");
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<CustomerPostContract> listCustomerPost = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerPostMapper());
		
		// As with getListCustomerPost, an empty result is replaced by a new empty list, so null
		// never reaches callers.
		return (listCustomerPost != null && listCustomerPost.size() > 0) ? listCustomerPost : new ArrayList<CustomerPostContract>();
	}
}
