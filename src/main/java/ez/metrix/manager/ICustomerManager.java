/*
 * Declares the customer operations the managers offer: filtered customer searches, single-customer
 * reads, date-window counts, invoice checks, an insert and a bulk update. Extending IBaseManager
 * gives every implementation the Spring context constant, which is loaded from
 * ezmetrix-context.xml once, when the interface is first initialised. The search methods share one
 * long run of positional filter arguments, so a caller must pass every argument in order. The DAO
 * rules test fills the filters it does not use with empty strings, -1L or null. Only the paged
 * getListCustomer and insertCustomer declare DatabaseException; no other method here declares a
 * checked exception.
 */
package ez.metrix.manager;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.Customer;
import ez.metrix.entity.SqlValue;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.ViewCrmCustomerInvoiceDetail;
import ez.metrix.entity.ViewCrmCustomerLocation;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The inherited context field is an interface constant, so all implementations share one Spring
 * container rather than each building its own.
 */
public interface ICustomerManager extends IBaseManager {

	/**
	 * Three things set this overload apart: it is the only search here whose paging pair is named
	 * numberOfRecordPerPage and currentPage, it returns a Collection rather than a List, and it
	 * declares DatabaseException. Because it returns a Collection, a caller cannot index into the
	 * result without copying it first.
	 */
	Collection<ViewCrmCustomer> getListCustomer(Long accountId, String full_name, Date lastBuyDTTM, String dispStatus, Date birthdayStart, Date birthdayEnd, String sex, Long Operator, Long StateID, String sortTypes, String type, int numberOfRecordPerPage, int currentPage) throws DatabaseException;

	/**
	 * It takes accountId and customerCode first. Beyond the shared filters, it adds the
	 * fromRegDttm/toRegDttm and fromUpdDttm/toUpdDttm windows after fromDate/toDate, and tag,
	 * originChannelType, deviceType, sqlStatus and fromSqlDate/toSqlDate before orderBy. orderBy
	 * is passed as a whole clause: the DAO rules test passes " order by customer_id desc" with
	 * itemsPerPage 0 and currentPage 1, and still gets its rows back in descending id order. Every
	 * date bound is a from/to pair, so a new filter means inserting two arguments at the same
	 * place in each caller.
	 */
	List<ViewCrmCustomer> searchCrmCustomer(Long accountId, String keyword, String customerCode, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower, Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate, Date fromRegDttm, Date toRegDttm, Date fromUpdDttm, Date toUpdDttm, Date fromActivateDate, Date toActivateDate, Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate, Date fromInviteUserDate, Date toInviteUserDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String tag, String originChannelType, String deviceType, String sqlStatus, Date fromSqlDate, Date toSqlDate, String orderBy, int itemsPerPage, int currentPage);

	/**
	 * Scoped by accountId alone, with no filter or paging arguments.
	 */
	List<SqlValue> getListSqlValue(Long accountId);

	/**
	 * It has no accountId or customerCode. Its argument list matches getListCustomerForDrop and
	 * searchCustomer argument for argument: the shared filters from keyword to promoterStatus,
	 * without the registration and update windows, then the ordering argument and the paging pair.
	 */
	List<ViewCrmCustomer> searchMarketingLead(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower, Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate, Date fromActivateDate, Date toActivateDate, Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate, Date fromInviteUserDate, Date toInviteUserDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String orderBy, int itemsPerPage, int currentPage);

	/**
	 * Both invoice methods take one invoice detail together with a list of details, so the answer
	 * for the single detail is reached against that list. This method answers yes or no, while
	 * getUpsellInvoiceType answers a Long.
	 */
	boolean isExtendInvoice(ViewCrmCustomerInvoiceDetail invoiceDetail, List<ViewCrmCustomerInvoiceDetail> listInvoiceDetails);

	/**
	 * Takes the same pair of arguments as isExtendInvoice, so a caller holding the list can ask
	 * both questions of the same detail.
	 */
	Long getUpsellInvoiceType(ViewCrmCustomerInvoiceDetail invoiceDetail, List<ViewCrmCustomerInvoiceDetail> listInvoiceDetails);

	/**
	 * It takes a code, an email and two phone values within one account and returns a list. A
	 * caller must therefore be ready for no customer or for several.
	 */
	List<ViewCrmCustomer> getListCustomerByEmailOrPhone(Long accountId, String code, String email, String contactPhone, String phone);

	/**
	 * The account id travels with the customer id, so the read is bounded by the account as well
	 * as by the id.
	 */
	ViewCrmCustomer getCustomer(Long accountId, Long customerId);

	/**
	 * Takes only the customer id and no state value; whatever state it writes is worked out behind
	 * the call.
	 */
	int updateCustomerState(Long customerId);

	/**
	 * This and the next two methods each take an account id and a from/to date pair and return an
	 * int, so each answers for one window at a time.
	 */
	int countCustomerDirectLeadsByUserName(Long accountId, String regUser, Date fromDate, Date toDate);

	int getNumOfBook(Long accountId, Long followerId, Date fromFollowDate, Date toFollowDate);

	int getNumOfContracts(Long accountId, Long followerId, Date fromContractsDate, Date toContractsDate);

	/**
	 * The overload without paging: it filters by supportId, a service-date window, dispStatus and
	 * sortTypes, and returns a List while declaring no checked exception.
	 */
	List<ViewCrmCustomer> getListCustomer(Long accountId, Long supportId, Date fromServiceDate, Date toServiceDate, String dispStatus, String sortTypes);

	/**
	 * Takes a whole list of customer ids and returns a single int for all of them.
	 */
	int countCustomerExtend(Long accountId, List<Long> listCustomerId);

	/**
	 * Same argument list as searchMarketingLead, returning ViewCrmCustomer rows.
	 */
	List<ViewCrmCustomer> getListCustomerForDrop(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower, Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate, Date fromActivateDate, Date toActivateDate, Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate, Date fromInviteUserDate, Date toInviteUserDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String orderBy, int itemsPerPage, int currentPage);

	/**
	 * Takes only an expiry date, with no account, and returns location view rows rather than
	 * ViewCrmCustomer.
	 */
	List<ViewCrmCustomerLocation> scanExpireCustomer(Date expireDate);

	/**
	 * Same filters as searchMarketingLead, but it returns Customer entities rather than
	 * ViewCrmCustomer views and names its ordering argument orderType.
	 */
	List<Customer> searchCustomer(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower, Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate, Date fromActivateDate, Date toActivateDate, Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate, Date fromInviteUserDate, Date toInviteUserDate, String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String orderType, int itemsPerPage, int currentPage);

	/**
	 * It takes a ViewCrmCustomer view, not a Customer entity, and returns a Long.
	 */
	Long insertCustomer(Long accountId, ViewCrmCustomer cus) throws DatabaseException;

	/**
	 * Takes a whole list of views and returns nothing, so a caller gets no per-row result back.
	 */
	void updateCSData(List<ViewCrmCustomer> listViewCrmCustomer);
}
