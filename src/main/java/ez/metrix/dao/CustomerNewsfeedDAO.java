/*
 * Data access for customer newsfeed rows in tbl_customer_newsfeeds, run through a Spring
 * NamedParameterJdbcTemplate and a transaction manager that are both built from one DataSource.
 * The search, total and activity-count queries share the same pattern: a fixed select joined five
 * times to tbl_users, a where clause that grows one optional filter per supplied argument, and
 * then a parameter map filled under the same conditions so every placeholder has a value. The two
 * update methods open their own serializable transaction, commit on success, and on any exception
 * roll back and rethrow it wrapped in DatabaseException. updateStatusCustomerNewsfeed also writes
 * disp_status and complete_date of the matching tbl_customer_tasks row inside that same
 * transaction.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerNewsFeedMapper;
import ez.metrix.dao.jdbc.mapper.CustomerTaskMapper;
import ez.metrix.entity.CustomerNewsfeed;
import ez.metrix.entity.CustomerTask;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Stateless apart from the two Spring helpers, so one instance can serve many callers once
 * setDataSource has run.
 */
public class CustomerNewsfeedDAO implements ICustomerNewsfeedDAO {

	/**
	 * Runs every query and update; it is null until setDataSource is called, so every method needs
	 * that call first.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	/**
	 * Drives commit and rollback in the two update methods and works on the same DataSource as the
	 * template, so their statements run inside the transaction it opens.
	 */
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		// Both helpers must wrap the same DataSource: DataSourceTransactionManager binds its
		// connection to the current thread, and the template only picks up that bound connection
		// when it reads from the same DataSource.
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * Overwrites the like count and like user of one newsfeed row and stamps upd_dttm, returning
	 * the number of rows updated (0 when accountId and newsfeedId match nothing). numOfLike is
	 * stored as given; the count is not incremented here.
	 */
	@Override
	public int updateLikeCustomerNewsfeed(Long accountId, Long newsfeedId, String likeUserId, Long numOfLike) throws DatabaseException {
		TransactionStatus status = null;
		try{
			
			// PROPAGATION_REQUIRED joins a transaction already running on this thread; otherwise a
			// new one is started with serializable isolation.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_newsfeeds set num_of_like =:numOfLike, like_user_id =:likeUserId, upd_dttm =:updDttm");
			sqlBuider.append(" where account_id = :accountId and newsfeed_id = :newsfeedId");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("numOfLike", numOfLike)
				.addValue("likeUserId", likeUserId)
				.addValue("updDttm", new Date())
				.addValue("accountId", accountId)
				.addValue("newsfeedId", newsfeedId);
			
			// The account_id condition limits the update to rows of the caller's account, even
			// when the newsfeedId exists under another account.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			
			// Commits only after the update succeeded; an exception from the update skips this and
			// goes to the rollback path.
			this.transactionManager.commit(status);
			
			return result;
			
		}catch(Exception e){
			// The isCompleted check stops rollback from running on a transaction that commit has
			// already finished, for example when commit itself throws.
			if (status != null && !status.isCompleted()) {
				this.transactionManager.rollback(status);
			}
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Builds a filtered, sorted and paged search over newsfeed rows of one account and maps each
	 * row with CustomerNewsFeedMapper. An id filter applies only when it is non-null and greater
	 * than 0, and a date filter only when it is non-null. The where clause matches
	 * getTotalRecordListCustomerNewsfeed, so a change here needs the same change there to keep
	 * totals and pages in step.
	 */
	@Override
	public List<CustomerNewsfeed> getListCustomerNewsfeed(Long accountId, String keyword, Long customerId,
			Long customerContactId, Long customerProjectId, Long followerId, Long createId, Long assignId, Long userGroupId,
			Date startDate, Date endDate, String newsfeedType, String status, String orderBy, String order,
			int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		// Only cn.* is selected, so the joined user columns reach neither the result nor the
		// mapper; they exist for the userGroupId filter.
		sqlBuider.append("select cn.* from tbl_customer_newsfeeds as cn");
		// The five left joins attach the creator, the task, event and attachment assignees, and
		// the follower; because they are left joins, a row without a matching user is kept, with
		// null user columns.
		sqlBuider.append(" left join tbl_users as us1 on (cn.create_id = us1.user_id)");
		sqlBuider.append(" left join tbl_users as us2 on (cn.task_assign_id = us2.user_id)");
		sqlBuider.append(" left join tbl_users as us3 on (cn.event_assign_id = us3.user_id)");
		sqlBuider.append(" left join tbl_users as us4 on (cn.attachment_assign_id = us4.user_id)");
		sqlBuider.append(" left join tbl_users as us5 on (cn.follower_id = us5.user_id)");
		// Every later filter is appended with " and ...", so this account condition is always the
		// first term of the where clause.
		sqlBuider.append(" where cn.account_id =:accountId");
		
		// One keyword searches fourteen text columns with a single :keyword placeholder, which is
		// filled below as a contains pattern.
		if(!StringUtils.isNull(keyword)){
			sqlBuider.append(" and (cn.title like :keyword");
			sqlBuider.append(" or cn.post_description like :keyword");
			sqlBuider.append(" or cn.task_name like :keyword");
			sqlBuider.append(" or cn.task_description like :keyword");
			sqlBuider.append(" or cn.event_name like :keyword");
			sqlBuider.append(" or cn.event_description like :keyword");
			sqlBuider.append(" or cn.attachment_name like :keyword");
			sqlBuider.append(" or cn.attachment_description like :keyword");
			sqlBuider.append(" or cn.customer_full_name like :keyword");
			sqlBuider.append(" or cn.customer_phone like :keyword");
			sqlBuider.append(" or cn.customer_email like :keyword");
			sqlBuider.append(" or cn.contact_name like :keyword");
			sqlBuider.append(" or cn.contact_phone like :keyword");
			sqlBuider.append(" or cn.contact_email like :keyword)");
		}
		
		// Ids that are null, 0 or negative add no filter, so passing 0 means that filter is not
		// applied.
		if(customerId != null && customerId > 0){
			sqlBuider.append(" and cn.customer_id =:customerId");
		}
		
		if(customerContactId != null && customerContactId > 0){
			sqlBuider.append(" and cn.customer_contact_id =:customerContactId");
		}
		
		if(customerProjectId != null && customerProjectId > 0){
			sqlBuider.append(" and cn.customer_project_id =:customerProjectId");
		}
		
		if(followerId != null && followerId > 0){
			sqlBuider.append(" and cn.follower_id =:followerId");
		}
		
		if(createId != null && createId > 0){
			sqlBuider.append(" and cn.create_id =:createId");
		}
		
		// assignId matches a row when it is any of the three assignees, the creator or the
		// follower, not just an assignee.
		if(assignId != null && assignId > 0){
			sqlBuider.append(" and (cn.task_assign_id =:assignId");
			sqlBuider.append(" or cn.event_assign_id =:assignId");
			sqlBuider.append(" or cn.attachment_assign_id =:assignId");
			sqlBuider.append(" or cn.create_id =:assignId");
			sqlBuider.append(" or cn.follower_id =:assignId)");
		}
		
		// A row matches when any one of the five joined users belongs to the group.
		if(userGroupId != null && userGroupId > 0){
			sqlBuider.append(" and (us1.user_group_id =:userGroupId");
			sqlBuider.append(" or us2.user_group_id =:userGroupId");
			sqlBuider.append(" or us3.user_group_id =:userGroupId");
			sqlBuider.append(" or us4.user_group_id =:userGroupId");
			sqlBuider.append(" or us5.user_group_id =:userGroupId)");
		}
		
		// The date range checks task_due_date and event_due_date with OR for each bound
		// separately, so with both bounds a row can pass startDate through one column and endDate
		// through the other.
		if(startDate != null){
			sqlBuider.append(" and (cn.task_due_date >=:startDate");
			sqlBuider.append(" or cn.event_due_date >=:startDate)");
		}
		
		if(endDate != null){
			sqlBuider.append(" and (cn.task_due_date <=:endDate");
			sqlBuider.append(" or cn.event_due_date <=:endDate)");
		}
		
		// When newsfeedType is given, this equality applies to every row, including the
		// null-status rows handled by the status block below.
		if(!StringUtils.isNull(newsfeedType)){
			sqlBuider.append(" and cn.newsfeed_type =:newsfeedType");
		}
		
		// The opening append leaves two parentheses open, and every branch below must close both;
		// a row passes either by an exact newsfeed_status match or, when newsfeed_status is null,
		// by a disp_status rule that depends on the type.
		if(!StringUtils.isNull(status)){			
			if("1".equals(status)){
				// Status "1" with type "3" gives: newsfeed_status = '1' or (newsfeed_status is
				// null and type 3 and disp_status = 1).
				sqlBuider.append(" and (cn.newsfeed_status =:newsfeedStatus or (cn.newsfeed_status is null");
				if(!StringUtils.isNull(newsfeedType)){						
					if("3".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and cn.disp_status = 1))");
					}else if("2".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and (cn.disp_status = 3 or cn.disp_status = 4 or cn.disp_status = 5)))");
					}else{		
						// A type other than "2" or "3" adds no disp_status rule, so every
						// null-status row of that type matches.
						sqlBuider.append(" ))");
					}
				}else{
					// With no type given, a null-status row passes unless it is type 3 with
					// disp_status 0 or type 2 with disp_status 0, 1 or 2; the final "))))" also
					// closes the two outer parentheses.
					sqlBuider.append(" and ( (cn.newsfeed_type != 3) or (cn.newsfeed_type = 3 and cn.disp_status != 0)) and (cn.newsfeed_type != 2 or (cn.disp_status != 0 and cn.disp_status != 1 and cn.disp_status != 2))))");
				}
			}else{				
				sqlBuider.append(" and (cn.newsfeed_status =:newsfeedStatus or (cn.newsfeed_status is null");
				if(!StringUtils.isNull(newsfeedType)){						
					if("3".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and cn.disp_status = 0))");
					}else if("2".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and (cn.disp_status = 0 or cn.disp_status = 1 or cn.disp_status = 2)))");
					}else{		
						sqlBuider.append(" ))");
					}
				}else{
					// Any status other than "1" keeps null-status rows only when they are type 3
					// with disp_status 0 or type 2 with disp_status 0, 1 or 2, the opposite set of
					// the "1" branch; rows of other types need an exact status match.
					sqlBuider.append(" and ((cn.newsfeed_type = 3 and cn.disp_status = 0) or (cn.newsfeed_type = 2 and (cn.disp_status = 0 or cn.disp_status = 1 or cn.disp_status = 2)))))");
				}
			}
		}
		
		// only plain column names and asc/desc are put into the order clause
		if(!StringUtils.isNull(orderBy) && orderBy.matches("\\w+")){
			sqlBuider.append(" order by ");
			// The \w+ check above allows only letters, digits and underscores here; orderBy
			// "reg_dttm" gives " order by cn.reg_dttm", while a value with a space or comma adds
			// no order clause, and order is then ignored too.
			sqlBuider.append("cn.".concat(orderBy));
			// order is appended exactly as passed once it equals asc or desc ignoring case, so
			// "DESC" stays "DESC"; any other value leaves the database default direction.
			if(!StringUtils.isNull(order) && ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order))){
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		}
		
		//Implement pagination
		if(views > 0 && pageNumber > 0) {
			// pageNumber is 1-based and reused as the row offset: views 20 and pageNumber 3 give
			// offset (3 - 1) * 20 = 40 and " limit 40 , 20", rows 41 to 60; if either is 0 or
			// less, every matching row is returned.
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		
		// Keys are added under the same conditions that added their placeholders above, so each
		// name used in the SQL has a value; a new filter needs both its clause and its key.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		
		if(!StringUtils.isNull(keyword)){
			// The keyword is wrapped as a contains match: "abc" becomes "%abc%". Any % or _ inside
			// it also acts as a wildcard.
			values.put("keyword", "%".concat(keyword).concat("%"));
		}
		
		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		
		if(customerProjectId != null && customerProjectId > 0){
			values.put("customerProjectId", customerProjectId);
		}
		
		if(customerContactId != null && customerContactId > 0){
			values.put("customerContactId", customerContactId);
		}
		
		if(followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
		
		if(createId != null && createId > 0){
			values.put("createId", createId);
		}
		
		if(assignId != null && assignId > 0){
			values.put("assignId", assignId);
		}
		
		if(userGroupId != null && userGroupId > 0){
			values.put("userGroupId", userGroupId);
		}
		
		if(startDate != null){
			values.put("startDate", startDate);
		}
		
		if(endDate != null){
			values.put("endDate", endDate);
		}
		
		if(!StringUtils.isNull(newsfeedType)){
			values.put("newsfeedType", newsfeedType);
		}
		
		if(!StringUtils.isNull(status)){
			// The raw status string is bound to :newsfeedStatus in both branches, so the
			// exact-match part compares the column with exactly what the caller passed.
			values.put("newsfeedStatus", status);
		}
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		
		// The :newsfeedType placeholders inside the status block appear only when newsfeedType is
		// non-empty, and that is the same condition that adds the key above.
		List<CustomerNewsfeed> customerNewsfeedList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerNewsFeedMapper());
		
		// When nothing matches, a new empty ArrayList is returned, so callers never get null from
		// this method.
		return customerNewsfeedList.size() > 0 ? customerNewsfeedList : new ArrayList<CustomerNewsfeed>();
	}
	
	/**
	 * Counts the rows that getListCustomerNewsfeed would return with the same filters, without
	 * ordering or paging, which gives the total for a pager. A row is counted once per match of
	 * the joined query.
	 */
	@Override
	public int getTotalRecordListCustomerNewsfeed(Long accountId, String keyword, Long customerId,
			Long customerContactId, Long customerProjectId, Long followerId, Long createId, Long assignId, Long userGroupId,
			Date startDate, Date endDate, String newsfeedType, String status) {
		StringBuilder sqlBuider = new StringBuilder();
		// count(cn.newsfeed_id) counts only rows where newsfeed_id is not null; the joins and
		// where clause are copied from the search query.
		sqlBuider.append("select count(cn.newsfeed_id) from tbl_customer_newsfeeds as cn");
		sqlBuider.append(" left join tbl_users as us1 on (cn.create_id = us1.user_id)");
		sqlBuider.append(" left join tbl_users as us2 on (cn.task_assign_id = us2.user_id)");
		sqlBuider.append(" left join tbl_users as us3 on (cn.event_assign_id = us3.user_id)");
		sqlBuider.append(" left join tbl_users as us4 on (cn.attachment_assign_id = us4.user_id)");
		sqlBuider.append(" left join tbl_users as us5 on (cn.follower_id = us5.user_id)");
		sqlBuider.append(" where cn.account_id =:accountId");
		
		if(!StringUtils.isNull(keyword)){
			sqlBuider.append(" and (cn.title like :keyword");
			sqlBuider.append(" or cn.post_description like :keyword");
			sqlBuider.append(" or cn.task_name like :keyword");
			sqlBuider.append(" or cn.task_description like :keyword");
			sqlBuider.append(" or cn.event_name like :keyword");
			sqlBuider.append(" or cn.event_description like :keyword");
			sqlBuider.append(" or cn.attachment_name like :keyword");
			sqlBuider.append(" or cn.attachment_description like :keyword");
			sqlBuider.append(" or cn.customer_full_name like :keyword");
			sqlBuider.append(" or cn.customer_phone like :keyword");
			sqlBuider.append(" or cn.customer_email like :keyword");
			sqlBuider.append(" or cn.contact_name like :keyword");
			sqlBuider.append(" or cn.contact_phone like :keyword");
			sqlBuider.append(" or cn.contact_email like :keyword)");
		}
		
		if(customerId != null && customerId > 0){
			sqlBuider.append(" and cn.customer_id =:customerId");
		}
		
		if(customerContactId != null && customerContactId > 0){
			sqlBuider.append(" and cn.customer_contact_id =:customerContactId");
		}
		
		if(customerProjectId != null && customerProjectId > 0){
			sqlBuider.append(" and cn.customer_project_id =:customerProjectId");
		}
		
		if(followerId != null && followerId > 0){
			sqlBuider.append(" and cn.follower_id =:followerId");
		}
		
		if(createId != null && createId > 0){
			sqlBuider.append(" and cn.create_id =:createId");
		}
		
		if(assignId != null && assignId > 0){
			sqlBuider.append(" and (cn.task_assign_id =:assignId");
			sqlBuider.append(" or cn.event_assign_id =:assignId");
			sqlBuider.append(" or cn.attachment_assign_id =:assignId");
			sqlBuider.append(" or cn.create_id =:assignId");
			sqlBuider.append(" or cn.follower_id =:assignId)");
		}
		
		if(userGroupId != null && userGroupId > 0){
			sqlBuider.append(" and (us1.user_group_id =:userGroupId");
			sqlBuider.append(" or us2.user_group_id =:userGroupId");
			sqlBuider.append(" or us3.user_group_id =:userGroupId");
			sqlBuider.append(" or us4.user_group_id =:userGroupId");
			sqlBuider.append(" or us5.user_group_id =:userGroupId)");
		}
		
		if(startDate != null){
			sqlBuider.append(" and (cn.task_due_date >=:startDate");
			sqlBuider.append(" or cn.event_due_date >=:startDate)");
		}
		
		if(endDate != null){
			sqlBuider.append(" and (cn.task_due_date <=:endDate");
			sqlBuider.append(" or cn.event_due_date <=:endDate)");
		}
		
		if(!StringUtils.isNull(newsfeedType)){
			sqlBuider.append(" and cn.newsfeed_type =:newsfeedType");
		}
		
		// This status block must stay identical to the one in getListCustomerNewsfeed, or the
		// total will not match the number of rows the pages hold.
		if(!StringUtils.isNull(status)){
			if("1".equals(status)){
				sqlBuider.append(" and (cn.newsfeed_status =:newsfeedStatus or (cn.newsfeed_status is null");
				if(!StringUtils.isNull(newsfeedType)){						
					if("3".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and cn.disp_status = 1))");
					}else if("2".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and (cn.disp_status = 3 or cn.disp_status = 4 or cn.disp_status = 5)))");
					}else{		
						sqlBuider.append(" ))");
					}
				}else{
					sqlBuider.append(" and ( (cn.newsfeed_type != 3) or (cn.newsfeed_type = 3 and cn.disp_status != 0)) and (cn.newsfeed_type != 2 or (cn.disp_status != 0 and cn.disp_status != 1 and cn.disp_status != 2))))");
				}
			}else{				
				sqlBuider.append(" and (cn.newsfeed_status =:newsfeedStatus or (cn.newsfeed_status is null");
				if(!StringUtils.isNull(newsfeedType)){						
					if("3".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and cn.disp_status = 0))");
					}else if("2".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and (cn.disp_status = 0 or cn.disp_status = 1 or cn.disp_status = 2)))");
					}else{		
						sqlBuider.append(" ))");
					}
				}else{
					sqlBuider.append(" and ((cn.newsfeed_type = 3 and cn.disp_status = 0) or (cn.newsfeed_type = 2 and (cn.disp_status = 0 or cn.disp_status = 1 or cn.disp_status = 2)))))");
				}
			}
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		
		if(!StringUtils.isNull(keyword)){
			values.put("keyword", "%".concat(keyword).concat("%"));
		}
		
		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		
		if(customerProjectId != null && customerProjectId > 0){
			values.put("customerProjectId", customerProjectId);
		}
		
		if(customerContactId != null && customerContactId > 0){
			values.put("customerContactId", customerContactId);
		}
		
		if(followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
		
		if(createId != null && createId > 0){
			values.put("createId", createId);
		}
		
		if(assignId != null && assignId > 0){
			values.put("assignId", assignId);
		}
		
		if(userGroupId != null && userGroupId > 0){
			values.put("userGroupId", userGroupId);
		}
		
		if(startDate != null){
			values.put("startDate", startDate);
		}
		
		if(endDate != null){
			values.put("endDate", endDate);
		}
		
		if(!StringUtils.isNull(newsfeedType)){
			values.put("newsfeedType", newsfeedType);
		}
		
		if(!StringUtils.isNull(status)){
			values.put("newsfeedStatus", status);
		}
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		
		// count always returns one row, so queryForObject gives a number, and it is unboxed into
		// the int return value.
		return this.namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}

	/**
	 * Sets newsfeed_status on one newsfeed row and then, in the same serializable transaction,
	 * updates disp_status and complete_date of the task with taskId. If no task matches, only the
	 * newsfeed changes. The returned count comes from the newsfeed update alone.
	 */
	@Override
	public int updateStatusCustomerNewsfeed(Long accountId, Long newsfeedId, Long taskId,
			String statusCustomerNewsfeed) throws DatabaseException {
		
		TransactionStatus status = null;
		try{
			
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			// The status string is stored as given; the value "1" is the only one that gets its
			// own task handling below.
			sqlBuider.append("update tbl_customer_newsfeeds set newsfeed_status =:newsfeedStatus, upd_dttm =:updDttm");
			sqlBuider.append(" where account_id = :accountId and newsfeed_id = :newsfeedId");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("newsfeedStatus", statusCustomerNewsfeed)
				.addValue("updDttm", new Date())
				.addValue("accountId", accountId)
				.addValue("newsfeedId", newsfeedId);
			
			// The newsfeed update runs first; if the task read or update later throws, the
			// rollback undoes it as well.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			
			//update disp_status for tbl_customer_tasks table
			StringBuilder sqlBuiderCheckTask = new StringBuilder();
			sqlBuiderCheckTask.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sqlBuiderCheckTask.append(" customer_project_id, project_name, place_name, create_id, create_user, create_name, follower_id, follower_user,");
			sqlBuiderCheckTask.append(" follower_name, contact_id, contact_name, contact_phone, contact_email, task_type, task_name, workflow_id,");
			sqlBuiderCheckTask.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
			sqlBuiderCheckTask.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
			sqlBuiderCheckTask.append(" reg_dttm, reg_user, upd_dttm, upd_user");
			sqlBuiderCheckTask.append(" from tbl_customer_tasks");
			sqlBuiderCheckTask.append(" where account_id =:accountId and task_id = :taskId");
			
			parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("taskId", taskId);
			
			// The task is read only to learn whether it exists and what its task type is; the list
			// is empty when accountId and taskId match no row.
			List<CustomerTask> customerTaskList = this.namedParameterJdbcTemplate.query(sqlBuiderCheckTask.toString(), parameters, new CustomerTaskMapper());
			
			CustomerTask customerTask = null;
			// Only the first row is used when more than one matches.
			if(customerTaskList.size() > 0){
				customerTask = customerTaskList.get(0);
			}
			
			if(customerTask != null){							
				StringBuilder sqlBuiderTask = new StringBuilder();
				sqlBuiderTask.append("update tbl_customer_tasks set disp_status =:dispStatus, complete_date =:completeDate, upd_dttm =:updDttm");
				sqlBuiderTask.append(" where account_id = :accountId and task_id = :taskId");
										
				Date date = null;
				String dispStatus = "0";
				// Status "1" stamps complete_date with the current time and sets disp_status from
				// the task type; type "1" gives "3", type "2" gives "1", and any other type keeps
				// "0".
				if("1".equals(statusCustomerNewsfeed)){
					date = new Date();
					if("1".equals(customerTask.getTaskType())){
						dispStatus = "3";
					}else if("2".equals(customerTask.getTaskType())){
						dispStatus = "1";
					}
				}else{
					// Every status other than "1" writes disp_status "0" and a complete_date of 1
					// January 1900.
					Calendar calender = GregorianCalendar.getInstance();
					// set(year, month, day) changes only the date fields, and month 0 is January,
					// so the value keeps the current clock time on 1 January 1900.
					calender.set(1900, 0, 1);
					date = calender.getTime();
				}
				
				parameters = new MapSqlParameterSource()
						.addValue("dispStatus", dispStatus)
						.addValue("completeDate", date)
						.addValue("updDttm", new Date())
						.addValue("accountId", accountId)
						.addValue("taskId", taskId);
				
				// The update count is not checked; the method result stays the newsfeed update
				// count.
				this.namedParameterJdbcTemplate.update(sqlBuiderTask.toString(), parameters);
				
			}
			
			// One commit covers both the newsfeed write and the task write, so they take effect
			// together or not at all.
			this.transactionManager.commit(status);
			
			return result;
			
		}catch(Exception e){
			if (status != null && !status.isCompleted()) {
				this.transactionManager.rollback(status);
			}
			throw new DatabaseException(e);
		}
	}

	/**
	 * Reads one newsfeed row of an account by id. When none matches, it returns a new
	 * CustomerNewsfeed with default field values instead of null, so callers must check its fields
	 * to tell a hit from a miss.
	 */
	@Override
	public CustomerNewsfeed getCustomerNewsfeedById(Long accountId, Long newsfeedId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from tbl_customer_newsfeeds");
		sqlBuider.append(" where account_id =:accountId and newsfeed_id =:newsfeedId");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("accountId", accountId)
				.addValue("newsfeedId", newsfeedId);
		
		List<CustomerNewsfeed> customerNewsfeedList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new CustomerNewsFeedMapper());
		
		// Only the first mapped row is returned; newsfeed_id together with account_id is expected
		// to match at most one row.
		return customerNewsfeedList.size() > 0 ? customerNewsfeedList.get(0) : new CustomerNewsfeed();
	}

	/**
	 * Counts type "1" newsfeed rows registered by one user name within a time window, across every
	 * account, since there is no account filter.
	 */
	@Override
	public int countCustomerCommentByUserName(String userName, Date fromDate, Date toDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(newsfeed_id) from tbl_customer_newsfeeds");
		sqlBuider.append(" where reg_user =:regUser and newsfeed_type =:newsfeedType");
		// Both bounds are inclusive, so a row registered exactly at fromDate or toDate is counted.
		sqlBuider.append(" and reg_dttm >= :fromDate and reg_dttm <= :toDate");
		
		SqlParameterSource parameters = new MapSqlParameterSource()
				.addValue("regUser", userName)
				.addValue("newsfeedType", "1")
				.addValue("fromDate", fromDate)
				.addValue("toDate", toDate);
		
		return this.namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}

	/**
	 * Counts newsfeed rows with the same keyword, id, group, type and status filters as
	 * getTotalRecordListCustomerNewsfeed. The one difference is that startDate and endDate bound
	 * upd_dttm, the last update time, instead of the task and event due dates.
	 */
	@Override
	public int countActivity(Long accountId, String keyword, Long customerId, Long customerContactId,
			Long customerProjectId, Long followerId, Long createId, Long assignId, Long userGroupId, Date startDate,
			Date endDate, String newsfeedType, String status, String updateUser) throws DatabaseException {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(cn.newsfeed_id) from tbl_customer_newsfeeds as cn");
		sqlBuider.append(" left join tbl_users as us1 on (cn.create_id = us1.user_id)");
		sqlBuider.append(" left join tbl_users as us2 on (cn.task_assign_id = us2.user_id)");
		sqlBuider.append(" left join tbl_users as us3 on (cn.event_assign_id = us3.user_id)");
		sqlBuider.append(" left join tbl_users as us4 on (cn.attachment_assign_id = us4.user_id)");
		sqlBuider.append(" left join tbl_users as us5 on (cn.follower_id = us5.user_id)");
		sqlBuider.append(" where cn.account_id =:accountId");
		
		if(!StringUtils.isNull(keyword)){
			sqlBuider.append(" and (cn.title like :keyword");
			sqlBuider.append(" or cn.post_description like :keyword");
			sqlBuider.append(" or cn.task_name like :keyword");
			sqlBuider.append(" or cn.task_description like :keyword");
			sqlBuider.append(" or cn.event_name like :keyword");
			sqlBuider.append(" or cn.event_description like :keyword");
			sqlBuider.append(" or cn.attachment_name like :keyword");
			sqlBuider.append(" or cn.attachment_description like :keyword");
			sqlBuider.append(" or cn.customer_full_name like :keyword");
			sqlBuider.append(" or cn.customer_phone like :keyword");
			sqlBuider.append(" or cn.customer_email like :keyword");
			sqlBuider.append(" or cn.contact_name like :keyword");
			sqlBuider.append(" or cn.contact_phone like :keyword");
			sqlBuider.append(" or cn.contact_email like :keyword)");
		}
		
		if(customerId != null && customerId > 0){
			sqlBuider.append(" and cn.customer_id =:customerId");
		}
		
		if(customerContactId != null && customerContactId > 0){
			sqlBuider.append(" and cn.customer_contact_id =:customerContactId");
		}
		
		if(customerProjectId != null && customerProjectId > 0){
			sqlBuider.append(" and cn.customer_project_id =:customerProjectId");
		}
		
		if(followerId != null && followerId > 0){
			sqlBuider.append(" and cn.follower_id =:followerId");
		}
		
		if(createId != null && createId > 0){
			sqlBuider.append(" and cn.create_id =:createId");
		}
		
		if(assignId != null && assignId > 0){
			sqlBuider.append(" and (cn.task_assign_id =:assignId");
			sqlBuider.append(" or cn.event_assign_id =:assignId");
			sqlBuider.append(" or cn.attachment_assign_id =:assignId");
			sqlBuider.append(" or cn.create_id =:assignId");
			sqlBuider.append(" or cn.follower_id =:assignId)");
		}
		
		if(userGroupId != null && userGroupId > 0){
			sqlBuider.append(" and (us1.user_group_id =:userGroupId");
			sqlBuider.append(" or us2.user_group_id =:userGroupId");
			sqlBuider.append(" or us3.user_group_id =:userGroupId");
			sqlBuider.append(" or us4.user_group_id =:userGroupId");
			sqlBuider.append(" or us5.user_group_id =:userGroupId)");
		}
		
		// A single column is bounded here, so with both dates given a row must have upd_dttm
		// inside the whole inclusive range.
		if(startDate != null){
			sqlBuider.append(" and cn.upd_dttm >=:startDate");
		}
		
		if(endDate != null){
			sqlBuider.append(" and cn.upd_dttm <=:endDate");
		}
		
		if(!StringUtils.isNull(newsfeedType)){
			sqlBuider.append(" and cn.newsfeed_type =:newsfeedType");
		}
		
		// Same status logic as the search query: an exact newsfeed_status match, or a null status
		// plus the type-dependent disp_status rule.
		if(!StringUtils.isNull(status)){			
			if("1".equals(status)){
				sqlBuider.append(" and (cn.newsfeed_status =:newsfeedStatus or (cn.newsfeed_status is null");
				if(!StringUtils.isNull(newsfeedType)){						
					if("3".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and cn.disp_status = 1))");
					}else if("2".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and (cn.disp_status = 3 or cn.disp_status = 4 or cn.disp_status = 5)))");
					}else{		
						sqlBuider.append(" ))");
					}
				}else{
					sqlBuider.append(" and ( (cn.newsfeed_type != 3) or (cn.newsfeed_type = 3 and cn.disp_status != 0)) and (cn.newsfeed_type != 2 or (cn.disp_status != 0 and cn.disp_status != 1 and cn.disp_status != 2))))");
				}
			}else{				
				sqlBuider.append(" and (cn.newsfeed_status =:newsfeedStatus or (cn.newsfeed_status is null");
				if(!StringUtils.isNull(newsfeedType)){						
					if("3".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and cn.disp_status = 0))");
					}else if("2".equals(newsfeedType)){
						sqlBuider.append(" and cn.newsfeed_type =:newsfeedType and (cn.disp_status = 0 or cn.disp_status = 1 or cn.disp_status = 2)))");
					}else{		
						sqlBuider.append(" ))");
					}
				}else{
					sqlBuider.append(" and ((cn.newsfeed_type = 3 and cn.disp_status = 0) or (cn.newsfeed_type = 2 and (cn.disp_status = 0 or cn.disp_status = 1 or cn.disp_status = 2)))))");
				}
			}
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		
		if(!StringUtils.isNull(keyword)){
			values.put("keyword", "%".concat(keyword).concat("%"));
		}
		
		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		
		if(customerProjectId != null && customerProjectId > 0){
			values.put("customerProjectId", customerProjectId);
		}
		
		if(customerContactId != null && customerContactId > 0){
			values.put("customerContactId", customerContactId);
		}
		
		if(followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
		
		if(createId != null && createId > 0){
			values.put("createId", createId);
		}
		
		if(assignId != null && assignId > 0){
			values.put("assignId", assignId);
		}
		
		if(userGroupId != null && userGroupId > 0){
			values.put("userGroupId", userGroupId);
		}
		
		if(startDate != null){
			values.put("startDate", startDate);
		}
		
		if(endDate != null){
			values.put("endDate", endDate);
		}
		
		if(!StringUtils.isNull(newsfeedType)){
			values.put("newsfeedType", newsfeedType);
		}
		
		if(!StringUtils.isNull(status)){
			values.put("newsfeedStatus", status);
		}
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		
		// The parameter map is built under the same conditions as the clauses above, so each
		// placeholder is bound, and the single count row is unboxed to int.
		return this.namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}
}
