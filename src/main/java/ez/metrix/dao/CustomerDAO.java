/*
 * Reads, counts and writes CRM customer records through Spring's NamedParameterJdbcTemplate. Most
 * methods build a SQL string clause by clause from optional filters. They then fill a map of named
 * values under the same conditions and run the query through a row mapper. Every :name that
 * reaches the SQL needs a map entry, so the two passes must stay in step. setDataSource must run
 * first, because it creates the template and the DataSourceTransactionManager that
 * scanExpireCustomer and insertCustomer use to make their multi-table writes all-or-nothing. Sort
 * clauses pass a pattern check and paging offsets are computed as integers before they are spliced
 * into the text; filter values are always bound.
 */
package ez.metrix.dao;
import ez.metrix.dao.jdbc.mapper.CustomerMapper;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.utils.string.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import com.fasterxml.jackson.databind.ObjectMapper;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerTableMapper;
import ez.metrix.dao.jdbc.mapper.SqlValueMapper;
import ez.metrix.dao.jdbc.mapper.ViewCrmCustomerLocationMapper;
import ez.metrix.entity.Customer;
import ez.metrix.entity.SqlValue;
import ez.metrix.entity.ViewCrmCustomerLocation;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.common.CommonUtil;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.regex.Pattern;
import org.springframework.transaction.TransactionDefinition;

/**
 * Keeps no per-call state: the only fields are the template and the transaction manager, both set
 * in setDataSource, and every method works on local builders and maps. Once configured, one
 * instance can serve every call.
 */
public class CustomerDAO implements ICustomerDAO {

	/**
	 * Every query and update in the class goes through this template, so any method called before
	 * setDataSource hits a null field and throws a NullPointerException.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Built on the same DataSource as the template. While a transaction from this manager is open
	 * on a thread, the template's statements on that thread run on the transaction's connection,
	 * which lets commit and rollback cover them.
	 */
	private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		// Both objects must wrap the same DataSource. If the manager were built on a different
		// one, the statements in scanExpireCustomer and insertCustomer would run outside the
		// transaction those methods open.
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);

		// process transaction, transaction manger
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	/**
	 * Lists view_crm_customers rows of one account and adds an AND clause for each filter that is
	 * given. The name filter is a substring LIKE, the birthday bounds are both inclusive, and the
	 * follower and state ids filter only when above zero. Sorting accepts only the checked column
	 * list and direction, and paging applies when views and pageNumber are both positive. The
	 * result is the mapped rows, or a new empty list when nothing matches.
	 */
	@Override
	public List<ViewCrmCustomer> getListCustomer(Long accountId, String customerFullName, Date lastBuyDttm,
			String dispStatus, Date birthdayStart, Date birthdayEnd, String customerType, Long followerId,
			Long customerStateId, String orderBy, String order, int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append(
				"select customer_id, customer_code, customer_full_name, customer_type, contact_phone, phone, phone_ext1, phone_ext2, ");
		sqlBuider.append(
				" email, email_ext1, email_ext2, website, address, birthday, follower_id, follower_user, follower_name,");
		sqlBuider.append(
				" follower_group_id, customer_type, last_buy_dttm, customer_state_id, customer_category_id, channel_type, sql_status, state_id, is_default, disp_status, account_id, account_no,");
		sqlBuider.append(" location_id, reg_dttm, reg_user, upd_dttm, upd_user, book_status");
		sqlBuider.append(" from view_crm_customers");
		// The account condition is always present and comes first, so each optional clause below
		// can start with " and" and results never cross accounts.
		sqlBuider.append(" where account_id =:accountId");
		// Each filter appears twice in this method: once as a clause here and once as a value in
		// the map built below. The two if conditions must stay identical, or a :name would reach
		// the database without a value and Spring would reject the statement.
		if (!StringUtils.isNull(customerFullName)) {
			sqlBuider.append(" and customer_full_name like :customerFullName");
		}
		if (lastBuyDttm != null) {
			sqlBuider.append(" and last_buy_dttm =:lastBuyDttm");
		}
		if (!StringUtils.isNull(dispStatus)) {
			sqlBuider.append(" and disp_status =:dispStatus");
		}
		if (birthdayStart != null) {
			sqlBuider.append(" and birthday >=:birthdayStart");
		}
		if (birthdayEnd != null) {
			sqlBuider.append(" and birthday <=:birthdayEnd");
		}
		if (!StringUtils.isNull(customerType)) {
			sqlBuider.append(" and customer_type =:customerType");
		}
		// followerId and customerStateId are checked for null before they are compared, so null,
		// zero and negative values all mean no filter on that column.
		if (followerId != null && followerId > 0) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if (customerStateId != null && customerStateId > 0) {
			sqlBuider.append(" and customer_state_id =:customerStateId");
		}

		// order by is concatenated into the SQL, so only plain column lists and asc/desc are accepted
		if (!StringUtils.isNull(orderBy) && orderBy.matches("[A-Za-z0-9_.]+(\\s*,\\s*[A-Za-z0-9_.]+)*")) {
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			// An order word other than asc or desc, in any case and with surrounding spaces, is
			// dropped, which leaves the database's default ascending direction.
			if (!StringUtils.isNull(order)
					&& ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))) {
				sqlBuider.append(" ");
				sqlBuider.append(order.trim());

			}
		}

		// Paging turns a 1-based page number into a row offset. For example, views 20 and
		// pageNumber 3 give (3 - 1) * 20 = 40 and the text " limit 40 , 20", which returns rows 41
		// to 60. If either value is zero or negative, the whole result is returned.
		if (views > 0 && pageNumber > 0) {
			// pageNumber is overwritten with the offset here and is not read as a page number
			// afterwards.
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		// accountId is put even when it is null. In SQL, account_id = NULL is never true, so a
		// null account returns no rows rather than every account.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);

		if (!StringUtils.isNull(customerFullName)) {
			// The name is wrapped as %name% for a substring match. A % or _ inside the name is
			// passed through as is and acts as a LIKE wildcard.
			values.put("customerFullName", new StringBuilder("%").append(customerFullName).append("%").toString());
		}
		if (lastBuyDttm != null) {
			values.put("lastBuyDttm", lastBuyDttm);
		}
		if (!StringUtils.isNull(dispStatus)) {
			values.put("dispStatus", dispStatus);
		}
		if (birthdayStart != null) {
			values.put("birthdayStart", birthdayStart);
		}
		if (birthdayEnd != null) {
			values.put("birthdayEnd", birthdayEnd);
		}
		if (!StringUtils.isNull(customerType)) {
			values.put("customerType", customerType);
		}
		if (followerId != null && followerId > 0) {
			values.put("followerId", followerId);
		}
		if (customerStateId != null && customerStateId > 0) {
			values.put("customerStateId", customerStateId);
		}

		// The parameter source holds only the keys added above, which line up one-for-one with the
		// :names appended to the SQL under the same conditions.
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<ViewCrmCustomer> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(),
				mapSqlParameterSource, new CustomerMapper());
		// query returns a list even when no row matches. The size check returns that list when it
		// has rows and a new ArrayList otherwise, so callers always get a non-null list.
		if (customerList.size() > 0) {
			return customerList;
		}
		return new ArrayList<ViewCrmCustomer>();
	}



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

		// Searches view_crm_customers for one account. The Long filters customerCategoryId,
		// partnerId, industryId, subscriberId, followerId, supportId, customerStateId, countryId,
		// stateId and districtId are unboxed without a null check, so callers must pass a number
		// and use zero or a negative value to skip a filter. locationType, followerGroupId,
		// setupId and bookOfficialId may be null. Date bounds are inclusive below and exclusive
		// above, except reg_dttm and upd_dttm, which include both ends.
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers");
		// Rows whose disp_status equals the '9' bound as deleteStatus are always excluded, and the
		// account is always fixed. Every later clause is ANDed after these two.
		sqlBuider.append(" where (disp_status != :deleteStatus) and account_id =:accountId ");
		// A keyword is matched as a substring against eight text columns at once, and a row
		// qualifies if any one of them contains it. All eight LIKEs share the single :keyword
		// value.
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

		// Matches the category itself or any category whose tree_path lists it. With
		// customerCategoryId 5 the bound value is "%,5,%", and a tree_path of "1,5,9" wrapped as
		// ",1,5,9," contains ",5,". The commas on both sides stop 5 from matching 15 or 51.
		if (customerCategoryId > 0) {
			sqlBuider.append("and ((customer_category_id =:customerCategoryId) or");
			sqlBuider.append(" (concat(',',tree_path,',') LIKE :keywordTreePath)) ");
		}

		// channel_type is a prefix match: the value bound below is channelType followed by %, so
		// "2" also matches "21".
		if (!StringUtils.isNull(channelType)) {
			sqlBuider.append(" and channel_type LIKE :channelType ");
		}

		if (!StringUtils.isNull(companyTitle)) {
			// A companyTitle of "0" also accepts rows whose company_title is null. Any other value
			// must match exactly.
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
		// Each numeric id from here on filters only when it is greater than zero. Zero or a
		// negative value leaves that column unconstrained.
		if (partnerId > 0) {
			sqlBuider.append(" and partner_id =:partnerId ");
		}
		// locationType is the one id in this group that is checked for null before the comparison,
		// so null also skips it.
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
		// sqlStatus "1" also accepts rows with a null sql_status. Other values require an exact
		// match.
		if (!StringUtils.isNull(sqlStatus)) {
			if ("1".equals(sqlStatus)) {
				sqlBuider.append(" and (sql_status =:sqlStatus or sql_status is null) ");
			} else {
				sqlBuider.append(" and sql_status =:sqlStatus ");
			}
		}
		// holdStatus "0" requires hold_status to be null and uses no parameter. For that reason
		// the binding step below skips holdStatus when it is "0".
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
		// With a follower group, rows of that group pass, and so do rows that have no follower at
		// all.
		if (followerGroupId != null && followerGroupId > 0) {
			sqlBuider.append(" and (follower_group_id =:followerGroupId or follower_id is null)");
		}
		// Follower scoping has three cases. A positive followerId keeps rows whose default
		// follower (follower_is_default '1') is that user. Otherwise, unless viewAllFollower is
		// set, :followerId is bound to userId below, so callers see rows they follow plus
		// unassigned rows. With viewAllFollower, only follower_is_default is checked.
		// excludeOtherSignContract also drops rows whose book_official_id is some other user.
		if (followerId > 0) {
			// Reusing :followerId for book_official_id keeps only rows booked by the same follower
			// or not booked at all.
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
		// The support clause is always present. A positive supportId narrows to that support user;
		// otherwise any row with support_is_default '2' or null passes. supportIsDefault is
		// therefore put in the map in every case.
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
		// stateId works in three ranges. A negative value skips the filter, 0 keeps rows whose
		// state_id differs from both STATE_ID_HN and STATE_ID_SG, and a positive value must match
		// exactly. Rows with a null state_id fail the 0 case, because != against null is not true.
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

		// From-bounds are inclusive (>=) and to-bounds exclusive (<). With a from of day D at
		// midnight and a to of day D+1 at midnight, exactly day D is covered, and rows stamped at
		// the to instant are left out.
		if (fromRegDate != null) {
			sqlBuider.append(" and register_date >=:fromRegDate");
		}
		if (toRegDate != null) {
			sqlBuider.append(" and register_date <:toRegDate");
		}

		// reg_dttm, unlike register_date above, includes its upper bound (<=), and upd_dttm below
		// does the same.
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

		// A lower follow bound also requires book_official_date to be on or after it, or null. The
		// upper bound checks follow_date only.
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

		// assignStatus "0" keeps rows with no follower. Any other non-empty value keeps rows that
		// have one.
		if (!StringUtils.isNull(assignStatus)) {
			if (assignStatus.equals("0")) {
				sqlBuider.append(" and (follower_id is null) ");
			} else {
				sqlBuider.append(" and (follower_id is not null) ");
			}
		}

		// workingStatus codes 1 to 4 select sets of customer_state_id constants that are bound
		// below, and code 1 also keeps rows with no state. Any other code adds no clause, and the
		// binding step then binds nothing for it either.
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
		// The four utm filters are substring matches. Their values are wrapped as %value% in the
		// binding step below.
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

		// Lead score buckets: "1" is 70 and above, "2" is at least 50 and below 70, and "3" is
		// below 50 or null. A score of exactly 70 falls in bucket 1 and exactly 50 in bucket 2.
		// The limits are literals, so no parameter is bound. Any other code adds no clause.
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

		// warvStatus "n" selects rows where warv_status is null. Any other value must match
		// exactly, and only in that case is warvStatus bound below.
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

		// orderClause must be a whole "order by ..." clause. ORDER_CLAUSE_PATTERN accepts only
		// names made of letters, digits, _, . and backticks, each with an optional asc or desc,
		// separated by commas, in any case. "ORDER BY reg_dttm DESC, customer_code" passes and is
		// appended trimmed. "order by 1" fails because a name must start with a letter, _ or
		// backtick, and then customer_code descending is used instead.
		if (!StringUtils.isNull(orderClause) && ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()) {
			sqlBuider.append(" ").append(orderClause.trim());
		} else {
			sqlBuider.append(" order by customer_code desc");
		}
		// The offset arithmetic matches getListCustomer: itemsPerPage 50 and currentPage 2 give "
		// limit 50 , 50". currentPage holds the offset after this line.
		if(itemsPerPage > 0 && currentPage > 0){
			currentPage = (currentPage - 1) * itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(currentPage);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		}

		Map<String, Object> values = new HashMap<String, Object>();
		// deleteStatus is always bound, because the exclusion clause at the start of the query is
		// unconditional.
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
			// keywordTreePath is needed only with customerCategoryId, and both are bound under the
			// same test that added their single clause.
			values.put("keywordTreePath", new StringBuilder("%,").append(customerCategoryId).append(",%").toString());
		}

		if (!StringUtils.isNull(channelType)) {
			// Only a trailing % is added, which makes this a prefix match, unlike the %...%
			// substring parameters.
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

		// The extra "0" test matches the hold_status is null clause, which has no :holdStatus in
		// it.
		if (!StringUtils.isNull(holdStatus) && !"0".equals(holdStatus)) {
			values.put("holdStatus", holdStatus);
		}
		if (!StringUtils.isNull(quitReason)) {
			values.put("quitReason", quitReason);
		}
		if (followerGroupId != null && followerGroupId > 0) {
			values.put("followerGroupId", followerGroupId);
		}
		// This mirrors the three follower cases above. :followerId is bound to the chosen
		// follower, to the caller's userId when not viewing all, and not at all under
		// viewAllFollower, where the clause uses only :followerIsDefault. followerIsDefault is '1'
		// in every case.
		if (followerId > 0) {
			values.put("followerId", followerId);
			values.put("followerIsDefault", "1");
		} else if (!viewAllFollower) {
			// userId is bound as :followerId so that the clause returns the caller's own rows. A
			// null userId makes follower_id = NULL false, which leaves only unassigned rows.
			values.put("followerId", userId);
			values.put("followerIsDefault", "1");
		} else {
			values.put("followerIsDefault", "1");
		}

		// supportIsDefault '2' is bound on both paths, because the support clause uses it whether
		// or not a supportId is given.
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
		// customerStateId 0 falls through both branches and binds nothing, which matches its is
		// null clause. -100 binds the three state constants that its != clause compares against.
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

		// The stateId branches match the clause above: 0 binds the two excluded state constants,
		// and a positive id binds itself.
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

		// Date bounds are bound as the java.util.Date objects given. Spring's JDBC layer sends
		// them as timestamps, so any time-of-day part counts in the comparisons.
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

		// The official and contract bounds are put in a different order from their clauses. Map
		// order does not matter, because each value is looked up by its name.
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

		// Only the constants for the chosen working-status code are bound, the same names used by
		// the clause for that code.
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
		// utm values become %value%, unlike channelType, which only gets a trailing %.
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
		// The "n" case compares warv_status with is null, so no value is bound for it.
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

		// Same empty-result handling as getListCustomer: a non-empty query list is returned as is,
		// otherwise a new empty ArrayList.
		if (customerList.size() > 0) {
			return customerList;
		}
        return new ArrayList<ViewCrmCustomer>();
	}


	/**
	 * Loads every tbl_sql_values row of one account through SqlValueMapper, in no set order.
	 * Unlike the customer lookups, it returns the query's list directly; that list is empty, not
	 * null, when the account has no rows.
	 */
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



	
	/**
	 * Searches marketing leads linked to a HubSpot record, building the SQL filter and its
	 * named parameters from the given criteria.
	 */
	@Override
	public List<ViewCrmCustomer> searchMarketingLead(String keyword, Long customerCategoryId, 
			String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId,
			Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus,
			String useStatus, String setupStatus, String needStatus, String successStatus,
			String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, Long supportId,
			Long setupId, boolean viewAllFollower, Long bookOfficialId,
			boolean excludeOtherSignContract, Long userId, 
			Long customerStateId, Long countryId, Long stateId, Long districtId,
			Date fromRegDate, Date toRegDate, Date fromActivateDate, Date toActivateDate,
			Date fromContractDate, Date toContractDate, Date fromOfficialDate, Date toOfficialDate,
			Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate,
			Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate,
			Date fromLockDate, Date toLockDate, 
			Date fromFollowDate, Date toFollowDate, Date fromSupportDate, Date toSupportDate,
			Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate,
			Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate,
			Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate,
			Date fromLastUpgradeDate, Date toLastUpgradeDate, Date fromLastDowngradeDate, Date toLastDowngradeDate,
			Date fromLastInviteDate, Date toLastInviteDate,
			String assignStatus, String workingStatus, String utmSource, String utmMedium, 
			String utmContent, String utmCampaign, String leadStatus, String leadScore, String isPromoter,
			String customerSuccessStatus,
			String orderClause, int itemsPerPage, int currentPage) {
		
		// Shares the filter set and clause shapes of searchCrmCustomer, but leaves out
		// customerCode, sqlStatus, warvStatus, originChannelType, deviceType and the reg_dttm,
		// upd_dttm and sql_date bounds. The account comes from the EZ_ACCOUNT_ID constant rather
		// than from the caller. The same Long filters are unboxed and must be non-null.
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		// Hides any customer that has a tbl_customer_followers row with disp_status '9',
		// is_default '1' and no customer_project_id. One such row is enough to hide the customer.
		sqlBuider.append(" and customer_id not in ( select customer_id from tbl_customer_followers where disp_status = '9' and is_default = '1' and customer_project_id is null)");
		// Keeps only customer ids present in this subquery's table. searchCustomer applies not in
		// on the same table, so the two methods split the customers between them.
		sqlBuider.append(" and customer_id in ( select customer_id from tbl_customer_hubspots)");
		
		if (!StringUtils.isNull(keyword)) {
			sqlBuider.append(" and ((customer_full_name LIKE :keyword) or (partner_name LIKE :keyword) or (address LIKE :keyword) or (email LIKE :keyword)");
			sqlBuider.append(" or (contact_phone LIKE :keyword) or (initial_ip_address LIKE :keyword) or (initial_referer_domain LIKE :keyword) or (description LIKE :keyword)) ");
		}

		// Category matching works on tree_path exactly as in searchCrmCustomer: the id itself, or
		// ",id," inside the comma-wrapped path.
		if (customerCategoryId > 0) {
			sqlBuider.append("and ((customer_category_id =:customerCategoryId) or (concat(',',tree_path,',') LIKE :keywordTreePath)) ");
		}
		if (!StringUtils.isNull(channelType)) {
			sqlBuider.append(" and channel_type LIKE :channelType ");
		}
		if (!StringUtils.isNull(companyTitle)) {
			if ("0".equals(companyTitle)) {
				sqlBuider.append(" and (company_title =:companyTitle or company_title is null)");
			}
			else {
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
		// A null locationType skips the filter here, the same as zero or below.
		if (locationType != null && locationType > 0) {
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
		// As in searchCrmCustomer, holdStatus "0" requires hold_status to be null, and no
		// :holdStatus is bound for it further down.
		if (!StringUtils.isNull(holdStatus)) {
			if ("0".equals(holdStatus)) {
				sqlBuider.append(" and (hold_status is null)");
			}
			else {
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
		// This uses the same three-way follower scoping as searchCrmCustomer. The matching
		// bindings are made further down, where :followerId is bound to userId when no followerId
		// is given and viewAllFollower is false.
		if (followerId > 0) {
			if (excludeOtherSignContract) {
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault and (book_official_id =:followerId or book_official_id is null) ");		
			}
			else {
				sqlBuider.append(" and follower_id =:followerId and follower_is_default =:followerIsDefault ");
			}
		}
		else {
			if (!viewAllFollower) {
				if (excludeOtherSignContract) {
					sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault and (book_official_id =:followerId or book_official_id is null)) or follower_id is null) ");
				}
				else {
					sqlBuider.append(" and ((follower_id =:followerId and follower_is_default =:followerIsDefault) or follower_id is null) ");	
				}
				
			}
			else {
				sqlBuider.append(" and (follower_is_default =:followerIsDefault or follower_is_default is null) ");
			}
			
		}
		
		if (supportId > 0) {
			sqlBuider.append(" and support_id =:supportId and support_is_default =:supportIsDefault ");
		}
		else {
			sqlBuider.append(" and (support_is_default =:supportIsDefault or support_is_default is null) ");
		}
		
		if (setupId != null && setupId > 0) {
			sqlBuider.append(" and setup_id =:setupId ");
		}
		if (bookOfficialId != null && bookOfficialId > 0) {
			sqlBuider.append(" and book_official_id =:bookOfficialId ");
		}
		
		// Positive ids match exactly, 0 requires no state, and -100 excludes the spam, spy and
		// duplicated constants while keeping rows with no state.
		if (customerStateId > 0) {
			sqlBuider.append(" and customer_state_id =:customerStateId ");
		}
		else if (customerStateId == 0 || customerStateId.equals(0L)) {
			sqlBuider.append(" and customer_state_id is null ");
		}
		else if (customerStateId == -100 || customerStateId.equals(-100L)) {
			sqlBuider.append(" and ((customer_state_id !=:customerStateIdSpam and customer_state_id !=:customerStateIdSpy and customer_state_id !=:customerStateIdDuplicated) or customer_state_id is null)");
		}
		if (countryId > 0) {
			sqlBuider.append(" and country_id =:countryId ");
		}
		// A negative stateId skips the state filter, 0 excludes the two constant states, and a
		// positive id matches exactly.
		if (stateId >= 0) {
			if (stateId == 0 || stateId.equals(0L)) {
				sqlBuider.append(" and (state_id !=:hnStateId and state_id !=:sgStateId)");
			}
			else {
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
		// The lower follow bound also limits book_official_date, as in searchCrmCustomer.
		if (fromFollowDate != null) {
			sqlBuider.append(" and follow_date >=:fromFollowDate and (book_official_date >=:fromFollowDate or book_official_date is null)");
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
		if (!StringUtils.isNull(assignStatus)) {
			if (assignStatus.equals("0")) {
				sqlBuider.append(" and (follower_id is null) ");
			}
			else {
				sqlBuider.append(" and (follower_id is not null) ");
			}
			
		}
		// The working-status codes select the same constant sets as in searchCrmCustomer, and
		// their values are bound under the same codes below.
		if (!StringUtils.isNull(workingStatus)) {
			if (workingStatus.equals("1")) {
				sqlBuider.append(" and (customer_state_id = :customerStateChuaLienLacDuoc or customer_state_id is null) ");
			}
			else if (workingStatus.equals("2")) {
				sqlBuider.append(" and (customer_state_id = :customerStateDaHenGap or customer_state_id = :customerStateDaGoiChuaHenGap or customer_state_id = :customerStateDaGap) ");
			}
			else if (workingStatus.equals("3")) {
				sqlBuider.append(" and (customer_state_id = :customerStateConNhuCauSeLienLacLai)");
			}
			else if (workingStatus.equals("4")) {
				sqlBuider.append(" and (customer_state_id = :customerStateDuplicated or customer_state_id = :customerStateSpam or customer_state_id = :customerStateSpy or customer_state_id = :customerStateDaKetThuc) ");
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
		// Same lead score buckets as searchCrmCustomer: 70 and above, 50 up to 70, or below 50
		// including null.
		if (!StringUtils.isNull(leadScore)) {
			if (leadScore.equals("1")) {
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 70) ");
			}
			else if (leadScore.equals("2")) {
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 50 and lead_score < 70) ");
			}
			else if (leadScore.equals("3")) {
				sqlBuider.append(" and ((lead_score is null) or (lead_score < 50)) ");
			}
		}
		
		if (!StringUtils.isNull(isPromoter)) {
			sqlBuider.append(" and is_promoter =:isPromoter ");
		}
		
		if (!StringUtils.isNull(customerSuccessStatus)) {
			sqlBuider.append(" and customer_success_status =:customerSuccessStatus ");
		}
		
		// Only a clause matching ORDER_CLAUSE_PATTERN is used; otherwise the rows are sorted by
		// customer_code descending.
		if (!StringUtils.isNull(orderClause) && ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()) {
			sqlBuider.append(orderClause);
		}
		else {
			sqlBuider.append(" order by customer_code desc");
		}
		
		// The offset is (currentPage - 1) * itemsPerPage. currentPage 1 gives offset 0, so the
		// first page starts at the first row.
		if (itemsPerPage > 0 && currentPage > 0) {
			currentPage = (currentPage - 1) * itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(currentPage);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		}
		
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("deleteStatus", "9");
		// The account value is the EZ_ACCOUNT_ID constant, so this search always covers that one
		// account.
		values.put("accountId", EzLightMetrixConsts.EZ_ACCOUNT_ID);
		if (!StringUtils.isNull(keyword)) {
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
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
		if (locationType != null && locationType > 0) {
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
		if (!StringUtils.isNull(paymentPeriod)) {
			values.put("paymentPeriod", paymentPeriod);
		}
		// No value is bound for "0", whose clause is hold_status is null.
		if (!StringUtils.isNull(holdStatus) && !"0".equals(holdStatus)) {
			values.put("holdStatus", holdStatus);
		}
		if (!StringUtils.isNull(quitReason)) {
			values.put("quitReason", quitReason);
		}
		if (followerGroupId != null && followerGroupId > 0) {
			values.put("followerGroupId", followerGroupId);
		}
		// :followerId is bound in the first two cases only. The viewAllFollower clause references
		// just :followerIsDefault.
		if (followerId > 0) {
			values.put("followerId", followerId);
			values.put("followerIsDefault", "1");
		}
		else {
			if (!viewAllFollower) {
				values.put("followerId", userId);
				values.put("followerIsDefault", "1");
			}
			else {
				values.put("followerIsDefault", "1");
			}
		}
		if (supportId > 0) {
			values.put("supportId", supportId);
			values.put("supportIsDefault", "2");
		}
		else {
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
		}
		else if (customerStateId == 0 || customerStateId.equals(0L)) {
			// "is null" filter needs no parameter
		}
		else if (customerStateId == -100 || customerStateId.equals(-100L)) {
			values.put("customerStateIdSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
			values.put("customerStateIdSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
			values.put("customerStateIdDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
		}
		if (countryId > 0) {
			values.put("countryId", countryId);
		}
		// The bindings follow the same stateId ranges as the clause above.
		if (stateId >= 0) {
			if (stateId == 0 || stateId.equals(0L)) {
				values.put("hnStateId", EzLightMetrixConsts.STATE_ID_HN);
				values.put("sgStateId", EzLightMetrixConsts.STATE_ID_SG);
			}
			else {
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
		// The same code-to-constant bindings as the clause builder. An unknown code binds nothing,
		// and its clause was not added either.
		if (!StringUtils.isNull(workingStatus)) {
			if (workingStatus.equals("1")) {
				values.put("customerStateChuaLienLacDuoc", EzLightMetrixConsts.CUSTOMER_STATE_ID_CHUA_LIEN_LAC_DUOC);
			}
			else if (workingStatus.equals("2")) {
				values.put("customerStateDaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_HEN_GAP);
				values.put("customerStateDaGoiChuaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GOI_CHUA_HEN_GAP);
				values.put("customerStateDaGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GAP);
			}
			else if (workingStatus.equals("3")) {
				values.put("customerStateConNhuCauSeLienLacLai", EzLightMetrixConsts.CUSTOMER_STATE_ID_CON_NHU_CAU_SE_LIEN_LAC_LAI);
			}
			else if (workingStatus.equals("4")) {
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
		
		// Every :name added to the SQL above has a key in values under the same condition, which
		// Spring requires before it runs the statement.
		MapSqlParameterSource namedParameters = new MapSqlParameterSource(values);
		List<ViewCrmCustomer> customerList = namedParameterJdbcTemplate.query(
				sqlBuider.toString(), namedParameters, new CustomerMapper());
		// A non-empty result is returned as is; otherwise a new empty ArrayList.
		if (customerList.size() > 0) {
			return customerList;
		}
		return new ArrayList<ViewCrmCustomer>();
	}

	
	
	/**
	 * Finds live customers of one account that match any of the given identifiers. A code matches
	 * customer_code, an email matches email, and each phone value is compared with contact_phone,
	 * phone and mobile. Rows with disp_status '9' are excluded as in the searches.
	 */
	@Override
	public List<ViewCrmCustomer> getListCustomerByEmailOrPhone(Long accountId, String code, String email, String contactPhone, String phone) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		sqlBuider.append(" and (");
		// OR-joined match conditions for each non-empty criterion
		String sql1 = "";
		// The match conditions are joined with or, and the first one gets no leading or. With code
		// "AB123" and an email, sql1 becomes " (customer_code = :code) or (email = :email)", which
		// the closing parenthesis below turns into one grouped condition.
		if(!StringUtils.isNull(code)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (customer_code = :code)";
			}
			else {
				sql1 += " or (customer_code = :code)";
			}
		}
		if(!StringUtils.isNull(email)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (email = :email)";
			}
			else {
				sql1 += " or (email = :email)";
			}
		}
		if(!StringUtils.isNull(contactPhone)) {
			if(StringUtils.isNull(sql1)) {
				// One phone value is tried against three columns, so a number stored in any of
				// contact_phone, phone or mobile matches.
				sql1 += " (contact_phone = :contactPhone or phone = :contactPhone or mobile = :contactPhone)";
			}
			else {
				sql1 += " or (contact_phone = :contactPhone or phone = :contactPhone or mobile = :contactPhone)";
			}
		}
		if(!StringUtils.isNull(phone)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (contact_phone = :phone or phone = :phone or mobile = :phone)";
			}
			else {
				sql1 += " or (contact_phone = :phone or phone = :phone or mobile = :phone)";
			}
		}
		// The group opened by " and (" is closed here, so the or-joined matches are ANDed as a
		// whole with the account and disp_status conditions.
		sqlBuider.append(sql1 + ")");
		// Only the identifiers that produced a condition are bound, using the same isNull checks
		// as the builder above.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("deleteStatus", "9");
		if(!StringUtils.isNull(code)) {
			values.put("code", code);
		}
		if(!StringUtils.isNull(email)) {
			values.put("email", email);
		}
		if(!StringUtils.isNull(contactPhone)) {
			values.put("contactPhone", contactPhone);
		}
		if(!StringUtils.isNull(phone)) {
			values.put("phone", phone);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<ViewCrmCustomer> customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource , new CustomerMapper());
		if(customerList.size() > 0)
			return customerList;
		else
			return new ArrayList<ViewCrmCustomer>();
	}
	
	/**
	 * Fetches one customer by id within an account, with no disp_status filter, so rows excluded
	 * by the searches are still returned here.
	 */
	@Override
	public ViewCrmCustomer getCustomer(Long accountId, Long customerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and customer_id = :customerId");
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("customerId", customerId);
		List<ViewCrmCustomer> customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource , new CustomerMapper());
		// The first mapped row is returned, or null when the id does not belong to that account.
		if(customerList.size() > 0)
			return customerList.get(0);
		else
			return null;
	}
	
	/**
	 * Clears customer_state_id on tbl_customers for one customer, with no account check. It
	 * returns the number of rows the update changed, which is 0 when the id is absent.
	 */
	@Override
	public int updateCustomerState(Long customerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("update tbl_customers set customer_state_id = null");
		sqlBuider.append(" where customer_id = :customerId");
		MapSqlParameterSource parameters = new MapSqlParameterSource().addValue("customerId", customerId);
		// Runs outside any transaction opened by this class.
		return namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
	}
	
	/**
	 * Counts view rows of one account that have a non-empty customer code, a contact phone and an
	 * email, with disp_status '1' and channel_type '3'. It can be narrowed by the registering user
	 * and an activation date range that includes both ends.
	 */
	@Override
	public int countCustomerDirectLeadsByUserName(Long accountId, String regUser, Date fromDate, Date toDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_id)");
		sqlBuider.append(" from view_crm_customers");
		// customer_code != :customerCode is bound to the empty string below, so together with is
		// not null it rejects both missing and blank codes.
		sqlBuider.append(" where account_id =:accountId and customer_code is not null and customer_code != :customerCode and contact_phone is not null and email is not null");
		sqlBuider.append(" and disp_status =:dispStatus");
		sqlBuider.append(" and channel_type =:channelType");
		if(!StringUtils.isNull(regUser)) {
			sqlBuider.append(" and reg_user =:regUser");
		}
		// Both activation bounds are inclusive here, unlike the exclusive upper bounds of the
		// searches.
		if(fromDate != null) {
			sqlBuider.append(" and activate_date >=:fromDate");
		}
		if(toDate != null) {
			sqlBuider.append(" and activate_date <=:toDate");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		// The fixed values are bound as parameters rather than literals. Only regUser and the
		// dates depend on the arguments.
		values.put("customerCode", "");
		values.put("dispStatus", "1");
		values.put("channelType", "3");
		if(!StringUtils.isNull(regUser)) {
			values.put("regUser", regUser);
		}
		if(fromDate != null) {
			values.put("fromDate", fromDate);
		}
		if(toDate != null) {
			values.put("toDate", toDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// count() always yields exactly one row, so queryForObject returns a number, and no
		// matches give 0 rather than an exception.
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	/**
	 * Counts view rows of one account that have a follow_date, excluding channel types '3' and
	 * '6'. It can be narrowed to one follower and a follow_date range that includes both ends.
	 */
	@Override
	public int getNumOfBook(Long accountId, Long followerId, Date fromFollowDate, Date toFollowDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_id)");
		sqlBuider.append(" from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and follow_date is not null");
		// Rows with a null channel_type fail both != tests in SQL, so they are not counted either.
		sqlBuider.append(" and channel_type !=:channelTypeDirect and channel_type !=:channelTypeUpsell");
		// The follower filter applies from 0 upwards, so followerId 0 counts rows with follower_id
		// 0. Pass -1 or null to count every follower.
		if(followerId != null && followerId > -1) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if(fromFollowDate != null) {
			sqlBuider.append(" and follow_date >=:fromFollowDate");
		}
		if(toFollowDate != null) {
			sqlBuider.append(" and follow_date <=:toFollowDate");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("channelTypeDirect", "3");
		values.put("channelTypeUpsell", "6");
		if(followerId != null && followerId > -1) {
			values.put("followerId", followerId);
		}
		
		if(fromFollowDate != null) {
			values.put("fromFollowDate", fromFollowDate);
		}
		if(toFollowDate != null) {
			values.put("toFollowDate", toFollowDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		// The bound map carries the account, the two channel constants, and the follower and dates
		// only when their clauses were added.
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	/**
	 * Counts view rows of one account that have an official_date, excluding the DA_KET_THUC state
	 * constant and use_status '3'. It can be narrowed to one follower and an official_date range
	 * that includes both ends.
	 */
	@Override
	public int getNumOfContracts(Long accountId, Long followerId, Date fromContractsDate, Date toContractsDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_id)");
		sqlBuider.append(" from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and official_date is not null");
		// Because != is not true against null in SQL, rows with a null customer_state_id or a null
		// use_status are also left out of the count.
		sqlBuider.append(" and customer_state_id !=:customerStateId and use_status !=:useStatus");
		// As in getNumOfBook, followerId 0 is a real filter value; -1 or null counts all
		// followers.
		if(followerId != null && followerId > -1) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if(fromContractsDate != null) {
			sqlBuider.append(" and official_date >=:fromContractsDate");
		}
		if(toContractsDate != null) {
			sqlBuider.append(" and official_date <=:toContractsDate");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("customerStateId", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_KET_THUC);
		values.put("useStatus", "3");
		if(followerId != null && followerId > -1) {
			values.put("followerId", followerId);
		}
		
		if(fromContractsDate != null) {
			values.put("fromContractsDate", fromContractsDate);
		}
		if(toContractsDate != null) {
			values.put("toContractsDate", toContractsDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	/**
	 * Lists live customers of one account by support assignment, with optional support-date bounds
	 * and success status filters. There is no ordering and no paging. supportId is unboxed and
	 * must be non-null.
	 */
	@Override
	public List<ViewCrmCustomer> getListCustomer(Long accountId, Long supportId, Date fromSupportDate, Date toSupportDate, String successStatus, String customerSuccessStatus) {
		List<ViewCrmCustomer> customerList = new ArrayList<ViewCrmCustomer>();
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		// Applies the same follower-row exclusion as searchMarketingLead.
		sqlBuider.append(" and customer_id not in ( select customer_id from tbl_customer_followers where disp_status = '9' and is_default = '1' and customer_project_id is null)");
		// A positive supportId keeps rows of that support user with support_is_default '2'.
		// Otherwise rows with support_is_default '2' or null pass.
		if(supportId > 0l) {
			sqlBuider.append(" and support_id =:supportId and support_is_default =:supportIsDefault ");
		}
		else {
			sqlBuider.append(" and (support_is_default =:supportIsDefault or support_is_default is null) ");
		}
		if(fromSupportDate != null) {
			sqlBuider.append(" and support_date >=:fromSupportDate");
		}
		if(toSupportDate != null) {
			// The upper support-date bound is exclusive, and the lower one inclusive.
			sqlBuider.append(" and support_date <:toSupportDate");
		}
		if(!StringUtils.isNull(successStatus)) {
			sqlBuider.append(" and success_status =:successStatus ");
		}
		if(!StringUtils.isNull(customerSuccessStatus)) {
			sqlBuider.append(" and customer_success_status =:customerSuccessStatus ");
		}
		// supportIsDefault is bound on both paths, because both support clauses reference it.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("deleteStatus", "9");
		values.put("accountId", accountId);
		if(supportId > 0l){
			values.put("supportId", supportId);
			values.put("supportIsDefault", "2");
		}
		else{
			values.put("supportIsDefault", "2");
		}
		if(fromSupportDate != null) {
			values.put("fromSupportDate", fromSupportDate);
		}
		if(toSupportDate != null) {
			values.put("toSupportDate", toSupportDate);
		}
		if(!StringUtils.isNull(successStatus)) {
			values.put("successStatus", successStatus);
		}
		if(!StringUtils.isNull(customerSuccessStatus)) {
			values.put("customerSuccessStatus", customerSuccessStatus);
		}
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource , new CustomerMapper());
		if(customerList.size() > 0)
			return customerList;
		else
			return new ArrayList<ViewCrmCustomer>();
	}
	
	
	/**
	 * Counts how many of the given customer ids have at least one row in
	 * tbl_customer_subscriber_extends for the account. DISTINCT makes a customer with many history
	 * rows count once.
	 */
	@Override
	public int countCustomerExtend(Long accountId, List<Long> listCustomerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(DISTINCT customer_id)");
		sqlBuider.append(" from tbl_customer_subscriber_extends");
		sqlBuider.append(" where account_id =:accountId");
		// Spring expands a collection bound to :listCustomerId into one placeholder per element,
		// so a list of three ids becomes in (?, ?, ?).
		sqlBuider.append(" and customer_id in (:listCustomerId)");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("listCustomerId", listCustomerId);
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	//order by clause: columns with optional asc/desc
	static final Pattern ORDER_CLAUSE_PATTERN = Pattern.compile(
			"^\\s*order\\s+by\\s+[A-Za-z_`][A-Za-z0-9_.`]*(\\s+(asc|desc))?(\\s*,\\s*[A-Za-z_`][A-Za-z0-9_.`]*(\\s+(asc|desc))?)*\\s*$",
			Pattern.CASE_INSENSITIVE);
	
	/**
	 * Runs the same search as searchMarketingLead without its two subqueries, so it covers every
	 * customer of the fixed EZ_ACCOUNT_ID account except those with disp_status '9', using the
	 * same clause shapes. customerCategoryId, partnerId, industryId, subscriberId, followerId,
	 * supportId, customerStateId, countryId, stateId and districtId are unboxed and must be
	 * non-null.
	 */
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
		// The account condition uses :accountId, which is bound to EZ_ACCOUNT_ID below rather than
		// to an argument.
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
			// channelType is matched as a prefix, because only a trailing % is added when it is
			// bound.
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
			// With no supportId, rows pass when support_is_default is '2' or null.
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
			// stateId 0 excludes the two constant states, and a positive value matches exactly;
			// negative values skip this block.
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
			// A lower follow bound also requires book_official_date to be on or after it, or null.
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
			// Code 1 also keeps rows with no state. Codes 2 to 4 each accept only the listed
			// constants.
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
			// Lead score buckets are 70 and above, 50 up to 70, and below 50 including null. Other
			// codes add nothing.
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
			// The validated clause is appended after a space so that it does not run into the last
			// condition.
			sqlBuider.append(" ");
			sqlBuider.append(orderClause);	
		}else{
			sqlBuider.append(" order by customer_code desc");
		}
			  
		//paging
		if (itemsPerPage>0 && currentPage>0){
			// pageRow holds the offset: currentPage 4 with itemsPerPage 25 gives 75, which
			// produces " limit 75 , 25".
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
			// String concatenation gives the same %keyword% value that the other searches build
			// with StringBuilder.
			values.put("keyword","%"+keyword + "%");
		}
		
		//customerCategoryId
		if (customerCategoryId>0) {
			values.put("customerCategoryId", customerCategoryId);	
			values.put("keywordTreePath","%,"+ customerCategoryId + ",%");	
		}
	
		//channelType
		if(!StringUtils.isNull(channelType)){
			// Only a trailing % is added, for a prefix match on channel_type.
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
			// No value is bound for "0", whose clause is hold_status is null.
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
			// :followerId is the given follower, or the caller's userId when viewAllFollower is
			// false. followerIsDefault '1' is bound in every case.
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
			// Only -100 binds the three state constants. A customerStateId of 0 used the is null
			// clause, which needs no parameter.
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
			// The bindings follow the stateId branches of the clause builder.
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
						
		// The map already holds every :name the assembled SQL uses.
		mapSqlParameterSource = new MapSqlParameterSource(values);
		
		//customerList
		List<ViewCrmCustomer> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource, new CustomerMapper());
		// Empty results become a new empty ArrayList, so callers never receive null.
		if (customerList.size() > 0) {
			return customerList;
		}else{
			return new ArrayList<ViewCrmCustomer>();
		}
		
	}




	/**
	 * Finds customer locations whose current expiry is before expireDate and deactivates them
	 * inside one serializable transaction, returning every row it acted on. Rows are first sorted
	 * by use_status into an expire list and a lock list, and each list is then processed in turn.
	 * A customer whose account has no active location left afterwards is deactivated as a whole.
	 * Any exception rolls back every write and is rethrown.
	 */
	@Override
	public List<ViewCrmCustomerLocation> scanExpireCustomer(Date expireDate) {
		// Propagation 0 is TransactionDefinition.PROPAGATION_REQUIRED, so an already open
		// transaction is joined. The serializable isolation level applies when a new one is
		// started.
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(0);
		td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
		// From here until commit or rollback, every template call on this thread runs on the
		// transaction's connection.
		TransactionStatus status = transactionManager.getTransaction(td);

		// One timestamp and the user name "admin" are shared by every write of this run, so all
		// rows changed together carry the same upd_dttm and reg_dttm.
		Date updDttm = new Date();
		String updUser = "admin";

		List<ViewCrmCustomerLocation> listExpireCustomer = new ArrayList<ViewCrmCustomerLocation>();
		List<ViewCrmCustomerLocation> listLockCustomer = new ArrayList<ViewCrmCustomerLocation>();
		// listCustomer collects both expire and lock rows and is the method's result. The other
		// two lists drive the separate update passes.
		List<ViewCrmCustomerLocation> listCustomer = new ArrayList<ViewCrmCustomerLocation>();

		try {
			StringBuilder sqlBuider = new StringBuilder();
			// Only locations with location_status '1' or '4' and a current_expire_date before the
			// cutoff are read. Rows with account number '10001' are skipped.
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
			// With no candidate rows, both passes are skipped and the empty transaction is still
			// committed.
			if (customerLocationList != null && customerLocationList.size() > 0) {

				for (ViewCrmCustomerLocation c : customerLocationList) {
					// Rows with use_status '1', and every status other than '2', go to the expire
					// list when the expiry is before the cutoff. Rows with use_status '2' go to
					// the lock list only when lock_date is also before the cutoff. A '2' row with
					// no lock date, or a later one, is read but not touched and not returned.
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

						// useStatus is taken from the row as selected, before any update in this
						// loop. Later checks in the same iteration therefore see the original
						// status, even after use_status is set to '2'.
						String useStatus = c.getUseStatus();

						// 1. update tbl_locations => inactive
						StringBuilder locationUpdateSb = new StringBuilder();
						// A single location is marked '7', matched by account_no equal to the
						// row's customer code together with its location id.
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
						// Only a subscriber still at use_status '1' gets a suspend date and is
						// moved to use_status '2'. Other statuses change only expire_status and
						// the audit columns.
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
						// Counts locations still active ('1') under the row's account number. This
						// runs after the location update above, in the same transaction, so that
						// update is already visible to the count.
						sbListLocation.append("select count(location_id)");
						sbListLocation.append(" from tbl_locations");
						sbListLocation.append(" where account_no =:accountNo and disp_status = :activeStatus");
						values = new HashMap<String, Object>();
						values.put("accountNo", c.getAccountNo());
						values.put("activeStatus", "1");

						mapSqlParameterSource = new MapSqlParameterSource(values);
						int totalLocation = this.namedParameterJdbcTemplate.queryForObject(sbListLocation.toString(),
								mapSqlParameterSource, Integer.class);

						// When no active location is left, the customer row, its contact rows and
						// its location-0 subscriber row are deactivated as well.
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
							// This second subscriber update targets the customer-level row with
							// location_id 0, not the location row updated earlier.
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

								// Only the weekly and monthly login counters are zeroed. The other
								// statistics columns keep their values.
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
					// For locked rows, every tbl_locations row under the account number is
					// deactivated, not just one location. Subscriber rows are not changed in this
					// pass.
					for (ViewCrmCustomerLocation c : listLockCustomer) {

						// 1. update tbl_locations => inactive
						StringBuilder locationUpdateSb = new StringBuilder();
						locationUpdateSb.append("update tbl_locations set disp_status = :inactiveStatus,");
						locationUpdateSb.append(" upd_dttm =:updDttm, upd_user =:updUser");
						// There is no location_id condition, so all locations whose account_no
						// equals the customer code change to '7'.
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

						// Deactivation here reaches only tbl_customers and tbl_customer_contacts.
						// tbl_contacts and the statistics are left as they are in this pass.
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
			// Commit runs once, after both passes, so a failure at any point leaves none of the
			// deactivations in place.
			transactionManager.commit(status);

		} catch (Exception e) {
			// Rollback undoes every statement issued through the template since getTransaction.
			// The original exception is then rethrown unchanged.
			transactionManager.rollback(status);
			throw e;

		}
		// The returned rows are the ones read at the start, not reloaded after the updates, so
		// they show the pre-update statuses.
		return listCustomer;
	}

	
	
	/**
	 * Searches tbl_customers directly, not the view, and maps rows with CustomerTableMapper into
	 * Customer objects. The search is fixed to EZ_ACCOUNT_ID and excludes customers present in the
	 * subquery's table, the opposite of searchMarketingLead. It adds no follower or support
	 * scoping clause.
	 */
	@Override
	public List<Customer> searchCustomer(String keyword, Long customerCategoryId, String channelType, String companyTitle,
			String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, 
			Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, 
			String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, 
			Long supportId, Long setupId, boolean viewAllFollower,Long bookOfficialId, boolean excludeOtherSignContract, 
			Long userId, Long customerStateId, Long countryId, Long stateId,  Long districtId, Date fromRegDate, Date toRegDate, 
			Date fromActivateDate, Date toActivateDate, Date fromContractDate, Date toContractDate, Date fromOfficialDate, 
			Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, 
			Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, 
			Date toFollowDate, Date fromSupportDate, Date toSupportDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, 
			Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate, 
			Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate, Date fromLastUpgradeDate, 
			Date toLastUpgradeDate, Date fromLastDowngradeDate, Date toLastDowngradeDate, Date fromLastInviteDate, Date toLastInviteDate, String assignStatus, String workingStatus,
			String utmSource,String utmMedium,String utmContent,String utmCampaign,String leadStatus,String leadScore,	String isPromoter, String customerSuccessStatus,
			String orderClause, int itemsPerPage, int currentPage){
		StringBuilder sqlBuider = new StringBuilder();
		
		// Reading the base table means only columns of tbl_customers can be filtered on, so every
		// column named below must exist there.
		sqlBuider.append("select * from tbl_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		// Customers listed in the subquery's table are left out here and are the ones returned by
		// searchMarketingLead.
		sqlBuider.append(" and customer_id not in ( select customer_id from tbl_customer_hubspots)");
		if(!StringUtils.isNull(keyword)){
			sqlBuider.append(" and ((customer_full_name LIKE :keyword) or (partner_name LIKE :keyword) or (address LIKE :keyword) or (email LIKE :keyword)");
			sqlBuider.append(" or (contact_phone LIKE :keyword) or (initial_ip_address LIKE :keyword) or (initial_referer_domain LIKE :keyword) or (description LIKE :keyword)) ");
		}
		if(customerCategoryId > 0){
			sqlBuider.append("and ((customer_category_id =:customerCategoryId) or (concat(',',tree_path,',') LIKE :keywordTreePath)) ");
		}
		if(!StringUtils.isNull(channelType)){
			sqlBuider.append(" and channel_type LIKE :channelType ");
		}
		if(!StringUtils.isNull(companyTitle)){
			if("0".equals(companyTitle)){
				sqlBuider.append(" and (company_title =:companyTitle or company_title is null)");
			}else{
				sqlBuider.append(" and company_title =:companyTitle ");
			}
		}
		if(!StringUtils.isNull(companyTime)){
			sqlBuider.append(" and company_time =:companyTime ");
		}
		if(!StringUtils.isNull(companySize)){
			sqlBuider.append(" and company_size =:companySize ");
		}
		if(!StringUtils.isNull(customerType)){
			sqlBuider.append(" and customer_type =:customerType ");
		}
		if(partnerId > 0){
			sqlBuider.append(" and partner_id =:partnerId ");
		}
		if(locationType !=null && locationType > 0){
			sqlBuider.append(" and location_type =:locationType");
		}
		if(industryId > 0){
			sqlBuider.append(" and industry_id =:industryId ");
		}
		if(subscriberId > 0){
			sqlBuider.append(" and subscriber_id =:subscriberId ");
		}
		if(!StringUtils.isNull(dispStatus)){
			sqlBuider.append(" and disp_status =:dispStatus ");
		}
		if(!StringUtils.isNull(migrateStatus)){
			sqlBuider.append(" and migrate_status =:migrateStatus ");
		}
		if(!StringUtils.isNull(useStatus)){
			sqlBuider.append(" and use_status =:useStatus ");
		}
		if(!StringUtils.isNull(setupStatus)){
			sqlBuider.append(" and setup_status =:setupStatus ");
		}
		if(!StringUtils.isNull(needStatus)){
			sqlBuider.append(" and need_status =:needStatus ");
		}
		if(!StringUtils.isNull(successStatus)){
			sqlBuider.append(" and success_status =:successStatus ");
		}
		
		if(!StringUtils.isNull(holdStatus)){
			if("0".equals(holdStatus)){
				sqlBuider.append(" and (hold_status is null)");
			}else{
				sqlBuider.append(" and hold_status =:holdStatus ");
			}
		}
		
		if(!StringUtils.isNull(paymentPeriod)){
			sqlBuider.append(" and payment_period =:paymentPeriod ");
		}
		if(!StringUtils.isNull(quitReason)){
			sqlBuider.append(" and quit_reason =:quitReason ");
		}
		
		if(followerGroupId !=null && followerGroupId > 0){
			sqlBuider.append(" and (follower_group_id =:followerGroupId or follower_id is null)");
		}
		
		if(setupId !=null && setupId > 0){
			sqlBuider.append(" and setup_id =:setupId ");
		}
		if(bookOfficialId !=null && bookOfficialId > 0){
			sqlBuider.append(" and book_official_id =:bookOfficialId ");
		}
		
		// customerStateId 0 adds an is null clause and binds nothing. The binding step below
		// handles only positive ids and -100.
		if(customerStateId > 0){
			sqlBuider.append(" and customer_state_id =:customerStateId ");
		}else if(customerStateId == 0 || customerStateId.equals(0L)){
			sqlBuider.append(" and customer_state_id is null ");
		}else if(customerStateId == -100 || customerStateId.equals(-100L)){
			sqlBuider.append(" and ((customer_state_id !=:customerStateIdSpam and customer_state_id !=:customerStateIdSpy and customer_state_id !=:customerStateIdDuplicated)");
			sqlBuider.append(" or customer_state_id is null)");
		}
		
		if(countryId > 0){
			sqlBuider.append(" and country_id =:countryId ");
		}
		
		if(stateId >= 0){
			if(stateId == 0 || stateId.equals(0L)){
				sqlBuider.append(" and (state_id !=:hnStateId and state_id !=:sgStateId)");
			}else{
				sqlBuider.append(" and state_id =:stateId ");
			}
		}
		if(districtId > 0){
			sqlBuider.append(" and district_id =:districtId ");
		}
		
		if(fromRegDate !=null){
			sqlBuider.append(" and register_date >=:fromRegDate");
		}
		if(toRegDate !=null){
			sqlBuider.append(" and register_date <:toRegDate");
		}
		
		if(fromActivateDate !=null){
			sqlBuider.append(" and activate_date >=:fromActivateDate");
		}
		if(toActivateDate !=null){
			sqlBuider.append(" and activate_date <:toActivateDate");
		}
		
		if(fromContractDate !=null){
			sqlBuider.append(" and contract_date >=:fromContractDate");
		}
		if(toContractDate !=null){
			sqlBuider.append(" and contract_date <:toContractDate");
		}
		
		if(fromOfficialDate !=null){
			sqlBuider.append(" and official_date >=:fromOfficialDate");
		}
		if(toOfficialDate !=null){
			sqlBuider.append(" and official_date <:toOfficialDate");
		}
		
		if(fromSuspendDate !=null){
			sqlBuider.append(" and suspend_date >=:fromSuspendDate");
		}
		if(toSuspendDate !=null){
			sqlBuider.append(" and suspend_date <:toSuspendDate");
		}
		
		if(fromLoginDate !=null){
			sqlBuider.append(" and last_login_dttm >=:fromLoginDate");
		}
		if(toLoginDate !=null){
			sqlBuider.append(" and last_login_dttm <:toLoginDate");
		}
		
		if(fromExpireDate !=null){
			sqlBuider.append(" and expire_date >=:fromExpireDate");
		}
		if(toExpireDate !=null){
			sqlBuider.append(" and expire_date <:toExpireDate");
		}
		
		if(fromNotifyDate !=null){
			sqlBuider.append(" and notify_date >=:fromNotifyDate");
		}
		if(toNotifyDate !=null){
			sqlBuider.append(" and notify_date <:toNotifyDate");
		}
		
		if(fromLockDate !=null){
			sqlBuider.append(" and lock_date >=:fromLockDate");
		}
		if(toLockDate !=null){
			sqlBuider.append(" and lock_date <:toLockDate");
		}
		
		if(fromFollowDate !=null){
			sqlBuider.append(" and follow_date >=:fromFollowDate and (book_official_date >=:fromFollowDate or book_official_date is null)");
		}
		if(toFollowDate !=null){
			sqlBuider.append(" and follow_date <:toFollowDate");
		}
		
		if(fromSupportDate !=null){
			sqlBuider.append(" and support_date >=:fromSupportDate");
		}
		if(toSupportDate !=null){
			sqlBuider.append(" and support_date <:toSupportDate");
		}
		
		if(fromSetupDate !=null){
			sqlBuider.append(" and setup_date >=:fromSetupDate");
		}
		if(toSetupDate !=null){
			sqlBuider.append(" and setup_date <:toSetupDate");
		}
		
		if(fromSuccessDate !=null){
			sqlBuider.append(" and success_date >=:fromSuccessDate");
		}
		if(toSuccessDate !=null){
			sqlBuider.append(" and success_date <:toSuccessDate");
		}
		
		if(fromQualifiedDate !=null){
			sqlBuider.append(" and qualified_date >=:fromQualifiedDate");
		}
		if(toQualifiedDate !=null){
			sqlBuider.append(" and qualified_date <:toQualifiedDate");
		}
		
		if(fromLastUpdateScoreDate !=null){
			sqlBuider.append(" and last_update_score_date >=:fromLastUpdateScoreDate");
		}
		if(toLastUpdateScoreDate !=null){
			sqlBuider.append(" and last_update_score_date <:toLastUpdateScoreDate");
		}
		
		if(fromCustomerSuccessDate !=null){
			sqlBuider.append(" and customer_success_date >=:fromCustomerSuccessDate");
		}
		if(toCustomerSuccessDate !=null){
			sqlBuider.append(" and customer_success_date <:toCustomerSuccessDate");
		}
		
		if(fromCustomerStateDate !=null){
			sqlBuider.append(" and customer_state_date >=:fromCustomerStateDate");
		}
		if(toCustomerStateDate !=null){
			sqlBuider.append(" and customer_state_date <:toCustomerStateDate");
		}
		
		if(fromLastUpgradeDate !=null){
			sqlBuider.append(" and last_upgrade_date >=:fromLastUpgradeDate");
		}
		if(toLastUpgradeDate !=null){
			sqlBuider.append(" and last_upgrade_date <:toLastUpgradeDate");
		}
		
		if(fromLastDowngradeDate !=null){
			sqlBuider.append(" and last_downgrade_date >=:fromLastDowngradeDate");
		}
		if(toLastDowngradeDate !=null){
			sqlBuider.append(" and last_downgrade_date <:toLastDowngradeDate");
		}
		
		if(fromLastInviteDate !=null){
			sqlBuider.append(" and last_invite_date >=:fromLastInviteDate");
		}
		if(toLastInviteDate !=null){
			sqlBuider.append(" and last_invite_date <:toLastInviteDate");
		}
		
		if(!StringUtils.isNull(assignStatus)){
			if(assignStatus.equals("0")){
				sqlBuider.append(" and (follower_id is null) ");
			}else{
				sqlBuider.append(" and (follower_id is not null) ");
			}
		}
		
		if(!StringUtils.isNull(workingStatus)){
			if(workingStatus.equals("1")){
				sqlBuider.append(" and (customer_state_id = :customerStateChuaLienLacDuoc or customer_state_id is null) ");
			}
			else if(workingStatus.equals("2")){
				sqlBuider.append(" and (customer_state_id = :customerStateDaHenGap or customer_state_id = :customerStateDaGoiChuaHenGap or customer_state_id = :customerStateDaGap) ");
			}
			else if(workingStatus.equals("3")){
				sqlBuider.append(" and (customer_state_id = :customerStateConNhuCauSeLienLacLai)");
			}
			else if(workingStatus.equals("4")){
				sqlBuider.append(" and (customer_state_id = :customerStateDuplicated or customer_state_id = :customerStateSpam or customer_state_id = :customerStateSpy or customer_state_id = :customerStateDaKetThuc) ");
			}
		}
		
		if(!StringUtils.isNull(utmSource)){
			sqlBuider.append(" and utm_source LIKE :utmSource ");
		}
		
		if(!StringUtils.isNull(utmMedium)){
			sqlBuider.append(" and utm_medium LIKE :utmMedium ");
		}
		
		if(!StringUtils.isNull(utmContent)){
			sqlBuider.append(" and utm_content LIKE :utmContent ");
		}
		
		if(!StringUtils.isNull(utmCampaign)){
			sqlBuider.append(" and utm_campaign LIKE :utmCampaign ");
		}
		
		if(!StringUtils.isNull(leadStatus)){
			sqlBuider.append(" and lead_status =:leadStatus ");
		}
		
		if(!StringUtils.isNull(leadScore)){
			//lead score >= 70
			if(leadScore.equals("1")){
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 70) ");
			}
			//lead score >= 50 and < 70
			else if(leadScore.equals("2")){
				sqlBuider.append(" and (lead_score is not null) and (lead_score >= 50 and lead_score < 70) ");
			}
			//lead score < 50
			else if(leadScore.equals("3")){
				sqlBuider.append(" and ((lead_score is null) or (lead_score < 50)) ");
			}
		}
		
		if(!StringUtils.isNull(isPromoter)){
			sqlBuider.append(" and is_promoter =:isPromoter ");
		}
		if(!StringUtils.isNull(customerSuccessStatus)){
			sqlBuider.append(" and customer_success_status =:customerSuccessStatus ");
		}
		
		// A clause that fails ORDER_CLAUSE_PATTERN is ignored, and customer_code descending is
		// used instead.
		if(!StringUtils.isNull(orderClause) && ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()){
			sqlBuider.append(orderClause);
		}else{
			sqlBuider.append(" order by customer_code desc");
		}
		
		// currentPage is turned into the row offset before it is appended after limit.
		if(itemsPerPage > 0 && currentPage > 0){
			currentPage = (currentPage - 1) * itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(currentPage);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		}
		
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("deleteStatus", "9");
		// The account value is the EZ_ACCOUNT_ID constant, matching the other account-fixed
		// searches.
		values.put("accountId", EzLightMetrixConsts.EZ_ACCOUNT_ID);
		if(!StringUtils.isNull(keyword)){
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());	
		}
		
		if(customerCategoryId > 0){
			values.put("customerCategoryId", customerCategoryId);	
			values.put("keywordTreePath", new StringBuilder("%,").append(customerCategoryId).append(",%").toString());	
		}
		if(!StringUtils.isNull(channelType)){
			values.put("channelType", new StringBuilder(channelType).append("%").toString());	
		}
		if(!StringUtils.isNull(companyTitle)){
			values.put("companyTitle", companyTitle);	
		}
		if(!StringUtils.isNull(companyTime)){
			values.put("companyTime", companyTime);	
		}
		if(!StringUtils.isNull(companySize)){
			values.put("companySize", companySize);	
		}
		if(!StringUtils.isNull(customerType)){
			values.put("customerType", customerType);	
		}
		if(partnerId > 0){
			values.put("partnerId", partnerId);	
		}
		if(locationType !=null && locationType > 0){
			values.put("locationType", locationType);	
		}
		if(industryId > 0){
			values.put("industryId", industryId);	
		}
		if(subscriberId > 0){
			values.put("subscriberId", subscriberId);	
		}
		if(!StringUtils.isNull(dispStatus)){
			values.put("dispStatus", dispStatus);	
		}
		if(!StringUtils.isNull(migrateStatus)){
			values.put("migrateStatus", migrateStatus);	
		}
		if(!StringUtils.isNull(useStatus)){
			values.put("useStatus", useStatus);	
		}
		if(!StringUtils.isNull(setupStatus)){
			values.put("setupStatus", setupStatus);	
		}
		if(!StringUtils.isNull(needStatus)){
			values.put("needStatus", needStatus);	
		}
		if(!StringUtils.isNull(successStatus)){
			values.put("successStatus", successStatus);	
		}
		if(!StringUtils.isNull(paymentPeriod)){
			values.put("paymentPeriod", paymentPeriod);	
		}
		if(!StringUtils.isNull(holdStatus) && !"0".equals(holdStatus)){
			values.put("holdStatus", holdStatus);	
		}		
		if(!StringUtils.isNull(quitReason)){
			values.put("quitReason", quitReason);	
		}
		if(followerGroupId !=null && followerGroupId > 0){
			values.put("followerGroupId", followerGroupId);	
		}
		if(setupId !=null && setupId > 0){
			values.put("setupId", setupId);	
		}
		if(bookOfficialId !=null && bookOfficialId > 0){
			values.put("bookOfficialId", bookOfficialId);	
		}
		// -100 binds the constants for its != clause. 0 needs none, because its clause is is null.
		if(customerStateId > 0){
			values.put("customerStateId", customerStateId);
		}else if(customerStateId == -100 || customerStateId.equals(-100L)){
			values.put("customerStateIdSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
			values.put("customerStateIdSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
			values.put("customerStateIdDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
		}
		if(countryId > 0){
			values.put("countryId", countryId);
		}
		
		if(stateId >= 0){
			if(stateId == 0 || stateId.equals(0L)){
				values.put("hnStateId", EzLightMetrixConsts.STATE_ID_HN);
				values.put("sgStateId", EzLightMetrixConsts.STATE_ID_SG);
			}else{
				values.put("stateId", stateId);
			}
		}
		if(districtId > 0){
			values.put("districtId", districtId);
		}
		
		if(fromRegDate !=null){
			values.put("fromRegDate", fromRegDate);
		}
		if(toRegDate !=null){
			values.put("toRegDate", toRegDate);
		}
		
		if(fromActivateDate !=null){
			values.put("fromActivateDate", fromActivateDate);
		}
		if(toActivateDate !=null){
			values.put("toActivateDate", toActivateDate);
		}
		
		if(fromOfficialDate !=null){
			values.put("fromOfficialDate", fromOfficialDate);
		}
		if(toOfficialDate !=null){
			values.put("toOfficialDate", toOfficialDate);
		}
		
		if(fromContractDate !=null){
			values.put("fromContractDate", fromContractDate);
		}
		if(toContractDate !=null){
			values.put("toContractDate", toContractDate);
		}
		
		if(fromSuspendDate !=null){
			values.put("fromSuspendDate", fromSuspendDate);
		}
		if(toSuspendDate !=null){
			values.put("toSuspendDate", toSuspendDate);
		}
		
		if(fromLoginDate !=null){
			values.put("fromLoginDate", fromLoginDate);
		}
		if(toLoginDate !=null){
			values.put("toLoginDate", toLoginDate);
		}
		
		if(fromExpireDate !=null){
			values.put("fromExpireDate", fromExpireDate);
		}
		if(toExpireDate !=null){
			values.put("toExpireDate", toExpireDate);
		}
		
		if(fromNotifyDate !=null){
			values.put("fromNotifyDate", fromNotifyDate);
		}
		if(toNotifyDate !=null){
			values.put("toNotifyDate", toNotifyDate);
		}
		
		if(fromLockDate !=null){
			values.put("fromLockDate", fromLockDate);
		}
		if(toLockDate !=null){
			values.put("toLockDate", toLockDate);
		}
		
		if(fromFollowDate !=null){
			values.put("fromFollowDate", fromFollowDate);
		}
		if(toFollowDate !=null){
			values.put("toFollowDate", toFollowDate);
		}
		
		if(fromSupportDate !=null){
			values.put("fromSupportDate", fromSupportDate);
		}
		if(toSupportDate !=null){
			values.put("toSupportDate", toSupportDate);
		}
		
		if(fromSetupDate !=null){
			values.put("fromSetupDate", fromSetupDate);
		}
		if(toSetupDate !=null){
			values.put("toSetupDate", toSetupDate);
		}
		
		if(fromSuccessDate !=null){
			values.put("fromSuccessDate", fromSuccessDate);
		}
		if(toSuccessDate !=null){
			values.put("toSuccessDate", toSuccessDate);
		}
		
		if(fromQualifiedDate !=null){
			values.put("fromQualifiedDate", fromQualifiedDate);
		}
		if(toQualifiedDate !=null){
			values.put("toQualifiedDate", toQualifiedDate);
		}
		
		if(fromLastUpdateScoreDate !=null){
			values.put("fromLastUpdateScoreDate", fromLastUpdateScoreDate);
		}
		if(toLastUpdateScoreDate !=null){
			values.put("toLastUpdateScoreDate", toLastUpdateScoreDate);
		}
		
		if(fromCustomerSuccessDate !=null){
			values.put("fromCustomerSuccessDate", fromCustomerSuccessDate);
		}
		if(toCustomerSuccessDate !=null){
			values.put("toCustomerSuccessDate", toCustomerSuccessDate);
		}
		
		if(fromCustomerStateDate !=null){
			values.put("fromCustomerStateDate", fromCustomerStateDate);
		}
		if(toCustomerStateDate !=null){
			values.put("toCustomerStateDate", toCustomerStateDate);
		}
		
		if(fromLastUpgradeDate !=null){
			values.put("fromLastUpgradeDate", fromLastUpgradeDate);
		}
		if(toLastUpgradeDate !=null){
			values.put("toLastUpgradeDate", toLastUpgradeDate);
		}
		
		if(fromLastDowngradeDate !=null){
			values.put("fromLastDowngradeDate", fromLastDowngradeDate);
		}
		if(toLastDowngradeDate !=null){
			values.put("toLastDowngradeDate", toLastDowngradeDate);
		}
		
		if(fromLastInviteDate !=null){
			values.put("fromLastInviteDate", fromLastInviteDate);
		}
		if(toLastInviteDate !=null){
			values.put("toLastInviteDate", toLastInviteDate);
		}
		
		if(!StringUtils.isNull(workingStatus)){
			if(workingStatus.equals("1")){
				values.put("customerStateChuaLienLacDuoc", EzLightMetrixConsts.CUSTOMER_STATE_ID_CHUA_LIEN_LAC_DUOC);
			}
			else if(workingStatus.equals("2")){
				values.put("customerStateDaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_HEN_GAP);
				values.put("customerStateDaGoiChuaHenGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GOI_CHUA_HEN_GAP);
				values.put("customerStateDaGap", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_GAP);
			}
			else if(workingStatus.equals("3")){
				values.put("customerStateConNhuCauSeLienLacLai", EzLightMetrixConsts.CUSTOMER_STATE_ID_CON_NHU_CAU_SE_LIEN_LAC_LAI);
			}
			else if(workingStatus.equals("4")){
				values.put("customerStateDuplicated", EzLightMetrixConsts.CUSTOMER_STATE_ID_DUPLICATED);
				values.put("customerStateSpam", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPAM);
				values.put("customerStateSpy", EzLightMetrixConsts.CUSTOMER_STATE_ID_SPY);
				values.put("customerStateDaKetThuc", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_KET_THUC);
			}
		}
		
		if(!StringUtils.isNull(utmSource)){
			values.put("utmSource", new StringBuilder("%").append(utmSource).append("%").toString());	
		}
		
		if(!StringUtils.isNull(utmMedium)){
			values.put("utmMedium", new StringBuilder("%").append(utmMedium).append("%").toString());	
		}
		
		if(!StringUtils.isNull(utmContent)){
			values.put("utmContent", new StringBuilder("%").append(utmContent).append("%").toString());	
		}
		
		if(!StringUtils.isNull(utmCampaign)){
			values.put("utmCampaign", new StringBuilder("%").append(utmCampaign).append("%").toString());	
		}
		
		if(!StringUtils.isNull(leadStatus)){
			values.put("leadStatus", leadStatus);	
		}
		
		if(!StringUtils.isNull(isPromoter)){
			values.put("isPromoter", isPromoter);	
		}
		if(!StringUtils.isNull(customerSuccessStatus)){
			values.put("customerSuccessStatus", customerSuccessStatus);	
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		
		// CustomerTableMapper maps tbl_customers rows, unlike the CustomerMapper used for the
		// view, and the result type is Customer.
		List<Customer> customerList = namedParameterJdbcTemplate.query(
				sqlBuider.toString(), mapSqlParameterSource, new CustomerTableMapper());

		if (customerList.size() > 0) {
			return customerList;
		} else {
			return new ArrayList<Customer>();
		}
	}
	
	
	/**
	 * Creates a customer across several tables in one serializable transaction and returns the new
	 * customer id. The id comes from CommonUtil.generateUID for the account number and is parsed
	 * with Long.parseLong. A non-numeric value therefore fails, which, like any other failure,
	 * rolls back all inserts and is rethrown wrapped in DatabaseException.
	 */
	@Override
	public Long insertCustomer(Long accountId, ViewCrmCustomer cus) throws DatabaseException {
		TransactionStatus status = null;
		try {
			// PROPAGATION_REQUIRED joins a caller's open transaction if there is one. Otherwise a
			// new serializable transaction is started.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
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
			// The id is produced in Java before any insert, so the same value serves as the key in
			// every later insert without being read back.
			Long customerId = Long.parseLong(CommonUtil.generateUID(cus.getAccountNo()));
			// A few values are normalised: a null customer_code becomes "", an empty contact_phone
			// becomes "", and an empty mobile takes the contact phone instead. is_default is
			// always '0' on this row.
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
			
			// Each insert stamps its own new Date(), so reg_dttm can differ by milliseconds
			// between the tables written by one call.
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
			
			// The first contact row copies the customer's name, phones, email and address.
			// contact_state_id takes the customer state id, facebook and title are stored as empty
			// strings, and mobile is stored as given, without the fallback used above.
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
			
			// Every new customer gets a statistics row with all counters at zero and
			// duration_login as BigDecimal 0, plus both the registering and the updating user.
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
			
			// The commit comes after the last insert, and the id is returned only on success.
			transactionManager.commit(status);
			return customerId;
		} catch (Exception e) {
			// Rollback undoes every insert made so far, and the cause is kept inside the
			// DatabaseException.
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	//Update các thông tin của CS vào bảng tbl_customer_subscriber
	@Override
	public void updateCSData(List<ViewCrmCustomer> listViewCrmCustomer) {
		// Each bean is handled in its own try block, and no transaction is opened here. Statements
		// that succeeded for a bean stay written when a later one fails, and a failure never stops
		// the loop over the remaining beans.
		for (ViewCrmCustomer bean: listViewCrmCustomer) {
			try {
				// A non-null supportId is written into the tbl_customer_followers row with
				// is_default '2' that is tied to neither a contact nor a project. The support
				// user's id, user name, name and group fill the follower columns.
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
					// Zero updated rows means no such row exists yet, so one is inserted with the
					// same values. This update-then-insert pair creates the row on first use and
					// overwrites it afterwards.
					if(result < 1){
						//insert into tbl_customer_followers
						StringBuilder sqlInsertCustomerFollower = new StringBuilder();
						sqlInsertCustomerFollower.append("insert into tbl_customer_followers (customer_id, follower_id, follower_user, follower_name, follower_group_id,");
						sqlInsertCustomerFollower.append(" disp_status, is_default, account_id, account_no, location_id, reg_user, reg_dttm)");
						sqlInsertCustomerFollower.append(" values(:customerId, :followerId, :followerUser, :followerName, :followerGroupId,");
						sqlInsertCustomerFollower.append(" :dispStatus, :isDefault, :accountId, :accountNo, :locationId, :regUser, :regDttm)");
						
						// The inserted row always carries EZ_ACCOUNT_ID, account number "10001"
						// and location 0, whatever the customer's own account. The support user is
						// also recorded as reg_user.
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
				// state_id and address are overwritten with the bean's values, including nulls, so
				// a bean without them clears both columns.
				sqlBuider.append("update tbl_customers set state_id = :stateId, address =:address");
				sqlBuider.append(" where customer_id = :customerId");
				MapSqlParameterSource parameters = new MapSqlParameterSource()
								.addValue("stateId", bean.getStateId())
								.addValue("address", bean.getAddress())
								.addValue("customerId", bean.getCustomerId());
				
				namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
				
				//update vao bang tbl_customer_subscriber (update thong tin cua CS)
				StringBuilder sqlBuiderSubscriber = new StringBuilder();
				// success_id takes the bean's supportId, the same user written as the follower
				// above. Every listed setup and success column is overwritten, nulls included.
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
				
				// This runs for every bean, whether or not it has a supportId.
				namedParameterJdbcTemplate.update(sqlBuiderSubscriber.toString(), parameters);
			} catch (Exception e) {
				// The error is rebuilt with the bean serialised to JSON by Jackson and passed to
				// TrackError.trackBug. The rethrow of ex is caught at once by the inner catch,
				// which prints the original stack trace again, so the loop continues with the next
				// bean. If serialisation fails, trackBug is skipped and only the trace is printed.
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
