package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.jdbc.mapper.CustomerMapper;
import ez.metrix.dao.jdbc.mapper.SqlValueMapper;
import ez.metrix.entity.SqlValue;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.utils.string.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class CustomerDAO implements ICustomerDAO {
	private static final Pattern ORDER_CLAUSE_PATTERN = Pattern.compile(
			"^\\s*order\\s+by\\s+[A-Za-z_][A-Za-z0-9_.]*(\\s+(asc|desc))?"
					+ "(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(asc|desc))?)*\\s*$",
			Pattern.CASE_INSENSITIVE);

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	// Builds a named-parameter SQL query and its parameter map from the optional filters.
	@Override
	public List<ViewCrmCustomer> searchCrmCustomer(
			Long accountId,
			String keyword,
			String customerCode,
			Long customerCategoryId,
			String channelType,
			String companyTitle,
			String companyTime,
			String companySize,	
			String customerType,
			Long partnerId,
			Long locationType,				
			Long industryId,
			Long subscriberId,
			String dispStatus,
			String migrateStatus,
			String useStatus,
			String setupStatus,
			String needStatus,
			String successStatus,
			String quitReason,
			String holdStatus,			
			String paymentPeriod,
			Long followerGroupId,
			Long followerId,
			Long supportId,
			Long setupId,
			boolean viewAllFollower,
			Long bookOfficialId,
			boolean excludeOtherSignContract,
			Long userId,
			Long customerStateId,
			Long countryId,
			Long stateId,
			Long districtId,
			Date fromRegDate, 
			Date toRegDate,
			Date fromRegDttm, 
			Date toRegDttm,
			Date fromUpdDttm, 
			Date toUpdDttm,
			Date fromActivateDate, 
			Date toActivateDate,
			Date fromContractDate, 
			Date toContractDate,
			Date fromOfficialDate, 
			Date toOfficialDate,
			Date fromSuspendDate, 
			Date toSuspendDate,
			Date fromLoginDate, 
			Date toLoginDate,
			Date fromExpireDate, 
			Date toExpireDate,
			Date fromNotifyDate, 
			Date toNotifyDate,
			Date fromLockDate, 
			Date toLockDate,
			Date fromFollowDate,
			Date toFollowDate,
			Date fromSupportDate, 
			Date toSupportDate,
			Date fromSetupDate, 
			Date toSetupDate,
			Date fromSuccessDate, 
			Date toSuccessDate,
			Date fromQualifiedDate, 
			Date toQualifiedDate,
			Date fromLastUpdateScoreDate, 
			Date toLastUpdateScoreDate,
			Date fromCustomerSuccessDate, 
			Date toCustomerSuccessDate,
			Date fromCustomerStateDate, 
			Date toCustomerStateDate,
			Date fromLastUpgradeDate, 
			Date toLastUpgradeDate,
			Date fromLastDowngradeDate, 
			Date toLastDowngradeDate,
			Date fromLastInviteDate,
			Date toLastInviteDate,
			String assignStatus,
			String workingStatus,
			String utmSource,
			String utmMedium,
			String utmContent,
			String utmCampaign,
			String leadStatus,
			String leadScore,
			String isPromoter,
			String customerSuccessStatus,
			String warvStatus,
			String originChannelType,
			String deviceType,
			String sqlStatus,
			Date fromSqlDate,
			Date toSqlDate,
			String orderClause,
			int itemsPerPage,
			int currentPage) {

		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers");
		sqlBuider.append(" where (disp_status != :deleteStatus) and account_id =:accountId ");
		if (!StringUtils.isNull(keyword)) {
			sqlBuider.append(" and ((customer_full_name LIKE :keyword)");
			sqlBuider.append(" or (partner_name LIKE :keyword)");
			sqlBuider.append(" or (address LIKE :keyword)");
			sqlBuider.append(" or (email LIKE :keyword)");
			sqlBuider.append(" or (contact_phone LIKE :keyword)");
			sqlBuider.append(" or (initial_ip_address LIKE :keyword)");
			sqlBuider.append(" or (initial_referer_domain LIKE :keyword)");
			sqlBuider.append(" or (description LIKE :keyword)) ");
		}

		// A 5-character code is a customer code, one with '@' an email, anything else a phone number
		if (!StringUtils.isNull(customerCode)) {
			if (5 == customerCode.length()) {
				sqlBuider.append(" and customer_code =:customerCode ");
			} else if (customerCode.contains("@")) {
				sqlBuider.append(" and email =:customerCode ");
			} else {
				sqlBuider.append(" and contact_phone =:customerCode ");
			}
		}

		if (customerCategoryId > 0) {
			sqlBuider.append("and ((customer_category_id =:customerCategoryId) or");
			sqlBuider.append(" (concat(',',tree_path,',') LIKE :keywordTreePath)) ");
		}

		if (!StringUtils.isNull(channelType)) {
			sqlBuider.append(" and channel_type LIKE :channelType ");
		}

		if (!StringUtils.isNull(companyTitle)) {
			if ("0".equals(companyTitle)) {
				sqlBuider.append(" and (company_title =:companyTitle or company_title is null)");
			} else {
				sqlBuider.append(" and company_title =:companyTitle ");
			}
		}

		if (!StringUtils.isNull(companyTime)) {
			sqlBuider.append(" and company_time =:companyTime ");
		}

		if (!StringUtils.isNull(companySize)) {
			sqlBuider.append(" and company_size =:companySize ");
		}

		if (!StringUtils.isNull(customerType)) {
			sqlBuider.append(" and customer_type =:customerType ");
		}
		if (partnerId > 0) {
			sqlBuider.append(" and partner_id =:partnerId ");
		}
		if (null != locationType && locationType > 0) {
			sqlBuider.append(" and location_type =:locationType");
		}

		if (industryId > 0) {
			sqlBuider.append(" and industry_id =:industryId ");
		}
		if (subscriberId > 0) {
			sqlBuider.append(" and subscriber_id =:subscriberId ");
		}
		if (!StringUtils.isNull(dispStatus)) {
			sqlBuider.append(" and disp_status =:dispStatus ");
		}
		if (!StringUtils.isNull(migrateStatus)) {
			sqlBuider.append(" and migrate_status =:migrateStatus ");
		}
		if (!StringUtils.isNull(useStatus)) {
			sqlBuider.append(" and use_status =:useStatus ");
		}
		if (!StringUtils.isNull(setupStatus)) {
			sqlBuider.append(" and setup_status =:setupStatus ");
		}
		if (!StringUtils.isNull(needStatus)) {
			sqlBuider.append(" and need_status =:needStatus ");
		}
		if (!StringUtils.isNull(successStatus)) {
			sqlBuider.append(" and success_status =:successStatus ");
		}
		if (!StringUtils.isNull(sqlStatus)) {
			if ("1".equals(sqlStatus)) {
				sqlBuider.append(" and (sql_status =:sqlStatus or sql_status is null) ");
			} else {
				sqlBuider.append(" and sql_status =:sqlStatus ");
			}
		}
		if (!StringUtils.isNull(holdStatus)) {
			if ("0".equals(holdStatus)) {
				sqlBuider.append(" and (hold_status is null)");
			} else {
				sqlBuider.append(" and hold_status =:holdStatus ");
			}
		}
		if (!StringUtils.isNull(paymentPeriod)) {
			sqlBuider.append(" and payment_period =:paymentPeriod ");
		}
		if (!StringUtils.isNull(quitReason)) {
			sqlBuider.append(" and quit_reason =:quitReason ");
		}
		if (followerGroupId != null && followerGroupId > 0) {
			sqlBuider.append(" and (follower_group_id =:followerGroupId or follower_id is null)");
		}
		if (followerId > 0) {
			if (excludeOtherSignContract) {
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault"
						+ " and (book_official_id =:followerId or book_official_id is null) ");
			} else {
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault ");
			}
		} else {
			if (!viewAllFollower) {
				if (excludeOtherSignContract) {
					sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault"
							+ " and (book_official_id =:followerId or book_official_id is null)) or follower_id is null) ");
				} else {
					sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault)"
							+ " or follower_id is null) ");
				}
			} else {
				sqlBuider.append(" and (follower_is_default =:followerIsDefault or follower_is_default is null) ");
			}
		}
		if (supportId > 0) {
			sqlBuider.append(" and support_id =:supportId and support_is_default =:supportIsDefault ");
		} else {
			sqlBuider.append(" and (support_is_default =:supportIsDefault or support_is_default is null) ");
		}
		if (setupId != null && setupId > 0) {
			sqlBuider.append(" and setup_id =:setupId ");
		}
		if (bookOfficialId != null && bookOfficialId > 0) {
			sqlBuider.append(" and book_official_id =:bookOfficialId ");
		}
		// -100 selects every customer that is not spam, spy or duplicated
		if (customerStateId > 0) {
			sqlBuider.append(" and customer_state_id =:customerStateId ");
		} else if(customerStateId == 0 || customerStateId.equals(0L)){
			sqlBuider.append(" and customer_state_id is null ");
		}else if(customerStateId == -100 || customerStateId.equals(-100L)){
			sqlBuider.append(" and ((customer_state_id !=:customerStateIdSpam " +
					"and customer_state_id !=:customerStateIdSpy " +
					"and customer_state_id !=:customerStateIdDuplicated) or customer_state_id is null)");
		}
		if (countryId > 0) {
			sqlBuider.append(" and country_id =:countryId ");
		}
		if (stateId >= 0) {
			if (stateId == 0 || stateId.equals(0L)) {
				sqlBuider.append(" and (state_id !=:hnStateId and state_id !=:sgStateId)");
			} else {
				sqlBuider.append(" and state_id =:stateId ");
			}

		}
		if (districtId > 0) {
			sqlBuider.append(" and district_id =:districtId ");
		}

		if (fromRegDate != null) {
			sqlBuider.append(" and register_date >=:fromRegDate");
		}
		if (toRegDate != null) {
			sqlBuider.append(" and register_date <:toRegDate");
		}

		if (fromRegDttm != null) {
			sqlBuider.append(" and reg_dttm >=:fromRegDttm");
		}
		if (toRegDttm != null) {
			sqlBuider.append(" and reg_dttm <=:toRegDttm");
		}

		if (fromUpdDttm != null) {
			sqlBuider.append(" and upd_dttm >=:fromUpdDttm");
		}
		if (toUpdDttm != null) {
			sqlBuider.append(" and upd_dttm <=:toUpdDttm");
		}

		if (fromActivateDate != null) {
			sqlBuider.append(" and activate_date >=:fromActivateDate");
		}
		if (toActivateDate != null) {
			sqlBuider.append(" and activate_date <:toActivateDate");
		}

		if (fromContractDate != null) {
			sqlBuider.append(" and contract_date >=:fromContractDate");
		}
		if (toContractDate != null) {
			sqlBuider.append(" and contract_date <:toContractDate");
		}

		if (fromOfficialDate != null) {
			sqlBuider.append(" and official_date >=:fromOfficialDate");
		}
		if (toOfficialDate != null) {
			sqlBuider.append(" and official_date <:toOfficialDate");
		}

		if (fromSuspendDate != null) {
			sqlBuider.append(" and suspend_date >=:fromSuspendDate");
		}
		if (toSuspendDate != null) {
			sqlBuider.append(" and suspend_date <:toSuspendDate");
		}

		if (fromLoginDate != null) {
			sqlBuider.append(" and last_login_dttm >=:fromLoginDate");
		}
		if (toLoginDate != null) {
			sqlBuider.append(" and last_login_dttm <:toLoginDate");
		}

		if (fromExpireDate != null) {
			sqlBuider.append(" and expire_date >=:fromExpireDate");
		}
		if (toExpireDate != null) {
			sqlBuider.append(" and expire_date <:toExpireDate");
		}

		if (fromNotifyDate != null) {
			sqlBuider.append(" and notify_date >=:fromNotifyDate");
		}
		if (toNotifyDate != null) {
			sqlBuider.append(" and notify_date <:toNotifyDate");
		}

		if (fromLockDate != null) {
			sqlBuider.append(" and lock_date >=:fromLockDate");
		}
		if (toLockDate != null) {
			sqlBuider.append(" and lock_date <:toLockDate");
		}

		if (fromFollowDate != null) {
			sqlBuider.append(" and follow_date >=:fromFollowDate"
					+ " and (book_official_date >=:fromFollowDate or book_official_date is null)");
		}
		if (toFollowDate != null) {
			sqlBuider.append(" and follow_date <:toFollowDate");
		}

		if (fromSupportDate != null) {
			sqlBuider.append(" and support_date >=:fromSupportDate");
		}
		if (toSupportDate != null) {
			sqlBuider.append(" and support_date <:toSupportDate");
		}

		if (fromSetupDate != null) {
			sqlBuider.append(" and setup_date >=:fromSetupDate");
		}
		if (toSetupDate != null) {
			sqlBuider.append(" and setup_date <:toSetupDate");
		}

		if (fromSuccessDate != null) {
			sqlBuider.append(" and success_date >=:fromSuccessDate");
		}
		if (toSuccessDate != null) {
			sqlBuider.append(" and success_date <:toSuccessDate");
		}

		if (fromQualifiedDate != null) {
			sqlBuider.append(" and qualified_date >=:fromQualifiedDate");
		}
		if (toQualifiedDate != null) {
			sqlBuider.append(" and qualified_date <:toQualifiedDate");
		}

		if (fromLastUpdateScoreDate != null) {
			sqlBuider.append(" and last_update_score_date >=:fromLastUpdateScoreDate");
		}
		if (toLastUpdateScoreDate != null) {
			sqlBuider.append(" and last_update_score_date <:toLastUpdateScoreDate");
		}

		if (fromCustomerSuccessDate != null) {
			sqlBuider.append(" and customer_success_date >=:fromCustomerSuccessDate");
		}
		if (toCustomerSuccessDate != null) {
			sqlBuider.append(" and customer_success_date <:toCustomerSuccessDate");
		}

		if (fromCustomerStateDate != null) {
			sqlBuider.append(" and customer_state_date >=:fromCustomerStateDate");
		}
		if (toCustomerStateDate != null) {
			sqlBuider.append(" and customer_state_date <:toCustomerStateDate");
		}

		if (fromLastUpgradeDate != null) {
			sqlBuider.append(" and last_upgrade_date >=:fromLastUpgradeDate");
		}
		if (toLastUpgradeDate != null) {
			sqlBuider.append(" and last_upgrade_date <:toLastUpgradeDate");
		}

		if (fromLastDowngradeDate != null) {
			sqlBuider.append(" and last_downgrade_date >=:fromLastDowngradeDate");
		}
		if (toLastDowngradeDate != null) {
			sqlBuider.append(" and last_downgrade_date <:toLastDowngradeDate");
		}

		if (fromLastInviteDate != null) {
			sqlBuider.append(" and last_invite_date >=:fromLastInviteDate");
		}
		if (toLastInviteDate != null) {
			sqlBuider.append(" and last_invite_date <:toLastInviteDate");
		}

		if (fromSqlDate != null) {
			sqlBuider.append(" and sql_date >=:fromSqlDate");
		}
		if (toSqlDate != null) {
			sqlBuider.append(" and sql_date <:toSqlDate");
		}

		if (!StringUtils.isNull(assignStatus)) {
			if (assignStatus.equals("0")) {
				sqlBuider.append(" and (follower_id is null) ");
			} else {
				sqlBuider.append(" and (follower_id is not null) ");
			}
		}

		if (!StringUtils.isNull(workingStatus)) {
			if (workingStatus.equals("1")) {
				sqlBuider.append(" and (customer_state_id = :customerStateChuaLienLacDuoc"
						+ " or customer_state_id is null) ");
			} else if (workingStatus.equals("2")) {
				sqlBuider.append(" and (customer_state_id = :customerStateDaHenGap"
						+ " or customer_state_id = :customerStateDaGoiChuaHenGap"
						+ " or customer_state_id = :customerStateDaGap) ");
			} else if (workingStatus.equals("3")) {
				sqlBuider.append(" and (customer_state_id = :customerStateConNhuCauSeLienLacLai)");
			} else if (workingStatus.equals("4")) {
				sqlBuider.append(" and (customer_state_id = :customerStateDuplicated"
						+ " or customer_state_id = :customerStateSpam" + " or customer_state_id = :customerStateSpy"
						+ " or customer_state_id = :customerStateDaKetThuc) ");
			}
		}
		if (!StringUtils.isNull(utmSource)) {
			sqlBuider.append(" and utm_source LIKE :utmSource ");
		}

		if (!StringUtils.isNull(utmMedium)) {
			sqlBuider.append(" and utm_medium LIKE :utmMedium ");
		}

		if (!StringUtils.isNull(utmContent)) {
			sqlBuider.append(" and utm_content LIKE :utmContent ");
		}

		if (!StringUtils.isNull(utmCampaign)) {
			sqlBuider.append(" and utm_campaign LIKE :utmCampaign ");
		}
		if (!StringUtils.isNull(leadStatus)) {
			sqlBuider.append(" and lead_status =:leadStatus ");
		}

		if (!StringUtils.isNull(leadScore)) {
			if (leadScore.equals("1")) {
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 70) ");
			} else if (leadScore.equals("2")) {
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 50 and lead_score < 70) ");
			} else if (leadScore.equals("3")) {
				sqlBuider.append(" and ((lead_score is null) or (lead_score < 50)) ");
			}
		}
		if (!StringUtils.isNull(isPromoter)) {
			sqlBuider.append(" and is_promoter =:isPromoter ");
		}
		if (!StringUtils.isNull(customerSuccessStatus)) {
			sqlBuider.append(" and customer_success_status =:customerSuccessStatus ");
		}

		if (!StringUtils.isNull(warvStatus)) {
			if (!"n".equals(warvStatus)) {
				sqlBuider.append(" and warv_status =:warvStatus ");
			} else {
				sqlBuider.append(" and warv_status is null ");
			}
		}

		if (!StringUtils.isNull(originChannelType)) {
			sqlBuider.append(" and origin_channel_type LIKE :originChannelType ");
		}
		
		if (!StringUtils.isNull(deviceType)) {
			sqlBuider.append(" and device_type =:deviceType ");
		}

		if (!StringUtils.isNull(orderClause) && ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()) {
			sqlBuider.append(" ").append(orderClause.trim());
		} else {
			sqlBuider.append(" order by customer_code desc");
		}
		if(itemsPerPage > 0 && currentPage > 0){
			currentPage = (currentPage - 1) * itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(currentPage);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		}

		Map<String, Object> values = new HashMap<String, Object>();
		values.put("deleteStatus", "9");
		values.put("accountId", accountId);
		if (!StringUtils.isNull(keyword)) {
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}

		if (!StringUtils.isNull(customerCode)) {
			values.put("customerCode", customerCode);
		}

		if (customerCategoryId > 0) {
			values.put("customerCategoryId", customerCategoryId);
			values.put("keywordTreePath", new StringBuilder("%,").append(customerCategoryId).append(",%").toString());
		}

		if (!StringUtils.isNull(channelType)) {
			values.put("channelType", new StringBuilder(String.valueOf(channelType)).append("%").toString());
		}

		if (!StringUtils.isNull(companyTitle)) {
			values.put("companyTitle", companyTitle);
		}

		if (!StringUtils.isNull(companyTime)) {
			values.put("companyTime", companyTime);
		}

		if (!StringUtils.isNull(companySize)) {
			values.put("companySize", companySize);
		}

		if (!StringUtils.isNull(customerType)) {
			values.put("customerType", customerType);
		}

		if (partnerId > 0) {
			values.put("partnerId", partnerId);
		}

		if (null != locationType && locationType > 0) {
			values.put("locationType", locationType);
		}

		if (industryId > 0) {
			values.put("industryId", industryId);
		}
		if (subscriberId > 0) {
			values.put("subscriberId", subscriberId);
		}
		if (!StringUtils.isNull(dispStatus)) {
			values.put("dispStatus", dispStatus);
		}
		if (!StringUtils.isNull(migrateStatus)) {
			values.put("migrateStatus", migrateStatus);
		}

		if (!StringUtils.isNull(useStatus)) {
			values.put("useStatus", useStatus);
		}
		if (!StringUtils.isNull(setupStatus)) {
			values.put("setupStatus", setupStatus);
		}

		if (!StringUtils.isNull(needStatus)) {
			values.put("needStatus", needStatus);
		}

		if (!StringUtils.isNull(successStatus)) {
			values.put("successStatus", successStatus);
		}
		
		if (!StringUtils.isNull(sqlStatus)) {
			values.put("sqlStatus", sqlStatus);
		}
		
		if (!StringUtils.isNull(paymentPeriod)) {
			values.put("paymentPeriod", paymentPeriod);
		}

		if (!StringUtils.isNull(holdStatus) && !"0".equals(holdStatus)) {
			values.put("holdStatus", holdStatus);
		}
		if (!StringUtils.isNull(quitReason)) {
			values.put("quitReason", quitReason);
		}
		if (followerGroupId != null && followerGroupId > 0) {
			values.put("followerGroupId", followerGroupId);
		}
		if (followerId > 0) {
			values.put("followerId", followerId);
			values.put("followerIsDefault", "1");
		} else if (!viewAllFollower) {
			values.put("followerId", userId);
			values.put("followerIsDefault", "1");
		} else {
			values.put("followerIsDefault", "1");
		}

		if (supportId > 0) {
			values.put("supportId", supportId);
			values.put("supportIsDefault", "2");
		} else {
			values.put("supportIsDefault", "2");
		}

		if (setupId != null && setupId > 0) {
			values.put("setupId", setupId);
		}
		if (bookOfficialId != null && bookOfficialId > 0) {
			values.put("bookOfficialId", bookOfficialId);
		}
		if (customerStateId > 0) {
			values.put("customerStateId", customerStateId);
		} else if(customerStateId != 0 && !customerStateId.equals(0L)){
			if(customerStateId == -100 || customerStateId.equals(-100L)){
				values.put("customerStateIdSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
				values.put("customerStateIdSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
				values.put("customerStateIdDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
			}
		}
		if (countryId > 0) {
			values.put("countryId", countryId);
		}

		if (stateId >= 0) {
			if (stateId == 0 || stateId.equals(0L)) {
				values.put("hnStateId", EzLightMetrixConsts.STATE_ID_HN);
				values.put("sgStateId", EzLightMetrixConsts.STATE_ID_SG);
			} else {
				values.put("stateId", stateId);
			}

		}

		if (districtId > 0) {
			values.put("districtId", districtId);
		}

		if (fromRegDate != null) {
			values.put("fromRegDate", fromRegDate);
		}
		if (toRegDate != null) {
			values.put("toRegDate", toRegDate);
		}

		if (fromRegDttm != null) {
			values.put("fromRegDttm", fromRegDttm);
		}
		if (toRegDttm != null) {
			values.put("toRegDttm", toRegDttm);
		}

		if (fromUpdDttm != null) {
			values.put("fromUpdDttm", fromUpdDttm);
		}
		if (toUpdDttm != null) {
			values.put("toUpdDttm", toUpdDttm);
		}

		if (fromActivateDate != null) {
			values.put("fromActivateDate", fromActivateDate);
		}
		if (toActivateDate != null) {
			values.put("toActivateDate", toActivateDate);
		}

		if (fromOfficialDate != null) {
			values.put("fromOfficialDate", fromOfficialDate);
		}
		if (toOfficialDate != null) {
			values.put("toOfficialDate", toOfficialDate);
		}

		if (fromContractDate != null) {
			values.put("fromContractDate", fromContractDate);
		}
		if (toContractDate != null) {
			values.put("toContractDate", toContractDate);
		}

		if (fromSuspendDate != null) {
			values.put("fromSuspendDate", fromSuspendDate);
		}
		if (toSuspendDate != null) {
			values.put("toSuspendDate", toSuspendDate);
		}

		if (fromLoginDate != null) {
			values.put("fromLoginDate", fromLoginDate);
		}
		if (toLoginDate != null) {
			values.put("toLoginDate", toLoginDate);
		}

		if (fromExpireDate != null) {
			values.put("fromExpireDate", fromExpireDate);
		}
		if (toExpireDate != null) {
			values.put("toExpireDate", toExpireDate);
		}

		if (fromNotifyDate != null) {
			values.put("fromNotifyDate", fromNotifyDate);
		}
		if (toNotifyDate != null) {
			values.put("toNotifyDate", toNotifyDate);
		}

		if (fromLockDate != null) {
			values.put("fromLockDate", fromLockDate);
		}
		if (toLockDate != null) {
			values.put("toLockDate", toLockDate);
		}

		if (fromFollowDate != null) {
			values.put("fromFollowDate", fromFollowDate);
		}
		if (toFollowDate != null) {
			values.put("toFollowDate", toFollowDate);
		}

		if (fromSupportDate != null) {
			values.put("fromSupportDate", fromSupportDate);
		}
		if (toSupportDate != null) {
			values.put("toSupportDate", toSupportDate);
		}

		if (fromSetupDate != null) {
			values.put("fromSetupDate", fromSetupDate);
		}
		if (toSetupDate != null) {
			values.put("toSetupDate", toSetupDate);
		}

		if (fromSuccessDate != null) {
			values.put("fromSuccessDate", fromSuccessDate);
		}
		if (toSuccessDate != null) {
			values.put("toSuccessDate", toSuccessDate);
		}

		if (fromQualifiedDate != null) {
			values.put("fromQualifiedDate", fromQualifiedDate);
		}
		if (toQualifiedDate != null) {
			values.put("toQualifiedDate", toQualifiedDate);
		}

		if (fromLastUpdateScoreDate != null) {
			values.put("fromLastUpdateScoreDate", fromLastUpdateScoreDate);
		}
		if (toLastUpdateScoreDate != null) {
			values.put("toLastUpdateScoreDate", toLastUpdateScoreDate);
		}

		if (fromCustomerSuccessDate != null) {
			values.put("fromCustomerSuccessDate", fromCustomerSuccessDate);
		}
		if (toCustomerSuccessDate != null) {
			values.put("toCustomerSuccessDate", toCustomerSuccessDate);
		}

		if (fromCustomerStateDate != null) {
			values.put("fromCustomerStateDate", fromCustomerStateDate);
		}
		if (toCustomerStateDate != null) {
			values.put("toCustomerStateDate", toCustomerStateDate);
		}

		if (fromLastUpgradeDate != null) {
			values.put("fromLastUpgradeDate", fromLastUpgradeDate);
		}
		if (toLastUpgradeDate != null) {
			values.put("toLastUpgradeDate", toLastUpgradeDate);
		}

		if (fromLastDowngradeDate != null) {
			values.put("fromLastDowngradeDate", fromLastDowngradeDate);
		}
		if (toLastDowngradeDate != null) {
			values.put("toLastDowngradeDate", toLastDowngradeDate);
		}

		if (fromLastInviteDate != null) {
			values.put("fromLastInviteDate", fromLastInviteDate);
		}
		if (toLastInviteDate != null) {
			values.put("toLastInviteDate", toLastInviteDate);
		}

		if (fromSqlDate != null) {
			values.put("fromSqlDate", fromSqlDate);
		}
		if (toSqlDate != null) {
			values.put("toSqlDate", toSqlDate);
		}

		if (!StringUtils.isNull(workingStatus)) {
			if (workingStatus.equals("1")) {
				values.put("customerStateChuaLienLacDuoc", EzLightMetrixConsts.CUSTOMER_STATE_ID_CHUA_LIEN_LAC_DUOC);
			} else if (workingStatus.equals("2")) {
				values.put("customerStateDaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_HEN_GAP);
				values.put("customerStateDaGoiChuaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GOI_CHUA_HEN_GAP);
				values.put("customerStateDaGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GAP);
			} else if (workingStatus.equals("3")) {
				values.put("customerStateConNhuCauSeLienLacLai",
						EzLightMetrixConsts.CUSTOMER_STATE_ID_CON_NHU_CAU_SE_LIEN_LAC_LAI);
			} else if (workingStatus.equals("4")) {
				values.put("customerStateDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
				values.put("customerStateSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
				values.put("customerStateSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
				values.put("customerStateDaKetThuc", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_KET_THUC);
			}
		}
		if (!StringUtils.isNull(utmSource)) {
			values.put("utmSource", new StringBuilder("%").append(utmSource).append("%").toString());
		}

		if (!StringUtils.isNull(utmMedium)) {
			values.put("utmMedium", new StringBuilder("%").append(utmMedium).append("%").toString());
		}

		if (!StringUtils.isNull(utmContent)) {
			values.put("utmContent", new StringBuilder("%").append(utmContent).append("%").toString());
		}

		if (!StringUtils.isNull(utmCampaign)) {
			values.put("utmCampaign", new StringBuilder("%").append(utmCampaign).append("%").toString());
		}

		if (!StringUtils.isNull(leadStatus)) {
			values.put("leadStatus", leadStatus);
		}
		if (!StringUtils.isNull(isPromoter)) {
			values.put("isPromoter", isPromoter);
		}
		if (!StringUtils.isNull(customerSuccessStatus)) {
			values.put("customerSuccessStatus", customerSuccessStatus);
		}
		if (!StringUtils.isNull(warvStatus)) {
			if (!"n".equals(warvStatus)) {
				values.put("warvStatus", warvStatus);
			}
		}
		if (!StringUtils.isNull(originChannelType)) {
			values.put("originChannelType", new StringBuilder("%").append(originChannelType).append("%").toString());
		}
		if (!StringUtils.isNull(deviceType)) {
			values.put("deviceType", deviceType);
		}
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<ViewCrmCustomer> customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(),
				mapSqlParameterSource, new CustomerMapper());

		if (customerList.size() > 0) {
			return customerList;
		}
        return new ArrayList<ViewCrmCustomer>();
	}


	@Override
	public List<SqlValue> getListSqlValue(Long accountId){
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select sql_value_id, channel_name, channel_type, sql_value");
		sqlBuider.append(" from tbl_sql_values");
		sqlBuider.append(" where account_id = :accountId");
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId);
		List<SqlValue> sqlValueList = namedParameterJdbcTemplate.query(sqlBuider.toString(),
				mapSqlParameterSource, new SqlValueMapper());
		return sqlValueList;
	}


}
