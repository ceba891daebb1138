package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.ViewCrmCustomerLocationMapper;
import ez.metrix.entity.ViewCrmCustomerLocation;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class CustomerDAO implements ICustomerDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private DefaultTransactionDefinition td = null;
	private TransactionStatus status = null;
	private PlatformTransactionManager transactionManager = null;

	@Override
	public List<ViewCrmCustomerLocation> scanExpireCustomer(Date expireDate) {
		td = new DefaultTransactionDefinition(0);
		td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
		status = transactionManager.getTransaction(td);

		Date updDttm = new Date();
		String updUser = "admin";

		List<ViewCrmCustomerLocation> listExpireCustomer = new ArrayList<ViewCrmCustomerLocation>();
		List<ViewCrmCustomerLocation> listLockCustomer = new ArrayList<ViewCrmCustomerLocation>();
		List<ViewCrmCustomerLocation> listCustomer = new ArrayList<ViewCrmCustomerLocation>();

		try {
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("select * from view_crm_customer_locations where (location_status = :activeStatus or location_status = :notifyStatus) and account_no !=:accountNo ");
			sqlBuider.append(" and current_expire_date <:expireDate");

			Map<String, Object> values = new HashMap<String, Object>();

			values.put("accountNo", "10001");
			values.put("expireDate", expireDate);
			values.put("activeStatus", "1");
			values.put("notifyStatus", "4");

			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
			List<ViewCrmCustomerLocation> customerLocationList = this.namedParameterJdbcTemplate.query(
					sqlBuider.toString(), mapSqlParameterSource, new ViewCrmCustomerLocationMapper());
			if (customerLocationList != null && customerLocationList.size() > 0) {

				for (ViewCrmCustomerLocation c : customerLocationList) {
					if ("1".equals(c.getUseStatus())) {
						if (c.getCurrentExpireDate() != null && c.getCurrentExpireDate().before(expireDate)) {
							listExpireCustomer.add(c);
							listCustomer.add(c);
						}
					} else if ("2".equals(c.getUseStatus())) {
						if (c.getLockDate() != null && c.getLockDate().before(expireDate)) {
							listLockCustomer.add(c);
							listCustomer.add(c);
						}
					} else {
						if (c.getCurrentExpireDate() != null && c.getCurrentExpireDate().before(expireDate)) {
							listExpireCustomer.add(c);
							listCustomer.add(c);
						}
					}
				}

				// Update listExpireCustomer
				if (listExpireCustomer != null && listExpireCustomer.size() > 0) {

					for (ViewCrmCustomerLocation c : listExpireCustomer) {

						String useStatus = c.getUseStatus();

						// 1. update tbl_locations => inactive
						StringBuilder locationUpdateSb = new StringBuilder();
						locationUpdateSb.append("update tbl_locations set disp_status = :inactiveStatus,");
						locationUpdateSb.append(" upd_dttm =:updDttm, upd_user =:updUser");
						locationUpdateSb.append(" where account_no = :accountNo and location_id = :locationId");

						values = new HashMap<String, Object>();
						values.put("inactiveStatus", "7");
						values.put("updDttm", updDttm);
						values.put("updUser", updUser);
						values.put("accountNo", c.getCustomerCode());
						values.put("locationId", c.getLocationId());

						mapSqlParameterSource = new MapSqlParameterSource(values);
						this.namedParameterJdbcTemplate.update(locationUpdateSb.toString(), mapSqlParameterSource);

						// 2. update tbl_customer_subscriber
						// expire status = 7 => inactive
						// use_stauts = 1 => 2
						StringBuilder sqlUpdate = new StringBuilder("update tbl_customer_subscriber set expire_status =:expireStatus,");
						sqlUpdate.append(" upd_dttm =:updDttm, upd_user =:updUser");
						if ("1".equals(useStatus)) {
							sqlUpdate.append(", suspend_date =:suspendDate, use_status =:useStatus");
						}
						sqlUpdate.append(" where customer_id =:customerId and location_id =:locationId");

						values = new HashMap<String, Object>();
						values.put("expireStatus", "7");
						values.put("updDttm", updDttm);
						values.put("updUser", updUser);
						if ("1".equals(useStatus)) {
							values.put("suspendDate", updDttm);
							values.put("useStatus", "2");
						}
						values.put("customerId", c.getCustomerId());
						values.put("locationId", c.getLocationId());

						mapSqlParameterSource = new MapSqlParameterSource(values);
						this.namedParameterJdbcTemplate.update(sqlUpdate.toString(), mapSqlParameterSource);

						// Insert historty into tbl_customer_subscriber_extends
						if (c.getOfficialDate() != null && !"2".equals(useStatus)) {
							StringBuilder sbInsert = new StringBuilder();
							sbInsert.append("insert into tbl_customer_subscriber_extends(customer_id,");
							sbInsert.append(" location_id, subscriber_id, expire_date, extend_status,");
							sbInsert.append(" account_id, account_no, reg_dttm, reg_user)");
							sbInsert.append(" values(:customerId,");
							sbInsert.append(" :locationId, :subscriberId, :expireDate, :extendStatus,");
							sbInsert.append(" :accountId, :accountNo, :regDttm, :regUser)");

							mapSqlParameterSource = new MapSqlParameterSource().addValue("customerId", c.getCustomerId())
									.addValue("locationId", c.getLocationId())
									.addValue("subscriberId", c.getSubscriberId())
									.addValue("expireDate", c.getCurrentExpireDate())
									.addValue("extendStatus", "0")
									.addValue("accountId", c.getAccountId()).addValue("accountNo", c.getAccountNo())
									.addValue("regDttm", updDttm).addValue("regUser", updUser);

							this.namedParameterJdbcTemplate.update(sbInsert.toString(), mapSqlParameterSource);
						}

						// Get List Location
						StringBuilder sbListLocation = new StringBuilder();
						sbListLocation.append("select count(location_id)");
						sbListLocation.append(" from tbl_locations");
						sbListLocation.append(" where account_no =:accountNo and disp_status = :activeStatus");
						values = new HashMap<String, Object>();
						values.put("accountNo", c.getAccountNo());
						values.put("activeStatus", "1");

						mapSqlParameterSource = new MapSqlParameterSource(values);
						int totalLocation = this.namedParameterJdbcTemplate.queryForObject(sbListLocation.toString(),
								mapSqlParameterSource, Integer.class);

						if (totalLocation == 0) {
							// 3. update tbl_customer => inactive
							StringBuilder customerUpdateSb = new StringBuilder();
							customerUpdateSb.append("update tbl_customers set disp_status = :inactiveStatus,");
							customerUpdateSb.append(" upd_dttm =:updDttm, upd_user =:updUser");
							customerUpdateSb.append(" where customer_id = :customerId");

							values = new HashMap<String, Object>();
							values.put("inactiveStatus", "7");
							values.put("updDttm", updDttm);
							values.put("updUser", updUser);
							values.put("customerId", c.getCustomerId());

							mapSqlParameterSource = new MapSqlParameterSource(values);
							this.namedParameterJdbcTemplate.update(customerUpdateSb.toString(), mapSqlParameterSource);

							// 4. update tbl_customer_contacts => inactive
							StringBuilder customerContactUpdateSb = new StringBuilder();
							customerContactUpdateSb.append("update tbl_customer_contacts set disp_status = :dispStatus");
							customerContactUpdateSb.append(" where customer_id = :customerId");

							values = new HashMap<String, Object>();
							values.put("dispStatus", "7");
							values.put("customerId", c.getCustomerId());

							mapSqlParameterSource = new MapSqlParameterSource(values);
							this.namedParameterJdbcTemplate.update(customerContactUpdateSb.toString(), mapSqlParameterSource);

							// 5. update tbl_contacts => inactive
							StringBuilder contactUpdateSb = new StringBuilder();
							contactUpdateSb.append("update tbl_contacts set disp_status =:dispStatus");
							contactUpdateSb.append(" where customer_id = :customerId");
							values = new HashMap<String, Object>();
							values.put("dispStatus", "7");
							values.put("customerId", c.getCustomerId());
							mapSqlParameterSource = new MapSqlParameterSource(values);
							this.namedParameterJdbcTemplate.update(contactUpdateSb.toString(), mapSqlParameterSource);

							// 6. update tbl_customer_subscriber
							// expire status = 7 => inactive
							// use_stauts = 1 => 2
							StringBuilder sqlUpdateCustomer = new StringBuilder("update tbl_customer_subscriber set expire_status =:expireStatus,");
							sqlUpdateCustomer.append(" upd_dttm =:updDttm, upd_user =:updUser");
							if ("1".equals(useStatus)) {
								sqlUpdateCustomer.append(", suspend_date =:suspendDate, use_status =:useStatus");
							}
							sqlUpdateCustomer.append(" where customer_id =:customerId and location_id =:locationId");

							values = new HashMap<String, Object>();
							values.put("expireStatus", "7");
							values.put("updDttm", updDttm);
							values.put("updUser", updUser);
							if ("1".equals(useStatus)) {
								values.put("suspendDate", updDttm);
								values.put("useStatus", "2");
							}
							values.put("customerId", c.getCustomerId());
							values.put("locationId", 0L);

							mapSqlParameterSource = new MapSqlParameterSource(values);
							this.namedParameterJdbcTemplate.update(sqlUpdateCustomer.toString(), mapSqlParameterSource);

							// Insert historty into tbl_customer_subscriber_extends
							if (c.getOfficialDate() != null && !"2".equals(useStatus)) {
								StringBuilder sbInsert = new StringBuilder();
								sbInsert.append("insert into tbl_customer_subscriber_extends(customer_id,");
								sbInsert.append(" location_id, subscriber_id, expire_date, extend_status,");
								sbInsert.append(" account_id, account_no, reg_dttm, reg_user)");
								sbInsert.append(" values(:customerId,");
								sbInsert.append(" :locationId, :subscriberId, :expireDate, :extendStatus,");
								sbInsert.append(" :accountId, :accountNo, :regDttm, :regUser)");

								mapSqlParameterSource = new MapSqlParameterSource()
										.addValue("customerId", c.getCustomerId()).addValue("locationId", 0L)
										.addValue("subscriberId", c.getSubscriberId())
										.addValue("expireDate", c.getCurrentExpireDate())
										.addValue("extendStatus", "0")
										.addValue("accountId", c.getAccountId()).addValue("accountNo", c.getAccountNo())
										.addValue("regDttm", updDttm).addValue("regUser", updUser);

								this.namedParameterJdbcTemplate.update(sbInsert.toString(), mapSqlParameterSource);
							}

							// use status 0 => reset login statistics in tbl_customer_statistics
							if ("0".equals(useStatus)) {

								StringBuilder customerStatisticSb = new StringBuilder();
								customerStatisticSb.append("update tbl_customer_statistics set ");
								customerStatisticSb.append(" num_of_login_week = 0, num_of_login_month = 0,");
								customerStatisticSb.append(" upd_dttm =:updDttm, upd_user =:updUser");
								customerStatisticSb.append(" where customer_id = :customerId");

								values = new HashMap<String, Object>();
								values.put("updDttm", updDttm);
								values.put("updUser", updUser);
								values.put("customerId", c.getCustomerId());

								mapSqlParameterSource = new MapSqlParameterSource(values);
								this.namedParameterJdbcTemplate.update(customerStatisticSb.toString(), mapSqlParameterSource);

							}

						}

					}
				}

				// Update listLockCustomer
				if (listLockCustomer != null && listLockCustomer.size() > 0) {
					for (ViewCrmCustomerLocation c : listLockCustomer) {

						// 1. update tbl_locations => inactive
						StringBuilder locationUpdateSb = new StringBuilder();
						locationUpdateSb.append("update tbl_locations set disp_status = :inactiveStatus,");
						locationUpdateSb.append(" upd_dttm =:updDttm, upd_user =:updUser");
						locationUpdateSb.append(" where account_no = :accountNo");

						values = new HashMap<String, Object>();
						values.put("inactiveStatus", "7");
						values.put("updDttm", updDttm);
						values.put("updUser", updUser);
						values.put("accountNo", c.getCustomerCode());

						mapSqlParameterSource = new MapSqlParameterSource(values);
						this.namedParameterJdbcTemplate.update(locationUpdateSb.toString(), mapSqlParameterSource);

						// Get List Location
						StringBuilder sbListLocation = new StringBuilder();
						sbListLocation.append("select count(location_id)");
						sbListLocation.append(" from tbl_locations");
						sbListLocation.append(" where account_no =:accountNo and disp_status = :activeStatus");
						values = new HashMap<String, Object>();
						values.put("accountNo", c.getAccountNo());
						values.put("activeStatus", "1");

						mapSqlParameterSource = new MapSqlParameterSource(values);
						int totalLocation = this.namedParameterJdbcTemplate.queryForObject(sbListLocation.toString(),
								mapSqlParameterSource, Integer.class);

						if (totalLocation == 0) {
							// 2. update tbl_customer => inactive
							StringBuilder customerUpdateSb = new StringBuilder();
							customerUpdateSb.append("update tbl_customers set disp_status = :inactiveStatus,");
							customerUpdateSb.append(" upd_dttm =:updDttm, upd_user =:updUser");
							customerUpdateSb.append(" where customer_id = :customerId");

							values = new HashMap<String, Object>();
							values.put("inactiveStatus", "7");
							values.put("updDttm", updDttm);
							values.put("updUser", updUser);
							values.put("customerId", c.getCustomerId());

							mapSqlParameterSource = new MapSqlParameterSource(values);
							this.namedParameterJdbcTemplate.update(customerUpdateSb.toString(), mapSqlParameterSource);

							// 3. update tbl_customer_contacts => inactive
							StringBuilder customerContactUpdateSb = new StringBuilder();
							customerContactUpdateSb.append("update tbl_customer_contacts set disp_status = :dispStatus");
							customerContactUpdateSb.append(" where customer_id = :customerId");

							values = new HashMap<String, Object>();
							values.put("dispStatus", "7");
							values.put("customerId", c.getCustomerId());

							mapSqlParameterSource = new MapSqlParameterSource(values);
							this.namedParameterJdbcTemplate.update(customerContactUpdateSb.toString(), mapSqlParameterSource);

						}
					}
				}

			}
			transactionManager.commit(status);

		} catch (Exception e) {
			transactionManager.rollback(status);
			e.printStackTrace();

		}
		return listCustomer;
	}

}
