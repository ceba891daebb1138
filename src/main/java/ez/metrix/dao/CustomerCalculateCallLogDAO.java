/*
 * Keeps one call-count row per customer in tbl_customer_calculate_call_logs and reads those rows
 * back for an account. setDataSource must run first, since it builds both the named-parameter JDBC
 * template and the transaction manager from the same DataSource. The sync method tries an update
 * keyed on customer_id and inserts only when no row was touched, all in one serializable
 * transaction. The read method builds its WHERE clause and its parameter map from the same
 * optional customer filter and maps rows with CustomerCalculateCallLogMapper.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.CustomerCalculateCallLogMapper;
import ez.metrix.entity.CustomerCalculateCallLog;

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

/**
 * 
 * DAO implement for Customer Calculate Call Log object
 */
public class CustomerCalculateCallLogDAO implements ICustomerCalculateCallLogDAO{
	//jdbc template use for implementing database action
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Created in setDataSource over the same DataSource as the template, so its transactions cover
	 * the template's statements; until then it is null and a sync call fails with a
	 * NullPointerException.
	 */
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * This method place to update/insert customer Calculate Call Log into database replicate from source
	 * @param customerCalculateCallLog customer Calculate Call Log to update, or insert if it does not exist yet
	 */
	@SuppressWarnings("static-access")
	@Override
	public void synchronizeCustomerCalculateCallLog(CustomerCalculateCallLog customerCalculateCallLog) {		
		// PROPAGATION_REQUIRED joins a transaction already active on this thread or starts one,
		// and serializable isolation is requested so the update and the possible insert run as one
		// unit.
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(td.ISOLATION_SERIALIZABLE);
		TransactionStatus status = transactionManager.getTransaction(td);
		try{
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_calculate_call_logs set num_of_call =:numOfCall, upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where customer_id =:customerId");
			SqlParameterSource parameters =	new MapSqlParameterSource().
													addValue("numOfCall", customerCalculateCallLog.getNumOfCall()).
													addValue("updUser", customerCalculateCallLog.getUpdUser()).
													addValue("updDttm", customerCalculateCallLog.getUpdDttm()).
													addValue("customerId", customerCalculateCallLog.getCustomerId());
			// Only num_of_call and the update audit fields change here, so time_first_of_call, the
			// account fields and the reg fields keep the values from the first insert.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			// Zero matched rows means no log exists for this customer yet, so the full row is
			// inserted; a first sync with numOfCall 1 creates the row, and a later one with
			// numOfCall 2 only overwrites the count.
			if(result < 1){
				StringBuilder sqlBuiderInsert = new StringBuilder();
				sqlBuiderInsert.append("insert into tbl_customer_calculate_call_logs (customer_id, time_first_of_call, num_of_call,");
				sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderInsert.append(" values(:customerId, :timeFirstOfCall, :numOfCall,");
				sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
				parameters = new MapSqlParameterSource().
												addValue("customerId", customerCalculateCallLog.getCustomerId()).
												addValue("timeFirstOfCall", customerCalculateCallLog.getTimeFirstOfCall()).
												addValue("numOfCall", customerCalculateCallLog.getNumOfCall()).
												addValue("accountId", customerCalculateCallLog.getAccountId()).
												addValue("accountNo", customerCalculateCallLog.getAccountNo()).
												addValue("regUser", customerCalculateCallLog.getRegUser()).
												addValue("regDttm", customerCalculateCallLog.getRegDttm()).
												addValue("updUser", customerCalculateCallLog.getUpdUser()).
												addValue("updDttm", customerCalculateCallLog.getUpdDttm());
				GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
				this.namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
			}
			// Commit happens only after the update and any insert have both succeeded.
			transactionManager.commit(status);
		}catch(Exception e){
			// Any failure undoes both statements, and the same exception is rethrown unchanged.
			transactionManager.rollback(status);
			throw e;
		}
	}
	
	/**
	 * This method place to get all customer calculate Call from database
	 * @param accountId
	 * @param customerId
	 * @return A list customerCalculateCallLog allocate in list
	 */
	@Override
	public List<CustomerCalculateCallLog> getAllCustomerCalculateCallLog(Long accountId, Long customerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select calculate_id, customer_id, time_first_of_call, num_of_call,");
		sqlBuider.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_customer_calculate_call_logs");
		sqlBuider.append(" where account_id = :accountId");
		// A null, zero or negative customerId drops this filter; for example customerId 0 with
		// accountId 5 returns every log row of account 5.
		if(customerId != null && customerId > 0){
			sqlBuider.append(" and customer_id = :customerId");
		}
		// customerId goes into the map under exactly the test that added :customerId to the SQL,
		// otherwise the named parameter would have no value.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		if(customerId != null && customerId > 0){
			values.put("customerId", customerId);
		}
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<CustomerCalculateCallLog> customerCalculateCallLogList = this.namedParameterJdbcTemplate
									.query(sqlBuider.toString(), parameters, new CustomerCalculateCallLogMapper());
		return customerCalculateCallLogList;
	}
}
