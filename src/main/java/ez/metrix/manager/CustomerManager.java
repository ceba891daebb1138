/*
 * Serves customer queries and writes by passing each call unchanged to one customer DAO. Its own
 * logic lives only in two invoice classifiers, isExtendInvoice and getUpsellInvoiceType. Both take
 * one invoice line plus the list of lines it is judged against. Each lets a set product industry
 * id decide first, then scans lines that share its invoice id for product codes, and last compares
 * the invoice date with the official date moved forward by a fixed number of days. The class keeps
 * no state besides the DAO reference, so its methods can be called in any order.
 */
package ez.metrix.manager;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.ICustomerDAO;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.Customer;
import ez.metrix.entity.SqlValue;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.ViewCrmCustomerInvoiceDetail;
import ez.metrix.entity.ViewCrmCustomerLocation;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CustomerManager implements ICustomerManager {
	/**
	 * Looked up by bean name when each instance is built, and shared by every delegating method
	 * here. If the lookup yields an object that is not an ICustomerDAO, the cast throws during
	 * construction, before any method can run.
	 */
	private ICustomerDAO customerDAO = (ICustomerDAO) context.getBean("CustomerDAO");		

	@Override
	public Collection<ViewCrmCustomer> getListCustomer(Long accountId, String full_name, Date lastBuyDTTM, String dispStatus,
			Date birthdayStart, Date birthdayEnd, String sex, Long Operator, Long StateID, String sortTypes, String type, int numberOfRecordPerPage, int currentPage) throws DatabaseException {
		// Filters, sort fields, page size and page number go to the DAO as they are. A
		// DatabaseException from the DAO reaches the caller unchanged.
		return customerDAO.getListCustomer(accountId, full_name, lastBuyDTTM, dispStatus, birthdayStart, birthdayEnd, sex, Operator,  StateID,  sortTypes,  type,  numberOfRecordPerPage, currentPage);
	}	

	@Override
	public List<ViewCrmCustomer> searchCrmCustomer(Long accountId, String keyword, String customerCode,
			Long customerCategoryId, String channelType, String companyTitle, String companyTime,
			String companySize, String customerType, Long partnerId, Long locationType, Long industryId,
			Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus,
			String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long accountManagerGroupId, Long accountManagerId,
			Long serviceManagerId, Long setupStaffId, boolean viewAllFollower, Long receiverId, boolean excludeSigningReceived, Long actionId,
			Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate,
			Date fromRegDttm, Date toRegDttm, Date fromUpdDttm, Date toUpdDttm, Date fromActivateDate, Date toActivateDate,
			Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate,
			Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, 
			Date fromNotifyDate, Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, 
			Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, 
			Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, 
			Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate,
			Date fromInviteUserDate, Date toInviteUserDate, String assignStatus, String workingStatus, 
			String utmSource, String utmMedium, String utmContent, String utmCampaign, String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String tag, 
			String originChannelType, String deviceType, String sqlStatus, Date fromSqlDate, Date toSqlDate,  
			String orderBy, int itemsPerPage, int currentPage) {
		// Every filter is forwarded by position with no checks or defaults, so the argument order
		// must match the DAO signature exactly. Many neighbouring parameters share the type Date
		// or String, so a swapped pair would still compile but filter on the wrong field.
		return customerDAO.searchCrmCustomer(accountId, keyword, customerCode, customerCategoryId, channelType, companyTitle, companyTime, companySize, customerType, partnerId, locationType, industryId, subscriberId, dispStatus, migrateStatus, useStatus, setupStatus, needStatus, successStatus, quitReason, holdStatus, paymentPeriod, accountManagerGroupId, accountManagerId, serviceManagerId, setupStaffId, viewAllFollower, receiverId, excludeSigningReceived, actionId, metrixStateId, countryId, stateId, districtId, fromDate, toDate, fromRegDttm, toRegDttm, fromUpdDttm, toUpdDttm, fromActivateDate, toActivateDate, fromTicketDate, toTicketDate, fromOfficialDate, toOfficialDate, fromSuspendDate, toSuspendDate, fromLoginDate, toLoginDate, fromExpireDate, toExpireDate, fromNotifyDate, toNotifyDate, fromLockDate, toLockDate, fromFollowDate, toFollowDate, fromServiceDate, toServiceDate, fromSetupDate, toSetupDate, fromSuccessDate, toSuccessDate, fromQualifiedDate, toQualifiedDate, fromUpdateScoreDate, toUpdateScoreDate, fromPromoterDate, toPromoterDate, fromMetrixStateDate, toMetrixStateDate, fromUpgradeDate, toUpgradeDate, fromDowngradeDate, toDowngradeDate, fromInviteUserDate, toInviteUserDate, assignStatus, workingStatus, utmSource, utmMedium, utmContent, utmCampaign, qualifiedStatus, scoreGrade, hotLeadStatus, promoterStatus, tag, originChannelType, deviceType, sqlStatus, fromSqlDate, toSqlDate, orderBy, itemsPerPage, currentPage);
	}

    @Override
    public List<SqlValue> getListSqlValue(Long accountId) {
        // Per-account list read straight from the DAO with no filtering or caching here.
        return customerDAO.getListSqlValue(accountId);
    }
	
	@Override
	public List<ViewCrmCustomer> searchMarketingLead(String keyword, Long customerCategoryId, String channelType, String companyTitle,
			String companyTime, String companySize, String customerType, Long partnerId, Long locationType, Long industryId,
			Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus,
			String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod,
			Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower,
			Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId,
			Long stateId, Long districtId, Date fromDate, Date toDate, Date fromActivateDate, Date toActivateDate,
			Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate,
			Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate,
			Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, 
			Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, 
			Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, 
			Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate,
			Date fromInviteUserDate, Date toInviteUserDate, 
			String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, 
			String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String orderBy, int itemsPerPage, int currentPage) {
		// Same positional pass-through as searchCrmCustomer, but with no account id, customer
		// code, registration, update or sql-status ranges, and no tag, origin channel or device
		// filters. The two argument lists cannot simply be copied into each other.
		return customerDAO.searchMarketingLead(keyword, customerCategoryId, channelType, companyTitle, companyTime, companySize, customerType, partnerId, locationType, industryId, subscriberId, dispStatus, migrateStatus, useStatus, setupStatus, needStatus, successStatus, quitReason, holdStatus, paymentPeriod, accountManagerGroupId, accountManagerId, serviceManagerId, setupStaffId, viewAllFollower, receiverId, excludeSigningReceived, actionId, metrixStateId, countryId, stateId, districtId, fromDate, toDate, fromActivateDate, toActivateDate, fromTicketDate, toTicketDate, fromOfficialDate, toOfficialDate, fromSuspendDate, toSuspendDate, fromLoginDate, toLoginDate, fromExpireDate, toExpireDate, fromNotifyDate, toNotifyDate, fromLockDate, toLockDate, fromFollowDate, toFollowDate, fromServiceDate, toServiceDate, fromSetupDate, toSetupDate, fromSuccessDate, toSuccessDate, fromQualifiedDate, toQualifiedDate, fromUpdateScoreDate, toUpdateScoreDate, fromPromoterDate, toPromoterDate, fromMetrixStateDate, toMetrixStateDate, fromUpgradeDate, toUpgradeDate, fromDowngradeDate, toDowngradeDate, fromInviteUserDate, toInviteUserDate, assignStatus, workingStatus, utmSource, utmMedium, utmContent, utmCampaign, qualifiedStatus, scoreGrade, hotLeadStatus, promoterStatus, orderBy, itemsPerPage, currentPage);
	}

	
	@Override
	public boolean isExtendInvoice(ViewCrmCustomerInvoiceDetail invoiceDetail, List<ViewCrmCustomerInvoiceDetail> listInvoiceDetails) {
		// Decides whether an invoice line counts as an extension in three ordered steps, and the
		// first that matches wins: the line's product industry id, then product codes on lines of
		// the same invoice, then a 90-day gap after the official date. A null industry id, or one
		// other than the five constants checked, falls through to the later steps. invoiceDate
		// must be non-null whenever the official date is set, and every line in the list needs a
		// non-null invoice id, since both are dereferenced.
		Long invoiceId = invoiceDetail.getInvoiceId();
		Date invoiceDate = invoiceDetail.getInvoiceDate();
		
		
		// A set industry id is taken over product codes and dates. The renew type is an extension
		// at once, while new-sign and the three upsell types never are.
		if (invoiceDetail.getProductIndustryId() != null) {
			if (EzLightMetrixConsts.INVOICE_TYPE_RENEW.equals(invoiceDetail.getProductIndustryId())) {
				return true;
			} else if(EzLightMetrixConsts.INVOICE_TYPE_NEW_SIGN.equals(invoiceDetail.getProductIndustryId())
					|| EzLightMetrixConsts.INVOICE_TYPE_UPSELL_OPEN.equals(invoiceDetail.getProductIndustryId())
					|| EzLightMetrixConsts.INVOICE_TYPE_UPSELL_UPGRADE.equals(invoiceDetail.getProductIndustryId())
					|| EzLightMetrixConsts.INVOICE_TYPE_UPSELL_HARDWARE.equals(invoiceDetail.getProductIndustryId())) {
				return false;
			}
		}
		
		// Only lines of the same invoice matter, and lines of other invoices in the list are
		// ignored. One S00 or U00 line among them rules out an extension even when the date rule
		// below would pass.
		for (ViewCrmCustomerInvoiceDetail d: listInvoiceDetails) {
			if (d.getInvoiceId().equals(invoiceId)) {
				if ("S00".equals(d.getProductCode())) {
					//new sign, return false
					return false;
				} else if ("U00".equals(d.getProductCode())) {
					return false;
				}
			}
		}
		
		//Check quá 90 ngày
		if (invoiceDetail.getOfficialDate() != null) {
			// Calendar.getInstance uses the default time zone and locale. Adding 90 to
			// DAY_OF_MONTH rolls over month and year ends, so the limit falls 90 calendar days
			// later at the same time of day.
			Calendar cal = Calendar.getInstance();
			cal.setTime(invoiceDetail.getOfficialDate());
			cal.add(Calendar.DAY_OF_MONTH, 90);
			Date officialDate = cal.getTime();
			
			// after() is strict. An invoice 91 days past the official date returns true, while one
			// exactly 90 days past at the same instant returns false.
			if (invoiceDate.after(officialDate)) {
				return true;
			}
		}
		// Reached when there is no official date, or when the invoice falls on or before the
		// 90-day limit.
		return false;
	}
	
	
	@Override
	public Long getUpsellInvoiceType(ViewCrmCustomerInvoiceDetail invoiceDetail, List<ViewCrmCustomerInvoiceDetail> listInvoiceDetails) {
		// Picks the upsell type constant for an invoice line, or 0L when it is not classed as an
		// upsell. A positive industry id alone decides. Unlike isExtendInvoice, a zero or negative
		// id is treated like null and falls through to the product-code scan and the 30-day rule.
		Long invoiceId = invoiceDetail.getInvoiceId();
		Date invoiceDate = invoiceDetail.getInvoiceDate();
		
		//Check ProductIndustryID
		if (invoiceDetail.getProductIndustryId() != null && invoiceDetail.getProductIndustryId() > 0) {
			if (EzLightMetrixConsts.INVOICE_TYPE_UPSELL_OPEN.equals(invoiceDetail.getProductIndustryId())
					|| EzLightMetrixConsts.INVOICE_TYPE_UPSELL_UPGRADE.equals(invoiceDetail.getProductIndustryId())
					|| EzLightMetrixConsts.INVOICE_TYPE_UPSELL_HARDWARE.equals(invoiceDetail.getProductIndustryId())) {
				return invoiceDetail.getProductIndustryId();
			} else {
				// Any other positive id, including the renew and new-sign types, gives 0L here, so
				// once such an id is set the date rule is never consulted.
				return 0L;
			}
		}
		
		// Set when any line of the same invoice carries product code S00. It only changes which
		// upsell type is returned, not whether one is returned.
		boolean newSignLocation = false;
		for (ViewCrmCustomerInvoiceDetail d: listInvoiceDetails) {
			if (d.getInvoiceId().equals(invoiceId) && "S00".equals(d.getProductCode())) {
				newSignLocation = true;
				break;
			}
		}
		
		//Check quá 30 ngày
		if (invoiceDetail.getOfficialDate() != null) {
			// Same day arithmetic as the extension check but with a 30-day window. An invoice 31
			// days after the official date qualifies, while one 30 days after at the same instant
			// does not.
			Calendar cal = Calendar.getInstance();
			cal.setTime(invoiceDetail.getOfficialDate());
			cal.add(Calendar.DAY_OF_MONTH, 30);
			Date officialDate = cal.getTime();
			
			if (invoiceDate.after(officialDate)) {
				// An S00 line on the invoice gives the open type even when the product type is
				// "1". Otherwise product type "1" gives hardware, and anything else, including a
				// null product type, gives upgrade.
				if (newSignLocation) {
					return EzLightMetrixConsts.INVOICE_TYPE_UPSELL_OPEN;
				} else if ("1".equals(invoiceDetail.getProductType())){
					return EzLightMetrixConsts.INVOICE_TYPE_UPSELL_HARDWARE;
				} else {
					//Default: Upsell Upgrade
					return EzLightMetrixConsts.INVOICE_TYPE_UPSELL_UPGRADE;
				}
			}
		}
		// Reached when there is no official date, or when the invoice falls within 30 days of it.
		return 0L;
	}

	@Override
	public List<ViewCrmCustomer> getListCustomerByEmailOrPhone(Long accountId, String code, String email, String contactPhone,
			String phone) {
		// Code, email and both phone values pass to the DAO unchanged, and the DAO decides how
		// they are matched.
		return customerDAO.getListCustomerByEmailOrPhone(accountId, code, email, contactPhone, phone);
	}
	
	@Override
	public ViewCrmCustomer getCustomer(Long accountId, Long customerId) {
		return customerDAO.getCustomer(accountId, customerId);
	}
	
	@Override
	public int updateCustomerState(Long customerId) {
		// Returns the DAO's int result as is, without checking it.
		return customerDAO.updateCustomerState(customerId);
	}
	
	@Override
	public int countCustomerDirectLeadsByUserName(Long accountId, String regUser, Date fromDate, Date toDate) {
		return customerDAO.countCustomerDirectLeadsByUserName(accountId, regUser, fromDate, toDate);
	}

	@Override
	public int getNumOfBook(Long accountId, Long followerId, Date fromFollowDate, Date toFollowDate) {
		// Follower and follow-date range go straight to the DAO, and its count is returned
		// unchanged.
		return customerDAO.getNumOfBook(accountId, followerId, fromFollowDate, toFollowDate);
	}

	@Override
	public int getNumOfContracts(Long accountId, Long followerId, Date fromContractsDate, Date toContractsDate) {
		return customerDAO.getNumOfContracts(accountId, followerId, fromContractsDate, toContractsDate);
	}
	
	/**
	 * Get list customer
	 */
	@Override
	public List<ViewCrmCustomer> getListCustomer(Long accountId, Long supportId, Date fromServiceDate, Date toServiceDate, String dispStatus, String sortTypes) {
		// Overload of getListCustomer filtered by support id and service date range. Unlike the
		// paged version it takes no page arguments and declares no checked exception.
		return customerDAO.getListCustomer(accountId, supportId, fromServiceDate, toServiceDate, dispStatus, sortTypes);
	}
	
	@Override
	public int countCustomerExtend(Long accountId, List<Long> listCustomerId) {
		// Counts over the given customer ids in a single DAO call, and the list is not filtered or
		// copied here.
		return customerDAO.countCustomerExtend(accountId, listCustomerId);
	}
	
	@Override
	public List<ViewCrmCustomer> getListCustomerForDrop(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize,
			String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, String useStatus, String setupStatus,
			String needStatus, String successStatus, String quitReason, String holdStatus, String paymentPeriod, Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower,
			Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate,
			Date fromActivateDate, Date toActivateDate, Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate,
			Date fromSuspendDate, Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate,
			Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromServiceDate, Date toServiceDate, Date fromSetupDate, Date toSetupDate,
			Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, Date fromUpdateScoreDate, Date toUpdateScoreDate, 
			Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate,
			Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate, Date fromInviteUserDate, Date toInviteUserDate, 
			String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, 
			String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, String orderBy, int itemsPerPage, int currentPage) {
		// Same parameter list and order as searchMarketingLead. Keep both in step with their DAO
		// methods when filters change.
		return customerDAO.getListCustomerForDrop(keyword, customerCategoryId, channelType, companyTitle, companyTime, companySize,
				customerType, partnerId, locationType, industryId, subscriberId, dispStatus, migrateStatus, useStatus, setupStatus,
				needStatus, successStatus, quitReason, holdStatus, paymentPeriod, accountManagerGroupId, accountManagerId, serviceManagerId, setupStaffId, viewAllFollower,
				receiverId, excludeSigningReceived, actionId, metrixStateId, countryId, stateId, districtId, fromDate, toDate,
				fromActivateDate, toActivateDate, fromTicketDate, toTicketDate, fromOfficialDate, toOfficialDate,
				fromSuspendDate, toSuspendDate, fromLoginDate, toLoginDate, fromExpireDate, toExpireDate, fromNotifyDate,
				toNotifyDate, fromLockDate, toLockDate, fromFollowDate, toFollowDate, fromServiceDate, toServiceDate, fromSetupDate, toSetupDate,
				fromSuccessDate, toSuccessDate, fromQualifiedDate, toQualifiedDate, fromUpdateScoreDate, toUpdateScoreDate, 
				fromPromoterDate, toPromoterDate, fromMetrixStateDate, toMetrixStateDate,
				fromUpgradeDate, toUpgradeDate, fromDowngradeDate, toDowngradeDate, fromInviteUserDate, toInviteUserDate, 
				assignStatus, workingStatus, utmSource, utmMedium, utmContent, utmCampaign, qualifiedStatus, scoreGrade, hotLeadStatus, promoterStatus, orderBy, itemsPerPage, currentPage);
	}

	@Override
	public List<ViewCrmCustomerLocation> scanExpireCustomer(Date expireDate) {
		// Returns location rows rather than customer rows, and the date is passed through
		// unchanged.
		return customerDAO.scanExpireCustomer(expireDate);
	}

	@Override
	public List<Customer> searchCustomer(String keyword, Long customerCategoryId, String channelType, String companyTitle, String companyTime, String companySize, 
			String customerType, Long partnerId, Long locationType, Long industryId, Long subscriberId, String dispStatus, String migrateStatus, 
			String useStatus, String setupStatus, String needStatus, String successStatus, String quitReason, String holdStatus,
			String paymentPeriod, Long accountManagerGroupId, Long accountManagerId, Long serviceManagerId, Long setupStaffId, boolean viewAllFollower, 
			Long receiverId, boolean excludeSigningReceived, Long actionId, Long metrixStateId, Long countryId, Long stateId, Long districtId, Date fromDate, Date toDate,
			Date fromActivateDate, Date toActivateDate, Date fromTicketDate, Date toTicketDate, Date fromOfficialDate, Date toOfficialDate, Date fromSuspendDate,
			Date toSuspendDate, Date fromLoginDate, Date toLoginDate, Date fromExpireDate, Date toExpireDate, Date fromNotifyDate,
			Date toNotifyDate, Date fromLockDate, Date toLockDate, Date fromFollowDate, Date toFollowDate, Date fromServiceDate, Date toServiceDate,
			Date fromSetupDate, Date toSetupDate, Date fromSuccessDate, Date toSuccessDate, Date fromQualifiedDate, Date toQualifiedDate, 
			Date fromUpdateScoreDate, Date toUpdateScoreDate, Date fromPromoterDate, Date toPromoterDate, Date fromMetrixStateDate, Date toMetrixStateDate, 
			Date fromUpgradeDate, Date toUpgradeDate, Date fromDowngradeDate, Date toDowngradeDate, Date fromInviteUserDate, Date toInviteUserDate, 
			String assignStatus, String workingStatus, String utmSource, String utmMedium, String utmContent, String utmCampaign, 
			String qualifiedStatus, String scoreGrade, String hotLeadStatus, String promoterStatus, 
			String orderType, int itemsPerPage, int currentPage) {
		// Returns plain Customer entities rather than views. The last sort argument is named
		// orderType here but sits in the same position as orderBy in the sibling searches.
		return customerDAO.searchCustomer(keyword, customerCategoryId, channelType, companyTitle, companyTime, companySize, customerType, 
				partnerId, locationType, industryId, subscriberId, dispStatus, migrateStatus, useStatus, 
				setupStatus, needStatus, successStatus, quitReason, holdStatus, paymentPeriod, accountManagerGroupId, accountManagerId, serviceManagerId, setupStaffId, 
				viewAllFollower, receiverId, excludeSigningReceived, actionId, metrixStateId, countryId, stateId, districtId, fromDate, toDate,
				fromActivateDate, toActivateDate, fromTicketDate, toTicketDate, fromOfficialDate, toOfficialDate, fromSuspendDate,
				toSuspendDate, fromLoginDate, toLoginDate, fromExpireDate, toExpireDate, fromNotifyDate,
				toNotifyDate, fromLockDate, toLockDate, fromFollowDate, toFollowDate, fromServiceDate, toServiceDate, 
				fromSetupDate, toSetupDate, fromSuccessDate, toSuccessDate, fromQualifiedDate, toQualifiedDate, 
				fromUpdateScoreDate, toUpdateScoreDate, fromPromoterDate, toPromoterDate, fromMetrixStateDate, toMetrixStateDate, 
				fromUpgradeDate, toUpgradeDate, fromDowngradeDate, toDowngradeDate, fromInviteUserDate, toInviteUserDate, 
				assignStatus, workingStatus, utmSource, utmMedium, utmContent, utmCampaign, 
				qualifiedStatus, scoreGrade, hotLeadStatus, promoterStatus, orderType, itemsPerPage, currentPage);
	}
	
	@Override
	public Long insertCustomer(Long accountId, ViewCrmCustomer cus) throws DatabaseException {
		//Insert customer
		Long customerId = customerDAO.insertCustomer(accountId, cus);
		// The id from the DAO is handed back unchanged. A DatabaseException from the insert
		// propagates, with nothing caught or undone here.
		return customerId;
	}
	
	@Override
	public void updateCSData(List<ViewCrmCustomer> listViewCrmCustomer) {
		// Sends the whole list in one DAO call, and no per-item handling or result comes back.
		customerDAO.updateCSData(listViewCrmCustomer);
	}
}
