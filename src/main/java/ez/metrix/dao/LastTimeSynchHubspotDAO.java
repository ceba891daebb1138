/*
 * Stores and reads, per action name, the last time a synchronization ran, kept in
 * tbl_last_time_synch_hubspots. setDataSource must be called first, because it builds both the
 * named-parameter template and a transaction manager over the same data source.
 * synchronizeLastTimeSynchHubspot looks up the row for an action name through
 * getLastTimeSynchHubspotByActionName. It then updates that row or inserts a new one inside a
 * serializable transaction. The method is synchronized on the DAO instance, so callers sharing one
 * instance cannot interleave their lookup and write.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.LastTimeSynchHubspotMapper;
import ez.metrix.entity.LastTimeSynchHubspot;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class LastTimeSynchHubspotDAO implements ILastTimeSynchHubspotDAO{

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		transactionManager = new DataSourceTransactionManager(dataSource);
	}

	@Override
	public synchronized void synchronizeLastTimeSynchHubspot(LastTimeSynchHubspot lastTimeSynchHubspot) {
		
		// The lookup runs before the transaction below is opened. It never returns null: when no
		// row matches it returns an empty entity whose id is null.
		LastTimeSynchHubspot lastTime = this.getLastTimeSynchHubspotByActionName(lastTimeSynchHubspot.getActionName());
		
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);
		
		try {
			
			// A non-null id means a row for this action name already exists, so only last_time and
			// the update audit fields change. A null id sends control to the insert branch.
			if(lastTime.getLastTimeSynchId() != null) {
				StringBuilder sqlBuider = new StringBuilder();
				sqlBuider.append("update tbl_last_time_synch_hubspots set last_time =:lastTime, upd_user =:updUser, upd_dttm =:updDttm");
				sqlBuider.append(" where action_name =:actionName"); 
				
				MapSqlParameterSource parameters = new MapSqlParameterSource()
						.addValue("lastTime", lastTimeSynchHubspot.getLastTime())
						.addValue("updUser", lastTimeSynchHubspot.getUpdUser())
						.addValue("updDttm", lastTimeSynchHubspot.getUpdDttm())
						.addValue("actionName", lastTimeSynchHubspot.getActionName());
				
				// The update matches on action_name alone, so every row carrying that name
				// receives the new last_time.
				namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
				
				transactionManager.commit(status);
			} else {
				StringBuilder sqlBuider = new StringBuilder();
				// The insert fills the registration and the update audit columns from the same
				// argument, along with the account id and number.
				sqlBuider.append("insert into tbl_last_time_synch_hubspots (action_name, last_time,");
				sqlBuider.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuider.append(" values(:actionName, :lastTime,"); 
				sqlBuider.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
				
				MapSqlParameterSource parameters = new MapSqlParameterSource()
						.addValue("actionName", lastTimeSynchHubspot.getActionName())
						.addValue("lastTime", lastTimeSynchHubspot.getLastTime())
						.addValue("accountId", lastTimeSynchHubspot.getAccountId())
						.addValue("accountNo", lastTimeSynchHubspot.getAccountNo())
						.addValue("regUser", lastTimeSynchHubspot.getRegUser())
						.addValue("regDttm", lastTimeSynchHubspot.getRegDttm())
						.addValue("updUser", lastTimeSynchHubspot.getUpdUser())
						.addValue("updDttm", lastTimeSynchHubspot.getUpdDttm());

				KeyHolder keyHolder = new GeneratedKeyHolder();
		        namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
		        
		        transactionManager.commit(status);
			}
		} catch (Exception e) {
			// If commit itself throws, the status may already be completed, and rolling back a
			// completed transaction would raise a second exception that hides the first. This
			// check skips the rollback in that case.
			if(!status.isCompleted()){
				transactionManager.rollback(status); 
			}
			// The try block only throws unchecked exceptions, so the caught exception can be
			// rethrown without a throws clause.
			throw e;
		}
	}

	@Override
	public LastTimeSynchHubspot getLastTimeSynchHubspotByActionName(String actionName) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select last_time_synch_id, action_name, last_time");
		sqlBuider.append(" from tbl_last_time_synch_hubspots");
		sqlBuider.append(" where action_name = :actionName");
		
		SqlParameterSource parameters = new MapSqlParameterSource().addValue("actionName", actionName);
		
		List<LastTimeSynchHubspot> LastTimeSynchHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new LastTimeSynchHubspotMapper());
	
		// Only the first matching row is returned. With no match, the caller gets a new empty
		// entity, and synchronizeLastTimeSynchHubspot relies on its null id to choose the insert
		// branch.
		return (LastTimeSynchHubspotList != null && LastTimeSynchHubspotList.size() > 0) ? LastTimeSynchHubspotList.get(0) : new LastTimeSynchHubspot();
	}
	
}
