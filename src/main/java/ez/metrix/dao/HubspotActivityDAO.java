/*
 * Keeps rows in tbl_hubspot_activitys that link an activity id to a task id, together with hubspot
 * data and audit fields. synchronizeHubspotActivity updates by activity id and inserts when
 * nothing matched, while updateHubspotActivity only refreshes the update stamp. Three lookups
 * return the first matching row or an empty HubspotActivity: by task id, by activity id, and the
 * row with the highest task id. Writes run in serializable transactions that roll back and rethrow
 * on failure, and setDataSource must be called before any method.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.HubspotActivityMapper;
import ez.metrix.entity.HubspotActivity;

import java.sql.Connection;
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

public class HubspotActivityDAO implements IHubspotActivityDAO {
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;



    private PlatformTransactionManager transactionManager = null;

    @Override
    public void setDataSource(DataSource dataSource) {
        this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        this.transactionManager = new DataSourceTransactionManager(dataSource);
    }

    /**
     * Update-then-insert in one serializable transaction. The update changes only the data and the
     * update stamp, so task, account and registration fields keep the values set by the first
     * insert.
     */
    @Override
    public void synchronizeHubspotActivity(HubspotActivity hubspotActivity) {

        DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);

        try {
            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("update tbl_hubspot_activitys set hubspot_data =:hubspotData, upd_user =:updUser, upd_dttm =:updDttm");
            // Matches on activity_id alone, so every row with that activity id is overwritten, and
            // a null activity id matches none and leads to an insert.
            sqlBuider.append(" where activity_id =:activityId");

            SqlParameterSource parameters = new MapSqlParameterSource("hubspotData", hubspotActivity.getHubspotData())
                    .addValue("updUser", hubspotActivity.getUpdUser())
                    .addValue("updDttm", hubspotActivity.getUpdDttm())
                    .addValue("activityId", hubspotActivity.getActivityId());

            int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);

            // No existing row was updated, so insert a new one
            if (result < 1) {
                // The insert fills every column, including task_id, the account fields and
                // reg_user/reg_dttm, all taken from the entity.
                StringBuilder sqlBuiderInsert = new StringBuilder();
                sqlBuiderInsert.append("insert into tbl_hubspot_activitys (activity_id, task_id, hubspot_data,");
                sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
                sqlBuiderInsert.append(" values(:activityId, :taskId, :hubspotData,");
                sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");

                parameters = new MapSqlParameterSource().addValue("activityId", hubspotActivity.getActivityId())
                        .addValue("taskId", hubspotActivity.getTaskId())
                        .addValue("hubspotData", hubspotActivity.getHubspotData())
                        .addValue("accountId", hubspotActivity.getAccountId())
                        .addValue("accountNo", hubspotActivity.getAccountNo())
                        .addValue("regUser", hubspotActivity.getRegUser())
                        .addValue("regDttm", hubspotActivity.getRegDttm())
                        .addValue("updUser", hubspotActivity.getUpdUser())
                        .addValue("updDttm", hubspotActivity.getUpdDttm());

                // The generated key is collected but never used.
                GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
                namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
            }

            transactionManager.commit(status);
        } catch (Exception e) {
            // Rolls back and rethrows the same unchecked exception, so callers see the original
            // JDBC or Spring failure.
            transactionManager.rollback(status);
            throw e;
        }
    }

    /**
     * Refreshes only upd_user and upd_dttm on the row matching both the activity id and the task
     * id. It never inserts, and a mismatch silently changes nothing.
     */
    @Override
    public void updateHubspotActivity(HubspotActivity hubspotActivity) {
        DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);

        try {
            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("update tbl_hubspot_activitys set upd_user =:updUser, upd_dttm =:updDttm");
            sqlBuider.append(" where activity_id =:activityId and task_id =:taskId");

            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("updUser", hubspotActivity.getUpdUser())
                    .addValue("updDttm", hubspotActivity.getUpdDttm())
                    .addValue("activityId", hubspotActivity.getActivityId())
                    .addValue("taskId", hubspotActivity.getTaskId());

            namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);

            transactionManager.commit(status);
        } catch (Exception e) {
            transactionManager.rollback(status);
            throw e;
        }
    }

    /**
     * Returns the first row with this task id, or a new empty HubspotActivity when none exists.
     */
    @Override
    public HubspotActivity getHubspotActivityByTaskId(Long taskId) {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select hubspot_id, activity_id, task_id");
        sqlBuider.append(" from tbl_hubspot_activitys");
        sqlBuider.append(" where task_id = :taskId");

        SqlParameterSource parameters = new MapSqlParameterSource().addValue("taskId", taskId);

        List<HubspotActivity> hubspotActivityList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
                new HubspotActivityMapper());

        return (hubspotActivityList != null && hubspotActivityList.size() > 0) ? hubspotActivityList.get(0)
                : new HubspotActivity();
    }

    /**
     * Same shape as the task id lookup but keyed by activity_id; only the three id columns are
     * read.
     */
    @Override
    public HubspotActivity getHubspotActivityByActivityId(Long activityId) {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select hubspot_id, activity_id, task_id");
        sqlBuider.append(" from tbl_hubspot_activitys");
        sqlBuider.append(" where activity_id = :activityId");

        SqlParameterSource parameters = new MapSqlParameterSource().addValue("activityId", activityId);

        List<HubspotActivity> hubspotActivityList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
                new HubspotActivityMapper());

        return (hubspotActivityList != null && hubspotActivityList.size() > 0) ? hubspotActivityList.get(0)
                : new HubspotActivity();
    }

    /**
     * Sorting by task_id descending and keeping one row gives the row with the largest task id. An
     * empty table yields a new, empty HubspotActivity.
     */
    @Override
    public HubspotActivity getLastHubspotActivity() {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select hubspot_id, activity_id, task_id");
        sqlBuider.append(" from tbl_hubspot_activitys");
        sqlBuider.append(" order by task_id desc limit 1");

        SqlParameterSource parameters = new MapSqlParameterSource();

        List<HubspotActivity> hubspotActivityList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
                new HubspotActivityMapper());

        return (hubspotActivityList != null && hubspotActivityList.size() > 0) ? hubspotActivityList.get(0)
                : new HubspotActivity();
    }
}
