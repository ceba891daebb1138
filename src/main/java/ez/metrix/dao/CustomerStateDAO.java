/*
 * Stores and reads customer state rows in tbl_customer_states, each scoped to an account id,
 * through a NamedParameterJdbcTemplate. setDataSource must run before any other method, because it
 * builds both the template and the transaction manager from one DataSource. Insert, update and
 * delete each run in their own serializable transaction, roll back on failure and wrap the cause
 * in DatabaseException. Reads run without an explicit transaction and return an empty contract or
 * an empty list, never null, when nothing matches. The filtered list and the count build the same
 * where clause, so the count can serve as the total for paging the list.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerStateMapper;
import ez.metrix.entity.CustomerState;
import ez.metrix.entity.contract.CustomerStateContract;
import ez.metrix.utils.string.StringUtils;

import java.sql.Connection;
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

public class CustomerStateDAO implements ICustomerStateDAO {
    /**
     * Created in setDataSource and null until then, so calling any query method first ends in a
     * NullPointerException.
     */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;



    /**
     * Built over the same DataSource as the template, so the template's statements run on the
     * connection that this manager binds to the current thread and join its transaction.
     */
    private PlatformTransactionManager transactionManager = null;

    @Override
    public void setDataSource(DataSource dataSource) {
        // Calling this again replaces both objects, so the template and the transaction manager
        // always refer to the same DataSource.
        this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        this.transactionManager = new DataSourceTransactionManager(dataSource);
    }

    /**
     * Inserts one row and returns the key the database generated for it. account_id comes from the
     * argument, not from the entity, and reg_dttm is stamped with the current time here.
     */
    @Override
    public Long insertCustomerState(Long accountId, CustomerState customerState) throws DatabaseException {

        TransactionStatus status = null;
        try {
            DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
            // Serializable is the strictest JDBC isolation level; each write method in this class
            // sets it on its own new transaction.
            td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
            status = transactionManager.getTransaction(td);

            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("insert into tbl_customer_states (state_name, description, disp_status,");
            sqlBuider.append(" is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
            sqlBuider.append(" values(:stateName, :description, :dispStatus,");
            sqlBuider.append(" :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");

            // isDefault is always written as "1", whatever the entity holds.
            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("stateName", customerState.getStateName())
                    .addValue("description", customerState.getDescription())
                    .addValue("dispStatus", customerState.getDispStatus()).addValue("isDefault", "1")
                    .addValue("accountId", accountId).addValue("accountNo", customerState.getAccountNo())
                    .addValue("locationId", customerState.getLocationId())
                    .addValue("regUser", customerState.getRegUser()).addValue("regDttm", new Date());

            GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
            namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);

            // The key holder is already filled by the update call, so committing before reading
            // the key loses nothing.
            transactionManager.commit(status);

            // If the driver returned no key, getKey() is null and this throws after the commit;
            // the catch then sees a completed status, skips the rollback and wraps the exception,
            // even though the row is already stored.
            return keyHolder.getKey().longValue();
        } catch (Exception e) {
            // status is null when getTransaction itself failed, and completed once commit has run;
            // rolling back a completed transaction would throw in Spring and hide the original
            // cause.
            if (status != null && !status.isCompleted()) {
                transactionManager.rollback(status);
            }
            throw new DatabaseException(e);
        }
    }

    /**
     * Changes only the name, description, display status and update stamp. Matching on both
     * account_id and customer_state_id means an id from another account updates nothing, and the
     * method returns 0 rows in that case.
     */
    @Override
    public int updateCustomerState(Long accountId, CustomerState customerState) throws DatabaseException {

        TransactionStatus status = null;
        try {
            DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
            td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
            status = transactionManager.getTransaction(td);

            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("update tbl_customer_states set state_name = :stateName,");
            sqlBuider.append(" description = :description, disp_status = :dispStatus,");
            sqlBuider.append(" upd_user = :updUser, upd_dttm = :updDttm ");
            sqlBuider.append(" where account_id = :accountId and customer_state_id = :customerStateId");

            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("stateName", customerState.getStateName())
                    .addValue("description", customerState.getDescription())
                    .addValue("dispStatus", customerState.getDispStatus())
                    .addValue("updUser", customerState.getUpdUser()).addValue("updDttm", new Date())
                    .addValue("accountId", accountId).addValue("customerStateId", customerState.getCustomerStateId());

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
     * Looks up one state within the account. When no row matches, it returns a new, empty
     * CustomerStateContract instead of null, so callers have to inspect its fields to detect a
     * miss.
     */
    @Override
    public CustomerStateContract getCustomerState(Long accountId, Long customerStateId) {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select customer_state_id, state_name,");
        sqlBuider.append(" description, disp_status");
        sqlBuider.append(" from tbl_customer_states");
        sqlBuider.append(" where account_id = :accountId and customer_state_id = :customerStateId");

        SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId)
                .addValue("customerStateId", customerStateId);

        List<CustomerStateContract> customerStateList = namedParameterJdbcTemplate.query(sqlBuider.toString(),
                parameters, new CustomerStateMapper());

        return customerStateList.size() > 0 ? customerStateList.get(0) : new CustomerStateContract();
    }

    /**
     * Builds a filtered, optionally sorted and paged query. Each filter and each sort part is
     * added only when its argument is present; otherwise that clause is left out entirely.
     */
    @Override
    public List<CustomerStateContract> getListCustomerState(Long accountId, String stateName, String dispStatus,
            String orderBy, String order, int views, int pageNumber) {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select customer_state_id, state_name,");
        sqlBuider.append(" description, disp_status");
        sqlBuider.append(" from tbl_customer_states");
        sqlBuider.append(" where account_id =:accountId");

        // Whether an empty string counts as absent depends on StringUtils.isNull; a filter it
        // skips here is also left out of the parameter map below.
        if (!StringUtils.isNull(stateName)) {
            sqlBuider.append(" and state_name =:stateName");
        }
        if (!StringUtils.isNull(dispStatus)) {
            sqlBuider.append(" and disp_status =:dispStatus");
        }

        // Sort column and direction go into the SQL text, so only plain identifiers and asc/desc are used
        if (!StringUtils.isNull(orderBy) && orderBy.matches("[A-Za-z0-9_.]+")) {
            sqlBuider.append(" order by ");
            sqlBuider.append(orderBy);

            // Any other direction value is dropped, and the database's default order for the
            // column applies.
            if (!StringUtils.isNull(order) && ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order))) {
                sqlBuider.append(" ");
                sqlBuider.append(order);
            }
        }
        // views is the page size and pageNumber counts from 1. For example, views 20 and
        // pageNumber 3 give offset (3-1)*20 = 40 and the clause " limit 40 , 20", which means
        // offset first, then count. If either value is 0 or negative, no limit is added and every
        // matching row is returned.
        if (views > 0 && pageNumber > 0) {
            pageNumber = (pageNumber - 1) * views;

            sqlBuider.append(" limit ");
            sqlBuider.append(pageNumber);
            sqlBuider.append(" , ");
            sqlBuider.append(views);
        }

        // The parameter map repeats the same conditions as the SQL clauses above, because every
        // named placeholder in the text needs a value. Keep both sets of checks in step when
        // adding a filter.
        Map<String, Object> values = new HashMap<String, Object>();

        values.put("accountId", accountId);

        if (!StringUtils.isNull(stateName)) {
            values.put("stateName", stateName);
        }
        if (!StringUtils.isNull(dispStatus)) {
            values.put("dispStatus", dispStatus);
        }

        SqlParameterSource parameters = new MapSqlParameterSource(values);

        List<CustomerStateContract> customerStateList = namedParameterJdbcTemplate.query(sqlBuider.toString(),
                parameters, new CustomerStateMapper());

        return customerStateList.size() > 0 ? customerStateList : new ArrayList<CustomerStateContract>();
    }

    /**
     * Deletes at most the rows matching both ids inside a serializable transaction and returns how
     * many were removed; 0 means nothing matched for that account.
     */
    @Override
    public int deleteCustomerState(Long accountId, Long customerStateId) throws DatabaseException {

        TransactionStatus status = null;
        try {
            DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
            td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
            status = transactionManager.getTransaction(td);

            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("delete from tbl_customer_states");
            sqlBuider.append(" where account_id = :accountId and customer_state_id = :customerStateId");

            SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId)
                    .addValue("customerStateId", customerStateId);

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
     * Counts with the same filters as getListCustomerState but without ordering or a limit. For
     * the same arguments it therefore gives the total across all pages.
     */
    @Override
    public int getTotalRecordListCustomerState(Long accountId, String stateName, String dispStatus) {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select count(customer_state_id)");
        sqlBuider.append(" from tbl_customer_states");
        sqlBuider.append(" where account_id =:accountId");

        if (!StringUtils.isNull(stateName)) {
            sqlBuider.append(" and state_name =:stateName");
        }
        if (!StringUtils.isNull(dispStatus)) {
            sqlBuider.append(" and disp_status =:dispStatus");
        }

        Map<String, Object> values = new HashMap<String, Object>();

        values.put("accountId", accountId);

        if (!StringUtils.isNull(stateName)) {
            values.put("stateName", stateName);
        }
        if (!StringUtils.isNull(dispStatus)) {
            values.put("dispStatus", dispStatus);
        }

        SqlParameterSource parameters = new MapSqlParameterSource(values);

        // count() always yields one row, so queryForObject has a value to return and the Integer
        // unboxes without a null.
        return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
    }

    /**
     * Takes no arguments: the account number and display status are fixed literals in the SQL, so
     * an empty parameter source is bound.
     */
    @Override
    public List<CustomerStateContract> getListCustomerState() {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select customer_state_id, state_name,");
        sqlBuider.append(" description, disp_status");
        sqlBuider.append(" from tbl_customer_states");
        sqlBuider.append(" where account_no = 10001 and disp_status = 1");

        SqlParameterSource parameters = new MapSqlParameterSource();

        List<CustomerStateContract> customerStateList = namedParameterJdbcTemplate.query(sqlBuider.toString(),
                parameters, new CustomerStateMapper());

        return customerStateList.size() > 0 ? customerStateList : new ArrayList<CustomerStateContract>();
    }
}
