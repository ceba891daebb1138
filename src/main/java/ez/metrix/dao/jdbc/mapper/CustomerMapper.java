package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.ViewCrmLead;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

// view_crm_customers rows; the queries select different column lists, so only the columns present are read
public class CustomerMapper implements RowMapper<ViewCrmCustomer> {

	@Override
	public ViewCrmCustomer mapRow(ResultSet rs, int rowNum) throws SQLException {
		Set<String> columns = columns(rs);
		ViewCrmCustomer customer = new ViewCrmCustomer();
		mapLead(rs, columns, customer);
		if (columns.contains("support_id")) customer.setSupportId(getLong(rs, "support_id"));
		if (columns.contains("support_user")) customer.setSupportUser(rs.getString("support_user"));
		if (columns.contains("support_name")) customer.setSupportName(rs.getString("support_name"));
		if (columns.contains("support_group_id")) customer.setSupportGroupId(getLong(rs, "support_group_id"));
		if (columns.contains("setup_date")) customer.setSetupDate(rs.getTimestamp("setup_date"));
		if (columns.contains("success_date")) customer.setSuccessDate(rs.getTimestamp("success_date"));
		if (columns.contains("check_bant_user")) customer.setCheckBantUser(rs.getString("check_bant_user"));
		if (columns.contains("check_bant_date")) customer.setCheckBantDate(rs.getTimestamp("check_bant_date"));
		return customer;
	}

	// fills the ViewCrmLead properties whose columns the query selected (also used by CustomerMapper2 and ViewCrmCustomerLocationMapper)
	static void mapLead(ResultSet rs, Set<String> columns, ViewCrmLead lead) throws SQLException {
		if (columns.contains("customer_id")) lead.setCustomerId(getLong(rs, "customer_id"));
		if (columns.contains("customer_code")) lead.setCustomerCode(rs.getString("customer_code"));
		if (columns.contains("customer_type")) lead.setCustomerType(rs.getString("customer_type"));
		if (columns.contains("channel_type")) lead.setChannelType(rs.getString("channel_type"));
		if (columns.contains("customer_full_name")) lead.setCustomerFullName(rs.getString("customer_full_name"));
		if (columns.contains("company_name")) lead.setCompanyName(rs.getString("company_name"));
		if (columns.contains("company_title")) lead.setCompanyTitle(rs.getString("company_title"));
		if (columns.contains("company_time")) lead.setCompanyTime(rs.getString("company_time"));
		if (columns.contains("company_size")) lead.setCompanySize(rs.getString("company_size"));
		if (columns.contains("partner_id")) lead.setPartnerId(getLong(rs, "partner_id"));
		if (columns.contains("partner_name")) lead.setPartnerName(rs.getString("partner_name"));
		if (columns.contains("partner_employee")) lead.setPartnerEmployee(rs.getString("partner_employee"));
		if (columns.contains("duplicate_id")) lead.setDuplicateId(getLong(rs, "duplicate_id"));
		if (columns.contains("duplicate_code")) lead.setDuplicateCode(rs.getString("duplicate_code"));
		if (columns.contains("duplicate_name")) lead.setDuplicateName(rs.getString("duplicate_name"));
		if (columns.contains("industry_id")) lead.setIndustryId(getLong(rs, "industry_id"));
		if (columns.contains("industry_name")) lead.setIndustryName(rs.getString("industry_name"));
		if (columns.contains("avatar_image_content")) lead.setAvatarImageContent(rs.getBytes("avatar_image_content"));
		if (columns.contains("customer_state_id")) lead.setCustomerStateId(getLong(rs, "customer_state_id"));
		if (columns.contains("customer_category_id")) lead.setCustomerCategoryId(getLong(rs, "customer_category_id"));
		if (columns.contains("loyalty_category_id")) lead.setLoyaltyCategoryId(getLong(rs, "loyalty_category_id"));
		if (columns.contains("contact_phone")) lead.setContactPhone(rs.getString("contact_phone"));
		if (columns.contains("phone")) lead.setPhone(rs.getString("phone"));
		if (columns.contains("phone_ext1")) lead.setPhoneExt1(rs.getString("phone_ext1"));
		if (columns.contains("phone_ext2")) lead.setPhoneExt2(rs.getString("phone_ext2"));
		if (columns.contains("mobile")) lead.setMobile(rs.getString("mobile"));
		if (columns.contains("mobile_ext1")) lead.setMobileExt1(rs.getString("mobile_ext1"));
		if (columns.contains("mobile_ext2")) lead.setMobileExt2(rs.getString("mobile_ext2"));
		if (columns.contains("fax")) lead.setFax(rs.getString("fax"));
		if (columns.contains("fax_ext1")) lead.setFaxExt1(rs.getString("fax_ext1"));
		if (columns.contains("fax_ext2")) lead.setFaxExt2(rs.getString("fax_ext2"));
		if (columns.contains("email")) lead.setEmail(rs.getString("email"));
		if (columns.contains("email_ext1")) lead.setEmailExt1(rs.getString("email_ext1"));
		if (columns.contains("email_ext2")) lead.setEmailExt2(rs.getString("email_ext2"));
		if (columns.contains("yahoo")) lead.setYahoo(rs.getString("yahoo"));
		if (columns.contains("skype")) lead.setSkype(rs.getString("skype"));
		if (columns.contains("website")) lead.setWebsite(rs.getString("website"));
		if (columns.contains("newsletter_option")) lead.setNewsletterOption(rs.getString("newsletter_option"));
		if (columns.contains("idcard")) lead.setIdcard(rs.getString("idcard"));
		if (columns.contains("is_default")) lead.setIsDefault(rs.getString("is_default"));
		if (columns.contains("is_lead")) lead.setIsLead(rs.getString("is_lead"));
		if (columns.contains("convert_from_lead")) lead.setConvertFromLead(rs.getString("convert_from_lead"));
		if (columns.contains("gender")) lead.setGender(rs.getString("gender"));
		if (columns.contains("married")) lead.setMarried(rs.getString("married"));
		if (columns.contains("birthday")) lead.setBirthday(rs.getTimestamp("birthday"));
		if (columns.contains("country_id")) lead.setCountryId(getLong(rs, "country_id"));
		if (columns.contains("zone_id")) lead.setZoneId(getLong(rs, "zone_id"));
		if (columns.contains("state_id")) lead.setStateId(getLong(rs, "state_id"));
		if (columns.contains("city_id")) lead.setCityId(getLong(rs, "city_id"));
		if (columns.contains("district_id")) lead.setDistrictId(getLong(rs, "district_id"));
		if (columns.contains("address")) lead.setAddress(rs.getString("address"));
		if (columns.contains("description")) lead.setDescription(rs.getString("description"));
		if (columns.contains("disp_status")) lead.setDispStatus(rs.getString("disp_status"));
		if (columns.contains("last_buy_dttm")) lead.setLastBuyDttm(rs.getTimestamp("last_buy_dttm"));
		if (columns.contains("total_balance_amount")) lead.setTotalBalanceAmount(rs.getBigDecimal("total_balance_amount"));
		if (columns.contains("total_loan_amount")) lead.setTotalLoanAmount(rs.getBigDecimal("total_loan_amount"));
		if (columns.contains("total_turnover")) lead.setTotalTurnover(rs.getBigDecimal("total_turnover"));
		if (columns.contains("total_loyalty_points")) lead.setTotalLoyaltyPoints(rs.getBigDecimal("total_loyalty_points"));
		if (columns.contains("location_id")) lead.setLocationId(getLong(rs, "location_id"));
		if (columns.contains("account_domain")) lead.setAccountDomain(rs.getString("account_domain"));
		if (columns.contains("book_status")) lead.setBookStatus(rs.getString("book_status"));
		if (columns.contains("account_id")) lead.setAccountId(getLong(rs, "account_id"));
		if (columns.contains("account_no")) lead.setAccountNo(rs.getString("account_no"));
		if (columns.contains("reg_dttm")) lead.setRegDttm(rs.getTimestamp("reg_dttm"));
		if (columns.contains("reg_user")) lead.setRegUser(rs.getString("reg_user"));
		if (columns.contains("upd_dttm")) lead.setUpdDttm(rs.getTimestamp("upd_dttm"));
		if (columns.contains("upd_user")) lead.setUpdUser(rs.getString("upd_user"));
		if (columns.contains("category_name")) lead.setCategoryName(rs.getString("category_name"));
		if (columns.contains("parent_id")) lead.setParentId(getLong(rs, "parent_id"));
		if (columns.contains("level_depth")) lead.setLevelDepth(rs.getInt("level_depth"));
		if (columns.contains("tree_path")) lead.setTreePath(rs.getString("tree_path"));
		if (columns.contains("state_name")) lead.setStateName(rs.getString("state_name"));
		if (columns.contains("subscriber_id")) lead.setSubscriberId(getLong(rs, "subscriber_id"));
		if (columns.contains("subscriber_name")) lead.setSubscriberName(rs.getString("subscriber_name"));
		if (columns.contains("salesforce_id")) lead.setSalesforceId(rs.getString("salesforce_id"));
		if (columns.contains("zendesk_id")) lead.setZendeskId(getLong(rs, "zendesk_id"));
		if (columns.contains("location_type")) lead.setLocationType(getLong(rs, "location_type"));
		if (columns.contains("location_name")) lead.setLocationName(rs.getString("location_name"));
		if (columns.contains("account_password")) lead.setAccountPassword(rs.getString("account_password"));
		if (columns.contains("register_user")) lead.setRegisterUser(rs.getString("register_user"));
		if (columns.contains("register_name")) lead.setRegisterName(rs.getString("register_name"));
		if (columns.contains("register_date")) lead.setRegisterDate(rs.getTimestamp("register_date"));
		if (columns.contains("activate_date")) lead.setActivateDate(rs.getTimestamp("activate_date"));
		if (columns.contains("contract_date")) lead.setContractDate(rs.getTimestamp("contract_date"));
		if (columns.contains("book_official_id")) lead.setBookOfficialId(getLong(rs, "book_official_id"));
		if (columns.contains("book_official_date")) lead.setBookOfficialDate(rs.getTimestamp("book_official_date"));
		if (columns.contains("official_date")) lead.setOfficialDate(rs.getTimestamp("official_date"));
		if (columns.contains("extend_date")) lead.setExtendDate(rs.getTimestamp("extend_date"));
		if (columns.contains("suspend_date")) lead.setSuspendDate(rs.getTimestamp("suspend_date"));
		if (columns.contains("notify_date")) lead.setNotifyDate(rs.getTimestamp("notify_date"));
		if (columns.contains("total_notify")) lead.setTotalNotify(rs.getInt("total_notify"));
		if (columns.contains("expire_date")) lead.setExpireDate(rs.getTimestamp("expire_date"));
		if (columns.contains("expire_status")) lead.setExpireStatus(rs.getString("expire_status"));
		if (columns.contains("quit_reason")) lead.setQuitReason(rs.getString("quit_reason"));
		if (columns.contains("lock_user")) lead.setLockUser(rs.getString("lock_user"));
		if (columns.contains("lock_name")) lead.setLockName(rs.getString("lock_name"));
		if (columns.contains("lock_date")) lead.setLockDate(rs.getTimestamp("lock_date"));
		if (columns.contains("setup_id")) lead.setSetupId(getLong(rs, "setup_id"));
		if (columns.contains("setup_user")) lead.setSetupUser(rs.getString("setup_user"));
		if (columns.contains("setup_name")) lead.setSetupName(rs.getString("setup_name"));
		if (columns.contains("setup_group_id")) lead.setSetupGroupId(getLong(rs, "setup_group_id"));
		if (columns.contains("setup_status")) lead.setSetupStatus(rs.getString("setup_status"));
		if (columns.contains("use_status")) lead.setUseStatus(rs.getString("use_status"));
		if (columns.contains("need_status")) lead.setNeedStatus(rs.getString("need_status"));
		if (columns.contains("success_status")) lead.setSuccessStatus(rs.getString("success_status"));
		if (columns.contains("success_id")) lead.setSuccessId(getLong(rs, "success_id"));
		if (columns.contains("customer_success_status")) lead.setCustomerSuccessStatus(rs.getString("customer_success_status"));
		if (columns.contains("customer_success_date")) lead.setCustomerSuccessDate(rs.getTimestamp("customer_success_date"));
		if (columns.contains("customer_state_date")) lead.setCustomerStateDate(rs.getTimestamp("customer_state_date"));
		if (columns.contains("sql_id")) lead.setSqlId(getLong(rs, "sql_id"));
		if (columns.contains("sql_status")) lead.setSqlStatus(rs.getString("sql_status"));
		if (columns.contains("sql_date")) lead.setSqlDate(rs.getTimestamp("sql_date"));
		if (columns.contains("hold_status")) lead.setHoldStatus(rs.getString("hold_status"));
		if (columns.contains("total_location")) lead.setTotalLocation(rs.getInt("total_location"));
		if (columns.contains("active_location")) lead.setActiveLocation(rs.getInt("active_location"));
		if (columns.contains("total_pos")) lead.setTotalPos(rs.getInt("total_pos"));
		if (columns.contains("sdr_id")) lead.setSdrId(getLong(rs, "sdr_id"));
		if (columns.contains("sdr_user")) lead.setSdrUser(rs.getString("sdr_user"));
		if (columns.contains("sdr_name")) lead.setSdrName(rs.getString("sdr_name"));
		if (columns.contains("sdr_group_id")) lead.setSdrGroupId(getLong(rs, "sdr_group_id"));
		if (columns.contains("sdr_is_default")) lead.setSdrIsDefault(rs.getString("sdr_is_default"));
		if (columns.contains("sdr_date")) lead.setSdrDate(rs.getTimestamp("sdr_date"));
		if (columns.contains("follower_id")) lead.setFollowerId(getLong(rs, "follower_id"));
		if (columns.contains("follower_user")) lead.setFollowerUser(rs.getString("follower_user"));
		if (columns.contains("follower_name")) lead.setFollowerName(rs.getString("follower_name"));
		if (columns.contains("follower_group_id")) lead.setFollowerGroupId(getLong(rs, "follower_group_id"));
		if (columns.contains("follower_is_default")) lead.setFollowerIsDefault(rs.getString("follower_is_default"));
		if (columns.contains("follow_date")) lead.setFollowDate(rs.getTimestamp("follow_date"));
		if (columns.contains("is_invite")) lead.setIsInvite(rs.getString("is_invite"));
		if (columns.contains("invite_code")) lead.setInviteCode(rs.getString("invite_code"));
		if (columns.contains("invite_status")) lead.setInviteStatus(rs.getString("invite_status"));
		if (columns.contains("invite_message")) lead.setInviteMessage(rs.getString("invite_message"));
		if (columns.contains("payment_period")) lead.setPaymentPeriod(rs.getString("payment_period"));
		if (columns.contains("lead_status")) lead.setLeadStatus(rs.getString("lead_status"));
		if (columns.contains("lead_score")) lead.setLeadScore(getLong(rs, "lead_score"));
		if (columns.contains("decay_score")) lead.setDecayScore(getLong(rs, "decay_score"));
		if (columns.contains("book_lead_score")) lead.setBookLeadScore(getLong(rs, "book_lead_score"));
		if (columns.contains("finish_lead_score")) lead.setFinishLeadScore(getLong(rs, "finish_lead_score"));
		if (columns.contains("qualified_date")) lead.setQualifiedDate(rs.getTimestamp("qualified_date"));
		if (columns.contains("last_update_score_date")) lead.setLastUpdateScoreDate(rs.getTimestamp("last_update_score_date"));
		if (columns.contains("last_upgrade_date")) lead.setLastUpgradeDate(rs.getTimestamp("last_upgrade_date"));
		if (columns.contains("last_downgrade_date")) lead.setLastDowngradeDate(rs.getTimestamp("last_downgrade_date"));
		if (columns.contains("is_promoter")) lead.setIsPromoter(rs.getString("is_promoter"));
		if (columns.contains("num_of_invite")) lead.setNumOfInvite(getLong(rs, "num_of_invite"));
		if (columns.contains("num_of_invite_register")) lead.setNumOfInviteRegister(getLong(rs, "num_of_invite_register"));
		if (columns.contains("num_of_invite_official")) lead.setNumOfInviteOfficial(getLong(rs, "num_of_invite_official"));
		if (columns.contains("first_invite_date")) lead.setFirstInviteDate(rs.getTimestamp("first_invite_date"));
		if (columns.contains("last_invite_date")) lead.setLastInviteDate(rs.getTimestamp("last_invite_date"));
		if (columns.contains("spy_status")) lead.setSpyStatus(rs.getString("spy_status"));
		if (columns.contains("warv_status")) lead.setWarvStatus(rs.getString("warv_status"));
		if (columns.contains("initial_referer_url")) lead.setInitialRefererUrl(rs.getString("initial_referer_url"));
		if (columns.contains("initial_referer_domain")) lead.setInitialRefererDomain(rs.getString("initial_referer_domain"));
		if (columns.contains("initial_operating_system")) lead.setInitialOperatingSystem(rs.getString("initial_operating_system"));
		if (columns.contains("initial_device")) lead.setInitialDevice(rs.getString("initial_device"));
		if (columns.contains("initial_browser")) lead.setInitialBrowser(rs.getString("initial_browser"));
		if (columns.contains("initial_ip_address")) lead.setInitialIpAddress(rs.getString("initial_ip_address"));
		if (columns.contains("initial_geo_location")) lead.setInitialGeoLocation(rs.getString("initial_geo_location"));
		if (columns.contains("initial_latitude")) lead.setInitialLatitude(rs.getString("initial_latitude"));
		if (columns.contains("initial_longitude")) lead.setInitialLongitude(rs.getString("initial_longitude"));
		if (columns.contains("initial_meta_description")) lead.setInitialMetaDescription(rs.getString("initial_meta_description"));
		if (columns.contains("landing_page")) lead.setLandingPage(rs.getString("landing_page"));
		if (columns.contains("origin_channel_type")) lead.setOriginChannelType(rs.getString("origin_channel_type"));
		if (columns.contains("device_type")) lead.setDeviceType(rs.getString("device_type"));
		if (columns.contains("utm_source")) lead.setUtmSource(rs.getString("utm_source"));
		if (columns.contains("utm_medium")) lead.setUtmMedium(rs.getString("utm_medium"));
		if (columns.contains("utm_content")) lead.setUtmContent(rs.getString("utm_content"));
		if (columns.contains("utm_campaign")) lead.setUtmCampaign(rs.getString("utm_campaign"));
		if (columns.contains("utm_term")) lead.setUtmTerm(rs.getString("utm_term"));
		if (columns.contains("statistic_id")) lead.setStatisticId(getLong(rs, "statistic_id"));
		if (columns.contains("last_login_dttm")) lead.setLastLoginDttm(rs.getTimestamp("last_login_dttm"));
		if (columns.contains("last_logout_dttm")) lead.setLastLogoutDttm(rs.getTimestamp("last_logout_dttm"));
		if (columns.contains("num_of_login")) lead.setNumOfLogin(getLong(rs, "num_of_login"));
		if (columns.contains("num_of_action")) lead.setNumOfAction(getLong(rs, "num_of_action"));
		if (columns.contains("duration_login")) lead.setDurationLogin(rs.getBigDecimal("duration_login"));
		if (columns.contains("num_of_login_day")) lead.setNumOfLoginDay(getLong(rs, "num_of_login_day"));
		if (columns.contains("num_of_login_week")) lead.setNumOfLoginWeek(getLong(rs, "num_of_login_week"));
		if (columns.contains("num_of_login_month")) lead.setNumOfLoginMonth(getLong(rs, "num_of_login_month"));
		if (columns.contains("duration_login_week")) lead.setDurationLoginWeek(rs.getBigDecimal("duration_login_week"));
		if (columns.contains("engagement_score")) lead.setEngagementScore(rs.getBigDecimal("engagement_score"));
		if (columns.contains("num_of_web_visit")) lead.setNumOfWebVisit(getLong(rs, "num_of_web_visit"));
		if (columns.contains("num_of_web_page_view")) lead.setNumOfWebPageView(getLong(rs, "num_of_web_page_view"));
	}

	// lower-cased labels of the columns the query selected
	static Set<String> columns(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		Set<String> columns = new HashSet<>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columns.add(metaData.getColumnLabel(i).toLowerCase());
		}
		return columns;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}
}
