package ez.metrix.dao;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.common.CommonUtil;
import ez.metrix.utils.string.StringUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class CustomerDAO implements ICustomerDAO{
	
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private DefaultTransactionDefinition td = null;
	private TransactionStatus status = null;
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public Long insertCustomer(Long accountId, ViewCrmCustomer cus) throws DatabaseException {
		try {
			td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			
			// Insert into tbl_customers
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
				.addValue("customerId", customerId )
				.addValue("customerCode", cus.getCustomerCode()==null?"":cus.getCustomerCode())
				.addValue("customerType", cus.getCustomerType())
				.addValue("channelType", cus.getChannelType())
				.addValue("customerFullName", cus.getCustomerFullName())
				.addValue("contactPhone", StringUtils.isNull(cus.getContactPhone())?"":cus.getContactPhone())
				.addValue("phone", cus.getPhone())
				.addValue("phoneExt1", cus.getPhoneExt1())
				.addValue("phoneExt2", cus.getPhoneExt2())
				.addValue("mobile", StringUtils.isNull(cus.getMobile())?cus.getContactPhone():cus.getMobile())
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
				.addValue("isDefault",  "0")
				.addValue("accountId", accountId)
				.addValue("accountNo", cus.getAccountNo())
				.addValue("locationId", cus.getLocationId())
				.addValue("regUser", cus.getRegUser())
				.addValue("regDttm", new Date());
			
			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			//Insert into tbl_customer_contacts
			StringBuilder sqlBuiderContact = new StringBuilder();
			sqlBuiderContact.append("insert into tbl_customer_contacts (customer_id, contact_name, contact_phone,");
			sqlBuiderContact.append(" phone, phone_ext1, phone_ext2, mobile, email, email_ext1, email_ext2,");
			sqlBuiderContact.append(" facebook, title, birthday, address, skype,");
			sqlBuiderContact.append(" disp_status, contact_state_id, account_id, account_no, location_id, reg_user, reg_dttm)");
			sqlBuiderContact.append(" values(:customerId, :contactName, :contactPhone,");
			sqlBuiderContact.append(" :phone, :phoneExt1, :phoneExt2, :mobile, :email, :emailExt1, :emailExt2,");
			sqlBuiderContact.append(" :facebook, :title, :birthday, :address, :skype,");
			sqlBuiderContact.append(" :dispStatus, :contactStateId, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
			
			mapSqlParameterSource = new MapSqlParameterSource()
				.addValue("customerId", customerId)
				.addValue("contactName", cus.getCustomerFullName())
				.addValue("contactPhone", cus.getContactPhone()==null?"":cus.getContactPhone())
				.addValue("phone", cus.getPhone())
				.addValue("phoneExt1", cus.getPhoneExt1())
				.addValue("phoneExt2", cus.getPhoneExt2())
				.addValue("mobile", cus.getMobile())
				.addValue("email", cus.getEmail())
				.addValue("emailExt1", cus.getEmailExt1())
				.addValue("emailExt2", cus.getEmailExt2())
				.addValue("facebook", "")
				.addValue("title", "")
				.addValue("birthday", cus.getBirthday())
				.addValue("address", cus.getAddress())
				.addValue("skype", cus.getSkype())
				.addValue("dispStatus", cus.getDispStatus())
				.addValue("contactStateId", cus.getCustomerStateId())
				.addValue("accountId", accountId)
				.addValue("accountNo", cus.getAccountNo())
				.addValue("locationId", cus.getLocationId())
				.addValue("regUser", cus.getRegUser())
				.addValue("regDttm", new Date());
			
			namedParameterJdbcTemplate.update(sqlBuiderContact.toString(), mapSqlParameterSource);
			
			//Insert into tbl_customer_subscriber
			if ("10001".equals(cus.getAccountNo())) {
				StringBuilder sqlBuiderSubscriber = new StringBuilder();
				sqlBuiderSubscriber.append("insert into tbl_customer_subscriber (customer_id, subscriber_id,");
				sqlBuiderSubscriber.append(" location_type, register_user, register_name, register_date, total_location, active_location, total_pos, total_notify, ");
				sqlBuiderSubscriber.append(" expire_date, lead_status, lead_score, initial_referer_url, initial_referer_domain, initial_operating_system,");
				sqlBuiderSubscriber.append(" initial_device, initial_browser, initial_ip_address, initial_geo_location, initial_latitude,");
				sqlBuiderSubscriber.append(" initial_longitude, initial_meta_description, landing_page, origin_channel_type, device_type,");
				sqlBuiderSubscriber.append(" utm_source, utm_medium, utm_content, utm_campaign, utm_term,");
				sqlBuiderSubscriber.append(" account_id, account_no, reg_user, reg_dttm)");
				sqlBuiderSubscriber.append(" values (:customerId, :subscriberId,");
				sqlBuiderSubscriber.append(" :locationType, :registerUser, :registerName, :registerDate, :totalLocation, :activeLocation, :totalPos, :totalNotify, ");
				sqlBuiderSubscriber.append(" :expireDate, :leadStatus, :leadScore, :initialRefererUrl, :initialRefererDomain, :initialOperatingSystem,");
				sqlBuiderSubscriber.append(" :initialDevice, :initialBrowser, :initialIpAddress, :initialGeoLocation, :initialLatitude,");
				sqlBuiderSubscriber.append(" :initialLongitude, :initialMetaDescription, :landingPage, :originChannelType, :deviceType,");
				sqlBuiderSubscriber.append(" :utmSource, :utmMedium, :utmContent, :utmCampaign, :utmTerm,");
				sqlBuiderSubscriber.append(" :accountId, :accountNo, :regUser, :regDttm)");
				
				mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("customerId", customerId)
					.addValue("subscriberId", cus.getSubscriberId() == null?0L:cus.getSubscriberId())
					.addValue("locationType", cus.getLocationType())
					.addValue("registerUser", cus.getRegUser())
					.addValue("registerName", cus.getRegUser())
					.addValue("registerDate", new Date())
					.addValue("totalLocation", 0)
					.addValue("activeLocation", 0)
					.addValue("totalPos", 0)
					.addValue("totalNotify", 0)
					.addValue("expireDate", null)
					.addValue("leadStatus", 1)
					.addValue("leadScore", 0)
					.addValue("initialRefererUrl", cus.getInitialRefererUrl())
					.addValue("initialRefererDomain", cus.getInitialRefererDomain())
					.addValue("initialOperatingSystem", cus.getInitialOperatingSystem())
					.addValue("initialDevice", cus.getInitialDevice())
					.addValue("initialBrowser", cus.getInitialBrowser())
					.addValue("initialIpAddress", cus.getInitialIpAddress())
					.addValue("initialGeoLocation", cus.getInitialGeoLocation())
					.addValue("initialLatitude", cus.getInitialLatitude())
					.addValue("initialLongitude", cus.getInitialLongitude())
					.addValue("initialMetaDescription", cus.getInitialMetaDescription())
					.addValue("landingPage", cus.getLandingPage())
					.addValue("originChannelType", cus.getOriginChannelType())
					.addValue("deviceType", cus.getDeviceType())
					.addValue("utmSource", cus.getUtmSource())
					.addValue("utmMedium", cus.getUtmMedium())
					.addValue("utmContent", cus.getUtmContent())
					.addValue("utmCampaign", cus.getUtmCampaign())
					.addValue("utmTerm", cus.getUtmTerm())
					.addValue("accountId", accountId)
					.addValue("accountNo", cus.getAccountNo())
					.addValue("regUser", cus.getRegUser())
					.addValue("regDttm", new Date());
				namedParameterJdbcTemplate.update(sqlBuiderSubscriber.toString(), mapSqlParameterSource);
			}
			
			//Insert into tbl_customer_followers
			if ( cus.getFollowerId() != null && cus.getFollowerId() > 0L ) {
				StringBuilder sql = new StringBuilder();
				sql.append("insert into tbl_customer_followers (customer_id, follower_id, follower_user, follower_name, follower_group_id,");
				sql.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
				sql.append(" values(:customerId, :followerId, :followerUser, :followerName, :followerGroupId,");
				sql.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
				
				mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("customerId", customerId)
					.addValue("followerId", cus.getFollowerId())
					.addValue("followerUser", cus.getFollowerUser())
					.addValue("followerName", cus.getFollowerName())
					.addValue("followerGroupId", cus.getFollowerGroupId())
					.addValue("dispStatus", "1")
					.addValue("isDefault", "1")
					.addValue("accountId", accountId)
					.addValue("accountNo", cus.getAccountNo())
					.addValue("locationId", cus.getLocationId())
					.addValue("regUser", cus.getRegUser())
					.addValue("regDttm", new Date());
				
				namedParameterJdbcTemplate.update(sql.toString(), mapSqlParameterSource);
			}
			
			//Insert into tbl_customer_statistics
			sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_statistics (customer_id, num_of_login, num_of_action,");
			sqlBuider.append(" duration_login, num_of_login_day, num_of_login_week, num_of_login_month,");
			sqlBuider.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
			sqlBuider.append(" values(:customerId, :numOfLogin, :numOfAction,");
			sqlBuider.append(" :durationLogin, :numOfLoginDay, :numOfLoginWeek, :numOfLoginMonth,");
			sqlBuider.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
			
			mapSqlParameterSource = new MapSqlParameterSource()
				.addValue("customerId", customerId)
				.addValue("numOfLogin", 0L)
				.addValue("numOfAction", 0L)
				.addValue("durationLogin", new BigDecimal(0))
				.addValue("numOfLoginDay", 0L)
				.addValue("numOfLoginWeek", 0L)
				.addValue("numOfLoginMonth", 0L)
				.addValue("accountId", accountId)
				.addValue("accountNo" ,cus.getAccountNo())
				.addValue("regUser", cus.getRegUser())
				.addValue("regDttm", new Date())
				.addValue("updUser" ,cus.getUpdUser())
				.addValue("updDttm", new Date());
			
			namedParameterJdbcTemplate.update(sqlBuider.toString(), mapSqlParameterSource);
			
			transactionManager.commit(status);
			return customerId;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	//Update các thông tin của CS vào bảng tbl_customer_subscriber
	@Override
	public void updateCSData(List<ViewCrmCustomer> listViewCrmCustomer) {
		for (ViewCrmCustomer bean: listViewCrmCustomer) {
			try {
				if(bean.getSupportId() != null){
					//update vao bang tbl_customer_followers
					StringBuilder sqlBuiderFollower = new StringBuilder();
					sqlBuiderFollower.append("update tbl_customer_followers set follower_id = :followerId, follower_user = :followerUser,");
					sqlBuiderFollower.append(" follower_name =:followerName,  follower_group_id =:followerGroupId");
					sqlBuiderFollower.append(" where customer_id = :customerId and is_default =:isDefault and customer_contact_id is null and customer_project_id is null");
					MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource()
					.addValue("followerId", bean.getSupportId())
					.addValue("followerUser", bean.getSupportUser())
					.addValue("followerName", bean.getSupportName())
					.addValue("followerGroupId", bean.getSupportGroupId())
					.addValue("customerId", bean.getCustomerId())
					.addValue("isDefault", "2");
					
					int result = namedParameterJdbcTemplate.update(sqlBuiderFollower.toString(), mapSqlParameterSource);
					if(result < 1){
						//insert into tbl_customer_followers
						StringBuilder sqlInsertCustomerFollower = new StringBuilder();
						sqlInsertCustomerFollower.append("insert into tbl_customer_followers (customer_id, follower_id, follower_user, follower_name, follower_group_id,");
						sqlInsertCustomerFollower.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
						sqlInsertCustomerFollower.append(" values(:customerId, :followerId, :followerUser, :followerName, :followerGroupId,");
						sqlInsertCustomerFollower.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
						
						mapSqlParameterSource = new MapSqlParameterSource()
							.addValue("customerId", bean.getCustomerId())
							.addValue("followerId", bean.getSupportId())
							.addValue("followerUser", bean.getSupportUser())
							.addValue("followerName", bean.getSupportName())
							.addValue("followerGroupId", bean.getSupportGroupId())
							.addValue("dispStatus", "1")
							.addValue("isDefault", "2")
							.addValue("accountId", EzLightMetrixConsts.EZ_ACCOUNT_ID)
							.addValue("accountNo", "10001")
							.addValue("locationId", 0L)
							.addValue("regUser", bean.getSupportUser())
							.addValue("regDttm", new Date());
						
						namedParameterJdbcTemplate.update(sqlInsertCustomerFollower.toString(), mapSqlParameterSource);
					}
				}
				
				//update vao bang tbl_customers
				StringBuilder sqlBuider = new StringBuilder();
				sqlBuider.append("update tbl_customers set state_id = :stateId, address =:address");
				sqlBuider.append(" where customer_id = :customerId");
				MapSqlParameterSource parameters = new MapSqlParameterSource()
								.addValue("stateId", bean.getStateId())
								.addValue("address", bean.getAddress())
								.addValue("customerId", bean.getCustomerId());
				
				namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
				
				//update vao bang tbl_customer_subscriber (update thong tin cua CS)
				StringBuilder sqlBuiderSubscriber = new StringBuilder();
				sqlBuiderSubscriber.append("update tbl_customer_subscriber set setup_id = :setupId, setup_user = :setupUser, setup_name = :setupName,");
				sqlBuiderSubscriber.append(" setup_status = :setupStatus, setup_date = :setupDate, setup_group_id = :setupGroupId, success_id = :successId,");
				sqlBuiderSubscriber.append(" success_status = :successStatus, success_date = :successDate, customer_success_status = :customerSuccessStatus,");
				sqlBuiderSubscriber.append(" customer_success_date = :customerSuccess_date, quit_reason = :quitReason");
				sqlBuiderSubscriber.append(" where customer_id = :customerId");
				
				parameters = new MapSqlParameterSource()
						.addValue("setupId", bean.getSetupId())
						.addValue("setupUser", bean.getSetupUser())
						.addValue("setupName", bean.getSetupName())
						.addValue("setupStatus", bean.getSetupStatus())
						.addValue("setupDate", bean.getSetupDate())
						.addValue("setupGroupId", bean.getSetupGroupId())
						.addValue("successId", bean.getSupportId())
						.addValue("successStatus", bean.getSuccessStatus())
						.addValue("successDate", bean.getSuccessDate())
						.addValue("customerSuccessStatus", bean.getCustomerSuccessStatus())
						.addValue("customerSuccess_date", bean.getCustomerSuccessDate())
						.addValue("quitReason", bean.getQuitReason())
						.addValue("customerId", bean.getCustomerId());
				
				namedParameterJdbcTemplate.update(sqlBuiderSubscriber.toString(), parameters);
			} catch (Exception e) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					Exception ex = new Exception( e.toString() + ", data: " + mapper.writeValueAsString(bean));
					TrackError.trackBug(ex);
					e.printStackTrace();
					throw ex;
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}
}
