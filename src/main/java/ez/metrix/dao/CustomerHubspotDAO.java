/*
 * Reads and writes rows of tbl_customer_hubspots, which pair a customer_id with a hubspot_id,
 * through a NamedParameterJdbcTemplate and a DataSourceTransactionManager that setDataSource
 * builds from one DataSource. setDataSource must run before any other method, since both fields
 * start null. The two write methods each open a serializable transaction, run their statements and
 * commit, or roll back and rethrow on any exception. The read methods run without an explicit
 * transaction, select only the three id columns and map them with CustomerHubspotMapper; the
 * single-row lookups return a new empty CustomerHubspot instead of null when nothing matches.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.CustomerHubspotMapper;
import ez.metrix.entity.CustomerHubspot;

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

public class CustomerHubspotDAO implements ICustomerHubspotDAO {
	/**
	 * Both fields stay null until setDataSource runs. Because they wrap the same DataSource,
	 * statements run through the template join the transaction the manager has bound to the
	 * current thread.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate = null;
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * Update customer hubspot, inserting it when no row exists yet
	 */
	@Override
	public synchronized void synchronizeCustomerHubspot(CustomerHubspot customerHubspot) {
		// PROPAGATION_REQUIRED joins a transaction already bound to the thread or starts a new
		// one. The isolation level is raised to serializable for the update-then-insert pair
		// below, and the synchronized modifier keeps callers of this one instance from running
		// that pair at the same time.
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
		TransactionStatus status = transactionManager.getTransaction(td);
		
		try {
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_hubspots set customer_data = :customerData, upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where customer_id =:customerId and hubspot_id =:hubspotId");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
								.addValue("customerData", customerHubspot.getCustomerData())
								.addValue("updUser", customerHubspot.getUpdUser())
								.addValue("updDttm", customerHubspot.getUpdDttm())
								.addValue("customerId", customerHubspot.getCustomerId())
								.addValue("hubspotId", customerHubspot.getHubspotId());
			
			// The returned count is the number of rows the driver reports for the customer and
			// hubspot pair. For example, customerId 7 with hubspotId 42 not yet stored gives 0,
			// which sends control into the insert branch.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			if(result < 1) {
				StringBuilder sqlBuiderInsert = new StringBuilder();
				sqlBuiderInsert.append("insert into tbl_customer_hubspots (customer_id, hubspot_id, customer_data,");
				sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderInsert.append(" values(:customerId, :hubspotId, :customerData,");
				sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
				
				// The insert also fills account_id, account_no, reg_user and reg_dttm, which the
				// update path never touches, so those columns are written only when the row is
				// first created.
				parameters = new MapSqlParameterSource()
					.addValue("customerId", customerHubspot.getCustomerId())
					.addValue("hubspotId", customerHubspot.getHubspotId())
					.addValue("customerData", customerHubspot.getCustomerData())
					.addValue("accountId", customerHubspot.getAccountId())
					.addValue("accountNo", customerHubspot.getAccountNo())
					.addValue("regUser", customerHubspot.getRegUser())
					.addValue("regDttm", customerHubspot.getRegDttm())
					.addValue("updUser", customerHubspot.getUpdUser())
					.addValue("updDttm", customerHubspot.getUpdDttm());
				
				GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
				this.namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
			}
			// Commit comes after either branch, so the update or the insert becomes visible
			// together with nothing half done.
			this.transactionManager.commit(status);
			
		} catch (Exception e) {
			// Whatever ran is rolled back and the same exception is rethrown. The try body throws
			// only unchecked exceptions, so Java's precise rethrow lets the method keep no throws
			// clause.
			this.transactionManager.rollback(status);
			throw e;
		}
	}
	
	@Override
	public void updateCustomerHubspot(CustomerHubspot customerHubspot) {
		// Only upd_user and upd_dttm change for the matching pair. When no row matches, nothing is
		// written and no error is raised, unlike synchronizeCustomerHubspot, which inserts in that
		// case.
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
		TransactionStatus status = transactionManager.getTransaction(td);
		
		try {
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_hubspots set upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where customer_id =:customerId and hubspot_id =:hubspotId");
			
			SqlParameterSource parameters = new MapSqlParameterSource()
								.addValue("updUser", customerHubspot.getUpdUser())
								.addValue("updDttm", customerHubspot.getUpdDttm())
								.addValue("customerId", customerHubspot.getCustomerId())
								.addValue("hubspotId", customerHubspot.getHubspotId());
			
			this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			this.transactionManager.commit(status);
			
		} catch (Exception e) {
			this.transactionManager.rollback(status);
			throw e;
		}
	}

	/**
	 * get CustomerHubspot by hubspotId
	 */
	@Override
	public CustomerHubspot getCustomerHubspotByHubspotId(Long hubspotId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_hubspot_id, customer_id, hubspot_id");
		sqlBuider.append(" from tbl_customer_hubspots");
		sqlBuider.append(" where hubspot_id = :hubspotId");

		SqlParameterSource parameters = new MapSqlParameterSource().addValue("hubspotId", hubspotId);
		List<CustomerHubspot> customerHubspotList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,new CustomerHubspotMapper());

		// When several rows share the hubspot id, the first row the database returns is used. With
		// no rows an empty CustomerHubspot comes back, so callers must check its ids rather than
		// test for null.
		return (customerHubspotList != null && customerHubspotList.size() > 0) ? customerHubspotList.get(0) : new CustomerHubspot();
	}
	
	/**
	 * get CustomerHubspot by customerId
	 */
	@Override
	public CustomerHubspot getCustomerHubspotByCustomerId(Long customerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_hubspot_id, customer_id, hubspot_id");
		sqlBuider.append(" from tbl_customer_hubspots");
		sqlBuider.append(" where customer_id = :customerId");

		SqlParameterSource parameters = new MapSqlParameterSource().addValue("customerId", customerId);
		List<CustomerHubspot> customerHubspotList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
				new CustomerHubspotMapper());

		// Same fallback as the hubspot lookup: the first match, or an empty CustomerHubspot when
		// the customer has no row.
		return (customerHubspotList != null && customerHubspotList.size() > 0) ? customerHubspotList.get(0)
				: new CustomerHubspot();
	}
	
	@Override
	public List<CustomerHubspot> getAllHubspotCustomer() {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select customer_hubspot_id, customer_id, hubspot_id");
		sqlBuider.append(" from tbl_customer_hubspots");

		// The parameter source is empty because this query has no placeholders. The list goes back
		// exactly as query returns it, with no empty-list fallback.
		SqlParameterSource parameters = new MapSqlParameterSource();
		List<CustomerHubspot> customerHubspotList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
				new CustomerHubspotMapper());

		return customerHubspotList;
	}
}
