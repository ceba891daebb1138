/*
 * Stores and reads rows of tbl_activity_hubspots through Spring's named-parameter JDBC template.
 * setDataSource must run first, because it builds both the template and a
 * DataSourceTransactionManager over the same DataSource. The two write methods use that manager to
 * open a serializable transaction, commit on success, and on any exception roll back and rethrow
 * the same exception. synchronizeActivityHubspot upserts by activity_id: it tries an update and
 * inserts a full row only when no row matched. The three lookups select three columns, map them
 * with ActivityHubspotMapper and return the first row, or an empty ActivityHubspot when nothing
 * matches.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.ActivityHubspotMapper;
import ez.metrix.entity.ActivityHubspot;

import java.util.List;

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

public class ActivityHubspotDAO implements IActivityHubspotDAO {

	/**
	 * Both fields stay null until setDataSource is called, so any method used before it fails with
	 * a NullPointerException.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		// The template and the manager share one DataSource, so statements run by the template
		// join the transaction the manager has bound to the current thread.
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}

    @Override
    public void synchronizeActivityHubspot(ActivityHubspot activityHubspot) {
    	// PROPAGATION_REQUIRED joins a transaction already active on this thread instead of
    	// opening a new one; serializable isolation keeps the update-then-insert pair from
    	// interleaving with other transactions in the usual way.
    	DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);
        try {
	    	StringBuilder sqlBuider = new StringBuilder();
	        sqlBuider.append("update tbl_activity_hubspots set activity_data =:activityData, upd_user =:updUser, upd_dttm =:updDttm");
	        sqlBuider.append(" where activity_id =:activityId");
	        
	        SqlParameterSource parameters = new MapSqlParameterSource().addValue("activityData", activityHubspot.getActivityData())
	        				.addValue("updUser", activityHubspot.getUpdUser())
	        				.addValue("updDttm", activityHubspot.getUpdDttm())
	        				.addValue("activityId", activityHubspot.getActivityId());
	        
	        // The returned count is the number of rows changed, so 0 means no row with this
	        // activity_id exists yet, as on the first sync of an activity.
	        int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			if (result < 1) {
				//Chưa có thì tạo mới
				StringBuilder sqlBuiderInsert = new StringBuilder();
				// Only the insert writes task_id, account_id, account_no and the reg_ columns, so
				// later syncs of the same activity never change them.
				sqlBuiderInsert.append("insert into tbl_activity_hubspots (activity_id, task_id, activity_data,");
				sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderInsert.append(" values(:activityId, :taskId, :activityData,");
				sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
				
				parameters = new MapSqlParameterSource().addValue("activityId", activityHubspot.getActivityId())
						.addValue("taskId", activityHubspot.getTaskId())
						.addValue("activityData", activityHubspot.getActivityData())
						.addValue("accountId", activityHubspot.getAccountId())
						.addValue("accountNo", activityHubspot.getAccountNo())
						.addValue("regUser", activityHubspot.getRegUser())
						.addValue("regDttm", activityHubspot.getRegDttm())
						.addValue("updUser", activityHubspot.getUpdUser())	
						.addValue("updDttm", activityHubspot.getUpdDttm());
				
				GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
				namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
			}
			// One commit covers both the update and the possible insert, so the rollback below
			// undoes either of them.
			transactionManager.commit(status);
        } catch (Exception e) {
        	transactionManager.rollback(status);
            // The original exception is rethrown unwrapped, so callers see the Spring data-access
            // exception itself.
            throw e;
        }
    }

    @Override
    public void updateActivityHubspot(ActivityHubspot activityHubspot) {
    	DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);
        try {
	    	StringBuilder sqlBuider = new StringBuilder();
	        // Only the update user and timestamp change; activity_data is left as stored.
	        sqlBuider.append("update tbl_activity_hubspots set upd_user =:updUser, upd_dttm =:updDttm");
	        // The match needs both ids, so a row whose task_id differs from the argument is left
	        // untouched, and the row count is not returned.
	        sqlBuider.append(" where activity_id =:activityId and task_id =:taskId");
	        
	        SqlParameterSource parameters = new MapSqlParameterSource()
	        				.addValue("updUser", activityHubspot.getUpdUser())
	        				.addValue("updDttm", activityHubspot.getUpdDttm())
	        				.addValue("activityId", activityHubspot.getActivityId())
	        				.addValue("taskId", activityHubspot.getTaskId());
	        
	        namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
        } catch (Exception e) {
        	transactionManager.rollback(status);
            throw e;
        }
    }

    @Override
    public ActivityHubspot getActivityHubspotByTaskId(Long taskId) {

        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select activity_hubspot_id, activity_id, task_id");
        sqlBuider.append(" from tbl_activity_hubspots");
        sqlBuider.append(" where task_id = :taskId");
        
	    SqlParameterSource parameters = new MapSqlParameterSource().addValue("taskId", taskId);
	
	    List<ActivityHubspot> activityHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new ActivityHubspotMapper());
	    // Callers get a new ActivityHubspot instead of null, so "not found" has to be detected
	    // from its fields, not by a null check.
	    return (activityHubspotList != null && activityHubspotList.size() > 0) ? activityHubspotList.get(0) : new ActivityHubspot();
    }
    
    @Override
    public ActivityHubspot getActivityHubspotByActivityId(Long activityId) {

        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select activity_hubspot_id, activity_id, task_id");
        sqlBuider.append(" from tbl_activity_hubspots");
        // No ORDER BY is given, so if several rows share the activity_id, which one is returned
        // depends on the database.
        sqlBuider.append(" where activity_id = :activityId");
        
	    SqlParameterSource parameters = new MapSqlParameterSource().addValue("activityId", activityId);
	
	    List<ActivityHubspot> activityHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new ActivityHubspotMapper());
	    return (activityHubspotList != null && activityHubspotList.size() > 0) ? activityHubspotList.get(0) : new ActivityHubspot();
    }
    
    @Override
    public ActivityHubspot getFirstActivityId(Long accountId) {

        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select activity_hubspot_id, activity_id, task_id");
        sqlBuider.append(" from tbl_activity_hubspots");
        sqlBuider.append(" where account_id = :accountId");
        // Ascending order plus limit 1 picks the smallest activity_id for the account; rows with
        // ids 42 and 17 yield the one with 17.
        sqlBuider.append(" order by activity_id asc limit 1");
        
	    SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId);
	
	    List<ActivityHubspot> activityHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new ActivityHubspotMapper());
	    return (activityHubspotList != null && activityHubspotList.size() > 0) ? activityHubspotList.get(0) : new ActivityHubspot();
    }
    
}
