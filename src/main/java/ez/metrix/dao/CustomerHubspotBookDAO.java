/*
 * Writes Hubspot book data into tbl_customer_hubspot_books, one row per email and date pair.
 * setDataSource must run first to build the template and the transaction manager.
 * synchronizeCustomerHubspotBook updates data and the update audit fields of the row with the same
 * email and date, and inserts a full row only when none matched. Both steps share one serializable
 * transaction that is rolled back and rethrown on failure.
 */
package ez.metrix.dao;

import ez.metrix.entity.CustomerHubspotBook;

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
 * DAO implement for Customer Hubspot book object
 */
public class CustomerHubspotBookDAO implements ICustomerHubspotBookDAO{
	//jdbc template use for implementing database action
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Created with the template in setDataSource and null until then.
	 */
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	
	/**
	 * This method place to update/insert customer Hubspot book into database replicate from source
	 * @param customerHubspotBook
	 */
	@SuppressWarnings("static-access")
	@Override
	public void synchronizeCustomerHubspotBook(CustomerHubspotBook customerHubspotBook) {		
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(td.ISOLATION_SERIALIZABLE);
		TransactionStatus status = transactionManager.getTransaction(td);
		try{
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_customer_hubspot_books set data = :data, upd_user =:updUser, upd_dttm =:updDttm");
			// Email and date together identify the row; syncing the same pair twice first inserts
			// it, then overwrites its data with the latest value.
			sqlBuider.append(" where email =:email and date =:date");
			SqlParameterSource parameters =	new MapSqlParameterSource().
													addValue("data", customerHubspotBook.getData()).
													addValue("updUser", customerHubspotBook.getUpdUser()).
													addValue("updDttm", customerHubspotBook.getUpdDttm()).
													addValue("email", customerHubspotBook.getEmail()).
													addValue("date", customerHubspotBook.getDate());
			
			// Returns how many rows matched; date, email, account and registration fields are
			// never changed by this update.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			// Zero matches means a first sync for this email and date, so the insert also stores
			// the account and registration fields.
			if(result < 1){
				StringBuilder sqlBuiderInsert = new StringBuilder();
				sqlBuiderInsert.append("insert into tbl_customer_hubspot_books (date, email, data,");
				sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderInsert.append(" values(:date, :email, :data,");
				sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
				parameters = new MapSqlParameterSource().
												addValue("date", customerHubspotBook.getDate()).
												addValue("email", customerHubspotBook.getEmail()).
												addValue("data", customerHubspotBook.getData()).
												addValue("accountId", customerHubspotBook.getAccountId()).
												addValue("accountNo", customerHubspotBook.getAccountNo()).
												addValue("regUser", customerHubspotBook.getRegUser()).
												addValue("regDttm", customerHubspotBook.getRegDttm()).
												addValue("updUser", customerHubspotBook.getUpdUser()).
												addValue("updDttm", customerHubspotBook.getUpdDttm());
				GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
				this.namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
			}
			// The commit covers the update and any insert together.
			transactionManager.commit(status);
		}catch(Exception e){
			// On failure both statements are rolled back and the original exception propagates
			// unchanged.
			transactionManager.rollback(status);
			throw e;
		}
	}
}
