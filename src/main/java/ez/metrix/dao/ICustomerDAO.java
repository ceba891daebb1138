/*
 * Declares the customer queries and writes of the CRM: paged and unpaged lists, several wide
 * searches, single lookups, counts over follower or date ranges, a state update, an expiry scan
 * and inserts. Most methods take an accountId first, but searchMarketingLead,
 * getListCustomerForDrop, searchCustomer, scanExpireCustomer, updateCustomerState and updateCSData
 * take none. Date filters come as from/to pairs, and the searches page through itemsPerPage and
 * currentPage with an orderClause string for sorting.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.Customer;
import ez.metrix.entity.SqlValue;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.ViewCrmCustomerLocation;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface ICustomerDAO {

	void setDataSource(DataSource dataSource);

	/**
	 * Filters by name, last purchase date, display status, birthday range, customer type, follower
	 * and state. orderBy and order sort the result, and views and pageNumber page it.
	 */
	List<ViewCrmCustomer> getListCustomer(Long accountId, String customerFullName, Date lastBuyDttm, String dispStatus, Date birthdayStart, Date birthdayEnd, String customerType, Long followerId, Long customerStateId, String orderBy, String order, int views, int pageNumber);

	/**
	 * The widest search: beyond the filters it shares with searchMarketingLead,
	 * getListCustomerForDrop and searchCustomer, it also takes accountId, customerCode,
	 * registration and update date-time ranges, warvStatus, originChannelType, deviceType,
	 * sqlStatus and an SQL date range. viewAllFollower and excludeOtherSignContract are plain
	 * booleans, so they cannot be left unset the way the boxed filters can.
	 */
	List<ViewCrmCustomer> searchCrmCustomer( Long accountId, String keyword, String customerCode, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, Long supportId, Long setupId, boolean viewAllFollower, Long bookOfficialId, boolean excludeOtherSignContract, Long userId, Long customerStateId, Long countryId, Long stateId, Long districtId, Date fromRegDate, Date toRegDate, Date fromRegDttm, Date toRegDttm, Date fromUpdDttm, Date toUpdDttm, Date fromActivateDate, Date toActivateDate, Date fromContractDate, Date toContractDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromSupportDate, Date toSupportDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate, Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate, Date fromLastUpgradeDate, Date toLastUpgradeDate, Date fromLastDowngradeDate, Date toLastDowngradeDate, Date fromLastInviteDate, Date toLastInviteDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String leadStatus, String leadScore, String isPromoter, String customerSuccessStatus, String warvStatus, String originChannelType, String deviceType, String sqlStatus, Date fromSqlDate, Date toSqlDate, String orderClause, int itemsPerPage, int currentPage);

	/**
	 * Returns the SqlValue entries of one account.
	 */
	List<SqlValue> getListSqlValue(Long accountId);

	/**
	 * Takes no accountId or customerCode and has the same parameter list as getListCustomerForDrop
	 * and searchCustomer, so a new shared filter has to be added to all three in step.
	 */
	List<ViewCrmCustomer> searchMarketingLead(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, Long supportId, Long setupId, boolean viewAllFollower, Long bookOfficialId, boolean excludeOtherSignContract, Long userId, Long customerStateId, Long countryId, Long stateId, Long districtId, Date fromRegDate, Date toRegDate, Date fromActivateDate, Date toActivateDate, Date fromContractDate, Date toContractDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromSupportDate, Date toSupportDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate, Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate, Date fromLastUpgradeDate, Date toLastUpgradeDate, Date fromLastDowngradeDate, Date toLastDowngradeDate, Date fromLastInviteDate, Date toLastInviteDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String leadStatus, String leadScore, String isPromoter, String customerSuccessStatus, String orderClause, int itemsPerPage, int currentPage);

	/**
	 * Matches an account's customers on a code, an email and two phone values, returning every hit
	 * as a list.
	 */
	List<ViewCrmCustomer> getListCustomerByEmailOrPhone(Long accountId, String code, String email, String contactPhone, String phone);

	/**
	 * Looks up a single customer by account and id.
	 */
	ViewCrmCustomer getCustomer(Long accountId, Long customerId);

	/**
	 * Takes only a customer id, with no account and no target state, and returns an int.
	 */
	int updateCustomerState(Long customerId);

	/**
	 * Counts an account's direct leads registered by one user name within a date range.
	 */
	int countCustomerDirectLeadsByUserName(Long accountId, String regUser, Date fromDate, Date toDate);

	/**
	 * Counts books for one follower within a follow-date range of an account.
	 */
	int getNumOfBook(Long accountId, Long followerId, Date fromFollowDate, Date toFollowDate);

	/**
	 * Counts contracts for one follower within a contract-date range of an account.
	 */
	int getNumOfContracts(Long accountId, Long followerId, Date fromContractsDate, Date toContractsDate);

	/**
	 * An overload of getListCustomer that selects by supporter and support-date range together
	 * with two success statuses, without sorting or paging.
	 */
	List<ViewCrmCustomer> getListCustomer(Long accountId, Long supportId, Date fromSupportDate, Date toSupportDate, String successStatus, String customerSuccessStatus);

	/**
	 * Counts over a given list of customer ids within one account.
	 */
	int countCustomerExtend(Long accountId, List<Long> listCustomerId);

	/**
	 * Shares searchMarketingLead's parameter list and return type, so both accept the same filter
	 * set.
	 */
	List<ViewCrmCustomer> getListCustomerForDrop(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, Long supportId, Long setupId, boolean viewAllFollower, Long bookOfficialId, boolean excludeOtherSignContract, Long userId, Long customerStateId, Long countryId, Long stateId, Long districtId, Date fromRegDate, Date toRegDate, Date fromActivateDate, Date toActivateDate, Date fromContractDate, Date toContractDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromSupportDate, Date toSupportDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate, Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate, Date fromLastUpgradeDate, Date toLastUpgradeDate, Date fromLastDowngradeDate, Date toLastDowngradeDate, Date fromLastInviteDate, Date toLastInviteDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String leadStatus, String leadScore, String isPromoter, String customerSuccessStatus, String orderClause, int itemsPerPage, int currentPage);

	/**
	 * Takes only an expiry date and no account, and returns location views of the matching
	 * customers.
	 */
	List<ViewCrmCustomerLocation> scanExpireCustomer(Date expireDate);

	/**
	 * Shares the parameter list of searchMarketingLead but returns Customer entities instead of
	 * ViewCrmCustomer views.
	 */
	List<Customer> searchCustomer(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long followerGroupId, Long followerId, Long supportId, Long setupId, boolean viewAllFollower,Long bookOfficialId, boolean excludeOtherSignContract, Long userId, Long customerStateId, Long countryId, Long stateId, Long districtId, Date fromRegDate, Date toRegDate, Date fromActivateDate, Date toActivateDate, Date fromContractDate, Date toContractDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromSupportDate, Date toSupportDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromLastUpdateScoreDate, Date toLastUpdateScoreDate, Date fromCustomerSuccessDate, Date toCustomerSuccessDate, Date fromCustomerStateDate, Date toCustomerStateDate, Date fromLastUpgradeDate, Date toLastUpgradeDate, Date fromLastDowngradeDate, Date toLastDowngradeDate, Date fromLastInviteDate, Date toLastInviteDate, String assignStatus, String workingStatus, String utmSource,String utmMedium,String utmContent,String utmCampaign,String leadStatus,String leadScore, String isPromoter, String customerSuccessStatus, String orderClause, int itemsPerPage, int currentPage);

	/**
	 * Returns a Long for the new customer and declares DatabaseException, unlike the batch
	 * updateCSData below, which returns nothing and declares no checked exception.
	 */
	Long insertCustomer(Long accountId, ViewCrmCustomer cus) throws DatabaseException;

	/**
	 * Takes a whole list in one call and applies the update to each customer in it.
	 */
	void updateCSData(List<ViewCrmCustomer> listViewCrmCustomer);
}
