package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.jdbc.mapper.CustomerMapper;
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
	//order by clause: columns with optional asc/desc
	private static final Pattern ORDER_CLAUSE_PATTERN = Pattern.compile(
			"^\\s*order\\s+by\\s+[A-Za-z_`][A-Za-z0-9_.`]*(\\s+(asc|desc))?(\\s*,\\s*[A-Za-z_`][A-Za-z0-9_.`]*(\\s+(asc|desc))?)*\\s*$",
			Pattern.CASE_INSENSITIVE);
	
	//jdbc
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	
	@Override
	public List<ViewCrmCustomer> getListCustomerForDrop(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, 
			String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus,
			String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, Long supportId, Long setupId,
			boolean viewAllFollower, Long bookOfficialId, boolean excludeOtherSignContract, Long userId, Long customerStateId, Long countryId, Long stateId, Long districtId, 
			Date fromRegDate, Date toRegDate, Date fromActivateDate, Date toActivateDate, Date fromContractDate, Date toContractDate, Date fromOfficialDate, Date toOfficialDate,
			Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate,
			Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromSupportDate, Date toSupportDate, Date fromSetupDate, Date toSetupDate,
			Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate,
			Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate, Date fromLastUpgradeDate, Date toLastUpgradeDate,
			Date fromLastDowngradeDate, Date toLastDowngradeDate, Date fromLastInviteDate, Date toLastInviteDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String leadStatus, String leadScore, String isPromoter, 
			String customerSuccessStatus, String orderClause, int itemsPerPage, int currentPage) {
		
		//create sqlBuider
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		
		//keyword
		if(!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((customer_full_name LIKE :keyword) or (partner_name LIKE :keyword) or (address LIKE :keyword) or (email LIKE :keyword)");
			sqlBuider.append(" or (contact_phone LIKE :keyword) or (initial_ip_address LIKE :keyword) or (initial_referer_domain LIKE :keyword) or (description LIKE :keyword)) ");
		}
		
		//customerCategoryId
		if (customerCategoryId>0) {
			sqlBuider.append("and ((customer_category_id =:customerCategoryId) or (concat(',',tree_path,',') LIKE :keywordTreePath)) ");
		}
		
	
		//channelType
		if (!StringUtils.isNull(channelType)) {
			sqlBuider.append(" and channel_type LIKE :channelType ");
		}
		
		//companyTitle
		if (!StringUtils.isNull(companyTitle)) {
			if("0".equals(companyTitle)) {
				sqlBuider.append(" and (company_title =:companyTitle or company_title is null)");
			}else {
				sqlBuider.append(" and company_title =:companyTitle ");
			}
		}
		
		//company_time
		if (!StringUtils.isNull(companyTime)) {
			sqlBuider.append(" and company_time =:companyTime ");
		}
		
		//company_size
		if (!StringUtils.isNull(companySize)) {
			sqlBuider.append(" and company_size =:companySize ");
		}
		
		//type
		if (!StringUtils.isNull(customerType)) {
			sqlBuider.append(" and customer_type =:customerType ");
		}
		
		//partnerId
		if (partnerId > 0) {
			sqlBuider.append(" and partner_id =:partnerId ");
		}		
		
		//location_type
		if(locationType!=null){
			if(locationType > 0){
				sqlBuider.append(" and location_type =:locationType");
			}
		}

		//industry_id
		if (industryId > 0) {
			sqlBuider.append(" and industry_id =:industryId ");
		}
		
		//subscriberId
		if (subscriberId > 0) {
			sqlBuider.append(" and subscriber_id =:subscriberId ");
		}		
		
		//dispStatus
		if (!StringUtils.isNull(dispStatus)) {
			sqlBuider.append(" and disp_status =:dispStatus ");
		}
		
		//migrateStatus
		if (!StringUtils.isNull(migrateStatus)) {
			sqlBuider.append(" and migrate_status =:migrateStatus ");
		}
		
		//useStatus
		if (!StringUtils.isNull(useStatus)) {
			sqlBuider.append(" and use_status =:useStatus ");
		}
		
		//setupStatus
		if (!StringUtils.isNull(setupStatus)) {
			sqlBuider.append(" and setup_status =:setupStatus ");
		}
		
		//needStatus
		if (!StringUtils.isNull(needStatus)) {
			sqlBuider.append(" and need_status =:needStatus ");
		}
		
		//successStatus
		if (!StringUtils.isNull(successStatus)) {
			sqlBuider.append(" and success_status =:successStatus ");
		}
		
		//holdStatus
		if(!StringUtils.isNull(holdStatus)){
			if("0".equals(holdStatus)) {
				sqlBuider.append(" and (hold_status is null)");
			}else {
				sqlBuider.append(" and hold_status =:holdStatus ");
			}
		}
		
		//paymentPeriod
		if(!StringUtils.isNull(paymentPeriod)){
			sqlBuider.append(" and payment_period =:paymentPeriod ");
		}
		
		//quitReason
		if(!StringUtils.isNull(quitReason)){
			sqlBuider.append(" and quit_reason =:quitReason ");
		}
		
		//followerGroupId
		if(followerGroupId!=null && followerGroupId > 0){
			sqlBuider.append(" and (follower_group_id =:followerGroupId or follower_id is null)");
		}
		
		//follower
		if(followerId>0){
			if(excludeOtherSignContract){
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault and (book_official_id =:followerId or book_official_id is null) ");
			}else{
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault ");
			}
		}else{
			if(!viewAllFollower){
				if(excludeOtherSignContract){
					sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault and (book_official_id =:followerId or book_official_id is null)) or follower_id is null) ");
				}else{
					sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault) or follower_id is null) ");
				}	
			}else{
				sqlBuider.append(" and (follower_is_default =:followerIsDefault or follower_is_default is null) ");
			}
		}
		
		//support		
		if(supportId>0){
			sqlBuider.append(" and support_id =:supportId and support_is_default =:supportIsDefault ");
		}else{
			sqlBuider.append(" and (support_is_default =:supportIsDefault or support_is_default is null) ");
		}
				
		//setupId
		if(setupId!=null){
			if(setupId>0){
				sqlBuider.append(" and setup_id =:setupId ");
			}
		}
		
		//bookOfficialId
		if(bookOfficialId!=null){
			if(bookOfficialId>0){
				sqlBuider.append(" and book_official_id =:bookOfficialId ");
			}
		}
		
		//customerState
		if(customerStateId>0){
			sqlBuider.append(" and customer_state_id =:customerStateId ");
		}else if(customerStateId == 0){
			sqlBuider.append(" and customer_state_id is null ");
		}else if((customerStateId == -100)){
			sqlBuider.append(" and ((customer_state_id !=:customerStateIdSpam and customer_state_id !=:customerStateIdSpy and customer_state_id !=:customerStateIdDuplicated) or customer_state_id is null)");
		}
		
		//countryId
		if(countryId>0){
			sqlBuider.append(" and country_id =:countryId ");
		}
		
		//stateId
		if(stateId>=0){
			if(stateId == 0){
				sqlBuider.append(" and (state_id !=:hnStateId and state_id !=:sgStateId)");
			}else{
				sqlBuider.append(" and state_id =:stateId ");
			}
		}
		
		//districtId
		if(districtId>0){
			sqlBuider.append(" and district_id =:districtId ");
		}
		
		//fromRegDate
		if (fromRegDate!=null) {
			sqlBuider.append(" and register_date >=:fromRegDate");
		}
		
		//toRegDate
		if (toRegDate!=null) {
			sqlBuider.append(" and register_date <:toRegDate");
		}
				
		//fromActivateDate
		if (fromActivateDate!=null) {
			sqlBuider.append(" and activate_date >=:fromActivateDate");
		}
				
		//toActivateDate
		if (toActivateDate!=null) {
			sqlBuider.append(" and activate_date <:toActivateDate");
		}
		
		//fromContractDate
		if (fromContractDate!=null) {
			sqlBuider.append(" and contract_date >=:fromContractDate");
		}
		
		//toContractDate
		if (toContractDate!=null) {
			sqlBuider.append(" and contract_date <:toContractDate");
		}
				
		//fromOfficialDate
		if (fromOfficialDate!=null) {
			sqlBuider.append(" and official_date >=:fromOfficialDate");
		}
				
		//toOfficialDate
		if (toOfficialDate!=null) {
			sqlBuider.append(" and official_date <:toOfficialDate");
		}
		
		//fromSuspendDate
		if (fromSuspendDate!=null) {
			sqlBuider.append(" and suspend_date >=:fromSuspendDate");
		}
		
		//toSuspendDate
		if (toSuspendDate!=null) {
			sqlBuider.append(" and suspend_date <:toSuspendDate");
		}
		
		//fromLoginDate
		if (fromLoginDate!=null) {
			sqlBuider.append(" and last_login_dttm >=:fromLoginDate");
		}
				
		//toLoginDate
		if (toLoginDate!=null) {
			sqlBuider.append(" and last_login_dttm <:toLoginDate");
		}
		
		//fromExpireDate
		if (fromExpireDate!=null) {
			sqlBuider.append(" and expire_date >=:fromExpireDate");
		}
		
		//toExpireDate
		if (toExpireDate!=null) {
			sqlBuider.append(" and expire_date <:toExpireDate");
		}
		
		//fromNotifyDate
		if (fromNotifyDate!=null) {
			sqlBuider.append(" and notify_date >=:fromNotifyDate");
		}
		
		//toNotifyDate
		if (toNotifyDate!=null) {
			sqlBuider.append(" and notify_date <:toNotifyDate");
		}
		
		//fromLockDate
		if (fromLockDate!=null) {
			sqlBuider.append(" and lock_date >=:fromLockDate");
		}
		
		//toLockDate
		if (toLockDate!=null) {
			sqlBuider.append(" and lock_date <:toLockDate");
		}
				
		//fromFollowDate
		if (fromFollowDate!=null) {
			sqlBuider.append(" and follow_date >=:fromFollowDate and (book_official_date >=:fromFollowDate or book_official_date is null)");
		}
				
		//toFollowDate
		if (toFollowDate!=null) {
			sqlBuider.append(" and follow_date <:toFollowDate");
		}
		
		//fromSupportDate
		if (fromSupportDate!=null) {
			sqlBuider.append(" and support_date >=:fromSupportDate");
		}
		
		//toSupportDate
		if (toSupportDate!=null) {
			sqlBuider.append(" and support_date <:toSupportDate");
		}
				
		//fromSetupDate
		if (fromSetupDate!=null) {
			sqlBuider.append(" and setup_date >=:fromSetupDate");
		}
		
		//toSetupDate
		if (toSetupDate!=null) {
			sqlBuider.append(" and setup_date <:toSetupDate");
		}
				
		//fromSuccessDate
		if (fromSuccessDate!=null) {
			sqlBuider.append(" and success_date >=:fromSuccessDate");
		}
				
		//toSuccessDate
		if (toSuccessDate!=null) {
			sqlBuider.append(" and success_date <:toSuccessDate");
		}		
		
		//fromQualifiedDate
		if (fromQualifiedDate!=null) {
			sqlBuider.append(" and qualified_date >=:fromQualifiedDate");
		}
				
		//toQualifiedDate
		if (toQualifiedDate!=null) {
			sqlBuider.append(" and qualified_date <:toQualifiedDate");
		}	
		
		//fromLastUpdateScoreDate
		if (fromLastUpdateScoreDate!=null) {
			sqlBuider.append(" and last_update_score_date >=:fromLastUpdateScoreDate");
		}
				
		//toLastUpdateScoreDate
		if (toLastUpdateScoreDate!=null) {
			sqlBuider.append(" and last_update_score_date <:toLastUpdateScoreDate");
		}
			
		//fromCustomerSuccessDate
		if (fromCustomerSuccessDate!=null) {
				sqlBuider.append(" and customer_success_date >=:fromCustomerSuccessDate");
		}
						
		//toCustomerSuccessDate
		if (toCustomerSuccessDate!=null) {
			sqlBuider.append(" and customer_success_date <:toCustomerSuccessDate");
		}
				
		//fromCustomerStateDate
		if (fromCustomerStateDate!=null) {
				sqlBuider.append(" and customer_state_date >=:fromCustomerStateDate");
		}
						
		//toCustomerStateDate
		if (toCustomerStateDate!=null) {
			sqlBuider.append(" and customer_state_date <:toCustomerStateDate");
		}		
		
		//fromLastUpgradeDate
		if (fromLastUpgradeDate!=null) {
					sqlBuider.append(" and last_upgrade_date >=:fromLastUpgradeDate");
		}
							
		//toLastUpgradeDate
		if (toLastUpgradeDate!=null) {
			sqlBuider.append(" and last_upgrade_date <:toLastUpgradeDate");
		}
				
		//fromLastDowngradeDate
		if (fromLastDowngradeDate!=null) {
				sqlBuider.append(" and last_downgrade_date >=:fromLastDowngradeDate");
		}
						
		//toLastDowngradeDate
		if (toLastDowngradeDate!=null) {
			sqlBuider.append(" and last_downgrade_date <:toLastDowngradeDate");
		}
			
		//fromLastInviteDate
		if (fromLastInviteDate!=null) {
				sqlBuider.append(" and last_invite_date >=:fromLastInviteDate");
		}
						
		//toLastInviteDate
		if (toLastInviteDate!=null) {
			sqlBuider.append(" and last_invite_date <:toLastInviteDate");
		}
		
		//assignStatus
		if(!StringUtils.isNull(assignStatus)) {
			if(assignStatus.equals("0")) {
				sqlBuider.append(" and (follower_id is null) ");
			}else {
				sqlBuider.append(" and (follower_id is not null) ");
			}
		}
		
		//workingStatus
		if(!StringUtils.isNull(workingStatus)){
			if(workingStatus.equals("1")){
				sqlBuider.append(" and (customer_state_id = :customerStateChuaLienLacDuoc or customer_state_id is null) ");
			}else if(workingStatus.equals("2")){
				sqlBuider.append(" and (customer_state_id = :customerStateDaHenGap or customer_state_id = :customerStateDaGoiChuaHenGap or customer_state_id = :customerStateDaGap) ");
			}else if(workingStatus.equals("3")){
				sqlBuider.append(" and (customer_state_id = :customerStateConNhuCauSeLienLacLai)");
			}else if(workingStatus.equals("4")){
				sqlBuider.append(" and (customer_state_id = :customerStateDuplicated or customer_state_id = :customerStateSpam or customer_state_id = :customerStateSpy or customer_state_id = :customerStateDaKetThuc) ");
			}
		}
		
		//utmSource
		if (!StringUtils.isNull(utmSource)) {
			sqlBuider.append(" and utm_source LIKE :utmSource ");
		}
		
		//utmMedium
		if (!StringUtils.isNull(utmMedium)) {
			sqlBuider.append(" and utm_medium LIKE :utmMedium ");
		}
		
		//utmContent
		if (!StringUtils.isNull(utmContent)) {
			sqlBuider.append(" and utm_content LIKE :utmContent ");
		}
				
		//utmCampaign
		if (!StringUtils.isNull(utmCampaign)) {
			sqlBuider.append(" and utm_campaign LIKE :utmCampaign ");
		}
		
		//leadStatus
		if (!StringUtils.isNull(leadStatus)) {
			sqlBuider.append(" and lead_status =:leadStatus ");
		}
		
		//leadScore
		if (!StringUtils.isNull(leadScore)) {
			if(leadScore.equals("1")){
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 70) ");
			}else if(leadScore.equals("2")){
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 50 and lead_score < 70) ");
			}else if(leadScore.equals("3")){
				sqlBuider.append(" and ((lead_score is null) or (lead_score < 50)) ");
			}
		}
		
		//isPromoter
		if (!StringUtils.isNull(isPromoter)) {
			sqlBuider.append(" and is_promoter =:isPromoter ");
		}
		
		//customerSuccessStatus
		if (!StringUtils.isNull(customerSuccessStatus)) {
			sqlBuider.append(" and customer_success_status =:customerSuccessStatus ");
		}
				
		//order by
		if (!StringUtils.isNull(orderClause) && ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()){
			sqlBuider.append(" ");
			sqlBuider.append(orderClause);	
		}else{
			sqlBuider.append(" order by customer_code desc");
		}
			  
		//paging
		if (itemsPerPage>0 && currentPage>0){
			int pageRow = (currentPage-1)*itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageRow);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		} 
				
		//create mapSqlParameterSource
		MapSqlParameterSource mapSqlParameterSource = null;
		Map<String, Object> values = new HashMap<String, Object>();
		
		//deleteStatus
		values.put("deleteStatus", "9");
		
		//accountId
		values.put("accountId", EzLightMetrixConsts.EZ_ACCOUNT_ID);
		
		//keyword
		if(!StringUtils.isNull(keyword)){
			values.put("keyword","%"+keyword + "%");
		}
		
		//customerCategoryId
		if (customerCategoryId>0) {
			values.put("customerCategoryId", customerCategoryId);	
			values.put("keywordTreePath","%,"+ customerCategoryId + ",%");	
		}
	
		//channelType
		if(!StringUtils.isNull(channelType)){
			values.put("channelType", channelType + "%");
		}
		
		//companyTitle
		if(!StringUtils.isNull(companyTitle)){
			values.put("companyTitle", companyTitle);
		
		}
		
		//companyTime
		if(!StringUtils.isNull(companyTime)){
			values.put("companyTime", companyTime);
		
		}
		
		//companySize
		if(!StringUtils.isNull(companySize)){
			values.put("companySize", companySize);
		
		}
		
		//customerType
		if (!StringUtils.isNull(customerType)) {
			values.put("customerType", customerType);
		}
		
		//partnerId
		if(partnerId>0){
			values.put("partnerId", partnerId);
		}
		
		//location_type
		if(locationType!=null){
			if(locationType > 0){
				values.put("locationType", locationType);
			}
		}

		//industry_id
		if(industryId>0){
			values.put("industryId", industryId);
		}
		
		//subscriberId
		if (subscriberId > 0) {
			values.put("subscriberId", subscriberId);
		}
		
		//dispStatus
		if (!StringUtils.isNull(dispStatus)) {
			values.put("dispStatus", dispStatus);
		}
		
		//migrateStatus
		if (!StringUtils.isNull(migrateStatus)) {
			values.put("migrateStatus", migrateStatus);
		}
		
		//useStatus
		if (!StringUtils.isNull(useStatus)) {
			values.put("useStatus", useStatus);
		}
				
		//setupStatus
		if (!StringUtils.isNull(setupStatus)) {
			values.put("setupStatus", setupStatus);
		}
		
		//needStatus
		if (!StringUtils.isNull(needStatus)) {
			values.put("needStatus", needStatus);
		}
		
		//successStatus
		if (!StringUtils.isNull(successStatus)) {
			values.put("successStatus", successStatus);
		}
		
		//paymentPeriod
		if(!StringUtils.isNull(paymentPeriod)){
			values.put("paymentPeriod", paymentPeriod);
		}
				
		//holdStatus
		if(!StringUtils.isNull(holdStatus)){
			if(!"0".equals(holdStatus)) {
				values.put("holdStatus", holdStatus);
			}
		}
		
		//quitReason
		if(!StringUtils.isNull(quitReason)){
			values.put("quitReason", quitReason);
		}
		
		//followerGroupId
		if(followerGroupId!=null && followerGroupId > 0){
			values.put("followerGroupId", followerGroupId);
		}
		
		//follower
		if(followerId>0){
			values.put("followerId", followerId);
			values.put("followerIsDefault", "1");
		}else{
			if(!viewAllFollower){
				values.put("followerId", userId);
				values.put("followerIsDefault", "1");
			}else{
				values.put("followerIsDefault", "1");
			}
		}
				
		//support
		if(supportId>0){
			values.put("supportId", supportId);
			values.put("supportIsDefault", "2");
		}else{
			values.put("supportIsDefault", "2");
		}				
		
		//setupId
		if(setupId!=null){
			if(setupId>0){
				values.put("setupId", setupId);
			}
		}
		
		//bookOfficialId
		if(bookOfficialId!=null){
			if(bookOfficialId>0){
				values.put("bookOfficialId", bookOfficialId);
			}
		}
		
		//customerState
		if(customerStateId>0){
			values.put("customerStateId", customerStateId);
		}else if(customerStateId != 0){
			if((customerStateId == -100)){
				values.put("customerStateIdSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
				values.put("customerStateIdSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
				values.put("customerStateIdDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
			}
		}
		
		//countryId
		if(countryId>0){
			values.put("countryId", countryId);
		}
		
		//stateId
		if(stateId>=0){
			if(stateId == 0){
				values.put("hnStateId", EzLightMetrixConsts.STATE_ID_HN);
				values.put("sgStateId", EzLightMetrixConsts.STATE_ID_SG);
			}else{
				values.put("stateId", stateId);
			}			
		}
		
		//districtId
		if(districtId>0){
			values.put("districtId", districtId);
		}
				
		//fromRegDate
		if (fromRegDate!=null) {
			values.put("fromRegDate", fromRegDate);
		}
		
		//toRegDate
		if (toRegDate!=null) {
			values.put("toRegDate", toRegDate);
		}
		
		//fromActivateDate
		if (fromActivateDate!=null) {
			values.put("fromActivateDate", fromActivateDate);
		}
				
		//toActivateDate
		if (toActivateDate!=null) {
			values.put("toActivateDate", toActivateDate);
		}
				
		//fromOfficialDate
		if (fromOfficialDate!=null) {
			values.put("fromOfficialDate", fromOfficialDate);
		}
				
		//toOfficialDate
		if (toOfficialDate!=null) {
			values.put("toOfficialDate", toOfficialDate);
		}
				
		//fromContractDate
		if (fromContractDate!=null) {
			values.put("fromContractDate", fromContractDate);
		}
				
		//toContractDate
		if (toContractDate!=null) {
			values.put("toContractDate", toContractDate);
		}
		
		//fromSuspendDate
		if (fromSuspendDate!=null) {
			values.put("fromSuspendDate", fromSuspendDate);
		}
		
		//toSuspendDate
		if (toSuspendDate!=null) {
			values.put("toSuspendDate", toSuspendDate);
		}
				
		//fromLoginDate
		if (fromLoginDate!=null) {
			values.put("fromLoginDate", fromLoginDate);
		}
				
		//toLoginDate
		if (toLoginDate!=null) {
			values.put("toLoginDate", toLoginDate);
		}
				
		
		//fromExpireDate
		if (fromExpireDate!=null) {
			values.put("fromExpireDate", fromExpireDate);
		}
				
		//toExpireDate
		if (toExpireDate!=null) {
			values.put("toExpireDate", toExpireDate);
		}	
		
		//fromNotifyDate
		if (fromNotifyDate!=null) {
			values.put("fromNotifyDate", fromNotifyDate);
		}
				
		//toNotifyDate
		if (toNotifyDate!=null) {
			values.put("toNotifyDate", toNotifyDate);
		}
				
		//fromLockDate
		if (fromLockDate!=null) {
			values.put("fromLockDate", fromLockDate);
		}
				
		//toLockDate
		if (toLockDate!=null) {
			values.put("toLockDate", toLockDate);
		}
				
		//fromFollowDate
		if (fromFollowDate!=null) {
			values.put("fromFollowDate", fromFollowDate);
		}
				
		//toFollowDate
		if (toFollowDate!=null) {
			values.put("toFollowDate", toFollowDate);
		}
				
		//fromSupportDate
		if (fromSupportDate!=null) {
			values.put("fromSupportDate", fromSupportDate);
		}
				
		//toSupportDate
		if (toSupportDate!=null) {
			values.put("toSupportDate", toSupportDate);
		}
				
		//fromSetupDate
		if (fromSetupDate!=null) {
			values.put("fromSetupDate", fromSetupDate);
		}
				
		//toSetupDate
		if (toSetupDate!=null) {
			values.put("toSetupDate", toSetupDate);
		}
				
		//fromSuccessDate
		if (fromSuccessDate!=null) {
			values.put("fromSuccessDate", fromSuccessDate);
		}
				
		//toSuccessDate
		if (toSuccessDate!=null) {
			values.put("toSuccessDate", toSuccessDate);
		}
		
		//fromQualifiedDate
		if (fromQualifiedDate!=null) {
			values.put("fromQualifiedDate", fromQualifiedDate);
		}
				
		//toQualifiedDate
		if (toQualifiedDate!=null) {
			values.put("toQualifiedDate", toQualifiedDate);
		}
		
		//fromLastUpdateScoreDate
		if (fromLastUpdateScoreDate!=null) {
			values.put("fromLastUpdateScoreDate", fromLastUpdateScoreDate);
		}
				
		//toLastUpdateScoreDate
		if (toLastUpdateScoreDate!=null) {
			values.put("toLastUpdateScoreDate", toLastUpdateScoreDate);
		}
		
		//fromCustomerSuccessDate
		if (fromCustomerSuccessDate!=null) {
			values.put("fromCustomerSuccessDate", fromCustomerSuccessDate);
		}
								
		//toCustomerSuccessDate
		if (toCustomerSuccessDate!=null) {
			values.put("toCustomerSuccessDate", toCustomerSuccessDate);
		}
						
		//fromCustomerStateDate
		if (fromCustomerStateDate!=null) {
			values.put("fromCustomerStateDate", fromCustomerStateDate);
		}
								
		//toCustomerStateDate
		if (toCustomerStateDate!=null) {
			values.put("toCustomerStateDate", toCustomerStateDate);
		}	
		
		//fromLastUpgradeDate
		if (fromLastUpgradeDate!=null) {
			values.put("fromLastUpgradeDate", fromLastUpgradeDate);
		}
								
		//toLastUpgradeDate
		if (toLastUpgradeDate!=null) {
			values.put("toLastUpgradeDate", toLastUpgradeDate);
		}
						
		//fromLastDowngradeDate
		if (fromLastDowngradeDate!=null) {
			values.put("fromLastDowngradeDate", fromLastDowngradeDate);
		}
								
		//toLastDowngradeDate
		if (toLastDowngradeDate!=null) {
			values.put("toLastDowngradeDate", toLastDowngradeDate);
		}
							
		//fromLastInviteDate
		if (fromLastInviteDate!=null) {
			values.put("fromLastInviteDate", fromLastInviteDate);
		}
						
		//toLastInviteDate
		if (toLastInviteDate!=null) {
			values.put("toLastInviteDate", toLastInviteDate);
		}
		
		//workingStatus							
		if (!StringUtils.isNull(workingStatus)){
			if(workingStatus.equals("1")){
				values.put("customerStateChuaLienLacDuoc", EzLightMetrixConsts.CUSTOMER_STATE_ID_CHUA_LIEN_LAC_DUOC);
			}else if(workingStatus.equals("2")){
				values.put("customerStateDaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_HEN_GAP);
				values.put("customerStateDaGoiChuaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GOI_CHUA_HEN_GAP);
				values.put("customerStateDaGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GAP);
			}else if(workingStatus.equals("3")){
				values.put("customerStateConNhuCauSeLienLacLai", EzLightMetrixConsts.CUSTOMER_STATE_ID_CON_NHU_CAU_SE_LIEN_LAC_LAI);
			}else if(workingStatus.equals("4")){
				values.put("customerStateDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
				values.put("customerStateSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
				values.put("customerStateSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
				values.put("customerStateDaKetThuc", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_KET_THUC);
			}
		}			
		
		//utmSource
		if (!StringUtils.isNull(utmSource)) {
			values.put("utmSource", "%" + utmSource + "%");
		}
		
		//utmMedium
		if (!StringUtils.isNull(utmMedium)) {
			values.put("utmMedium", "%" + utmMedium + "%");
		}
		
		//utmContent
		if (!StringUtils.isNull(utmContent)) {
			values.put("utmContent", "%" + utmContent + "%");
		}
				
		//utmCampaign
		if (!StringUtils.isNull(utmCampaign)) {
			values.put("utmCampaign", "%"+utmCampaign +"%");
		}
		
		//leadStatus
		if (!StringUtils.isNull(leadStatus)) {
			values.put("leadStatus", leadStatus);
		}
		
		//isPromoter
		if (!StringUtils.isNull(isPromoter)) {
			values.put("isPromoter", isPromoter);
		}
		
		//customerSuccessStatus
		if (!StringUtils.isNull(customerSuccessStatus)) {
			values.put("customerSuccessStatus", customerSuccessStatus);
		}
						
		mapSqlParameterSource = new MapSqlParameterSource(values);
		
		//customerList
		List<ViewCrmCustomer> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerMapper());
		if (customerList.size() > 0) {
			return customerList;
		}else{
			return new ArrayList<ViewCrmCustomer>();
		}
		
	}


}
