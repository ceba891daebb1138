/*
 * Registers devices in tbl_clients per account and reads them back with optional filters. Each
 * write opens its own serializable transaction through the manager built in setDataSource. It
 * commits on success, and on any exception it rolls back and wraps the error in DatabaseException.
 * saveClient upserts by the pair account_id and device_id: a select decides whether to refresh the
 * user columns of the existing row or insert a full row. The two list queries build the same
 * dynamic filter and differ only in whether device_end_point must be set or null. The remaining
 * updates change the end point or set disp_status to "7".
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.ClientMapper;
import ez.metrix.entity.Client;
import ez.metrix.utils.string.StringUtils;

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
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class ClientDAO implements IClientDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Both fields are assigned together in setDataSource, and every method relies on them being
     * set first.
     */
    private PlatformTransactionManager transactionManager = null;

    @Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
    
    @Override
    public String saveClient(Long accountId, Client client) throws DatabaseException {
    	// Declared before the try block so the catch block can roll it back.
    	TransactionStatus status = null;
    	try {
	    	DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
	        td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
	        // The transaction begins inside the try block, so a failure to begin is also wrapped
	        // in DatabaseException.
	        status = transactionManager.getTransaction(td);
	        
	        StringBuilder sqlBuiderCheck = new StringBuilder();
	        sqlBuiderCheck.append("select *");
	        sqlBuiderCheck.append(" from tbl_clients");
	        sqlBuiderCheck.append(" where account_id = :accountId and device_id = :deviceId");
	        
	        Map<String, Object> values = new HashMap<String, Object>();
	        values.put("accountId", accountId);
	        values.put("deviceId", client.getDeviceId());
        
	        SqlParameterSource parameters = new MapSqlParameterSource(values);
	        // Only whether the list is empty is used here; the mapped rows themselves are
	        // discarded.
	        List<Client> clientList = namedParameterJdbcTemplate.query(sqlBuiderCheck.toString(), parameters, new ClientMapper());	        
	        if (clientList != null && clientList.size() > 0) {	        	
	        	// Thiết bị đã đăng ký => update thông tin tài khoản
	        	StringBuilder sqlBuider = new StringBuilder();
	 	        // The existing-row path rewrites only the user columns, disp_status and the upd_
	 	        // columns; the device, app and token fields keep their stored values.
	 	        sqlBuider.append("update tbl_clients set user_id = :userId, user_name = :userName,");
	 	        sqlBuider.append(" user_full_name = :userFullName, disp_status =:dispStatus,");
	 	        sqlBuider.append(" upd_user = :updUser, upd_dttm = :updDttm ");
	 	        sqlBuider.append(" where account_id = :accountId and device_id = :deviceId");
	 	        
	 	        parameters = new MapSqlParameterSource().addValue("userId", client.getUserId())
	 	        					.addValue("userName", client.getUserName())
	 	        					.addValue("userFullName", client.getUserFullName())
	 	        					.addValue("dispStatus", "1")
	 	        					.addValue("updUser", client.getUpdUser())
	 	        					.addValue("updDttm", new Date())
	 	        					.addValue("accountId", accountId)
	 	        					.addValue("deviceId", client.getDeviceId());
	 	        namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
	 	        transactionManager.commit(status);
	 	        // Both branches return the device id that was passed in, so the caller cannot tell
	 	        // from the result whether a row was updated or inserted.
	 	        return client.getDeviceId();
	        } else {
	        	// Unlike the update branch, the insert takes disp_status from the client object
	        	// and leaves the upd_ columns unset; reg_dttm is the server's current time.
	        	StringBuilder sqlBuider = new StringBuilder();
		        sqlBuider.append("insert into tbl_clients(device_id, device_type,");
		        sqlBuider.append(" device_name, device_token, device_end_point, app_id, app_name,");
		        sqlBuider.append(" app_version, last_login_date, disp_status, user_id, user_name, user_full_name,");
		        sqlBuider.append(" location_id, account_id, account_no, reg_user, reg_dttm)");
		        sqlBuider.append(" values(:deviceId, :deviceType,");
		        sqlBuider.append(" :deviceName, :deviceToken, :deviceEndPoint, :appId, :appName,");
		        sqlBuider.append(" :appVersion, :lastLoginDate, :dispStatus, :userId, :userName, :userFullName,");
		        sqlBuider.append(" :locationId, :accountId, :accountNo, :regUser, :regDttm)");
		        
		        parameters = new MapSqlParameterSource().addValue("deviceId", client.getDeviceId())
						.addValue("deviceType", client.getDeviceType())
						.addValue("deviceName", client.getDeviceName())
						.addValue("deviceToken", client.getDeviceToken())
						.addValue("deviceEndPoint", client.getDeviceEndPoint())
						.addValue("appId", client.getAppId())	
						.addValue("appName", client.getAppName())
						.addValue("appVersion", client.getAppVersion())
						.addValue("lastLoginDate", client.getLastLoginDate())
						.addValue("dispStatus", client.getDispStatus())
						.addValue("userId", client.getUserId())
						.addValue("userName", client.getUserName())
						.addValue("userFullName", client.getUserFullName())
						.addValue("locationId", client.getLocationId())
						.addValue("accountId", accountId)
						.addValue("accountNo", client.getAccountNo())
						.addValue("regUser", client.getRegUser())
						.addValue("regDttm", new Date());
				namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);	        
		        transactionManager.commit(status);
		        return client.getDeviceId();
	        }
    	}
    	catch(Exception e) {
    		transactionManager.rollback(status);
    		// Callers receive DatabaseException whichever statement failed, with the original
    		// exception as its cause.
    		throw new DatabaseException(e);
    	}
    }

	@Override
	public int updateClient(Long accountId, Client client) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_clients set user_id = :userId, user_name = :userName,");
			sqlBuider.append(" user_full_name = :userFullName, disp_status =:dispStatus,");
			sqlBuider.append(" upd_user = :updUser, upd_dttm = :updDttm ");
			sqlBuider.append(" where account_id = :accountId and device_id = :deviceId");

			SqlParameterSource parameters = new MapSqlParameterSource().addValue("userId", client.getUserId())
					.addValue("userName", client.getUserName())
					.addValue("userFullName", client.getUserFullName())
					.addValue("dispStatus", "1")
					.addValue("updUser", client.getUpdUser())
					.addValue("updDttm", new Date())
					.addValue("accountId", accountId)
					.addValue("deviceId", client.getDeviceId());
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
		} catch(Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

    @Override
    public List<Client> getListClient(Long accountId, String deviceId, Long userId) {
    	StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select *");
        sqlBuider.append(" from tbl_clients");
        // Only rows with disp_status "1" and a non-null end point qualify; deviceId and userId
        // narrow the result further only when given.
        sqlBuider.append(" where account_id = :accountId and disp_status =:dispStatus and device_end_point is not null");
        if (!StringUtils.isNull(deviceId)) {
        	sqlBuider.append(" and device_id = :deviceId");
        }
        // A null, zero or negative userId adds no user filter; for example, userId 0 returns the
        // matching devices of every user in the account.
        if (userId != null && userId > 0) {
        	sqlBuider.append(" and user_id = :userId");
        }
        
        // The same conditions guard both the SQL clauses and the map entries, so every placeholder
        // has a value; changing one without the other makes the template reject the statement for
        // a missing parameter.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("accountId", accountId);
        values.put("dispStatus", "1");
        if (!StringUtils.isNull(deviceId)) {
        	values.put("deviceId", deviceId);
        }
        if (userId != null && userId > 0) {
        	values.put("userId", userId);
        }
	    SqlParameterSource parameters = new MapSqlParameterSource(values);
	
	    // Spring's query returns a list, empty when no row matches, so the size check below is
	    // safe.
	    List<Client> clientList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new ClientMapper());
	    return clientList.size() > 0 ? clientList : new ArrayList<Client>();
    }
    
    @Override
    public int updateClientEndPoint(Long accountId, String deviceId, String endPoint) throws DatabaseException {
    	TransactionStatus status = null;
    	try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			// Passing a null endPoint moves the device out of getListClient's results and into
			// getListClientNotHasEndPoint's.
			sqlBuider.append("update tbl_clients set device_end_point = :deviceEndPoint,");
			sqlBuider.append(" upd_dttm = :updDttm ");
			sqlBuider.append(" where account_id = :accountId and device_id = :deviceId");

			SqlParameterSource parameters = new MapSqlParameterSource().addValue("deviceEndPoint", endPoint)
					.addValue("updDttm", new Date())
					.addValue("accountId", accountId)
					.addValue("deviceId", deviceId);
			// The count is 0 when no row matches the account and device, and no error is raised.
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
		} catch(Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
    }
    
    @Override
    public List<Client> getListClientNotHasEndPoint(Long accountId, String deviceId, Long userId) {
    	StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select *");
        sqlBuider.append(" from tbl_clients");
        // This query is the same as getListClient except for this condition, which requires
        // device_end_point to be null.
        sqlBuider.append(" where account_id = :accountId and disp_status =:dispStatus and device_end_point is null");
        if (!StringUtils.isNull(deviceId)) {
        	sqlBuider.append(" and device_id = :deviceId");
        }
        if (userId != null && userId > 0) {
        	sqlBuider.append(" and user_id = :userId");
        }
        
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("accountId", accountId);
        values.put("dispStatus", "1");
        if (!StringUtils.isNull(deviceId)) {
        	values.put("deviceId", deviceId);
        }
        if (userId != null && userId > 0) {
        	values.put("userId", userId);
        }
	    SqlParameterSource parameters = new MapSqlParameterSource(values);
	
	    List<Client> clientList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new ClientMapper());
	    // Returns the result list, or a new empty list when nothing matched.
	    return clientList.size() > 0 ? clientList : new ArrayList<Client>();
    }
    
    @Override
    public int updateClientDispStatus(Long accountId, String deviceId) throws DatabaseException {
    	TransactionStatus status = null;
    	try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);

			StringBuilder sqlBuider = new StringBuilder();
			// Setting "7" removes the device from both list queries, since they require "1", until
			// saveClient or updateClient sets it back to "1".
			sqlBuider.append("update tbl_clients set disp_status = :dispStatus,");
			sqlBuider.append(" upd_dttm = :updDttm ");
			sqlBuider.append(" where account_id = :accountId and device_id = :deviceId");

			SqlParameterSource parameters = new MapSqlParameterSource().addValue("dispStatus", "7")
					.addValue("updDttm", new Date())
					.addValue("accountId", accountId)
					.addValue("deviceId", deviceId);
			// Returns the number of rows changed; 0 means the account has no device with this id.
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			transactionManager.commit(status);
			return result;
		} catch(Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
    }
}
