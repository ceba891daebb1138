/*
 * Stores and queries customer projects through Spring's named-parameter JDBC template, with every
 * statement scoped by an account id. One setDataSource call builds both the template and a
 * transaction manager over the same data source. Each write method can then open a serializable
 * transaction, run several statements in it, and commit or roll back as a unit, rethrowing any
 * failure as DatabaseException. Inserting a project also adds a zeroed statistics row and an
 * optional default follower; updating one can also write posts, newsfeed entries and the
 * customer's state, and move the default follower. Reads use view_crm_customer_projects and build
 * their where clause from whichever filters are supplied, then bind the values in a second pass
 * under the same conditions.
 */
package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerFollowerMapper;
import ez.metrix.dao.jdbc.mapper.CustomerProjectListMapper;
import ez.metrix.dao.jdbc.mapper.CustomerProjectMapper;
import ez.metrix.dao.jdbc.mapper.CustomerProjectValueMapper;
import ez.metrix.dao.jdbc.mapper.UserMapper;
import ez.metrix.entity.ViewCrmCustomerProject;
import ez.metrix.entity.contract.CustomerFollowerContract;
import ez.metrix.entity.contract.CustomerProjectValueContract;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.entity.contract.ViewCrmCustomerProjectContract;
import ez.metrix.utils.common.CommonUtil;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * The methods share only the two fields below, and both stay null until setDataSource runs, so
 * that call must come before any other.
 */
public class CustomerProjectDAO implements ICustomerProjectDAO {
	/**
	 * Runs every statement in this class; each :name placeholder is filled from the
	 * MapSqlParameterSource passed with it, and a placeholder with no matching key makes the call
	 * fail.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Built over the same DataSource as the template, so statements the template issues between
	 * getTransaction and commit or rollback run inside that transaction.
	 */
	private PlatformTransactionManager transactionManager = null;
	
	/**
	 * Both collaborators are created from the one DataSource; that sharing is what lets the
	 * template's statements take part in the manager's transactions.
	 */
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		transactionManager = new DataSourceTransactionManager(dataSource);
	}

	/**
	 * Inserts a project and its companion rows and returns the generated project id, all in one
	 * transaction. accountId comes from the argument, not from cusProject, so the caller decides
	 * which account owns the row.
	 */
	@Override
	public Long insertCustomerProject(Long accountId, ViewCrmCustomerProject cusProject)
			throws DatabaseException {
		TransactionStatus status = null;
		try {
			// PROPAGATION_REQUIRED joins a transaction already active on this data source and
			// otherwise starts one; the isolation level asks the database for serializable
			// behaviour for every statement below.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			StringBuilder sqlBuider = new StringBuilder();
			// The column list and the placeholders in values(...) must stay in the same order, and
			// every placeholder needs a key in the parameter source that follows.
			sqlBuider.append("insert into tbl_customer_projects (customer_id, customer_contact_id, project_type, project_name, project_value,");
			sqlBuider.append(" stage_id, stage_date1, stage_date2, stage_date3,");
			sqlBuider.append(" stage_date4, stage_date5, disp_status, probability_percent, project_state_id, project_quit_reason_id, won_date,");
			sqlBuider.append(" lost_date, start_date, end_date, description, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
			sqlBuider.append(" values(:customerId, :customerContactId, :projectType, :projectName, :projectValue,");
			sqlBuider.append(" :stageId, :stageDate1, :stageDate2, :stageDate3,");
			sqlBuider.append(" :stageDate4, :stageDate5, :dispStatus, :probabilityPercent, :projectStateId, :projectQuitReasonId, :wonDate,");
			sqlBuider.append(" :lostDate, :startDate, :endDate, :description, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
			
			// Null customer and contact ids are stored as 0 rather than null, and missing start,
			// registration and update times default to the current moment. upd_user is filled from
			// the registering user, so a new row starts with reg_user equal to upd_user.
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("customerId", (cusProject.getCustomerId() == null) ? 0L : cusProject.getCustomerId())
					.addValue("customerContactId", (cusProject.getCustomerContactId() == null) ? 0L : cusProject.getCustomerContactId())
					.addValue("projectType", cusProject.getProjectType())
					.addValue("projectName", cusProject.getProjectName())
					.addValue("projectValue", cusProject.getProjectValue())
					.addValue("stageId", cusProject.getStageId())
					.addValue("stageDate1", cusProject.getStageDate1())
					.addValue("stageDate2", cusProject.getStageDate2())
					.addValue("stageDate3", cusProject.getStageDate3())
					.addValue("stageDate4", cusProject.getStageDate4())
					.addValue("stageDate5", cusProject.getStageDate5())
					.addValue("dispStatus", cusProject.getDispStatus())
					.addValue("probabilityPercent", cusProject.getProbabilityPercent())
					.addValue("projectStateId", cusProject.getProjectStateId())
					.addValue("projectQuitReasonId", cusProject.getProjectQuitReasonId())
					.addValue("wonDate", cusProject.getWonDate())
					.addValue("lostDate", cusProject.getLostDate())
					.addValue("startDate", (cusProject.getStartDate() == null) ? new Date() : cusProject.getStartDate())
					.addValue("endDate", cusProject.getEndDate())
					.addValue("description", cusProject.getDescription())
					.addValue("accountId", accountId)
					.addValue("accountNo", cusProject.getAccountNo())
					.addValue("locationId", cusProject.getLocationId())
					.addValue("regUser", cusProject.getRegUser())
					.addValue("regDttm", (cusProject.getRegDttm() == null) ? new Date() : cusProject.getRegDttm())
					.addValue("updUser", cusProject.getRegUser())
					.addValue("updDttm", (cusProject.getUpdDttm() == null) ? new Date() : cusProject.getUpdDttm());

			// GeneratedKeyHolder captures the key the database assigns to the new project row; the
			// later inserts need it to link their rows to this project.
			KeyHolder keyHolder = new GeneratedKeyHolder();
			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource, keyHolder);
			// longValue converts whatever numeric key type the driver returns; this id is both the
			// link for the next rows and the method's return value.
			Long customerProjectId = keyHolder.getKey().longValue();
			
			// Each project inserted here gets one statistics row keyed by its id, with all six
			// counters at 0 and no activity times yet. It applies the same 0 fallback for the
			// customer id and the same registration-time rule as the project row.
			sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_project_statistics");
			sqlBuider.append(" (customer_project_id, customer_id, last_activity_dttm, next_activity_dttm, num_of_call,");
			sqlBuider.append(" num_of_event, num_of_task, num_of_note, num_of_attachment, num_of_overdue,");
			sqlBuider.append(" account_id, account_no, reg_user, reg_dttm)");
			sqlBuider.append(" values(:customerProjectId, :customerId, :lastActivityDttm, :nextActivityDttm, :numOfCall,");
			sqlBuider.append(" :numOfEvent, :numOfTask, :numOfNote, :numOfAttachment, :numOfOverdue,");
			sqlBuider.append(" :accountId, :accountNo, :regUser, :regDttm)");
			
			mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("customerProjectId", customerProjectId)
					.addValue("customerId", (cusProject.getCustomerId() == null) ? 0L : cusProject.getCustomerId())
					.addValue("lastActivityDttm", null)
					.addValue("nextActivityDttm", null)
					.addValue("numOfCall", 0)
					.addValue("numOfEvent", 0)
					.addValue("numOfTask", 0)
					.addValue("numOfNote", 0)
					.addValue("numOfAttachment", 0)
					.addValue("numOfOverdue", 0)
					.addValue("accountId", accountId)
					.addValue("accountNo", cusProject.getAccountNo())
					.addValue("regUser", cusProject.getRegUser())
					.addValue("regDttm", (cusProject.getRegDttm() == null) ? new Date() : cusProject.getRegDttm());
			
			// If this insert fails, the project insert above is undone too, because both run in
			// the same transaction.
			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			// A follower row is written only for a positive follower id; null or 0 skips it.
			// is_default and disp_status are stored as "1", which is the value
			// updateCustomerProject later searches for when it looks up the current default
			// follower.
			if (cusProject.getFollowerId() != null && cusProject.getFollowerId() > 0L) {
				StringBuilder sql = new StringBuilder();
			 	sql.append("insert into tbl_customer_followers (customer_id, customer_project_id, follower_id, follower_user, follower_name, follower_group_id,");
				sql.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
				sql.append(" values(:customerId, :customerProjectId, :followerId, :followerUser, :followerName, :followerGroupId,");
				sql.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
				MapSqlParameterSource mapSqlParameterSource1 = new MapSqlParameterSource()
						.addValue("customerId", (cusProject.getCustomerId() == null) ? 0L : cusProject.getCustomerId())
						.addValue("customerProjectId", customerProjectId)
						.addValue("followerId", cusProject.getFollowerId())
						.addValue("followerUser", cusProject.getFollowerUser())
						.addValue("followerName", cusProject.getFollowerName())
						.addValue("followerGroupId", cusProject.getFollowerGroupId())
						.addValue("dispStatus", "1")
						.addValue("isDefault", "1")
						.addValue("accountId", accountId)
						.addValue("accountNo", cusProject.getAccountNo())
						.addValue("locationId", cusProject.getLocationId())
						.addValue("regUser", cusProject.getRegUser())
						.addValue("regDttm", (cusProject.getRegDttm() == null) ? new Date() : cusProject.getRegDttm());
				
				namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource1);
			}
			

			// Commit only after all inserts have succeeded; if this call joined an outer
			// transaction, the outer one decides when the rows become visible.
			transactionManager.commit(status);

			return customerProjectId;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Updates a project and reacts to changes in it, returning the number of project rows updated.
	 * The steps run in order: it reads the stored row, may write posts, newsfeeds and the customer
	 * state on a state change, writes the project, and then moves the default follower. All of
	 * this shares one transaction, so a failure in any step undoes the earlier ones.
	 */
	@Override
	public int updateCustomerProject(Long accountId, ViewCrmCustomerProject cusProject)
			throws DatabaseException {
		TransactionStatus status = null;
		try {
			// The transaction setup matches insertCustomerProject; every post, newsfeed, state and
			// follower change below commits or rolls back together with the project update.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			//customer won project
			
			StringBuilder sqlUpdate = new StringBuilder();
			// The stored row is read first so that the state change and the follower step compare
			// the incoming values against what is saved; the query is the same one
			// getCustomerProject runs.
			sqlUpdate.append("select customer_project_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sqlUpdate.append("customer_contact_id, contact_name, customer_contact_phone, customer_contact_email, project_name, project_value, project_type,");
			sqlUpdate.append(" follower_id, follower_user, follower_name, follower_group_id, stage_id, stage_date1, stage_date2,");
			sqlUpdate.append(" stage_date3, stage_date4, stage_date5, probability_percent, project_state_id, won_date, lost_date, disp_status,");
			sqlUpdate.append(" last_activity_dttm, next_activity_dttm, num_of_call, num_of_event,");
			sqlUpdate.append(" num_of_task, num_of_note, num_of_attachment, num_of_overdue,");
			sqlUpdate.append(" start_date, end_date, description, account_id, account_no, location_id, reg_dttm, reg_user, upd_dttm, upd_user");
			sqlUpdate.append(" from view_crm_customer_projects");
			sqlUpdate.append(" where account_id = :accountId and customer_project_id = :customerProjectId");
			
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("accountId", accountId)
					.addValue("customerProjectId", cusProject.getCustomerProjectId());
			
			List<ViewCrmCustomerProjectContract> customerProjectList = namedParameterJdbcTemplate.query(sqlUpdate.toString(), mapSqlParameterSource, new CustomerProjectMapper());
			
			// When no row matches this account and id, the post and newsfeed block is skipped, and
			// the project update below then matches no rows.
			if (customerProjectList.size() > 0) {
				
				// The block runs only on a transition: the new state id must be non-null, must
				// differ from the stored one, and must print as "1". For example, stored 2 and new
				// 1 runs it, but stored 1 and new 1 does not, so saving the same project again
				// does not repeat the posts.
				if (cusProject.getProjectStateId() != null && !cusProject.getProjectStateId().equals(customerProjectList.get(0).getProjectStateId()) && ("1".equals(String.valueOf(cusProject.getProjectStateId())))) {
					StringBuilder sqlUser = new StringBuilder();
					// Looks up the acting user by the update user name within the account; the
					// author columns of both posts and both newsfeed entries are taken from this
					// user.
					sqlUser.append("select user_id, user_type, user_name, user_full_name, contact_phone, email,");
					sqlUser.append(" user_group_id, disp_status, calendar_color, calendar_google_id,");
					sqlUser.append(" calendar_google_color, calendar_google_email, chat_username, location_id, account_id, account_no");
					sqlUser.append(" from tbl_users");
					sqlUser.append(" where user_name = :userName and account_id = :accountId");
					
					mapSqlParameterSource = new MapSqlParameterSource()
							.addValue("userName", cusProject.getUpdUser())
							.addValue("accountId", accountId);
					
					List<UserContract> userList = namedParameterJdbcTemplate.query(sqlUser.toString(), mapSqlParameterSource, new UserMapper());
					
					// When no user matches, an empty UserContract stands in, and the author
					// columns receive whatever its getters return instead of the write failing.
					UserContract user = new UserContract();
					if (userList.size() > 0) {
						user = userList.get(0);
					}
					
					// This first post is tied to the project and its contact through
					// customer_project_id and contact_id.
					StringBuilder sqlPost = new StringBuilder();
					sqlPost.append("insert into tbl_customer_posts (title, description, post_id, post_user, post_name,");
					sqlPost.append(" customer_id, contact_id, customer_project_id,");
					sqlPost.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
					sqlPost.append(" values(:title, :description, :postId, :postUser, :postName,");
					sqlPost.append(" :customerId, :contactId, :customerProjectId,");
					sqlPost.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
					
					// Title and description both come from the customer.project.success property
					// that CommonUtil loads; if that key is absent, getProperty yields null and
					// null is stored.
					CommonUtil util = new CommonUtil();
					Properties properties = util.getProperties();
					mapSqlParameterSource = new MapSqlParameterSource()
							.addValue("title", properties.getProperty("customer.project.success"))
							.addValue("description", properties.getProperty("customer.project.success"))
							.addValue("postId", user.getUserId())
							.addValue("postUser", user.getUserName())
							.addValue("postName",user.getUserFullName())
							.addValue("customerId", cusProject.getCustomerId())
							.addValue("contactId", cusProject.getCustomerContactId())
							.addValue("customerProjectId", cusProject.getCustomerProjectId())
							.addValue("dispStatus", "1")
							.addValue("accountId", accountId)
							.addValue("accountNo", cusProject.getAccountNo())
							.addValue("locationId", cusProject.getLocationId())
							.addValue("regUser", cusProject.getUpdUser())
							.addValue("regDttm", new Date());
					
					// The key generated for this post becomes customer_post_id in the newsfeed
					// entry below, which links the two rows.
					KeyHolder keyHolder = new GeneratedKeyHolder();
					namedParameterJdbcTemplate.update(sqlPost.toString(), mapSqlParameterSource, keyHolder);
					Long postId = keyHolder.getKey().longValue();
					
					StringBuilder sqlNewsfeed = new StringBuilder();
					Map<String, Object> values = new HashMap<String, Object>();
					sqlNewsfeed.append("insert into tbl_customer_newsfeeds (newsfeed_type,customer_post_id, title, post_description,");
					sqlNewsfeed.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
					sqlNewsfeed.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
					sqlNewsfeed.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, disp_status,");
					sqlNewsfeed.append(" account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
					sqlNewsfeed.append(" values(:newsfeedType, :customerPostId, :title, :postDescription,");
					sqlNewsfeed.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
					sqlNewsfeed.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
					sqlNewsfeed.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :dispStatus,");
					sqlNewsfeed.append(" :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
					
					// The type "18" entry mirrors the project post: same text and author, with
					// customer, project and contact details taken from the incoming object rather
					// than the stored row, and both priorities set to 0.
					values.put("newsfeedType", "18");
					values.put("customerPostId", postId);
					values.put("title", properties.getProperty("customer.project.success"));
					values.put("postDescription", properties.getProperty("customer.project.success"));
					values.put("customerId", cusProject.getCustomerId());
					values.put("customerCode", "");
					values.put("customerFullName", cusProject.getCustomerFullName());
					values.put("customerPhone", cusProject.getCustomerPhone());
					values.put("customerEmail", cusProject.getCustomerEmail());
					values.put("customerProjectId", cusProject.getCustomerProjectId());
					values.put("projectName", cusProject.getProjectName());
					values.put("customerContactId", cusProject.getCustomerContactId());
					values.put("contactName", cusProject.getContactName());
					values.put("newsfeedUserId", user.getUserId());
					values.put("newsfeedUserName", user.getUserName());
					values.put("newsfeedUserFullName", user.getUserFullName());
					values.put("newsfeedStatus", "1");
					values.put("taskPriority", 0);
					values.put("requestPriority", 0);
					values.put("dispStatus", "1");
					values.put("accountId", accountId);
					values.put("accountNo", cusProject.getAccountNo());
					values.put("locationId", cusProject.getLocationId());
					values.put("regUser", cusProject.getUpdUser());
					values.put("regDttm", new Date());
					values.put("updUser", cusProject.getUpdUser());
					values.put("updDttm", new Date());
					
					mapSqlParameterSource = new MapSqlParameterSource(values);
					
					keyHolder = new GeneratedKeyHolder();
					namedParameterJdbcTemplate.update(sqlNewsfeed.toString(), mapSqlParameterSource, keyHolder);
					
					// A second post repeats the same text at customer level: contact and project
					// ids are null, so it is linked only to the customer.
					StringBuilder sqlPostCus = new StringBuilder();
					sqlPostCus.append("insert into tbl_customer_posts (title, description, post_id, post_user, post_name,");
					sqlPostCus.append(" customer_id, contact_id, customer_project_id,");
					sqlPostCus.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
					sqlPostCus.append(" values(:title, :description, :postId, :postUser, :postName,");
					sqlPostCus.append(" :customerId, :contactId, :customerProjectId,");
					sqlPostCus.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
					
					mapSqlParameterSource = new MapSqlParameterSource()
							.addValue("title", properties.getProperty("customer.project.success"))
							.addValue("description", properties.getProperty("customer.project.success"))
							.addValue("postId", user.getUserId())
							.addValue("postUser", user.getUserName())
							.addValue("postName",user.getUserFullName())
							.addValue("customerId", cusProject.getCustomerId())
							.addValue("contactId", null)
							.addValue("customerProjectId", null)
							.addValue("dispStatus", "1")
							.addValue("accountId", accountId)
							.addValue("accountNo", cusProject.getAccountNo())
							.addValue("locationId", cusProject.getLocationId())
							.addValue("regUser", cusProject.getUpdUser())
							.addValue("regDttm", new Date());
					
					keyHolder = new GeneratedKeyHolder();
					namedParameterJdbcTemplate.update(sqlPostCus.toString(), mapSqlParameterSource, keyHolder);
					// postId now holds the key of the customer-level post, and the second newsfeed
					// entry refers to it.
					postId = keyHolder.getKey().longValue();
					
					StringBuilder sqlNewsfeedCus = new StringBuilder();
					values = new HashMap<String, Object>();
					sqlNewsfeedCus.append("insert into tbl_customer_newsfeeds (newsfeed_type,customer_post_id, title, post_description,");
					sqlNewsfeedCus.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
					sqlNewsfeedCus.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
					sqlNewsfeedCus.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, disp_status,");
					sqlNewsfeedCus.append(" account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
					sqlNewsfeedCus.append(" values(:newsfeedType, :customerPostId, :title, :postDescription,");
					sqlNewsfeedCus.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
					sqlNewsfeedCus.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
					sqlNewsfeedCus.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :dispStatus,");
					sqlNewsfeedCus.append(" :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
					
					// This type "5" entry nulls every project and contact field to match the
					// customer-level post; the author and customer details are the same as in the
					// first entry.
					values.put("newsfeedType", "5");
					values.put("customerPostId", postId);
					values.put("title", properties.getProperty("customer.project.success"));
					values.put("postDescription", properties.getProperty("customer.project.success"));
					values.put("customerId", cusProject.getCustomerId());
					values.put("customerCode", "");
					values.put("customerFullName", cusProject.getCustomerFullName());
					values.put("customerPhone", cusProject.getCustomerPhone());
					values.put("customerEmail", cusProject.getCustomerEmail());
					values.put("customerProjectId", null);
					values.put("projectName", null);
					values.put("customerContactId", null);
					values.put("contactName", null);
					values.put("newsfeedUserId", user.getUserId());
					values.put("newsfeedUserName", user.getUserName());
					values.put("newsfeedUserFullName", user.getUserFullName());
					values.put("newsfeedStatus", "1");
					values.put("taskPriority", 0);
					values.put("requestPriority", 0);
					values.put("dispStatus", "1");
					values.put("accountId", accountId);
					values.put("accountNo", cusProject.getAccountNo());
					values.put("locationId", cusProject.getLocationId());
					values.put("regUser", cusProject.getUpdUser());
					values.put("regDttm", new Date());
					values.put("updUser", cusProject.getUpdUser());
					values.put("updDttm", new Date());
					
					mapSqlParameterSource = new MapSqlParameterSource(values);
					
					keyHolder = new GeneratedKeyHolder();
					namedParameterJdbcTemplate.update(sqlNewsfeedCus.toString(), mapSqlParameterSource, keyHolder);
					
					// As the last write of the block, the customer's state is set to
					// EzLightMetrixConsts.CUSTOMER_CONTRACT_SIGN, and the customer row is matched
					// by customer id.
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("update tbl_customers set customer_state_id = :customerStateId, upd_user = :updUser, upd_dttm = :updDttm ");
					stringBuilder.append(" where customer_id = :customerId");
					
					mapSqlParameterSource = new MapSqlParameterSource()
							.addValue("customerStateId", EzLightMetrixConsts.CUSTOMER_CONTRACT_SIGN)
							.addValue("updUser", cusProject.getUpdUser())
							.addValue("updDttm", new Date())
							.addValue("customerId", cusProject.getCustomerId());
					
					namedParameterJdbcTemplate.update(stringBuilder.toString(), mapSqlParameterSource);
				}
			}
			
			// Every column in the set list is taken from cusProject, nulls included, so callers
			// must send the full record. start_date, disp_status, account_no and location_id are
			// not in the list and keep their stored values. upd_dttm is always the current time
			// here, whereas the insert accepts a supplied one.
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_projects set customer_id = :customerId, customer_contact_id = :customerContactId,");
			sqlBuider.append(" project_name = :projectName, project_value = :projectValue, project_type =:projectType, stage_id = :stageId, stage_date1 = :stageDate1, stage_date2 = :stageDate2,");
			sqlBuider.append(" stage_date3 = :stageDate3, stage_date4 = :stageDate4, stage_date5 = :stageDate5 , probability_percent = :probabilityPercent,");
			sqlBuider.append(" project_state_id = :projectStateId, project_quit_reason_id =:projectQuitReasonId ,won_date = :wonDate, lost_date = :lostDate, end_date = :endDate, description = :description,");
			sqlBuider.append(" upd_user = :updUser, upd_dttm = :updDttm ");
			sqlBuider.append(" where account_id = :accountId and customer_project_id = :customerProjectId");
			
			mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("customerId", cusProject.getCustomerId())
					.addValue("customerContactId", cusProject.getCustomerContactId())
					.addValue("projectName", cusProject.getProjectName())
					.addValue("projectValue", cusProject.getProjectValue())
					.addValue("projectType", cusProject.getProjectType())
					.addValue("stageId", cusProject.getStageId())
					.addValue("stageDate1", cusProject.getStageDate1())
					.addValue("stageDate2", cusProject.getStageDate2())
					.addValue("stageDate3", cusProject.getStageDate3())
					.addValue("stageDate4", cusProject.getStageDate4())
					.addValue("stageDate5", cusProject.getStageDate5())
					.addValue("probabilityPercent", cusProject.getProbabilityPercent())
					.addValue("projectStateId", cusProject.getProjectStateId())
					.addValue("projectQuitReasonId", cusProject.getProjectQuitReasonId())
					.addValue("wonDate", cusProject.getWonDate())
					.addValue("lostDate", cusProject.getLostDate())
					.addValue("endDate", cusProject.getEndDate())
					.addValue("description", cusProject.getDescription())
					.addValue("updUser", cusProject.getUpdUser())
					.addValue("updDttm", new Date())
					.addValue("accountId", accountId)
					.addValue("customerProjectId", cusProject.getCustomerProjectId());
			
			// result counts the project rows changed and is 0 when account and id match nothing;
			// it is what the method returns, whatever the follower steps below do.
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			// The follower step runs only for a positive follower id. It reads the stored row's
			// customer id, so the project must exist; otherwise get(0) throws and the whole update
			// rolls back.
			if (cusProject.getFollowerId() != null && cusProject.getFollowerId() > 0L) {
				
				StringBuilder sql = new StringBuilder();
				// Current default followers are matched by the stored customer id or by 0, the
				// value insertCustomerProject writes when the customer id was null.
				sql.append("select customer_follower_id, customer_id, customer_contact_id, customer_project_id, follower_id from tbl_customer_followers where customer_project_id =:customerProjectId and (customer_id =:customerId or customer_id = 0) and is_default = 1");
				
				MapSqlParameterSource mapSqlParameterSource1 = new MapSqlParameterSource()
						.addValue("customerProjectId", cusProject.getCustomerProjectId())
						.addValue("customerId", customerProjectList.get(0).getCustomerId());
				
				List<CustomerFollowerContract> list = namedParameterJdbcTemplate.query(sql.toString(), mapSqlParameterSource1, new CustomerFollowerMapper());
				
				if (list != null && list.size() > 0) {
					
					// check records whether any current default row was demoted. A row is left as
					// it is only if it already names the requested follower and the customer id is
					// unchanged; any other default row is set to is_default 0. For example, with
					// stored default follower 5 and a request for 8, row 5 is demoted and check
					// becomes true; a request for 5 with the same customer changes nothing.
					boolean check = false;
					for(CustomerFollowerContract cusFollower : list) {
						if (cusFollower.getFollowerId().equals(cusProject.getFollowerId()) && customerProjectList.get(0).getCustomerId().equals(cusProject.getCustomerId())) {
							continue;
						}else{
							check = true;
							
							StringBuilder sqlupDate = new StringBuilder();
							sqlupDate.append("update tbl_customer_followers set is_default =:isDefault , upd_dttm =:updDttm,");
							sqlupDate.append(" upd_user =:updUser where customer_follower_id = :customerFollowerId");
							
							mapSqlParameterSource = new MapSqlParameterSource()
									.addValue("isDefault", "0")
									.addValue("updUser", cusProject.getUpdUser())
									.addValue("updDttm", new Date())
									.addValue("customerFollowerId", cusFollower.getCustomerFollowerId());	
							
							namedParameterJdbcTemplate.update(sqlupDate.toString(), mapSqlParameterSource);
						}
					}
					
					// After a demotion, the requested follower becomes the default for the new
					// customer id. An existing non-default row for that project, customer and
					// follower is promoted back to 1; if there is none, a new default row is
					// inserted, so a follower that returns reuses its old row.
					if (check) {
						
						StringBuilder sqlCheck = new StringBuilder();
						sqlCheck.append("select customer_follower_id, customer_id, customer_contact_id, customer_project_id, follower_id from tbl_customer_followers where customer_project_id =:customerProjectId and customer_id =:customerId and follower_id =:followerId and is_default = 0");
						
						mapSqlParameterSource1 = new MapSqlParameterSource()
								.addValue("customerProjectId", cusProject.getCustomerProjectId())
								.addValue("customerId", cusProject.getCustomerId())
								.addValue("followerId", cusProject.getFollowerId());
						
						List<CustomerFollowerContract> listData = namedParameterJdbcTemplate.query(sqlCheck.toString(), mapSqlParameterSource1, new CustomerFollowerMapper());
						
						if (listData != null && listData.size() > 0) {
							for(CustomerFollowerContract cusFollower : listData) {
								
								if (cusFollower.getFollowerId().equals(cusProject.getFollowerId())) {
									
									StringBuilder sqlupDate = new StringBuilder();
									sqlupDate.append("update tbl_customer_followers set is_default =:isDefault , upd_dttm =:updDttm,");
									sqlupDate.append(" upd_user =:updUser where customer_follower_id = :customerFollowerId");
									
									mapSqlParameterSource = new MapSqlParameterSource()
											.addValue("isDefault", "1")
											.addValue("updUser", cusProject.getUpdUser())
											.addValue("updDttm", new Date())
											.addValue("customerFollowerId", cusFollower.getCustomerFollowerId());	
									
									namedParameterJdbcTemplate.update(sqlupDate.toString(), mapSqlParameterSource);
								}
							}
						} else {
							
							// The row for a follower never attached before is registered by the
							// update user at the current time, whereas insertCustomerProject
							// records the registering user.
							sql = new StringBuilder();
						 	sql.append("insert into tbl_customer_followers (customer_id, customer_project_id, follower_id, follower_user, follower_name, follower_group_id,");
							sql.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
							sql.append(" values(:customerId, :customerProjectId, :followerId, :followerUser, :followerName, :followerGroupId,");
							sql.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");

							mapSqlParameterSource1 = new MapSqlParameterSource()
									.addValue("customerId", cusProject.getCustomerId())
									.addValue("customerProjectId", cusProject.getCustomerProjectId())
									.addValue("followerId", cusProject.getFollowerId())
									.addValue("followerUser", cusProject.getFollowerUser())
									.addValue("followerName", cusProject.getFollowerName())
									.addValue("followerGroupId", cusProject.getFollowerGroupId())
									.addValue("dispStatus", "1")
									.addValue("isDefault", "1")
									.addValue("accountId", accountId)
									.addValue("accountNo", cusProject.getAccountNo())
									.addValue("locationId", cusProject.getLocationId())
									.addValue("regUser", cusProject.getUpdUser())
									.addValue("regDttm", new Date());
							
							namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource1);
						}
					}
				} 
				else {
					// No default follower row exists yet, as happens when none was set at insert,
					// so the requested follower is added as default with nothing to demote.
					sql = new StringBuilder();
					sql.append("insert into tbl_customer_followers (customer_id, customer_project_id, follower_id, follower_user, follower_name, follower_group_id,");
					sql.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
					sql.append(" values(:customerId, :customerProjectId, :followerId, :followerUser, :followerName, :followerGroupId,");
					sql.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");

					mapSqlParameterSource1 = new MapSqlParameterSource()
							.addValue("customerId", cusProject.getCustomerId())
							.addValue("customerProjectId", cusProject.getCustomerProjectId())
							.addValue("followerId", cusProject.getFollowerId())
							.addValue("followerUser", cusProject.getFollowerUser())
							.addValue("followerName", cusProject.getFollowerName())
							.addValue("followerGroupId", cusProject.getFollowerGroupId())
							.addValue("dispStatus", "1")
							.addValue("isDefault", "1")
							.addValue("accountId", accountId)
							.addValue("accountNo", cusProject.getAccountNo())
							.addValue("locationId", cusProject.getLocationId())
							.addValue("regUser", cusProject.getUpdUser())
							.addValue("regDttm", new Date());
					
					namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource1);
				}
			}
			
			transactionManager.commit(status);

			return result;
		} catch (Exception e) {
			// Any failure, including a missing project in the follower step, undoes every post,
			// newsfeed, state and follower change made so far before it is wrapped in
			// DatabaseException.
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Fetches one project from the view, filtered by account so that an id belonging to another
	 * account returns nothing. A miss yields a new empty ViewCrmCustomerProjectContract rather
	 * than null, so callers must check its fields, not the reference. If the view returns several
	 * rows, only the first is used.
	 */
	@Override
	public ViewCrmCustomerProjectContract getCustomerProject(Long accountId,
			Long customerProjectId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_project_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append("customer_contact_id, contact_name, customer_contact_phone, customer_contact_email, project_name, project_value, project_type,");
		sqlBuider.append(" follower_id, follower_user, follower_name, follower_group_id, stage_id, stage_date1, stage_date2,");
		sqlBuider.append(" stage_date3, stage_date4, stage_date5, probability_percent, project_state_id, won_date, lost_date, disp_status,");
		sqlBuider.append(" last_activity_dttm, next_activity_dttm, num_of_call, num_of_event,");
		sqlBuider.append(" num_of_task, num_of_note, num_of_attachment, num_of_overdue,");
		sqlBuider.append(" start_date, end_date, description, account_id, account_no, location_id, reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from view_crm_customer_projects");
		sqlBuider.append(" where account_id = :accountId and customer_project_id = :customerProjectId");
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("customerProjectId", customerProjectId);
		
		List<ViewCrmCustomerProjectContract> customerProjectList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerProjectMapper());
		
		if (customerProjectList.size() > 0) {
			return customerProjectList.get(0);
		}
		
		return new ViewCrmCustomerProjectContract();
	}

	/**
	 * Returns one page of an account's projects, filtered by whichever arguments are set, with two
	 * activity counts on each row. The where clause and the parameter map are built in two passes
	 * under identical conditions. A new filter must be added to both passes, or the statement
	 * carries an unbound placeholder. Null is never returned: an empty result becomes a new empty
	 * list.
	 */
	@Override
	public List<ViewCrmCustomerProjectContract> getListCustomerProject(
			Long accountId, String projectName, String projectType,
			Long projectStateId, String status, Long stageId, Date closedDateStart, Date closedDateEnd,
			Long customerId, Long customerContactId, Date createdDateStart,
			Date createdDateEnd, String regUser, String followerUser, Long followerGroupId,
			String dispStatus, String orderBy, String order,
			int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select tcp.customer_project_id, tcp.customer_id, tcp.customer_code, tcp.customer_full_name, tcp.customer_phone, tcp.customer_email,");
		sqlBuider.append(" tcp.customer_contact_id, tcp.contact_name, tcp.customer_contact_phone, tcp.customer_contact_email, tcp.project_name, tcp.project_value, tcp.project_type,");
		sqlBuider.append(" tcp.follower_id, tcp.follower_user, tcp.follower_name, tcp.follower_group_id, tcp.stage_id, tcp.stage_date1, tcp.stage_date2,");
		sqlBuider.append(" tcp.stage_date3, tcp.stage_date4, tcp.stage_date5, tcp.probability_percent, tcp.project_state_id, tcp.won_date, tcp.lost_date, tcp.disp_status,");
		sqlBuider.append(" tcp.last_activity_dttm, tcp.next_activity_dttm, tcp.num_of_call, tcp.num_of_event,");
		sqlBuider.append(" tcp.num_of_task, tcp.num_of_note, tcp.num_of_attachment, tcp.num_of_overdue,");
		sqlBuider.append(" tcp.start_date, tcp.end_date, tcp.description, tcp.account_id, tcp.account_no, tcp.location_id, tcp.reg_dttm, tcp.reg_user, tcp.upd_dttm, tcp.upd_user,");
		// Scalar subqueries count, per project, the newsfeeds whose support_name is '2'
		// (activity_pending) and, among those, the ones due on or before the database's current
		// time (activity_overdue). A project with no such entries gets null rather than 0, because
		// the grouped subquery returns no row.
		sqlBuider.append(" (select count(cn.customer_project_id) from tbl_customer_newsfeeds as cn left join tbl_customer_projects as cp");
		sqlBuider.append(" on cp.customer_project_id = cn.customer_project_id where cn.support_name = '2' and cn.customer_project_id = tcp.customer_project_id");
		sqlBuider.append(" group by cn.customer_project_id) as activity_pending,");
		sqlBuider.append(" (select count(cn.customer_project_id) from tbl_customer_newsfeeds as cn left join tbl_customer_projects as cp");
		sqlBuider.append(" on cp.customer_project_id = cn.customer_project_id where cn.support_name = '2' and cn.task_due_date <= SYSDATE() and cn.customer_project_id = tcp.customer_project_id");
		sqlBuider.append(" group by cn.customer_project_id) as activity_overdue");
		sqlBuider.append(" from view_crm_customer_projects as tcp");
		sqlBuider.append(" where tcp.account_id =:accountId");
		
		// projectName is matched as a substring; its value gets % on both sides when it is bound
		// further down.
		if (!StringUtils.isNull(projectName)) {
			sqlBuider.append(" and tcp.project_name like :projectName");
		}
		
		if (!StringUtils.isNull(projectType)) {
			sqlBuider.append(" and tcp.project_type =:projectType");
		}
		
		if (projectStateId != null) {
			sqlBuider.append(" and tcp.project_state_id =:projectStateId");
		}
		
		// status selects by dates, not by state id: "0" requires a lost date, "1" a won date, and
		// "2" neither; any other value adds no condition.
		if (!StringUtils.isNull(status)) {
			if ("0".equals(status)) {
				sqlBuider.append(" and tcp.lost_date is not null");
			}
			if ("2".equals(status)) {
				sqlBuider.append(" and tcp.lost_date is null and tcp.won_date is null");
			}
			if ("1".equals(status)) {
				sqlBuider.append(" and tcp.won_date is not null");
			}
		}

		// A zero or negative id counts as absent for stage, customer, contact and follower group,
		// whereas projectStateId is applied for any non-null value, 0 included.
		if (stageId != null && stageId > 0L) {
			sqlBuider.append(" and tcp.stage_id =:stageId");
		}

		// The closed range filters on end_date and the created range on reg_dttm; both bounds are
		// inclusive and either one may be given alone.
		if (closedDateStart != null) {
			sqlBuider.append(" and tcp.end_date >=:closedDateStart");
		}
		
		if (closedDateEnd != null) {
			sqlBuider.append(" and tcp.end_date <=:closedDateEnd");
		}
		
		if (customerId != null && customerId > 0L) {
			sqlBuider.append(" and tcp.customer_id =:customerId");
		}
		
		if (customerContactId != null && customerContactId > 0L) {
			sqlBuider.append(" and tcp.customer_contact_id =:customerContactId");
		}

		if (createdDateStart != null) {
			sqlBuider.append(" and tcp.reg_dttm >=:createdDateStart");
		}
		
		if (createdDateEnd != null) {
			sqlBuider.append(" and tcp.reg_dttm <=:createdDateEnd");
		}
		
		if (!StringUtils.isNull(regUser)) {
			sqlBuider.append(" and tcp.reg_user =:regUser");
		}
		
		if (!StringUtils.isNull(followerUser)) {
			sqlBuider.append(" and tcp.follower_user =:followerUser");
		}
		
		if (followerGroupId != null && followerGroupId > 0L) {
			sqlBuider.append(" and tcp.follower_group_id =:followerGroupId");
		}
		
		if (!StringUtils.isNull(dispStatus)) {
			sqlBuider.append(" and tcp.disp_status =:dispStatus");
		}
		
		// only plain column names and asc/desc may be placed into the order clause
		if (!StringUtils.isNull(orderBy) && orderBy.matches("\\w+")) {
			// orderBy is prefixed with the view alias, so only a view column name works. If it
			// fails the check, no order by is written at all and the direction is ignored.
			sqlBuider.append(" order by tcp.");
			sqlBuider.append(orderBy);
			
			// A direction other than asc or desc, in any letter case, is dropped, which leaves the
			// database's default ascending order.
			if (!StringUtils.isNull(order) && order.matches("(?i)asc|desc")) {
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		} 
		
		// Paging applies only when views and pageNumber are both positive, with pages counted from
		// 1. For example, views 20 and pageNumber 3 give offset (3-1)*20 = 40 and append " limit
		// 40 , 20", which is rows 41 to 60. If either value is 0, every matching row is returned.
		if(views > 0 && pageNumber > 0) {
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		
		// The second pass binds a value under exactly the condition that added its placeholder
		// above, so the map never holds a key the statement lacks or misses one it needs.
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("accountId", accountId);
		
		if (!StringUtils.isNull(projectName)) {
			// Wrapping the value in % makes a contains match; a % or _ typed by the user also acts
			// as a LIKE wildcard.
			values.put("projectName", new StringBuilder("%").append(projectName).append("%").toString());
		}
		
		if (!StringUtils.isNull(projectType)) {
			values.put("projectType", projectType);
		}
		
		if (projectStateId != null) {
			values.put("projectStateId", projectStateId);
		}
		
		if (stageId != null && stageId > 0L) {
			values.put("stageId", stageId);
		}
		
		if (closedDateStart != null) {
			values.put("closedDateStart", closedDateStart);
		}
		
		if (closedDateEnd != null) {
			values.put("closedDateEnd", closedDateEnd);
		}
		
		if (customerId != null && customerId > 0L) {
			values.put("customerId", customerId);
		}
		
		if (customerContactId != null && customerContactId > 0L) {
			values.put("customerContactId", customerContactId);
		}

		if (createdDateStart != null) {
			values.put("createdDateStart", createdDateStart);
		}
		
		if (createdDateEnd != null) {
			values.put("createdDateEnd", createdDateEnd);
		}
		
		if (!StringUtils.isNull(regUser)) {
			values.put("regUser", regUser);
		}
		
		if (!StringUtils.isNull(followerUser)) {
			values.put("followerUser", followerUser);
		}
		
		if (followerGroupId != null && followerGroupId > 0L) {
			values.put("followerGroupId", followerGroupId);
		}
		
		if (!StringUtils.isNull(dispStatus)) {
			values.put("dispStatus", dispStatus);
		}

		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		
		// This query returns two columns more than the others in this class, and its rows are read
		// with CustomerProjectListMapper instead of CustomerProjectMapper.
		List<ViewCrmCustomerProjectContract> customerProjectList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerProjectListMapper());
		
		if (customerProjectList.size() > 0) {
			return customerProjectList;
		}
		
		return new ArrayList<ViewCrmCustomerProjectContract>();
	}

	/**
	 * Counts the projects that getListCustomerProject would return across all pages. It uses the
	 * same filters under the same conditions, but no ordering, paging or activity subqueries, and
	 * reads the view without the alias. The two methods must change together, or page counts will
	 * not match the listed rows. A bare count always yields exactly one row, which is what
	 * queryForObject requires.
	 */
	@Override
	public int getTotalRecordCustomerProject(Long accountId, String projectName,
			String projectType, Long projectStateId, String status, Long stageId, Date closedDateStart,
			Date closedDateEnd, Long customerId, Long customerContactId,
			Date createdDateStart, Date createdDateEnd, String regUser,
			String followerUser, Long followerGroupId, String dispStatus) {

		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_project_id)");
		sqlBuider.append(" from view_crm_customer_projects");
		sqlBuider.append(" where account_id =:accountId");
		
		if (!StringUtils.isNull(projectName)) {
			sqlBuider.append(" and project_name like :projectName");
		}
		
		if (!StringUtils.isNull(projectType)) {
			sqlBuider.append(" and project_type =:projectType");
		}
		
		if (projectStateId != null) {
			sqlBuider.append(" and project_state_id =:projectStateId");
		}
		
		if (!StringUtils.isNull(status)) {
			if ("0".equals(status)) {
				sqlBuider.append(" and lost_date is not null");
			}
			if ("2".equals(status)) {
				sqlBuider.append(" and lost_date is null and won_date is null");
			}
			if ("1".equals(status)) {
				sqlBuider.append(" and won_date is not null");
			}
		}

		if (stageId != null && stageId > 0L) {
			sqlBuider.append(" and stage_id =:stageId");
		}

		if (closedDateStart != null) {
			sqlBuider.append(" and end_date >=:closedDateStart");
		}
		
		if (closedDateEnd != null) {
			sqlBuider.append(" and end_date <=:closedDateEnd");
		}
		
		if (customerId != null && customerId > 0L) {
			sqlBuider.append(" and customer_id =:customerId");
		}
		
		if (customerContactId != null && customerContactId > 0L) {
			sqlBuider.append(" and customer_contact_id =:customerContactId");
		}

		if (createdDateStart != null) {
			sqlBuider.append(" and reg_dttm >=:createdDateStart");
		}
		
		if (createdDateEnd != null) {
			sqlBuider.append(" and reg_dttm <=:createdDateEnd");
		}
		
		if (!StringUtils.isNull(regUser)) {
			sqlBuider.append(" and reg_user =:regUser");
		}
		
		if (!StringUtils.isNull(followerUser)) {
			sqlBuider.append(" and follower_user =:followerUser");
		}
		
		if (followerGroupId != null && followerGroupId > 0L) {
			sqlBuider.append(" and follower_group_id =:followerGroupId");
		}
		
		if (!StringUtils.isNull(dispStatus)) {
			sqlBuider.append(" and disp_status =:dispStatus");
		}
		
		// The values are bound under the same conditions as the clauses above, with projectName
		// wrapped in % for the contains match.
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("accountId", accountId);
		
		if (!StringUtils.isNull(projectName)) {
			values.put("projectName", new StringBuilder("%").append(projectName).append("%").toString());
		}
		
		if (!StringUtils.isNull(projectType)) {
			values.put("projectType", projectType);
		}
		
		if (projectStateId != null) {
			values.put("projectStateId", projectStateId);
		}
		
		if (stageId != null && stageId > 0L) {
			values.put("stageId", stageId);
		}
		
		if (closedDateStart != null) {
			values.put("closedDateStart", closedDateStart);
		}
		
		if (closedDateEnd != null) {
			values.put("closedDateEnd", closedDateEnd);
		}
		
		if (customerId != null && customerId > 0L) {
			values.put("customerId", customerId);
		}
		
		if (customerContactId != null && customerContactId > 0L) {
			values.put("customerContactId", customerContactId);
		}

		if (createdDateStart != null) {
			values.put("createdDateStart", createdDateStart);
		}
		
		if (createdDateEnd != null) {
			values.put("createdDateEnd", createdDateEnd);
		}
		
		if (!StringUtils.isNull(regUser)) {
			values.put("regUser", regUser);
		}
		
		if (!StringUtils.isNull(followerUser)) {
			values.put("followerUser", followerUser);
		}
		
		if (followerGroupId != null && followerGroupId > 0L) {
			values.put("followerGroupId", followerGroupId);
		}
		
		if (!StringUtils.isNull(dispStatus)) {
			values.put("dispStatus", dispStatus);
		}

		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource, Integer.class);
		
	}

	/**
	 * Deletes a project and its follower rows in one serializable transaction; both deletes filter
	 * by account, so an id from another account deletes nothing. The method returns the number of
	 * project rows removed, and follower rows are deleted even when that number is 0. A failure in
	 * either delete rolls both back and is wrapped in DatabaseException.
	 */
	@Override
	public int deleteCustomerProject(Long accountId, Long customerProjectId)
			throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("delete from tbl_customer_projects where account_id = :accountId and customer_project_id = :customerProjectId");
			
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("accountId", accountId)
					.addValue("customerProjectId", customerProjectId);
			

			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			StringBuilder sqlBuiderFollower = new StringBuilder();
			sqlBuiderFollower.append("delete from tbl_customer_followers where account_id = :accountId and customer_project_id = :customerProjectId");

			mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("accountId", accountId)
					.addValue("customerProjectId", customerProjectId);
			

			namedParameterJdbcTemplate.update(sqlBuiderFollower.toString(), mapSqlParameterSource);

			transactionManager.commit(status);

			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Sums an account's projects into a count and a probability-weighted value rounded to two
	 * decimals, under optional stage, type, state, registering user, follower user and follower
	 * group filters. For example, values 1000 at 50% and 200 at 25% give total 2 and amount
	 * 1000*0.5 + 200*0.25 = 550.00.
	 */
	@Override
	public CustomerProjectValueContract getCustomerProjectValue(Long accountId,
			Long stageId, String projectType, Long projectStateId, String regUser, String followerUser,
			Long followerGroupId) {
		StringBuilder sqlBuider = new StringBuilder();
		// A row with a null value or percent drops out of the sum but still counts in total. With
		// no matching rows, count is 0 and the summed amount is null.
		sqlBuider.append("select count(customer_project_id) as total, ROUND(sum(project_value*(probability_percent/100)), 2) as amount");
		sqlBuider.append(" from view_crm_customer_projects");
		sqlBuider.append(" where account_id = :accountId");
		
		// The same rules as the list apply: ids of 0 or below are ignored, and projectStateId is
		// applied for any non-null value.
		if (stageId != null && stageId > 0L) {
			sqlBuider.append(" and stage_id =:stageId");
		}

		if (!StringUtils.isNull(projectType)) {
			sqlBuider.append(" and project_type =:projectType");
		}
		
		if (projectStateId != null) {
			sqlBuider.append(" and project_state_id =:projectStateId");
		}
		
		if (!StringUtils.isNull(regUser)) {
			sqlBuider.append(" and reg_user =:regUser");
		}
		
		if (!StringUtils.isNull(followerUser)) {
			sqlBuider.append(" and follower_user =:followerUser");
		}
		
		if (followerGroupId != null && followerGroupId > 0L) {
			sqlBuider.append(" and follower_group_id =:followerGroupId");
		}

		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("accountId", accountId);

		if (stageId != null && stageId > 0L) {
			values.put("stageId", stageId);
		}

		if (!StringUtils.isNull(projectType)) {
			values.put("projectType", projectType);
		}
		
		if (projectStateId != null) {
			values.put("projectStateId", projectStateId);
		}
		
		if (!StringUtils.isNull(regUser)) {
			values.put("regUser", regUser);
		}
		
		if (!StringUtils.isNull(followerUser)) {
			values.put("followerUser", followerUser);
		}
		
		if (followerGroupId != null && followerGroupId > 0L) {
			values.put("followerGroupId", followerGroupId);
		}
		
		// The values are bound under the same conditions as the clauses above, so each placeholder
		// in the statement has exactly one entry.
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		
		List<CustomerProjectValueContract> customerProjectList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerProjectValueMapper());
		
		CustomerProjectValueContract customerProjectValueContract = new CustomerProjectValueContract();
		
		if (customerProjectList.size() > 0) {
			customerProjectValueContract = customerProjectList.get(0);
		}
		
		return customerProjectValueContract;

	}

	/**
	 * Moves every project of the account that is in stageIdBefore to stageIdAfter with a single
	 * statement, in its own serializable transaction. It returns how many projects moved, which is
	 * 0 when none were in that stage.
	 */
	@Override
	public int updateCustomerProjectStage(Long accountId, Long stageIdBefore,
			Long stageIdAfter) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_projects set stage_id =:stageIdAfter");
			sqlBuider.append(" where account_id =:accountId and stage_id =:stageIdBefore");

			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("stageIdAfter", stageIdAfter)
					.addValue("accountId", accountId)
					.addValue("stageIdBefore", stageIdBefore);

			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);

			transactionManager.commit(status);

			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Copies one stage date column into another for every project of the account in the given
	 * stage, using column names rather than bound values. For example, stageDateBefore stage_date2
	 * and stageDateAfter stage_date3 build "update tbl_customer_projects set stage_date3 =
	 * stage_date2 where ...". It returns the number of rows touched.
	 */
	@Override
	public int updateCustomerProjectStageDate(Long accountId,
			Long stageId, String stageDateBefore, String stageDateAfter)
			throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			// the column names are placed into the statement, so only plain identifiers are accepted
			if (stageDateAfter == null || !stageDateAfter.matches("\\w+") || stageDateBefore == null || !stageDateBefore.matches("\\w+")) {
				// The check sits inside the try, so a rejected name also rolls back the
				// transaction just opened and reaches the caller wrapped in DatabaseException.
				throw new IllegalArgumentException("Invalid stage date column");
			}
			
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_projects set ");
			sqlBuider.append(stageDateAfter);
			sqlBuider.append(" = ");
			sqlBuider.append(stageDateBefore);
			sqlBuider.append(" where account_id =:accountId and stage_id =:stageId");

			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("accountId", accountId)
					.addValue("stageId", stageId);

			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);

			transactionManager.commit(status);

			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Searches an account's projects with keyword, id, state, date-range and visibility filters,
	 * ordered by a caller clause or by newest start date. Visibility comes from follower and
	 * support conditions, driven by followerId, supportId, the two viewAll flags and the acting
	 * userId. An optional list of ids adds a further condition: one of them must be the row's
	 * follower or support. An empty result becomes a new empty list.
	 */
	@Override
	public List<ViewCrmCustomerProjectContract> searchCustomerProject(
			Long accountId, String keyword, String projectType, Long customerId,
			Long customerContactId, Long projectStateId, Long stageId,
			Long followerId, Long followerGroupId, Long supportId,
			boolean viewAllFollower, boolean viewAllSupport,
			List<Long> listFollowerIds, Long userId,
			Date fromStartDate, Date toStartDate, Date fromEndDate, Date toEndDate,
			Date fromWonDate, Date toWonDate, Date fromLostDate, Date toLostDate, String orderClause) {
		
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_project_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append("customer_contact_id, contact_name, customer_contact_phone, customer_contact_email, project_name, project_value, project_type,");
		sqlBuider.append(" follower_id, follower_user, follower_name, follower_group_id, stage_id, stage_date1, stage_date2,");
		sqlBuider.append(" stage_date3, stage_date4, stage_date5, probability_percent, project_state_id, won_date, lost_date, disp_status,");
		sqlBuider.append(" last_activity_dttm, next_activity_dttm, num_of_call, num_of_event,");
		sqlBuider.append(" num_of_task, num_of_note, num_of_attachment, num_of_overdue,");
		sqlBuider.append(" start_date, end_date, description, account_id, account_no, location_id, reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from view_crm_customer_projects");
		sqlBuider.append(" where account_id =:accountId");
		
		if (!StringUtils.isNull(keyword)) {
			// A single keyword value, wrapped in % when bound, is tested as a substring against
			// project name, contact name, contact phone and description, and a match in any of
			// them keeps the row.
			sqlBuider.append(" and ((project_name LIKE :keyword) or (contact_name LIKE :keyword) or (customer_contact_phone LIKE :keyword) or (description LIKE :keyword)) ");
		}

		if(!StringUtils.isNull(projectType)) {
			sqlBuider.append(" and project_type =:projectType ");
		}
		
		if(customerId != null && customerId > 0L) {
			sqlBuider.append(" and customer_id =:customerId ");
		}
		
		if(stageId != null && stageId > 0L) {
			sqlBuider.append(" and stage_id =:stageId ");
		}
		
		if(customerContactId != null && customerContactId > 0L) {
			sqlBuider.append(" and customer_contact_id =:customerContactId ");
		}
		
		// State 0 also requires a lost date and state 1 a won date, while state 2 filters on the
		// id alone; any other value adds no condition here.
		if (projectStateId != null) {
			if (projectStateId == 0L) {
				sqlBuider.append(" and project_state_id =:projectStateId and lost_date is not null");
			}
			
			if (projectStateId == 1L) {
				sqlBuider.append(" and project_state_id =:projectStateId and won_date is not null");
			}
			
			if (projectStateId == 2L) {
				sqlBuider.append(" and project_state_id =:projectStateId");
			}
		}
		
		// With a positive followerId, that follower must be the row's default follower
		// (follower_is_default bound to "1"), and viewAllFollower also admits rows with no
		// follower. Without a followerId, only the default marker is checked, null allowed, so no
		// particular follower is required.
		if (followerId != null && followerId > 0) {
			if (viewAllFollower) {
				sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault) or follower_id is null) ");

			} else {
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault ");
			}
		} else {
			if (viewAllFollower) {
				sqlBuider.append(" and ((follower_is_default =:followerIsDefault or follower_is_default is null) or follower_id is null) ");
			} else {
				sqlBuider.append(" and (follower_is_default =:followerIsDefault or follower_is_default is null) ");
			}
		}
		
		if (followerGroupId != null && followerGroupId > 0) {
			sqlBuider.append(" and follower_group_id =:followerGroupId ");
		} 
		
		// A positive supportId must be the row's default support (support_is_default bound to
		// "2"). Otherwise, with viewAllSupport false, rows whose default support is userId or that
		// have no support are kept; with it true, only the marker is checked, null allowed.
		if (supportId != null && supportId > 0L) {
			sqlBuider.append(" and support_id =:supportId and support_is_default =:supportIsDefault ");
		} else {
			if (!viewAllSupport) {
				sqlBuider.append(" and ((support_id =:supportId and support_is_default =:supportIsDefault) or support_id is null) ");
			} else {
				sqlBuider.append(" and (support_is_default =:supportIsDefault or support_is_default is null) ");
			}
		}
		
		// The listed ids are written into the statement as numbers rather than bound, and a row is
		// kept if any of them is its follower or its support. For example, [3, 7] appends " and
		// (((follower_id = 3) or(follower_id = 7)) or ((support_id = 3) or(support_id = 7)))". A
		// null or empty list adds nothing.
		if (listFollowerIds != null && listFollowerIds.size() > 0) {
			
			sqlBuider.append(" and ((");
			int i = 0;
			for (i = 0; i < listFollowerIds.size(); i++) {
				if (i < listFollowerIds.size()-1) {
					sqlBuider.append(new StringBuilder("(follower_id = ").append(listFollowerIds.get(i)).append(") or").toString());
				}else {
					sqlBuider.append(new StringBuilder("(follower_id = ").append(listFollowerIds.get(i)).append("))").toString());
				}
			}
			
			sqlBuider.append(" or (");
			for (i = 0; i < listFollowerIds.size(); i++) {
				if (i < listFollowerIds.size()-1) {
					sqlBuider.append(new StringBuilder("(support_id = ").append(listFollowerIds.get(i)).append(") or").toString());
				}else {
					sqlBuider.append(new StringBuilder("(support_id = ").append(listFollowerIds.get(i)).append("))").toString());
				}
			}
			
			sqlBuider.append(")");
		}
		
		// Each of the four date ranges (start, end, won and lost) is inclusive, and either bound
		// of a range can be set alone.
		if (fromStartDate != null) {
			sqlBuider.append(" and start_date >=:fromStartDate");
		}
		
		if (toStartDate != null) {
			sqlBuider.append(" and start_date <=:toStartDate");
		}
		
		if (fromEndDate != null) {
			sqlBuider.append(" and end_date >=:fromEndDate");
		}
		
		if (toEndDate != null) {
			sqlBuider.append(" and end_date <=:toEndDate");
		}
		
		if (fromWonDate != null) {
			sqlBuider.append(" and won_date >=:fromWonDate");
		}
		
		if (toWonDate != null) {
			sqlBuider.append(" and won_date <=:toWonDate");
		}
		
		if (fromLostDate != null) {
			sqlBuider.append(" and lost_date >=:fromLostDate");
		}
		
		if (toLostDate != null) {
			sqlBuider.append(" and lost_date <=:toLostDate");
		}
		
		// the order clause is placed into the statement, so only an order by of columns with asc or desc is taken
		if (!StringUtils.isNull(orderClause) && CustomerDAO.ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()) {
			// The clause is appended as-is right after the last condition, so, like the default,
			// it has to bring its own leading space and order by; a missing or rejected clause
			// falls back to newest start date first.
			sqlBuider.append(orderClause);
		} else {
			sqlBuider.append(" order by start_date desc");
		}
		
		// In this second pass some binding conditions are wider than those of the clause pass.
		// projectStateId and followerGroupId are bound for any value of 0 or more. userId fills
		// :followerId and :supportId when those ids are not given and the matching viewAll flag is
		// false.
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("accountId", accountId);
		
		if (!StringUtils.isNull(keyword)) {
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
		
		if(!StringUtils.isNull(projectType)) {
			values.put("projectType", projectType);
		}
		
		if(customerId != null && customerId > 0L) {
			values.put("customerId", customerId);
		}
		
		if(stageId != null && stageId > 0L) {
			values.put("stageId", stageId);
		}
		
		if(customerContactId != null && customerContactId > 0L) {
			values.put("customerContactId", customerContactId);
		}
		
		if (projectStateId != null && projectStateId >= 0L) {
			values.put("projectStateId", projectStateId);
		}

		// Both branches bind followerIsDefault to "1", because each follower clause above refers
		// to :followerIsDefault.
		if (followerId != null && followerId > 0) {
			values.put("followerId", followerId);
			values.put("followerIsDefault", "1");
		} else {
			if (!viewAllFollower) {
				values.put("followerId", userId);
				values.put("followerIsDefault", "1");
			} else {
				values.put("followerIsDefault", "1");
			}
		}
		
		if (followerGroupId != null && followerGroupId >= 0) {
			values.put("followerGroupId", followerGroupId);
		}
		
		// Both branches bind supportIsDefault to "2", and :supportId also receives userId so that
		// the not-viewAllSupport clause above can compare against the acting user.
		if (supportId != null && supportId > 0L) {
			values.put("supportId", supportId);
			values.put("supportIsDefault", "2");
		} else {
			if (!viewAllSupport) {
				values.put("supportId", userId);
				values.put("supportIsDefault", "2");
			} else {
				values.put("supportIsDefault", "2");
			}
		}
		
		if (fromStartDate != null) {
			values.put("fromStartDate", fromStartDate);
		}
		
		if (toStartDate != null) {
			values.put("toStartDate", toStartDate);
		}
		
		if (fromEndDate != null) {
			values.put("fromEndDate", fromEndDate);
		}
		
		if (toEndDate != null) {
			values.put("toEndDate", toEndDate);
		}
		
		if (fromWonDate != null) {
			values.put("fromWonDate", fromWonDate);
		}
		
		if (toWonDate != null) {
			values.put("toWonDate", toWonDate);
		}
		
		if (fromLostDate != null) {
			values.put("fromLostDate", fromLostDate);
		}
		
		if (toLostDate != null) {
			values.put("toLostDate", toLostDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		
		// Rows are read with CustomerProjectMapper, as in getCustomerProject, because this query
		// selects the same columns.
		List<ViewCrmCustomerProjectContract> customerProjectList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerProjectMapper());
		
		if (customerProjectList.size() > 0) {
			return customerProjectList;
		}
		return new ArrayList<ViewCrmCustomerProjectContract>();
	}

}
