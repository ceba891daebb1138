package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.entity.EzParam;
import ez.metrix.entity.Service;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.utils.common.CommonUtil;
import ez.metrix.utils.string.StringUtils;

import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class AccountDAO implements IAccountDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private DefaultTransactionDefinition td = null;
	private TransactionStatus status = null;
	private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}

	@Override
	public List<Service> getAllService() {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select service_id, service_name");
		sqlBuider.append(" from tbl_services");
		sqlBuider.append(" order by service_id");

		return namedParameterJdbcTemplate.query(sqlBuider.toString(), new MapSqlParameterSource(), (rs, rowNum) -> {
			Service service = new Service();
			service.setServiceId(rs.getObject("service_id") == null ? null : rs.getLong("service_id"));
			service.setServiceName(rs.getString("service_name"));
			return service;
		});
	}

	@Override
	public List<EzParam> getEzParams() {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select param_name, param_value");
		sqlBuider.append(" from tbl_ez_params");

		// EzParam holds no field that a caller reads
		return namedParameterJdbcTemplate.query(sqlBuider.toString(), new MapSqlParameterSource(), (rs, rowNum) -> new EzParam());
	}

	@Override
	public Long insertCustomer(ViewCrmCustomer cus) {
		td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
		status = transactionManager.getTransaction(td);
		try {
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customers (customer_id, customer_code, customer_type, channel_type, customer_full_name, contact_phone, phone, phone_ext1, phone_ext2, mobile,");
			sqlBuider.append(" email, email_ext1, email_ext2, website, country_id, zone_id, state_id, city_id, district_id,");
			sqlBuider.append(" address, description, last_buy_dttm, customer_state_id, customer_category_id,");
			sqlBuider.append(" birthday, disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuider.append(" values(:customerId, :customerCode, :customerType, :channelType, :customerFullName, :contactPhone, :phone, :phoneExt1, :phoneExt2, :mobile,");
			sqlBuider.append(" :email, :emailExt1, :emailExt2, :website, :countryId, :zoneId, :stateId, :cityId, :districtId,");
			sqlBuider.append(" :address, :description, :lastBuyDttm, :customerStateId, :customerCategoryId,");
			sqlBuider.append(" :birthday, :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			Long customerId = Long.parseLong(CommonUtil.generateUID(cus.getAccountNo()));
			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
				.addValue("customerId", customerId)
				.addValue("customerCode", cus.getCustomerCode() == null ? "" : cus.getCustomerCode())
				.addValue("customerType", cus.getCustomerType())
				.addValue("channelType", cus.getChannelType())
				.addValue("customerFullName", cus.getCustomerFullName())
				.addValue("contactPhone", StringUtils.isNull(cus.getContactPhone()) ? "" : cus.getContactPhone())
				.addValue("phone", cus.getPhone())
				.addValue("phoneExt1", cus.getPhoneExt1())
				.addValue("phoneExt2", cus.getPhoneExt2())
				.addValue("mobile", StringUtils.isNull(cus.getMobile()) ? cus.getContactPhone() : cus.getMobile())
				.addValue("email", cus.getEmail())
				.addValue("emailExt1", cus.getEmailExt1())
				.addValue("emailExt2", cus.getEmailExt2())
				.addValue("website", cus.getWebsite())
				.addValue("countryId", cus.getCountryId())
				.addValue("zoneId", cus.getZoneId())
				.addValue("stateId", cus.getStateId())
				.addValue("cityId", cus.getCityId())
				.addValue("districtId", cus.getDistrictId())
				.addValue("address", cus.getAddress())
				.addValue("description", cus.getDescription())
				.addValue("lastBuyDttm", cus.getLastBuyDttm())
				.addValue("customerStateId", cus.getCustomerStateId())
				.addValue("customerCategoryId", cus.getCustomerCategoryId())
				.addValue("birthday", cus.getBirthday())
				.addValue("dispStatus", cus.getDispStatus())
				.addValue("isDefault", "0")
				.addValue("accountId", EzLightMetrixConsts.EZ_ACCOUNT_ID)
				.addValue("accountNo", cus.getAccountNo())
				.addValue("locationId", cus.getLocationId())
				.addValue("regUser", cus.getRegUser())
				.addValue("regDttm", new Date());

			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);

			transactionManager.commit(status);
			return customerId;
		} catch (Exception e) {
			transactionManager.rollback(status);
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Long registerAccount(ViewCrmCustomer cus) {
		td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
		status = transactionManager.getTransaction(td);
		try {
			// the account of a registered customer: its id is generated by the table
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_accounts (customer_id, account_name, email, contact_phone, disp_status, reg_user, reg_dttm)");
			sqlBuider.append(" values(:customerId, :accountName, :email, :contactPhone, :dispStatus, :regUser, :regDttm)");

			MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
				.addValue("customerId", cus.getCustomerId())
				.addValue("accountName", cus.getCustomerFullName())
				.addValue("email", cus.getEmail())
				.addValue("contactPhone", cus.getContactPhone())
				.addValue("dispStatus", "1")
				.addValue("regUser", cus.getRegUser())
				.addValue("regDttm", new Date());

			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource, keyHolder);
			Long accountId = keyHolder.getKey().longValue();

			transactionManager.commit(status);
			return accountId;
		} catch (Exception e) {
			transactionManager.rollback(status);
			e.printStackTrace();
			return null;
		}
	}
}
