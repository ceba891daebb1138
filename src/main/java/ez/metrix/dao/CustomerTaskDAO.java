/*
 * Reads and writes an account's customer task rows in tbl_customer_tasks through Spring's
 * NamedParameterJdbcTemplate, and keeps the related newsfeed, attachment and project-statistics
 * rows in step. setDataSource must run before any other call. It builds the template and a
 * DataSourceTransactionManager on one DataSource, so the statements that insertCustomerTask,
 * updateCustomerTask and deleteCustomerTask issue through the template join the serializable
 * transaction each of them opens, and they commit or roll back together. The search and count
 * methods add a WHERE condition for each filter that is set, and bind a value for it under the
 * same guard. The task type strings "1", "2" and "3" decide which newsfeed columns, which newsfeed
 * type and which statistics counter a write uses.
 */
package ez.metrix.dao;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerAttachmentMapper;
import ez.metrix.dao.jdbc.mapper.CustomerTaskMapper;
import ez.metrix.entity.CustomerTask;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import ez.metrix.utils.common.CommonUtil;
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
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Each method keeps its SQL text and parameter source in local variables, so calls share only the
 * two fields that setDataSource assigns.
 */
public class CustomerTaskDAO implements ICustomerTaskDAO {

	/**
	 * Stays null until setDataSource runs, and every method in the class uses it, so any call made
	 * before setDataSource fails.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Must wrap the same DataSource as the template. Template statements then run on the
	 * connection that this manager binds when a write method starts its transaction.
	 */
	private PlatformTransactionManager transactionManager = null;

	/**
	 * Builds both collaborators from one DataSource. If they came from different sources, template
	 * statements would run outside the transactions that the write methods commit and roll back.
	 */
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		/**
		 * Get Transaction
		 */
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}

	/**
	 * Looks up one task by account and id. The account condition stops a task id that belongs to
	 * another account from matching. When no row matches, it returns a new, empty CustomerTask
	 * instead of null, so callers must check a field such as the task id to tell a miss from a
	 * hit.
	 */
	@Override
	public CustomerTask getCustomerTask(Long accountId, Long taskId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append(" customer_project_id, project_name, place_name, create_id, create_user, create_name, follower_id, follower_user,");
		sqlBuider.append(" follower_name, contact_id, contact_name, contact_phone, contact_email, task_type, task_name, workflow_id,");
		sqlBuider.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
		sqlBuider.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from tbl_customer_tasks");
		// A null taskId never satisfies the equality in SQL, so the query returns no rows and the
		// empty object comes back.
		sqlBuider.append(" where account_id =:accountId and task_id = :taskId");
		
		// The two placeholders in the text above, :accountId and :taskId, are each given a value
		// here.
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("taskId", taskId);
		// CustomerTaskMapper turns each row into a CustomerTask. Every select in this class uses
		// this mapper, but their column lists differ slightly, so any change to the mapper should
		// be checked against each of them.
		List<CustomerTask> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		
		// Only the first row is used, so if more than one row matched, the others would be
		// ignored.
		if ( customerList.size() > 0){
			return customerList.get(0);
		}
		return new CustomerTask();
	}

	/**
	 * Returns one page of an account's tasks, filtered by whichever arguments are set. A filter is
	 * skipped when StringUtils.isNull reports its string as null, when its id is null or not
	 * positive, when its date is null, or when taskPriority is negative.
	 * getTotalRecordListCustomerTask repeats these rules to count the rows that this method pages
	 * through.
	 */
	@Override
	public List<CustomerTask> getListCustomerTask(Long accountId, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, String regUser, Date fromDueDate, Date toDueDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append(" customer_project_id, project_name, place_name, create_id, create_user, create_name, follower_id, follower_user,");
		sqlBuider.append(" follower_name, contact_id, contact_name, contact_phone, contact_email, task_type, task_name, workflow_id,");
		sqlBuider.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
		sqlBuider.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		// account_id is always bound, so the results never include rows from another account.
		sqlBuider.append(" from tbl_customer_tasks where account_id =:accountId");
		// Rows whose task_id appears as an activity_id in the activity table named in the subquery
		// are always left out of this list.
		sqlBuider.append(" and task_id not in (select activity_id from tbl_hubspot_activitys)");
		// The text part and the bound value for each filter sit under identical guards. A
		// maintainer who changes one guard must change its twin in the values block below.
		if (!StringUtils.isNull(taskType)){
			//1, 2, 3
			sqlBuider.append(" and task_type =:taskType");
		}
		// The single :keyword parameter is used in six LIKE tests joined by OR. It is bound below
		// as %keyword%, so the keyword ann matches a row where any of those six columns contains
		// ann anywhere.
		if (!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((task_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword)  or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) or (description LIKE :keyword))");
		}
		// An id of 0 or below counts as absent, so callers pass 0 or null to mean "no filter".
		if (customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (assignId != null && assignId > 0){
			sqlBuider.append(" and assign_id =:assignId");
		}
		// Unlike the other ids, a workflowId of 0 still filters (workflow_id = 0). Only null or a
		// negative value such as -1 turns this filter off.
		if (workflowId != null && workflowId > -1){
			sqlBuider.append(" and workflow_id =:workflowId");
		}
		if (createId != null && createId > 0){
			sqlBuider.append(" and create_id =:createId");
		}
		if (followerId != null && followerId > 0){
			sqlBuider.append(" and follower_id =:followerId");
		}
		// The two bounds are tested separately, each against reg_dttm or upd_dttm. A row
		// registered before the range and updated after it passes both tests: upd_dttm satisfies
		// the lower bound and reg_dttm satisfies the upper bound.
		if (fromDate != null){
			sqlBuider.append(" and (reg_dttm >=:fromDate or upd_dttm >=:fromDate)");
		}
		if (toDate != null){
			sqlBuider.append(" and (reg_dttm <=:toDate or upd_dttm <=:toDate)");
		}
		// Both due-date bounds are inclusive, so a task due exactly on toDueDate is included.
		if (fromDueDate != null){
			sqlBuider.append(" and due_date >=:fromDueDate");
		}
		if (toDueDate != null){
			sqlBuider.append(" and due_date <=:toDueDate");
		}
		// An explicit dispStatus takes priority. Only when it is absent and taskType is "1" does
		// the default limit disp_status to 0, 1, 2 or 4. For any other task type, or for none, no
		// disp_status condition is added.
		if (!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus");
		} else if ("1".equals(taskType)){ // when view list task
			sqlBuider.append(" and (disp_status = 0 or disp_status = 1 or disp_status = 2 or disp_status = 4)");
		}
		// taskPriority is a primitive int, so 0 is a real filter and a negative value such as -1
		// turns the filter off.
		if (taskPriority >= 0){
			sqlBuider.append(" and task_priority =:taskPriority");
		}
		// orderBy and order are copied into the SQL text, not bound as parameters. order is added
		// only when orderBy is set.
		if (!StringUtils.isNull(orderBy)){
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			if (!StringUtils.isNull(order)){
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		}
		
		//Paging Rule
		if (views > 0 && pageNumber > 0){
			// pageNumber is reused to hold the row offset. With views = 20 and pageNumber = 3, the
			// offset is (3 - 1) * 20 = 40 and the clause becomes limit 40 , 20, which gives the
			// offset first and then the row count. If either value is 0 or negative, no limit is
			// added and every matching row is returned.
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		
		// The template throws when a placeholder in the SQL has no value. That is why each entry
		// below uses exactly the guard of its matching SQL fragment.
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("accountId", accountId);
        if (!StringUtils.isNull(taskType)){
        	values.put("taskType", taskType);
		}
        if (!StringUtils.isNull(keyword)){
        	// The wildcards are added to the value, not to the SQL, so the six LIKE tests above
        	// can share one plain :keyword placeholder.
        	values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
        if (customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
        if (assignId != null && assignId > 0){
			values.put("assignId", assignId);
		}
        if (workflowId != null && workflowId > -1){
			values.put("workflowId", workflowId);
		}
        if (createId != null && createId > 0){
			values.put("createId", createId);
		}
        if (followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
        if (fromDate != null){
        	values.put("fromDate", fromDate);
		}
        if (toDate != null){
        	values.put("toDate", toDate);
		}
        if (fromDueDate != null){
        	values.put("fromDueDate", fromDueDate);
		}
        if (toDueDate != null){
        	values.put("toDueDate", toDueDate);
		}
        // The default disp_status list for type "1" needs no bound value, because its numbers are
        // written directly into the SQL.
        if (!StringUtils.isNull(dispStatus)){
        	values.put("dispStatus", dispStatus);
		}
        if (taskPriority >= 0){
			values.put("taskPriority", taskPriority);
		}
        
		// MapSqlParameterSource takes the map as built. Entries for skipped filters are simply
		// absent.
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// The template returns an empty list when no row matches, so either branch below hands
		// back a non-null list.
		List<CustomerTask> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		if ( customerList.size() > 0){
			return customerList;
		}
		return new ArrayList<CustomerTask>();
	}

	/**
	 * Deletes one task and its newsfeed entry, and lowers the matching counter in
	 * tbl_customer_project_statistics, all in one serializable transaction. The task is read first
	 * because its type and project id decide which counter to lower and which newsfeed column to
	 * match, and that data is gone once the row is deleted. Returns the number of task rows
	 * deleted, which is 0 when the account and id match nothing. Any exception causes a rollback
	 * and is rethrown wrapped in DatabaseException.
	 */
	@Override
	public int deleteCustomerTask(Long accountId, Long taskId) throws DatabaseException {
		int result  = 0;
		TransactionStatus status = null;
		try {
			/**
			 * Start Transaction
			 */
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			// PROPAGATION_REQUIRED joins a transaction already active on this thread instead of
			// opening a new one. The serializable level applies only when a new transaction is
			// started here.
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			// status names the transaction that the commit or rollback below must end.
			status = transactionManager.getTransaction(td);
			
			//SELECT
			StringBuilder sqlBuiderSelectTask = new StringBuilder();
			// This select reads the task's type and customer project id before the delete removes
			// the row.
			sqlBuiderSelectTask.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sqlBuiderSelectTask.append(" customer_project_id, project_name, follower_id, follower_user, follower_name, place_name, contact_id, contact_name,");
			sqlBuiderSelectTask.append(" contact_phone, contact_email, task_type, task_name, workflow_id,");
			sqlBuiderSelectTask.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
			sqlBuiderSelectTask.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status");
			sqlBuiderSelectTask.append(" from tbl_customer_tasks");
			sqlBuiderSelectTask.append(" where account_id =:accountId and task_id = :taskId");
			
			// The same account and id pair is used for the read and for the delete below, so both
			// look at the same row.
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("taskId", taskId);
			List<CustomerTask> customerTaskList = this.namedParameterJdbcTemplate.query(sqlBuiderSelectTask.toString(), mapSqlParameterSource, new CustomerTaskMapper());
			// Starts as an empty CustomerTask. If the task is not found, the newsfeed step below
			// still has an object to read its type from.
			CustomerTask cusTask = new CustomerTask();
			if (customerTaskList.size() > 0){
				// Only the first matching row is used, as in getCustomerTask.
				cusTask = customerTaskList.get(0);
				//Update customer project statistics
				StringBuilder sqlBuiderUpdate = new StringBuilder();
				// The counter is changed only for tasks linked to a project. Type "1" lowers
				// num_of_task, "2" lowers num_of_event and "3" lowers num_of_call, each by one,
				// which reverses the increase made by insertCustomerTask.
				if (cusTask.getCustomerProjectId() != null) {
					sqlBuiderUpdate.append("update tbl_customer_project_statistics set");
					if ("1".equals(cusTask.getTaskType())){
						sqlBuiderUpdate.append(" num_of_task = num_of_task - 1 where customer_project_id =:customerProjectId"); 
					} else if ("2".equals(cusTask.getTaskType())){
						sqlBuiderUpdate.append(" num_of_event = num_of_event - 1 where customer_project_id =:customerProjectId"); 
					} else if ("3".equals(cusTask.getTaskType())){
						sqlBuiderUpdate.append(" num_of_call = num_of_call - 1 where customer_project_id =:customerProjectId"); 
					}
					
					// The counter row is found by the project id read from the task, not by
					// account.
					mapSqlParameterSource = new MapSqlParameterSource().addValue("customerProjectId", cusTask.getCustomerProjectId());
					// The decrement is in the same transaction as the deletes below, so if they
					// fail, the counter change is rolled back too.
					namedParameterJdbcTemplate.update(sqlBuiderUpdate.toString(), mapSqlParameterSource);
				}
			}
			
			//STEP 1 
			//DELETE
			StringBuilder sqlBuider = new StringBuilder();
			// account_id is part of the condition, so an id that belongs to another account
			// deletes nothing and result stays 0.
			sqlBuider.append("delete from tbl_customer_tasks where account_id = :accountId and task_id = :taskId");
			mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("taskId", taskId);
			// result is the row count from this delete, and it is what the method returns.
			result = namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			//STEP 2 
			//DELETE feed
			StringBuilder sqlBuiderNewsfeed = new StringBuilder();
			// Newsfeed rows are deleted within the same account as the task.
			sqlBuiderNewsfeed.append("delete from tbl_customer_newsfeeds where account_id = :accountId and");
			// Type "1" entries are linked through customer_task_id. Every other type, including a
			// task that was not found, is matched through customer_event_id. These are the same
			// columns that insertCustomerTask fills.
			if ("1".equals(cusTask.getTaskType())) {
				sqlBuiderNewsfeed.append(" customer_task_id = :taskId");
			} else {
				sqlBuiderNewsfeed.append(" customer_event_id = :taskId");
			}
			mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("taskId", taskId);
			namedParameterJdbcTemplate.update(sqlBuiderNewsfeed.toString(), mapSqlParameterSource);
			
			//Transaction
			this.transactionManager.commit(status);
		} catch (Exception e) {
			// The rollback undoes the counter change and both deletes. The original exception
			// becomes the cause of the DatabaseException.
			this.transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
		// Reached only after a successful commit, because the catch block always throws.
		return result;
	}

	/**
	 * Counts the rows that getListCustomerTask would return across all of its pages, using the
	 * same filters without ordering and paging. The two methods must keep identical filter rules,
	 * or the page count will not agree with the page contents. Returns the count as an Integer
	 * through queryForObject, which expects exactly one row; an aggregate with no GROUP BY always
	 * yields one.
	 */
	@Override
	public int getTotalRecordListCustomerTask(Long accountId, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, String regUser, Date fromDueDate, Date toDueDate, String dispStatus, int taskPriority, Date fromDate, Date toDate) {
		StringBuilder sqlBuider = new StringBuilder();
		// count(task_id) counts only rows with a non-null task_id, and the result is converted to
		// Integer below.
		sqlBuider.append("select count(task_id)");
		sqlBuider.append(" from tbl_customer_tasks");
		sqlBuider.append(" where account_id =:accountId");
		// The same activity-table exclusion as in getListCustomerTask, so that the count and the
		// list agree.
		sqlBuider.append(" and task_id not in (select activity_id from tbl_hubspot_activitys)");
		if (!StringUtils.isNull(taskType)){
			//1, 2, 3
			sqlBuider.append(" and task_type =:taskType");
		}
		if (!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((task_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword)  or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) or (description LIKE :keyword))");
		}
		if (customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (assignId != null && assignId > 0){
			sqlBuider.append(" and assign_id =:assignId");
		}
		// workflowId 0 filters here too, exactly as in the list query.
		if (workflowId != null && workflowId > -1){
			sqlBuider.append(" and workflow_id =:workflowId");
		}
		if (createId != null && createId > 0){
			sqlBuider.append(" and create_id =:createId");
		}
		if (followerId != null && followerId > 0){
			sqlBuider.append(" and follower_id =:followerId");
		}
		if (fromDate != null){
			sqlBuider.append(" and (reg_dttm >=:fromDate or upd_dttm >=:fromDate)");
		}
		if (toDate != null){
			sqlBuider.append(" and (reg_dttm <=:toDate or upd_dttm <=:toDate)");
		}
		if (fromDueDate != null){
			sqlBuider.append(" and due_date >=:fromDueDate");
		}
		if (toDueDate != null){
			sqlBuider.append(" and due_date <=:toDueDate");
		}
		// The same explicit-or-default disp_status rule as in the list query, so that type "1"
		// counts leave out the statuses the list leaves out.
		if (!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus");
		} else if ("1".equals(taskType)){ // when view list task
			sqlBuider.append(" and (disp_status = 0 or disp_status = 1 or disp_status = 2 or disp_status = 4)");
		}
		if (taskPriority >= 0){
			sqlBuider.append(" and task_priority =:taskPriority");
		}
		
		// These values mirror the SQL fragments above guard for guard, as in getListCustomerTask.
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("accountId", accountId);
        if (!StringUtils.isNull(taskType)){
        	values.put("taskType", taskType);
		}
        if (!StringUtils.isNull(keyword)){
        	values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
        if (customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
        if (assignId != null && assignId > 0){
        	values.put("assignId", assignId);
		}
        if (workflowId != null && workflowId > -1){
			values.put("workflowId", workflowId);
		}
        if (createId != null && createId > 0){
        	values.put("createId", createId);
		}
        if (followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
        if (fromDate != null){
        	values.put("fromDate", fromDate);
		}
        if (toDate != null){
        	values.put("toDate", toDate);
		}
        if (fromDueDate != null){
			values.put("fromDueDate", fromDueDate);
		}
        if (toDueDate != null){
			values.put("toDueDate", toDueDate);
		}
        if (!StringUtils.isNull(dispStatus)){
        	values.put("dispStatus", dispStatus);
		}
        if (taskPriority >= 0){
        	values.put("taskPriority", taskPriority);
		}
        
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// Always returns a number, with 0 when nothing matches, because count never produces an
		// empty result.
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource, Integer.class);
	}

	/**
	 * Returns an account's tasks that match the filters that are set, and always leaves out rows
	 * whose disp_status equals the deleteStatus value "9" bound below. Here fromDate and toDate
	 * bound reg_dttm only, while fromCompleteDate and toCompleteDate bound upd_dttm. It adds
	 * location, channel, support, setup, approver and reminder-date filters, and takes a prebuilt
	 * orderClause in place of orderBy and order. No LIMIT is added, so every matching row is
	 * returned.
	 */
	@Override
	public List<CustomerTask> searchTaskInDate(Long accountId, Long locationType, String channelType, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, Long supportId, Long setupId, String regUser, Long approveId, Date fromDueDate, Date toDueDate,
			Date fromReminderDate, Date toReminderDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, Date fromCompleteDate, Date toCompleteDate, String orderClause, int itemsPerPage, int currentPage){
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append(" customer_project_id, project_name, follower_id, follower_user, follower_name, place_name, create_id, create_user, create_name, contact_id, contact_name,");
		sqlBuider.append(" contact_phone, contact_email, task_type, task_name, workflow_id,");
		sqlBuider.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
		sqlBuider.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from tbl_customer_tasks");
		// disp_status is compared through the :deleteStatus parameter, which is always bound to
		// "9".
		sqlBuider.append(" where account_id =:accountId and (disp_status != :deleteStatus)");
		// Like the ids, locationType counts as absent when it is null or not positive.
		if (locationType != null && locationType > 0){
			sqlBuider.append(" and location_type =:locationType");
		}
		// channelType is a string and is skipped when StringUtils.isNull reports it as null.
		if (!StringUtils.isNull(channelType)){
			sqlBuider.append(" and channel_type =:channelType");
		}
		if (!StringUtils.isNull(taskType)){
			//1, 2, 3
			sqlBuider.append(" and task_type =:taskType");
		}
		if (!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((task_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword)  or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) or (description LIKE :keyword))");
		}
		if (customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (assignId != null && assignId > 0){
			sqlBuider.append(" and assign_id =:assignId");
		}
		// workflowId keeps the same rule as elsewhere: 0 is a real filter and a negative value
		// skips it.
		if (workflowId != null && workflowId > -1){
			sqlBuider.append(" and workflow_id =:workflowId");
		}
		if (createId != null && createId > 0){
			sqlBuider.append(" and create_id =:createId");
		}
		if (followerId != null && followerId > 0){
			sqlBuider.append(" and follower_id =:followerId");
		}
		// supportId, setupId and approveId are optional id filters that only the two date-search
		// methods in this class offer.
		if (supportId != null && supportId > 0){
			sqlBuider.append(" and support_id =:supportId");
		}
		if (setupId != null && setupId > 0){
			sqlBuider.append(" and setup_id =:setupId");
		}
		if (approveId != null && approveId > 0){
			sqlBuider.append(" and approve_id =:approveId");
		}
		// Unlike getListCustomerTask, each bound here checks reg_dttm alone, with no alternative
		// on upd_dttm.
		if (fromDate != null){
			sqlBuider.append(" and reg_dttm >=:fromDate");
		}
		if (toDate != null){
			sqlBuider.append(" and reg_dttm <=:toDate");
		}
		// The complete-date range is tested against upd_dttm, not against the complete_date
		// column.
		if (fromCompleteDate != null){
			sqlBuider.append(" and upd_dttm >=:fromCompleteDate");
		}
		if (toCompleteDate != null){
			sqlBuider.append(" and upd_dttm <=:toCompleteDate");
		}
		if (fromDueDate != null){
			sqlBuider.append(" and due_date >=:fromDueDate");
		}
		if (toDueDate != null){
			sqlBuider.append(" and due_date <=:toDueDate");
		}
		// The reminder-date range filters on reminder_date, a column that the selects in this
		// class do not read back.
		if (fromReminderDate != null){
			sqlBuider.append(" and reminder_date >=:fromReminderDate");
		}
		if (toReminderDate != null){
			sqlBuider.append(" and reminder_date <=:toReminderDate");
		}
		// This method adds no default disp_status list; the deleteStatus exclusion above is the
		// only status rule when dispStatus is absent.
		if (!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus");
		}
		if (taskPriority >= 0){
			sqlBuider.append(" and task_priority =:taskPriority");
		}
		// orderClause is appended as is, with no space added, and only when it matches
		// CustomerDAO.ORDER_CLAUSE_PATTERN. Its text must therefore start with its own separator.
		// A clause that fails the match is dropped without an error, and rows come back in the
		// database's own order.
		if (!StringUtils.isNull(orderClause) && CustomerDAO.ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()){
			sqlBuider.append(orderClause);
		}
		
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("accountId", accountId);
        // Always bound, because the base WHERE clause always refers to :deleteStatus.
        values.put("deleteStatus", "9");	
        if (locationType != null && locationType > 0){
        	values.put("locationType", locationType);
		}
        if (!StringUtils.isNull(channelType)){
        	values.put("channelType", channelType);
		}
        if (!StringUtils.isNull(taskType)){
        	values.put("taskType", taskType);
		}
        if (!StringUtils.isNull(keyword)){
        	// The keyword is wrapped in % on both sides so that it matches anywhere in the six
        	// columns.
        	values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
        if (customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
        if (assignId != null && assignId > 0){
			values.put("assignId", assignId);
		}
        if (workflowId != null && workflowId > -1){
			values.put("workflowId", workflowId);
		}
        if (createId != null && createId > 0){
			values.put("createId", createId);
		}
        if (followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
        if (supportId != null && supportId > 0){
			values.put("supportId", supportId);
		}
        if (setupId != null && setupId > 0){
			values.put("setupId", setupId);
		}
        if (approveId != null && approveId > 0){
			values.put("approveId", approveId);
		}
        if (fromDate != null){
        	values.put("fromDate", fromDate);
		}
        if (toDate != null){
        	values.put("toDate", toDate);
		}
        if (fromCompleteDate != null){
        	values.put("fromCompleteDate", fromCompleteDate);
		}
        if (toCompleteDate != null){
        	values.put("toCompleteDate", toCompleteDate);
		}
        if (fromDueDate != null){
			values.put("fromDueDate", fromDueDate);
		}
        if (toDueDate != null){
			values.put("toDueDate", toDueDate);
		}
        if (fromReminderDate != null){
			values.put("fromReminderDate", fromReminderDate);
		}
        if (toReminderDate != null){
			values.put("toReminderDate", toReminderDate);
		}
        if (!StringUtils.isNull(dispStatus)){
        	values.put("dispStatus", dispStatus);
		}
        if (taskPriority >= 0){
        	values.put("taskPriority", taskPriority);
		}
        
		// Only the keys for filters that are in use, plus accountId and deleteStatus, reach the
		// template.
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// The result is never null; an empty match gives an empty list through either return.
		List<CustomerTask> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		if ( customerList.size() > 0){
			return customerList;
		}
		return new ArrayList<CustomerTask>();
	}

	/**
	 * Counts tasks created by createId whose due_date equals dueDate, optionally limited to one
	 * customer. The query has no account condition, so the count covers every account.
	 */
	@Override
	public int countCustomerTaskByCreateId(Long customerId, Long createId, Date dueDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(task_id) from tbl_customer_tasks");
		sqlBuider.append(" where create_id =:createId");
		// A customerId of 0 or below counts as absent, so the count then covers all customers of
		// that creator.
		if (customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		// dueDate is always bound. A null dueDate makes the equality unknown for every row, so the
		// count is 0.
		sqlBuider.append(" and due_date = :dueDate");
		
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("createId", createId);
        if (customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
        values.put("dueDate", dueDate);
        
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// count always returns one row, so queryForObject yields a number, never an empty result.
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource, Integer.class);
	}

	/**
	 * Creates a task and, in one serializable transaction, the rows that go with it. These are an
	 * optional attachment with its own newsfeed entry and attachment counter, a newsfeed entry for
	 * the task, and the per-type counter in the project statistics. The task insert must run
	 * first, because its generated task_id links all the later rows. Returns that id after the
	 * commit. On failure it rolls back and throws a DatabaseException that carries the original
	 * error text together with cusTask written as JSON.
	 */
	@Override
	public Long insertCustomerTask(Long accountId, CustomerTask cusTask) throws DatabaseException {
		
		TransactionStatus status = null;
		try {
			/**
			 * Start Transaction
			 */
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			// Same definition as in deleteCustomerTask: join an existing transaction, or start a
			// serializable one.
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			// Every template call from here to the commit runs in this transaction.
			status = transactionManager.getTransaction(td);
			//STEP 1 INSERT
			StringBuilder sqlBuider = new StringBuilder();
			// This insert does not write customer_phone, customer_email or the contact name, phone
			// and email; updateCustomerTask is the method that sets those columns.
			sqlBuider.append("insert into tbl_customer_tasks (task_name, customer_project_id, customer_id, customer_code, customer_full_name, contact_id,");
			sqlBuider.append(" description, workflow_id, due_date, due_time, due_time_end, reminder_status, reminder_repeat, project_name, place_name, create_id, create_user, create_name,");
			sqlBuider.append(" assign_id, assign_user, assign_name, assign_date, approve_id, approve_user, approve_name,");
			sqlBuider.append(" approve_date, complete_date, calendar_google_event_id, task_priority, task_position, task_type,");
			sqlBuider.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values( :taskName, :customerProjectId, :customerId, :customerCode, :customerFullName, :contactId,");
			sqlBuider.append(" :description, :workflowId, :dueDate, :dueTime, :dueTimeEnd, :reminderStatus, :reminderRepeat, :projectName, :placeName, :createId, :createUser, :createName,");
			sqlBuider.append(" :assignId, :assignUser, :assignName, :assignDate, :approveId, :approveUser, :approveName,");
			sqlBuider.append(" :approveDate, :completeDate, :calendarGoogleEventId, :taskPriority, :taskPosition, :taskType,");
			sqlBuider.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			
			Calendar calender = GregorianCalendar.getInstance();
			// Calendar.set(year, month, day) uses zero-based months, so month 0 is January and
			// this builds January 1 of 1900, keeping the current time of day. That value is
			// written to complete_date when the task has none.
			calender.set(1900, 0, 1);
			Date date = calender.getTime();
			
			// A null customer code and a null calendar event id are both written as empty strings.
			// reminder_status and reminder_repeat start at 0. A null regDttm becomes the current
			// time. The description passes through CommonUtil.toValid3ByteUTF8String before it is
			// stored.
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("taskName", cusTask.getTaskName()).addValue("customerProjectId", cusTask.getCustomerProjectId())
					.addValue("customerId", cusTask.getCustomerId()).addValue("customerCode", (StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()))
					.addValue("customerFullName", cusTask.getCustomerFullName()).addValue("contactId", cusTask.getContactId())
					.addValue("description", CommonUtil.toValid3ByteUTF8String(cusTask.getDescription())).addValue("workflowId", cusTask.getWorkflowId()).addValue("dueDate", cusTask.getDueDate()).addValue("dueTime", cusTask.getDueTime()).addValue("dueTimeEnd", cusTask.getDueTimeEnd()).addValue("reminderStatus", 0)
					.addValue("reminderRepeat", 0).addValue("projectName", cusTask.getProjectName()).addValue("placeName", cusTask.getPlaceName()).addValue("createId", cusTask.getCreateId()).addValue("createUser", cusTask.getCreateUser()).addValue("createName", cusTask.getCreateName())
					.addValue("assignId", cusTask.getAssignId()).addValue("assignUser", cusTask.getAssignUser()).addValue("assignName", cusTask.getAssignName()).addValue("assignDate", cusTask.getAssignDate()).addValue("approveId", cusTask.getApproveId()).addValue("approveUser", cusTask.getApproveUser()).addValue("approveName", cusTask.getApproveName())
					.addValue("approveDate", cusTask.getApproveDate()).addValue("completeDate", (cusTask.getCompleteDate() == null ? date : cusTask.getCompleteDate())).addValue("calendarGoogleEventId", (cusTask.getCalendarGoogleEventId() == null ? "" : cusTask.getCalendarGoogleEventId()))
					.addValue("taskPriority", cusTask.getTaskPriority()).addValue("taskPosition", cusTask.getTaskPosition()).addValue("taskType", cusTask.getTaskType())
					.addValue("dispStatus", cusTask.getDispStatus()).addValue("accountId", accountId).addValue("accountNo", cusTask.getAccountNo()).addValue("locationId", cusTask.getLocationId())
					.addValue("regUser", cusTask.getRegUser()).addValue("regDttm", (cusTask.getRegDttm() == null ? new Date() : cusTask.getRegDttm()));
			
			
			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder(); 
			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource, keyHolder);
			// taskId links the attachment, the newsfeed entry and the return value. longValue
			// accepts whatever Number type the driver returns for the key.
			Long taskId = keyHolder.getKey().longValue();
			
			//Insert customer attachment
			if (!StringUtils.isNull(cusTask.getFileName())){
				
				//STEP 2 INSERT
				StringBuilder sqlBuiderAttact = new StringBuilder();
				// An attachment row is created only when cusTask carries a file name. It points
				// back to the new task through task_id.
				sqlBuiderAttact.append("insert into tbl_customer_attachments (attachment_name, file_type, file_name,");
				sqlBuiderAttact.append(" file_url, file_length, description, customer_id, customer_code, customer_full_name,");
				sqlBuiderAttact.append(" customer_project_id, customer_contact_id, contact_name, task_id,");
				sqlBuiderAttact.append(" create_id, create_user, create_name,");
				sqlBuiderAttact.append(" assign_id, assign_user, assign_name,");
				sqlBuiderAttact.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
				sqlBuiderAttact.append(" values(:attachmentName, :fileType, :fileName,");
				sqlBuiderAttact.append(" :fileUrl, :fileLength, :description, :customerId, :customerCode, :customerFullName,");
				sqlBuiderAttact.append(" :customerProjectId, :customerContactId, :contactName, :taskId,");
				sqlBuiderAttact.append(" :createId, :createUser, :createName,");
				sqlBuiderAttact.append(" :assignId, :assignUser, :assignName,");
				sqlBuiderAttact.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
				
				// Uses the same substitutions as the task row: an empty string for a missing
				// customer code, the converted description, and the current time when regDttm is
				// null. contactId fills customer_contact_id.
				mapSqlParameterSource = new MapSqlParameterSource().addValue("attachmentName", cusTask.getAttachmentName()).addValue("fileType", cusTask.getFileType()).addValue("fileName", cusTask.getFileName()).addValue("fileUrl", cusTask.getFileUrl()).addValue("fileLength", cusTask.getFileLength())
						.addValue("description", CommonUtil.toValid3ByteUTF8String(cusTask.getDescription())).addValue("customerId", cusTask.getCustomerId()).addValue("customerCode", (StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode())).addValue("customerFullName", cusTask.getCustomerFullName()).addValue("customerProjectId", cusTask.getCustomerProjectId())
						.addValue("customerContactId", cusTask.getContactId()).addValue("contactName", cusTask.getContactName()).addValue("taskId", taskId).addValue("createId", cusTask.getCreateId()).addValue("createUser", cusTask.getCreateUser()).addValue("createName", cusTask.getCreateName())
						.addValue("assignId", cusTask.getAssignId()).addValue("assignUser", cusTask.getAssignUser()).addValue("assignName", cusTask.getAssignName()).addValue("dispStatus", cusTask.getDispStatus()).addValue("accountId", accountId)
						.addValue("accountNo", cusTask.getAccountNo()).addValue("locationId", cusTask.getLocationId()).addValue("regUser", cusTask.getRegUser()).addValue("regDttm",(cusTask.getRegDttm() == null ? new Date() : cusTask.getRegDttm()));
				
				keyHolder = new GeneratedKeyHolder(); 
				// A fresh key holder is used, so the id read below belongs to the attachment row
				// and not to the task.
				namedParameterJdbcTemplate.update(sqlBuiderAttact.toString(), mapSqlParameterSource, keyHolder);
				// attachmentId links the attachment's newsfeed entry to the row just inserted.
				Long attachmentId = keyHolder.getKey().longValue();
				
				//STEP 3 INSERT LOG CUSTOMER_ATTACMENTS
				StringBuilder sqlBuiderNewsfeed = new StringBuilder();
				Map<String, Object> map = new HashMap<String, Object>();
				// This newsfeed entry describes the attachment, not the task. The task gets its
				// own entry in step 4.
				sqlBuiderNewsfeed.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_attachment_id, attachment_name, file_type,");
				sqlBuiderNewsfeed.append(" file_name, file_url, file_length, attachment_description, create_id, create_user, create_name,");
				sqlBuiderNewsfeed.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
				sqlBuiderNewsfeed.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
				sqlBuiderNewsfeed.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status,");
				sqlBuiderNewsfeed.append(" attachment_assign_id, attachment_assign_user, attachment_assign_name,");
				sqlBuiderNewsfeed.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderNewsfeed.append(" values(:newsfeedType, :customerAttachmentId, :attachmentName, :fileType,");
				sqlBuiderNewsfeed.append(" :fileName, :fileUrl, :fileLength, :attachmentDescription, :createId, :createUser, :createName,");
				sqlBuiderNewsfeed.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
				sqlBuiderNewsfeed.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
				sqlBuiderNewsfeed.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus,");
				sqlBuiderNewsfeed.append(" :attachmentAssignId, :attachmentAssignUser, :attachmentAssignName,");
				sqlBuiderNewsfeed.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
				
				// Newsfeed type "4" is the value this class writes for attachment entries, both
				// here and in updateCustomerTask.
				map.put("newsfeedType", "4");
				map.put("customerAttachmentId", attachmentId);
				map.put("attachmentName", cusTask.getAttachmentName()); 
				map.put("fileType", cusTask.getFileType());
				map.put("fileName", cusTask.getFileName());
				map.put("fileUrl", cusTask.getFileUrl());
				map.put("fileLength", cusTask.getFileLength());
				// Here the description is stored as given, without the conversion applied to the
				// task and attachment rows.
				map.put("attachmentDescription", cusTask.getDescription());
				map.put("createId", cusTask.getCreateId());
				map.put("createUser", cusTask.getCreateUser());
				map.put("createName", cusTask.getCreateName());
				map.put("customerId", cusTask.getCustomerId());
				map.put("customerCode", (StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()));
				map.put("customerFullName", cusTask.getCustomerFullName());
				map.put("customerPhone", cusTask.getCustomerPhone());
				map.put("customerEmail", cusTask.getCustomerEmail());
				map.put("customerProjectId", cusTask.getCustomerProjectId());
				map.put("projectName", cusTask.getProjectName());
				map.put("customerContactId", cusTask.getContactId());
				map.put("contactName", cusTask.getContactName());
				// Attachment entries always carry 0 for both priority fields, whatever the task's
				// own priority is.
				map.put("taskPriority", 0);
				map.put("requestPriority", 0);
				// The newsfeed's user fields name the task's creator.
				map.put("newsfeedUserId", cusTask.getCreateId());
				map.put("newsfeedUserName", cusTask.getCreateUser());
				map.put("newsfeedUserFullName", cusTask.getCreateName());
				// Attachment entries are always written with newsfeedStatus "1".
				map.put("newsfeedStatus", "1");
				map.put("attachmentAssignId", cusTask.getAssignId());
				map.put("attachmentAssignUser", cusTask.getAssignUser());
				map.put("attachmentAssignName", cusTask.getAssignName());
				map.put("dispStatus", cusTask.getDispStatus());
				map.put("accountId", accountId);
				map.put("accountNo", cusTask.getAccountNo());
				map.put("locationId", cusTask.getLocationId());
				map.put("regUser", cusTask.getRegUser());
				map.put("regDttm", (cusTask.getRegDttm() == null ? new Date() : cusTask.getRegDttm()));
				map.put("updUser", cusTask.getRegUser());
				// updUser repeats regUser, and updDttm falls back to the current time on its own,
				// separately from regDttm.
				map.put("updDttm", (cusTask.getUpdDttm() == null ? new Date() : cusTask.getUpdDttm()));
				
				mapSqlParameterSource = new MapSqlParameterSource(map);
				keyHolder = new GeneratedKeyHolder(); 
				namedParameterJdbcTemplate.update(sqlBuiderNewsfeed.toString(), mapSqlParameterSource, keyHolder);
				
				//Update customer project statistics
				if (cusTask.getCustomerProjectId() != null) {
					// Each new attachment adds one to num_of_attachment for the linked project.
					// Without a project id, this counter is left unchanged.
					sqlBuider = new StringBuilder();
					sqlBuider.append("update tbl_customer_project_statistics set");
					sqlBuider.append(" num_of_attachment = num_of_attachment + 1 where customer_project_id =:customerProjectId"); 
					mapSqlParameterSource = new MapSqlParameterSource().addValue("customerProjectId", cusTask.getCustomerProjectId());
					namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
				}
			}
			
			//STEP 4
			//CUSTOMER NEW FEED
			StringBuilder sql = new StringBuilder();
			// values first gets the fields for the task type and then the shared customer,
			// project, contact, user and bookkeeping fields, all sent in one insert.
			Map<String, Object> values = new HashMap<String, Object>();
			
			// Type "1" writes the customer_task_id and task_* columns with newsfeed type "2". Type
			// "2" writes the customer_event_id and event_* columns with type "3", and type "3"
			// writes the same event columns with type "10".
			if ("1".equals(cusTask.getTaskType())) {
				///Task
				sql.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_task_id, task_name, task_priority, task_description,");
				// The task's assignee and due date and times are copied into the entry so that the
				// feed shows them without a join.
				sql.append(" task_assign_id, task_assign_user, task_assign_name, task_due_date, task_due_time, task_due_time_end,");
				sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
				sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, contact_title, contact_phone, contact_email,");
				sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, request_priority,");
				sql.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
				sql.append(" values(:newsfeedType, :customerTaskId, :taskName, :taskPriority, :taskDescription,");
				sql.append(" :taskAssignId, :taskAssignUser, :taskAssignName, :taskDueDate, :taskDueTime, :taskDueTimeEnd,");
				sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
				sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :contactTitle, :contactPhone, :contactEmail,");
				sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :requestPriority,");
				sql.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
				
				// Newsfeed type "2" marks the entry for a type "1" task; deleteCustomerTask and
				// updateCustomerTask find it through customer_task_id.
				values.put("newsfeedType", "2");
				values.put("customerTaskId", taskId);
				values.put("taskName", cusTask.getTaskName());
				// Unlike the attachment, event and call entries, the entry for a type "1" task
				// keeps the task's own priority.
				values.put("taskPriority", cusTask.getTaskPriority());
				values.put("taskDescription", cusTask.getDescription());
				values.put("taskAssignId", cusTask.getAssignId());
				values.put("taskAssignUser", cusTask.getAssignUser());
				values.put("taskAssignName", cusTask.getAssignName());
				values.put("taskDueDate", cusTask.getDueDate());
				values.put("taskDueTime", cusTask.getDueTime());
				values.put("taskDueTimeEnd", cusTask.getDueTimeEnd());
				values.put("requestPriority", 0);
				// Disp status
				if (cusTask.getCompleteDate() != null){
					// newsfeedStatus is "1" only when the caller supplied a completeDate. The
					// January 1900 value written to the task row does not count, because this test
					// reads cusTask directly.
					values.put("newsfeedStatus", "1");
				} else {
					values.put("newsfeedStatus", "2");
				}
			
			} else if ("2".equals(cusTask.getTaskType())) {
				//Event
				sql.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_event_id, event_name, event_description, event_assign_id,");
				// The event layout adds event_workflow_id, which the call layout below does not
				// have.
				sql.append("  event_assign_user, event_assign_name, event_due_date, event_due_time, event_due_time_end, event_workflow_id,");
				sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
				sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, contact_title, contact_phone, contact_email,");
				sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, task_priority, request_priority,");
				sql.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
				sql.append(" values(:newsfeedType, :customerEventId, :eventName, :eventDescription, :eventAssignId,");
				sql.append("  :eventAssignUser, :eventAssignName, :eventDueDate, :eventDueTime, :eventDueTimeEnd, :eventworkflowId,");
				sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
				sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :contactTitle, :contactPhone, :contactEmail,");
				sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :taskPriority, :requestPriority,");
				sql.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
				
				// Newsfeed type "3" marks the entry for a type "2" task, linked through
				// customer_event_id.
				values.put("newsfeedType", "3");
				values.put("customerEventId", taskId);
				values.put("eventName", cusTask.getTaskName());
				values.put("eventDescription", cusTask.getDescription());
				values.put("eventAssignId", cusTask.getAssignId());
				values.put("eventAssignUser", cusTask.getAssignUser());
				values.put("eventAssignName", cusTask.getAssignName());
				values.put("eventDueDate", cusTask.getDueDate());
				values.put("eventDueTime", cusTask.getDueTime());
				values.put("eventDueTimeEnd", cusTask.getDueTimeEnd());
				// Of the three entry types, only the event entry stores the workflow id.
				values.put("eventworkflowId", cusTask.getWorkflowId());
				values.put("taskPriority", 0);
				values.put("requestPriority", 0);
				// Disp status
				if (cusTask.getCompleteDate() != null){
					// As for type "1", the status depends only on whether the caller set
					// completeDate.
					values.put("newsfeedStatus", "1");
				} else {
					values.put("newsfeedStatus", "2");
				}
			} else if ("3".equals(cusTask.getTaskType())) {
				//CALL
				sql.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_event_id, event_name, event_description, event_assign_id,");
				// Calls reuse the event columns, including customer_event_id, which is why
				// deleteCustomerTask matches both non-"1" types through that column.
				sql.append("  event_assign_user, event_assign_name, event_due_date, event_due_time, event_due_time_end,");
				sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
				sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, contact_title, contact_phone, contact_email,");
				sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, task_priority, request_priority,");
				sql.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
				sql.append(" values(:newsfeedType, :customerEventId, :eventName, :eventDescription, :eventAssignId,");
				sql.append("  :eventAssignUser, :eventAssignName, :eventDueDate, :eventDueTime, :eventDueTimeEnd,");
				sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
				sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :contactTitle, :contactPhone, :contactEmail,");
				sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus, :taskPriority, :requestPriority,");
				sql.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
				
				// Call entries use newsfeed type "10" and are always given newsfeedStatus "1",
				// whatever completeDate holds.
				values.put("newsfeedType", "10");
				values.put("customerEventId", taskId);
				values.put("eventName", cusTask.getTaskName());
				values.put("eventDescription", cusTask.getDescription());
				values.put("eventAssignId", cusTask.getAssignId());
				values.put("eventAssignUser", cusTask.getAssignUser());
				values.put("eventAssignName", cusTask.getAssignName());
				values.put("eventDueDate", cusTask.getDueDate());
				values.put("eventDueTime", cusTask.getDueTime());
				values.put("eventDueTimeEnd", cusTask.getDueTimeEnd());
				values.put("taskPriority", 0);
				values.put("requestPriority", 0);
				values.put("newsfeedStatus", "1");
			}
			
			// Customer
			values.put("customerId", cusTask.getCustomerId());
			// The same empty-string rule for a missing customer code as in the task row, so the
			// two rows agree.
			values.put("customerCode",(StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()));
			values.put("customerFullName", cusTask.getCustomerFullName());
			values.put("customerPhone", cusTask.getCustomerPhone());
			values.put("customerEmail", cusTask.getCustomerEmail());
			// Project
			values.put("customerProjectId", cusTask.getCustomerProjectId());
			values.put("projectName", cusTask.getProjectName());
			// Contact
			values.put("customerContactId", cusTask.getContactId());
			values.put("contactName", cusTask.getContactName());
			// contact_title is filled from cusTask.getTitle().
			values.put("contactTitle", cusTask.getTitle());
			values.put("contactPhone", cusTask.getContactPhone());
			values.put("contactEmail", cusTask.getContactEmail());
			// User
			values.put("newsfeedUserId", cusTask.getCreateId());
			values.put("newsfeedUserName", cusTask.getCreateUser());
			values.put("newsfeedUserFullName", cusTask.getCreateName());
			
			// The entry takes the task's disp_status, and updateCustomerTask later keeps the two
			// in step.
			values.put("dispStatus", cusTask.getDispStatus());
			values.put("accountId", accountId);
			values.put("accountNo", cusTask.getAccountNo());
			values.put("locationId", cusTask.getLocationId());
			values.put("regUser", cusTask.getRegUser());
			// regDttm and updDttm each fall back to the current time on their own, so when both
			// are null the two values may differ slightly.
			values.put("regDttm", (cusTask.getRegDttm() == null ? new Date() : cusTask.getRegDttm()));
			values.put("updUser", cusTask.getRegUser());
			values.put("updDttm", (cusTask.getUpdDttm() == null ? new Date() : cusTask.getUpdDttm()));
			mapSqlParameterSource = new MapSqlParameterSource(values);
			keyHolder = new GeneratedKeyHolder(); 
			// The generated key is captured but not needed afterwards; the task id is already
			// known.
			namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource, keyHolder);
			
			//Update customer project statistics
			if (cusTask.getCustomerProjectId() != null) {
				// Raises by one the same per-type counter that deleteCustomerTask lowers. For a
				// task whose type and project do not change, an insert followed by a delete leaves
				// the counter where it started.
				sqlBuider = new StringBuilder();
				sqlBuider.append("update tbl_customer_project_statistics set");
				if ("1".equals(cusTask.getTaskType())){
					sqlBuider.append(" num_of_task = num_of_task + 1 where customer_project_id =:customerProjectId"); 
				} else if ("2".equals(cusTask.getTaskType())){
					sqlBuider.append(" num_of_event = num_of_event + 1 where customer_project_id =:customerProjectId"); 
				} else if ("3".equals(cusTask.getTaskType())){
					sqlBuider.append(" num_of_call = num_of_call + 1 where customer_project_id =:customerProjectId"); 
				}
				mapSqlParameterSource = new MapSqlParameterSource().addValue("customerProjectId", cusTask.getCustomerProjectId());
				// The counter row is matched only by project id; if no statistics row exists for
				// the project, nothing is updated.
				namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			}
			
			//Transaction
			this.transactionManager.commit(status);
			
			// The id is returned only after the commit has succeeded.
			return taskId;
		} catch (Exception e) {
			// The rollback and the JSON step run inside their own try block, so if either fails,
			// that newer failure is still reported as a DatabaseException.
			try {
				this.transactionManager.rollback(status);
				ObjectMapper mapper = new ObjectMapper();
				// Jackson's ObjectMapper writes cusTask out through its getters. The text is added
				// to the error message so that the failing input can be read from the exception.
				String jsonData = mapper.writeValueAsString(cusTask);
				// The new exception's message is the original exception's toString, followed by ",
				// data: " and the JSON.
				throw new DatabaseException(new Exception(new StringBuilder(e.toString()).append(", data: ").append(jsonData).toString()));
			} catch (Exception e2) {
				throw new DatabaseException(e2);
			}
		}
	}

	/**
	 * Applies the same filters as searchTaskInDate, but without the deleteStatus exclusion and
	 * with two defaults for notification lists. When taskType is absent, only types '1' and '2'
	 * are included. When dispStatus is absent, a row must be type 2 with disp_status 0, or type 1
	 * with disp_status 0, 1 or 2. No LIMIT is added.
	 */
	@Override
	public List<CustomerTask> searchTaskNotifiInDate(Long accountId, Long locationType, String channelType, String taskType, String keyword, Long customerId, Long assignId, Long workflowId, Long createId, Long followerId, Long supportId, Long setupId, String regUser, Long approveId, Date fromDueDate, Date toDueDate,
			Date fromReminderDate, Date toReminderDate, String dispStatus, int taskPriority, Date fromDate, Date toDate, Date fromCompleteDate, Date toCompleteDate, String orderClause, int itemsPerPage, int currentPage){
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append(" customer_project_id, project_name, follower_id, follower_user, follower_name, place_name, create_id, create_user, create_name, contact_id, contact_name,");
		sqlBuider.append(" contact_phone, contact_email, task_type, task_name, workflow_id,");
		sqlBuider.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
		sqlBuider.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from tbl_customer_tasks");
		// Only the account condition is fixed here; the status rule comes from the dispStatus
		// branch below.
		sqlBuider.append(" where account_id =:accountId");
		if (locationType != null && locationType > 0){
			sqlBuider.append(" and location_type =:locationType");
		}
		if (!StringUtils.isNull(channelType)){
			sqlBuider.append(" and channel_type =:channelType");
		}
		if (!StringUtils.isNull(taskType)){
			//1, 2, 3
			sqlBuider.append(" and task_type =:taskType");
		} else {
			// Without an explicit taskType, type "3" rows are left out of this list.
			sqlBuider.append(" and (task_type = '1' or task_type = '2')");
		}
		if (!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((task_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword)  or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) or (description LIKE :keyword))");
		}
		if (customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (assignId != null && assignId > 0){
			sqlBuider.append(" and assign_id =:assignId");
		}
		if (workflowId != null && workflowId > -1){
			sqlBuider.append(" and workflow_id =:workflowId");
		}
		if (createId != null && createId > 0){
			sqlBuider.append(" and create_id =:createId");
		}
		if (followerId != null && followerId > 0){
			sqlBuider.append(" and follower_id =:followerId");
		}
		// The support and setup filters follow the usual id rule: a value of 0 or below means no
		// filter.
		if (supportId != null && supportId > 0){
			sqlBuider.append(" and support_id =:supportId");
		}
		if (setupId != null && setupId > 0){
			sqlBuider.append(" and setup_id =:setupId");
		}
		if (approveId != null && approveId > 0){
			sqlBuider.append(" and approve_id =:approveId");
		}
		// As in searchTaskInDate, the date bounds check reg_dttm only, and the complete-date
		// bounds check upd_dttm.
		if (fromDate != null){
			sqlBuider.append(" and reg_dttm >=:fromDate");
		}
		if (toDate != null){
			sqlBuider.append(" and reg_dttm <=:toDate");
		}
		if (fromCompleteDate != null){
			sqlBuider.append(" and upd_dttm >=:fromCompleteDate");
		}
		if (toCompleteDate != null){
			sqlBuider.append(" and upd_dttm <=:toCompleteDate");
		}
		if (fromDueDate != null){
			sqlBuider.append(" and due_date >=:fromDueDate");
		}
		if (toDueDate != null){
			sqlBuider.append(" and due_date <=:toDueDate");
		}
		if (fromReminderDate != null){
			sqlBuider.append(" and reminder_date >=:fromReminderDate");
		}
		if (toReminderDate != null){
			sqlBuider.append(" and reminder_date <=:toReminderDate");
		}
		if (!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus");
		} else {
			// For example, a type 2 row with disp_status 1 is left out, while a type 1 row with
			// disp_status 1 is kept. An explicit dispStatus replaces this whole rule.
			sqlBuider.append(" and ((task_type = 2 and disp_status = 0) or (task_type = 1 and (disp_status = 0 or disp_status = 1 or disp_status = 2)))");
		}
		if (taskPriority >= 0){
			sqlBuider.append(" and task_priority =:taskPriority");
		}
		// Uses the same orderClause check and verbatim append as searchTaskInDate.
		if (!StringUtils.isNull(orderClause) && CustomerDAO.ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()){
			sqlBuider.append(orderClause);
		}
		
		// No deleteStatus value is bound here, because this query never refers to it.
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("accountId", accountId);
        if (locationType != null && locationType > 0){
        	values.put("locationType", locationType);
		}
        if (!StringUtils.isNull(channelType)){
        	values.put("channelType", channelType);
		}
        if (!StringUtils.isNull(taskType)){
        	values.put("taskType", taskType);
		}
        if (!StringUtils.isNull(keyword)){
        	values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
        if (customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
        if (assignId != null && assignId > 0){
			values.put("assignId", assignId);
		}
        if (workflowId != null && workflowId > -1){
			values.put("workflowId", workflowId);
		}
        if (createId != null && createId > 0){
			values.put("createId", createId);
		}
        if (followerId != null && followerId > 0){
			values.put("followerId", followerId);
		}
        if (supportId != null && supportId > 0){
			values.put("supportId", supportId);
		}
        if (setupId != null && setupId > 0){
			values.put("setupId", setupId);
		}
        if (approveId != null && approveId > 0){
			values.put("approveId", approveId);
		}
        if (fromDate != null){
        	values.put("fromDate", fromDate);
		}
        if (toDate != null){
        	values.put("toDate", toDate);
		}
        if (fromCompleteDate != null){
        	values.put("fromCompleteDate", fromCompleteDate);
		}
        if (toCompleteDate != null){
        	values.put("toCompleteDate", toCompleteDate);
		}
        if (fromDueDate != null){
			values.put("fromDueDate", fromDueDate);
		}
        if (toDueDate != null){
			values.put("toDueDate", toDueDate);
		}
        if (fromReminderDate != null){
			values.put("fromReminderDate", fromReminderDate);
		}
        if (toReminderDate != null){
			values.put("toReminderDate", toReminderDate);
		}
        if (!StringUtils.isNull(dispStatus)){
        	values.put("dispStatus", dispStatus);
		}
        if (taskPriority >= 0){
        	values.put("taskPriority", taskPriority);
		}
        
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// As in the other list methods, the result is never null.
		List<CustomerTask> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		if ( customerList.size() > 0){
			return customerList;
		}
		return new ArrayList<CustomerTask>();
	}

	/**
	 * Rewrites a task's editable columns, brings the disp_status of its newsfeed entry in line,
	 * and, when cusTask has a file name, updates or replaces the task's attachment, all in one
	 * serializable transaction. The task is found by cusTask.getTaskId() within accountId. Returns
	 * the number of task rows updated. On any exception it rolls back, prints the stack trace and
	 * returns 0, so no exception reaches the caller and 0 means either that no row matched or that
	 * the call failed.
	 */
	@Override
	public int updateCustomerTask(Long accountId, CustomerTask cusTask) {
		
		TransactionStatus status = null;
		try {
			/**
			 * Start Transaction
			 */
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			// As in the other write methods, every statement below shares this transaction until
			// the commit or rollback.
			status = transactionManager.getTransaction(td);
			
			StringBuilder sqlBuiderCheck = new StringBuilder();
			sqlBuiderCheck.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sqlBuiderCheck.append(" customer_project_id, project_name, place_name, create_id, create_user, create_name, follower_id, follower_user,");
			sqlBuiderCheck.append(" follower_name, contact_id, contact_name, contact_phone, contact_email, task_type, task_name, workflow_id,");
			sqlBuiderCheck.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_name, assign_date, approve_id, approve_user,");
			sqlBuiderCheck.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
			sqlBuiderCheck.append(" reg_dttm, reg_user, upd_dttm, upd_user");
			sqlBuiderCheck.append(" from tbl_customer_tasks");
			sqlBuiderCheck.append(" where account_id =:accountId and task_id = :taskId");
			
			//Update object
			StringBuilder sqlBuider = new StringBuilder();
			// Every listed column is overwritten, so a field left null on cusTask becomes NULL in
			// the row. The reg_* columns, account_no and location_id are not changed.
			sqlBuider.append("update tbl_customer_tasks set task_name =:taskName, customer_project_id = :customerProjectId,");
			sqlBuider.append(" customer_id =:customerId, customer_code =:customerCode, customer_full_name =:customerFullName,");
			sqlBuider.append(" customer_phone =:customerPhone, customer_email =:customerEmail, contact_id =:contactId,");
			sqlBuider.append(" contact_name =:contactName, contact_phone =:contactPhone, contact_email =:contactEmail,");
			sqlBuider.append(" description =:description, workflow_id =:workflowId, due_date =:dueDate, due_time =:dueTime,");
			sqlBuider.append(" due_time_end =:dueTimeEnd, project_name =:projectName, place_name =:placeName, create_id =:createId,");
			sqlBuider.append(" create_user =:createUser, create_name =:createName,");
			sqlBuider.append(" assign_id =:assignId, assign_user =:assignUser, assign_name =:assignName, assign_date =:assignDate,");
			sqlBuider.append(" approve_id =:approveId, approve_user =:approveUser, approve_name =:approveName,");
			sqlBuider.append(" approve_date =:approveDate, complete_date =:completeDate, task_priority =:taskPriority,");
			sqlBuider.append(" task_position =:taskPosition, task_type =:taskType,");
			sqlBuider.append(" disp_status =:dispStatus, upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where account_id =:accountId and task_id = :taskId");
			
			// As in insertCustomerTask, a null completeDate is written as January 1 of 1900 with
			// the current time of day.
			Calendar calender = GregorianCalendar.getInstance();
			calender.set(1900, 0, 1);
			Date date = calender.getTime();
			
			// upd_dttm is always the current time, and upd_user comes from cusTask.getUpdUser().
			// The task id in the WHERE clause is taken from cusTask, not passed separately.
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("taskName", cusTask.getTaskName()).addValue("customerProjectId", cusTask.getCustomerProjectId()).addValue("customerId", cusTask.getCustomerId()).addValue("customerCode", (StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()))
					.addValue("customerFullName", cusTask.getCustomerFullName()).addValue("customerPhone", cusTask.getCustomerPhone()).addValue("customerEmail", cusTask.getCustomerEmail()).addValue("contactId", cusTask.getContactId()).addValue("contactName", cusTask.getContactName()).addValue("contactPhone", cusTask.getContactPhone())
					.addValue("contactEmail", cusTask.getContactEmail()).addValue("description", cusTask.getDescription()).addValue("workflowId", cusTask.getWorkflowId()).addValue("dueDate", cusTask.getDueDate()).addValue("dueTime", cusTask.getDueTime()).addValue("dueTimeEnd", cusTask.getDueTimeEnd()).addValue("projectName", cusTask.getProjectName())
					.addValue("placeName", cusTask.getPlaceName()).addValue("createId", cusTask.getCreateId()).addValue("createUser", cusTask.getCreateUser()).addValue("createName", cusTask.getCreateName()).addValue("assignId", cusTask.getAssignId()).addValue("assignUser", cusTask.getAssignUser()).addValue("assignName", cusTask.getAssignName())
					.addValue("assignDate", cusTask.getAssignDate()).addValue("approveId", cusTask.getApproveId()).addValue("approveUser", cusTask.getApproveUser()).addValue("approveName", cusTask.getApproveName()).addValue("approveDate", cusTask.getApproveDate()).addValue("completeDate", (cusTask.getCompleteDate() == null ? date : cusTask.getCompleteDate()))
					.addValue("taskPriority", cusTask.getTaskPriority()).addValue("taskPosition", cusTask.getTaskPosition()).addValue("taskType", cusTask.getTaskType()).addValue("dispStatus", cusTask.getDispStatus()).addValue("updUser", cusTask.getUpdUser())
					.addValue("updDttm", new Date()).addValue("accountId", accountId).addValue("taskId", cusTask.getTaskId());
			
			// result is what the method returns after a successful commit.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			//STEP 3 UPDATE STATUS FEED ASSGIN
			StringBuilder sqlBuiderUpdateNewsfeed = new StringBuilder();
			// Only the entry's disp_status changes; its other columns keep the values written at
			// insert.
			sqlBuiderUpdateNewsfeed.append("update tbl_customer_newsfeeds set disp_status =:dispStatus");
			// Type "1" entries are found by customer_task_id with newsfeed type "2". Types "2" and
			// "3" are found by customer_event_id with newsfeed type "3". The same test picks both
			// the WHERE text and the bound values, once each.
			if ("1".equals(cusTask.getTaskType())) {
				///Task
				sqlBuiderUpdateNewsfeed.append(" where customer_task_id = :customerTaskId and newsfeed_type =:newsfeedType");
			} else if ("2".equals(cusTask.getTaskType()) || "3".equals(cusTask.getTaskType())) {
				sqlBuiderUpdateNewsfeed.append(" where customer_event_id = :customerEventId and newsfeed_type =:newsfeedType");
			}
			// These values must match the placeholders chosen just above: customerTaskId for type
			// "1", customerEventId for types "2" and "3".
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("dispStatus", cusTask.getDispStatus());
			if ("1".equals(cusTask.getTaskType())) {
				///Task
				values.put("customerTaskId", cusTask.getTaskId());
				values.put("newsfeedType", "2");
			} else if ("2".equals(cusTask.getTaskType()) || "3".equals(cusTask.getTaskType())) {
				values.put("customerEventId", cusTask.getTaskId());
				values.put("newsfeedType", "3");
			}
			mapSqlParameterSource = new MapSqlParameterSource(values);
			// This statement has no account condition; the entry is found by its task or event id
			// and its newsfeed type.
			this.namedParameterJdbcTemplate.update(sqlBuiderUpdateNewsfeed.toString(), mapSqlParameterSource);
			
			//STEP 2 && STEP 3 Insert customer attachment
			if (!StringUtils.isNull(cusTask.getFileName())){
				StringBuilder sqlBuiderAttact = new StringBuilder();
				// Attachment rows for this task are read by task_id alone, and only the first one
				// returned is compared.
				sqlBuiderAttact.append("select attachment_id, attachment_name, customer_id, customer_contact_id, contact_name, customer_project_id,");
				sqlBuiderAttact.append(" customer_code, customer_full_name, project_name,");
				sqlBuiderAttact.append(" follower_id, file_type, file_name, file_url, file_length, task_id, disp_status, description,");
				sqlBuiderAttact.append(" assign_id, assign_user, assign_name, create_id, create_user,");
				sqlBuiderAttact.append(" create_name, upload_id, upload_user, upload_name");
				sqlBuiderAttact.append(" from tbl_customer_attachments");
				sqlBuiderAttact.append(" where task_id = :taskId");
				mapSqlParameterSource = new MapSqlParameterSource().addValue("taskId", cusTask.getTaskId());
				
				// CustomerAttachmentMapper builds each attachment from the columns selected above.
				List<CustomerAttachmentContract> customerAttachmentList = this.namedParameterJdbcTemplate.query(sqlBuiderAttact.toString(), mapSqlParameterSource, new CustomerAttachmentMapper());
				// If the stored attachment has the same file name, the file is kept and its
				// customer, project and contact columns are refreshed. A different name replaces
				// it. If the task has no attachment yet, the else branch inserts one.
				if (customerAttachmentList != null && customerAttachmentList.size() > 0){
					CustomerAttachmentContract customerAttachment = customerAttachmentList.get(0);
					// getFileName() is non-null here because the enclosing StringUtils.isNull test
					// has passed, so calling equals on it is fine.
					if (cusTask.getFileName().equals(customerAttachment.getFileName())){
						//STEP 3 UPDATE CUSTOMER_ATTACHMENTS
						StringBuilder sqlBuiderAttactUpdate = new StringBuilder();
						sqlBuiderAttactUpdate.append("update tbl_customer_attachments set");
						sqlBuiderAttactUpdate.append(" customer_id =:customerId, customer_full_name =:customerFullName, customer_phone = :customerPhone, customer_email = :customerEmail,");
						sqlBuiderAttactUpdate.append(" customer_project_id =:customerProjectId, customer_contact_id =:customerContactId,");
						sqlBuiderAttactUpdate.append(" contact_name =:contactName, upd_user =:updUser, upd_dttm =:updDttm");
						// This update matches every attachment row of the task by task_id, not
						// only the one compared above.
						sqlBuiderAttactUpdate.append(" where task_id =:taskId");
						
						mapSqlParameterSource = new MapSqlParameterSource().addValue("customerId", cusTask.getCustomerId()).addValue("customerFullName", cusTask.getCustomerFullName()).addValue("customerPhone", cusTask.getCustomerPhone())
								.addValue("customerEmail", cusTask.getCustomerEmail()).addValue("customerProjectId", cusTask.getCustomerProjectId()).addValue("customerContactId", cusTask.getContactId()).addValue("contactName", cusTask.getContactName()).addValue("taskId", cusTask.getTaskId())
								.addValue("updUser", cusTask.getUpdUser()).addValue("updDttm", new Date());
						// Attachment rows take the task's current customer, project and contact,
						// so their details follow any change made to the task.
						this.namedParameterJdbcTemplate.update(sqlBuiderAttactUpdate.toString(), mapSqlParameterSource);
						
						//STEP 4 UPDATE LOG CUSTOMER_ATTACMENTS
						StringBuilder sql = new StringBuilder();
						values = new HashMap<String, Object>();
						
						// The attachment's newsfeed entry also gets customer_code and
						// project_name, which the attachment update above does not write.
						sql.append("update tbl_customer_newsfeeds set customer_id =:customerId, customer_code =:customerCode, customer_full_name =:customerFullName,");
						sql.append(" customer_phone =:customerPhone, customer_email =:customerEmail, customer_project_id =:customerProjectId,");
						sql.append(" project_name =:projectName, customer_contact_id =:customerContactId, contact_name =:contactName,");
						sql.append(" upd_user =:updUser, upd_dttm =:updDttm");
						sql.append(" where customer_attachment_id =:customerAttachmentId");
						// Customer
						values.put("customerId", cusTask.getCustomerId());
						values.put("customerCode",(StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()));
						values.put("customerFullName", cusTask.getCustomerFullName());
						values.put("customerPhone", cusTask.getCustomerPhone());
						values.put("customerEmail", cusTask.getCustomerEmail());
						// Project
						values.put("customerProjectId", cusTask.getCustomerProjectId());
						values.put("projectName", cusTask.getProjectName());
						// Contact
						values.put("customerContactId", cusTask.getContactId());
						values.put("contactName", cusTask.getContactName());
						values.put("updUser", cusTask.getRegUser());
						values.put("updDttm", new Date());
						// The entry is found by the id of the attachment compared above.
						values.put("customerAttachmentId", customerAttachment.getAttachmentId());
						mapSqlParameterSource = new MapSqlParameterSource(values);
						this.namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource);
						
					} else {
						//DELETE old attachment
						StringBuilder sqlBuiderAttachmentDelete = new StringBuilder();
						// Only the compared attachment row is removed, matched by its id within
						// accountId.
						sqlBuiderAttachmentDelete.append("delete from tbl_customer_attachments where account_id = :accountId and attachment_id = :attachmentId");
						mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("attachmentId", customerAttachment.getAttachmentId());
						this.namedParameterJdbcTemplate.update(sqlBuiderAttachmentDelete.toString(), mapSqlParameterSource);
						
						StringBuilder sqlBuiderAttactInsert = new StringBuilder();
						// The replacement row also fills customer_phone, customer_email and the
						// upload_* columns, which the attachment insert in insertCustomerTask does
						// not. The uploader is recorded as the task's creator.
						sqlBuiderAttactInsert.append("insert into tbl_customer_attachments (attachment_name, file_type, file_name,");
						sqlBuiderAttactInsert.append(" file_url, file_length, description, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
						sqlBuiderAttactInsert.append(" customer_project_id, customer_contact_id, contact_name, task_id,");
						sqlBuiderAttactInsert.append(" create_id, create_user, create_name, upload_id, upload_user, upload_name,");
						sqlBuiderAttactInsert.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
						sqlBuiderAttactInsert.append(" values(:attachmentName, :fileType, :fileName,");
						sqlBuiderAttactInsert.append(" :fileUrl, :fileLength, :description, :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
						sqlBuiderAttactInsert.append(" :customerProjectId, :customerContactId, :contactName, :taskId,");
						sqlBuiderAttactInsert.append(" :createId, :createUser, :createName, :uploadId, :uploadUser, :uploadName,");
						sqlBuiderAttactInsert.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
						
						// Here the description is stored as given, and reg_dttm is always the
						// current time.
						mapSqlParameterSource = new MapSqlParameterSource().addValue("attachmentName", cusTask.getAttachmentName()).addValue("fileType", cusTask.getFileType()).addValue("fileName", cusTask.getFileName()).addValue("fileUrl", cusTask.getFileUrl()).addValue("fileLength", cusTask.getFileLength())
								.addValue("description", cusTask.getDescription()).addValue("customerId", cusTask.getCustomerId()).addValue("customerCode", (StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode())).addValue("customerFullName", cusTask.getCustomerFullName()).addValue("customerPhone", cusTask.getCustomerPhone()).addValue("customerEmail", cusTask.getCustomerEmail())
								.addValue("customerProjectId", cusTask.getCustomerProjectId()).addValue("customerContactId", cusTask.getContactId()).addValue("contactName", cusTask.getContactName()).addValue("taskId", cusTask.getTaskId()).addValue("createId", cusTask.getCreateId()).addValue("createUser", cusTask.getCreateUser())
								.addValue("createName", cusTask.getCreateName()).addValue("uploadId", cusTask.getCreateId()).addValue("uploadUser", cusTask.getCreateUser()).addValue("uploadName", cusTask.getCreateName()).addValue("dispStatus", cusTask.getDispStatus()).addValue("accountId", accountId).addValue("accountNo", cusTask.getAccountNo())
								.addValue("locationId", cusTask.getLocationId()).addValue("regUser", cusTask.getRegUser()).addValue("regDttm", new Date());
						
						// A fresh key holder captures the new attachment's generated id.
						GeneratedKeyHolder keyHolder = new GeneratedKeyHolder(); 
						this.namedParameterJdbcTemplate.update(sqlBuiderAttactInsert.toString(), mapSqlParameterSource, keyHolder);
						// attachmentId links the new newsfeed entry to the replacement row.
						Long attachmentId = keyHolder.getKey().longValue();
						
						//STEP 4 INSERT LOG CUSTOMER_ATTACMENTS
						StringBuilder sql = new StringBuilder();
						values = new HashMap<String, Object>();
						
						sql.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_attachment_id, attachment_name, file_type,");
						sql.append(" file_name, file_url, file_length, attachment_description, create_id, create_user, create_name,");
						sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
						sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
						sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status,");
						sql.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
						sql.append(" values(:newsfeedType, :customerAttachmentId, :attachmentName, :fileType,");
						sql.append(" :fileName, :fileUrl, :fileLength, :attachmentDescription, :createId, :createUser, :createName,");
						sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
						sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
						sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus,");
						sql.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
						
						// Uses the same layout as the attachment entry in insertCustomerTask: type
						// "4", both priorities 0, status "1", and the creator named in the
						// newsfeed's user fields.
						values.put("newsfeedType", "4");
						values.put("customerAttachmentId", attachmentId);
						values.put("attachmentName", cusTask.getAttachmentName()); 
						values.put("fileType", cusTask.getFileType());
						values.put("fileName", cusTask.getFileName());
						values.put("fileUrl", cusTask.getFileUrl());
						values.put("fileLength", cusTask.getFileLength());
						values.put("attachmentDescription", cusTask.getDescription());
						values.put("createId", cusTask.getCreateId());
						values.put("createUser", cusTask.getCreateUser());
						values.put("createName", cusTask.getCreateName());
						values.put("customerId", cusTask.getCustomerId());
						values.put("customerCode",(StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()));
						values.put("customerFullName", cusTask.getCustomerFullName());
						values.put("customerPhone", cusTask.getCustomerPhone());
						values.put("customerEmail", cusTask.getCustomerEmail());
						values.put("customerProjectId", cusTask.getCustomerProjectId());
						values.put("projectName", cusTask.getProjectName());
						values.put("customerContactId", cusTask.getContactId());
						values.put("contactName", cusTask.getContactName());
						values.put("taskPriority", 0);
						values.put("requestPriority", 0);
						values.put("newsfeedUserId", cusTask.getCreateId());
						values.put("newsfeedUserName", cusTask.getCreateUser());
						values.put("newsfeedUserFullName", cusTask.getCreateName());
						values.put("newsfeedStatus", "1");
						values.put("dispStatus", cusTask.getDispStatus());
						values.put("accountId", accountId);
						values.put("accountNo", cusTask.getAccountNo());
						values.put("locationId", cusTask.getLocationId());
						values.put("regUser", cusTask.getRegUser());
						// Both timestamps of this entry are set to the current time, whatever
						// cusTask holds.
						values.put("regDttm", new Date());
						values.put("updUser", cusTask.getRegUser());
						values.put("updDttm", new Date());
						
						mapSqlParameterSource = new MapSqlParameterSource(values);
						keyHolder = new GeneratedKeyHolder(); 
						this.namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource, keyHolder);
						
						//Update customer project statistics
						if (cusTask.getCustomerProjectId() != null) {
							// The replacement row counts as a new attachment, so num_of_attachment
							// rises by one for the linked project.
							sqlBuider = new StringBuilder();
							sqlBuider.append("update tbl_customer_project_statistics set");
							sqlBuider.append(" num_of_attachment = num_of_attachment + 1 where customer_project_id =:customerProjectId"); 
							mapSqlParameterSource = new MapSqlParameterSource().addValue("customerProjectId", cusTask.getCustomerProjectId());
							namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
						}
					}
					
				} else {
					// INSERT
					StringBuilder sqlBuiderAttactInsert = new StringBuilder();
					// Runs when the task has no attachment yet. It performs the same insert,
					// newsfeed entry and counter step as the replacement branch above, without the
					// delete.
					sqlBuiderAttactInsert.append("insert into tbl_customer_attachments (attachment_name, file_type, file_name,");
					sqlBuiderAttactInsert.append(" file_url, file_length, description, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
					sqlBuiderAttactInsert.append(" customer_project_id, customer_contact_id, contact_name, task_id,");
					sqlBuiderAttactInsert.append(" create_id, create_user, create_name, upload_id, upload_user, upload_name,");
					sqlBuiderAttactInsert.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm)");
					sqlBuiderAttactInsert.append(" values(:attachmentName, :fileType, :fileName,");
					sqlBuiderAttactInsert.append(" :fileUrl, :fileLength, :description, :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
					sqlBuiderAttactInsert.append(" :customerProjectId, :customerContactId, :contactName, :taskId,");
					sqlBuiderAttactInsert.append(" :createId, :createUser, :createName, :uploadId, :uploadUser, :uploadName,");
					sqlBuiderAttactInsert.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
					
					mapSqlParameterSource = new MapSqlParameterSource().addValue("attachmentName", cusTask.getAttachmentName()).addValue("fileType", cusTask.getFileType()).addValue("fileName", cusTask.getFileName()).addValue("fileUrl", cusTask.getFileUrl()).addValue("fileLength", cusTask.getFileLength())
							.addValue("description", cusTask.getDescription()).addValue("customerId", cusTask.getCustomerId()).addValue("customerCode", (StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode())).addValue("customerFullName", cusTask.getCustomerFullName()).addValue("customerPhone", cusTask.getCustomerPhone()).addValue("customerEmail", cusTask.getCustomerEmail())
							.addValue("customerProjectId", cusTask.getCustomerProjectId()).addValue("customerContactId", cusTask.getContactId()).addValue("contactName", cusTask.getContactName()).addValue("taskId", cusTask.getTaskId()).addValue("createId", cusTask.getCreateId()).addValue("createUser", cusTask.getCreateUser())
							.addValue("createName", cusTask.getCreateName()).addValue("uploadId", cusTask.getCreateId()).addValue("uploadUser", cusTask.getCreateUser()).addValue("uploadName", cusTask.getCreateName()).addValue("dispStatus", cusTask.getDispStatus()).addValue("accountId", accountId).addValue("accountNo", cusTask.getAccountNo())
							.addValue("locationId", cusTask.getLocationId()).addValue("regUser", cusTask.getRegUser()).addValue("regDttm", new Date());
					
					GeneratedKeyHolder keyHolder = new GeneratedKeyHolder(); 
					this.namedParameterJdbcTemplate.update(sqlBuiderAttactInsert.toString(), mapSqlParameterSource, keyHolder);
					// As in the other branches, getKey() reads the single generated attachment id.
					Long attachmentId = keyHolder.getKey().longValue();
					
					//STEP 4 INSERT LOG CUSTOMER_ATTACMENTS
					StringBuilder sql = new StringBuilder();
					values = new HashMap<String, Object>();
					
					sql.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_attachment_id, attachment_name, file_type,");
					sql.append(" file_name, file_url, file_length, attachment_description, create_id, create_user, create_name,");
					sql.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
					sql.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_priority, request_priority,");
					sql.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status,");
					sql.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
					sql.append(" values(:newsfeedType, :customerAttachmentId, :attachmentName, :fileType,");
					sql.append(" :fileName, :fileUrl, :fileLength, :attachmentDescription, :createId, :createUser, :createName,");
					sql.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail,");
					sql.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskPriority, :requestPriority,");
					sql.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :newsfeedStatus,");
					sql.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
					
					// Newsfeed type "4" again, the attachment value used throughout this class.
					values.put("newsfeedType", "4");
					values.put("customerAttachmentId", attachmentId);
					values.put("attachmentName", cusTask.getAttachmentName()); 
					values.put("fileType", cusTask.getFileType());
					values.put("fileName", cusTask.getFileName());
					values.put("fileUrl", cusTask.getFileUrl());
					values.put("fileLength", cusTask.getFileLength());
					values.put("attachmentDescription", cusTask.getDescription());
					values.put("createId", cusTask.getCreateId());
					values.put("createUser", cusTask.getCreateUser());
					values.put("createName", cusTask.getCreateName());
					values.put("customerId", cusTask.getCustomerId());
					values.put("customerCode",(StringUtils.isNull(cusTask.getCustomerCode()) ? "" : cusTask.getCustomerCode()));
					values.put("customerFullName", cusTask.getCustomerFullName());
					values.put("customerPhone", cusTask.getCustomerPhone());
					values.put("customerEmail", cusTask.getCustomerEmail());
					values.put("customerProjectId", cusTask.getCustomerProjectId());
					values.put("projectName", cusTask.getProjectName());
					values.put("customerContactId", cusTask.getContactId());
					values.put("contactName", cusTask.getContactName());
					values.put("taskPriority", 0);
					values.put("requestPriority", 0);
					values.put("newsfeedUserId", cusTask.getCreateId());
					values.put("newsfeedUserName", cusTask.getCreateUser());
					values.put("newsfeedUserFullName", cusTask.getCreateName());
					values.put("newsfeedStatus", "1");
					values.put("dispStatus", cusTask.getDispStatus());
					values.put("accountId", accountId);
					values.put("accountNo", cusTask.getAccountNo());
					values.put("locationId", cusTask.getLocationId());
					values.put("regUser", cusTask.getRegUser());
					values.put("regDttm", new Date());
					values.put("updUser", cusTask.getRegUser());
					values.put("updDttm", new Date());
					
					mapSqlParameterSource = new MapSqlParameterSource(values);
					keyHolder = new GeneratedKeyHolder(); 
					this.namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource, keyHolder);
					
					//Update customer project statistics
					if (cusTask.getCustomerProjectId() != null) {
						// Only a project-linked task raises num_of_attachment here.
						sqlBuider = new StringBuilder();
						sqlBuider.append("update tbl_customer_project_statistics set");
						sqlBuider.append(" num_of_attachment = num_of_attachment + 1 where customer_project_id =:customerProjectId"); 
						mapSqlParameterSource = new MapSqlParameterSource().addValue("customerProjectId", cusTask.getCustomerProjectId());
						namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
					}
					
				}
				
			}
			
			// The task update, the newsfeed status change and any attachment work become visible
			// together at this commit.
			this.transactionManager.commit(status);
			return result;
		} catch (Exception e) {
			// The rollback undoes the task update and every attachment or newsfeed change made so
			// far in this call.
			this.transactionManager.rollback(status);
			e.printStackTrace();
			// The failure is reported only through the printed stack trace and this return value
			// of 0.
			return 0;
		}
	}
	
	/**
	 * Lists up to 1000 of the account's tasks with a task_id below taskId, newest id first,
	 * leaving out type "3". Only customers that have a tbl_customer_subscriber row with
	 * location_id 0 and a use_status other than "0" are included. Because of the inner join, a
	 * task whose customer has several such subscriber rows appears once for each of them.
	 */
	@Override
	public List<CustomerTask> getListCustomerTaskHistory(Long accountId, Long taskId) throws DatabaseException {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select t.task_id, t.customer_id, t.customer_code, t.customer_full_name, t.customer_phone, t.customer_email,");
		sqlBuider.append(" t.customer_project_id, t.project_name, t.place_name, t.create_id, t.create_user, t.create_name, t.follower_id, t.follower_user,");
		sqlBuider.append(" t.follower_name, t.contact_id, t.contact_name, t.contact_phone, t.contact_email, t.task_type, t.task_name, t.workflow_id,");
		sqlBuider.append(" t.due_date, t.due_time, t.due_time_end, t.assign_id, t.assign_user, t.assign_date, t.approve_id, t.approve_user,");
		sqlBuider.append(" t.approve_date, t.complete_date, t.complete_date, t.task_priority, t.task_position, t.description, t.disp_status,");
		sqlBuider.append(" t.reg_dttm, t.reg_user, t.upd_dttm, t.upd_user");
		// The inner join drops any task whose customer has no matching subscriber row.
		sqlBuider.append(" from tbl_customer_tasks as t inner join tbl_customer_subscriber as s on t.customer_id = s.customer_id");
		sqlBuider.append(" where t.account_id =:accountId and t.task_type !=:taskType");
		sqlBuider.append(" and s.location_id = 0 and s.use_status != :useStatus");
		// taskId is an exclusive upper bound, so the task with that id is never returned.
		sqlBuider.append(" and t.task_id < :taskId");
		sqlBuider.append(" order by t.task_id desc");
		// Together with the descending order, this keeps the 1000 highest ids below taskId.
		sqlBuider.append(" limit 1000");
		
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("accountId", accountId);
        values.put("taskId", taskId);
        // Both values are bound as strings: tasks of type "3" and subscribers with use_status "0"
        // are left out.
        values.put("taskType", "3");
        values.put("useStatus", "0");
        
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<CustomerTask> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		if ( customerList.size() > 0){
			return customerList;
		}
		return new ArrayList<CustomerTask>();
	}
	
	/**
	 * Returns one type "3" row for the customer registered strictly before nowDate, or null when
	 * there is none, so callers must test for null (unlike getCustomerTask, which returns an empty
	 * object). The query has no account condition and no ORDER BY, so when several rows match, the
	 * database decides which one comes first.
	 */
	@Override
	public CustomerTask hasFirstCallByCustomer(Long customerId, Date nowDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append(" customer_project_id, project_name, place_name, create_id, create_user, create_name, follower_id, follower_user,");
		sqlBuider.append(" follower_name, contact_id, contact_name, contact_phone, contact_email, task_type, task_name, workflow_id,");
		sqlBuider.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
		sqlBuider.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		sqlBuider.append(" from tbl_customer_tasks");
		// The task type is compared with the quoted literal '3', so no parameter is needed for it.
		sqlBuider.append(" where customer_id =:customerId and reg_dttm < :nowDate and task_type = '3'");
		
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("customerId", customerId);
        values.put("nowDate", nowDate);
        
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<CustomerTask> customerTaskList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		// The null check on the list is extra to the size check; the template returns a list even
		// when nothing matches.
		if ( customerTaskList != null && customerTaskList.size() > 0){
			return customerTaskList.get(0);
		}
		// null, not an empty object, is what tells the caller that no earlier call exists.
		return null;
	}

	/**
	 * A narrower list query. It filters by account and, where set, type, keyword, customer and a
	 * reg_dttm range, takes raw orderBy and order text, and uses the same page arithmetic as
	 * getListCustomerTask. It leaves out neither the activity-table ids nor any disp_status, so
	 * rows of every disp_status are included.
	 */
	@Override
	public List<CustomerTask> getListCallLog(Long accountId, String taskType, String keyword, Long customerId, Date fromDate, Date toDate, String orderBy, String order, int views, int pageNumber) throws DatabaseException {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select task_id, customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
		sqlBuider.append(" customer_project_id, project_name, place_name, create_id, create_user, create_name, follower_id, follower_user,");
		sqlBuider.append(" follower_name, contact_id, contact_name, contact_phone, contact_email, task_type, task_name, workflow_id,");
		sqlBuider.append(" due_date, due_time, due_time_end, assign_id, assign_user, assign_date, approve_id, approve_user,");
		sqlBuider.append(" approve_date, complete_date, complete_date, task_priority, task_position, description, disp_status,");
		sqlBuider.append(" reg_dttm, reg_user, upd_dttm, upd_user");
		// Only account_id is fixed; every other condition depends on its argument being set.
		sqlBuider.append(" from tbl_customer_tasks where account_id =:accountId");
		if (!StringUtils.isNull(taskType)){
			//1, 2, 3
			sqlBuider.append(" and task_type =:taskType");
		}
		if (!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((task_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword)  or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) or (description LIKE :keyword))");
		}
		if (customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (fromDate != null){
			// Only reg_dttm is checked here, whereas getListCustomerTask also accepts a match on
			// upd_dttm.
			sqlBuider.append(" and (reg_dttm >=:fromDate)");
		}
		if (toDate != null){
			sqlBuider.append(" and (reg_dttm <=:toDate)");
		}
		// As in getListCustomerTask, orderBy and order are copied into the SQL text instead of
		// being bound.
		if (!StringUtils.isNull(orderBy)){
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			if (!StringUtils.isNull(order)){
				sqlBuider.append(" ");
				sqlBuider.append(order);
			}
		}
		
		//Paging Rule
		if (views > 0 && pageNumber > 0){
			// Offset example: views = 50 and pageNumber = 1 give (1 - 1) * 50 = 0, so the clause
			// is limit 0 , 50.
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		
		// The values mirror the guards of the SQL fragments above; a placeholder without a value
		// would make the template throw.
		Map<String, Object> values = new HashMap<String, Object>(); 
        values.put("accountId", accountId);
        if (!StringUtils.isNull(taskType)){
        	values.put("taskType", taskType);
		}
        if (!StringUtils.isNull(keyword)){
        	values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
        if (customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
        if (fromDate != null){
        	values.put("fromDate", fromDate);
		}
        if (toDate != null){
        	values.put("toDate", toDate);
		}
        
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// The result is never null, matching the other list methods in this class.
		List<CustomerTask> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerTaskMapper());
		if ( customerList.size() > 0){
			return customerList;
		}
		return new ArrayList<CustomerTask>();
	}
}
