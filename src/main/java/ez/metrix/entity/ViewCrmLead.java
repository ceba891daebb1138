/*
 * Holds one flat, mutable record of values about a customer or lead, kept in private fields and
 * reached through one public getter and one setter per field. Every getter only returns its field
 * and every setter only assigns its argument, so no field depends on another and the call order
 * never matters. Nothing is validated, trimmed, converted or copied on the way in or out. Callers
 * fill the record after construction and read it back field by field. Every field type is
 * serializable, so Java's default serialization writes the whole record, the image bytes included.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Relies on the implicit no-argument constructor, so a new instance starts with every object field
 * null and every int field at 0. There is no equals, hashCode or toString override, so two
 * instances holding identical values are unequal under equals and print as the default object
 * string.
 */
public class ViewCrmLead implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts streams written before later edits of this class.
	 * A field absent from an older stream is left at its default when read back. Changing a
	 * field's declared type makes reading an older stream fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Ids use Long rather than long, so null marks a value that was never set. Caller code such as
	 * long id = getCustomerId() unboxes the result and throws NullPointerException while the field
	 * is still null.
	 */
	private Long customerId;
	private String customerCode;
	/**
	 * Type and channel are free text, so null, an empty string or any spelling is kept exactly as
	 * passed. Code that branches on them must compare the strings itself.
	 */
	private String customerType;
	private String channelType;
	private String customerFullName;
	private String companyName;
	private String companyTitle;
	private String companyTime;
	private String companySize;
	/**
	 * Partner id, name and employee are independent fields. Setting the id does not look up or
	 * fill the name, so a caller that changes one keeps the others in step.
	 */
	private Long partnerId;
	private String partnerName;
	private String partnerEmployee;
	/**
	 * The duplicate id, code and name follow the same rule: three separate values with no link. A
	 * record can carry a duplicateName while duplicateId is null.
	 */
	private Long duplicateId;
	private String duplicateCode;
	private String duplicateName;
	/**
	 * industryName is never resolved from industryId. Both come from whoever fills the record, and
	 * changing one leaves the other as it was.
	 */
	private Long industryId;
	private String industryName;
	/**
	 * Raw bytes held as a single array reference. Its length is not limited here, and the whole
	 * array is written whenever the object is serialized.
	 */
	private byte[] avatarImageContent;
	/**
	 * These ids are kept apart from the related text fields further down, such as stateName and
	 * categoryName. The class never derives a name from an id or the reverse.
	 */
	private Long customerStateId;
	private Long customerCategoryId;
	private Long loyaltyCategoryId;
	/**
	 * contactPhone and phone are separate fields with no fallback between them. Reading one never
	 * returns the other when the first is null.
	 */
	private String contactPhone;
	/**
	 * Phone, mobile, fax and email each have a main field and two extension fields, nine
	 * independent strings in all. An extension can hold a value while the main field stays null,
	 * and no slot is kept unique.
	 */
	private String phone;
	private String phoneExt1;
	private String phoneExt2;
	private String mobile;
	private String mobileExt1;
	private String mobileExt2;
	private String fax;
	private String faxExt1;
	private String faxExt2;
	private String email;
	private String emailExt1;
	private String emailExt2;
	private String yahoo;
	private String skype;
	private String website;
	private String newsletterOption;
	private String idcard;
	/**
	 * Flag-like fields are Strings, not booleans, so any text or null is stored. Callers must
	 * agree among themselves on the values that mean true and false.
	 */
	private String isDefault;
	private String isLead;
	private String convertFromLead;
	private String gender;
	private String married;
	/**
	 * java.util.Date is mutable, and every Date getter returns the stored instance itself. A
	 * caller that calls setTime on the returned object changes this record's value as well.
	 */
	private Date birthday;
	/**
	 * Five location ids from country down to district are stored side by side. Nothing checks that
	 * a city id belongs to the given state id, or any similar pairing.
	 */
	private Long countryId;
	private Long zoneId;
	private Long stateId;
	private Long cityId;
	private Long districtId;
	private String address;
	private String description;
	private String dispStatus;
	private Date lastBuyDttm;
	/**
	 * Money and point totals use BigDecimal, which keeps exact decimal values and is immutable, so
	 * sharing one instance between records cannot alter either amount. Null means not set, which
	 * is distinct from zero.
	 */
	private BigDecimal totalBalanceAmount;
	private BigDecimal totalLoanAmount;
	private BigDecimal totalTurnover;
	private BigDecimal totalLoyaltyPoints;
	private Long locationId;
	private String accountDomain;
	private String bookStatus;
	private Long accountId;
	private String accountNo;
	/**
	 * Registration and update stamps are plain fields. No setter here stamps the time or user
	 * automatically, so they hold whatever the caller last assigned.
	 */
	private Date regDttm;
	private String regUser;
	private Date updDttm;
	private String updUser;
	
	/**
	 * Category tree data: parentId and treePath are stored as given. Nothing checks treePath
	 * against parentId or levelDepth, so the three can disagree.
	 */
	private String categoryName;
	private Long parentId;
	/**
	 * A primitive int, so an unset depth reads 0 and cannot be told apart from an explicit depth
	 * of 0.
	 */
	private int levelDepth;
	private String treePath;
	
	/**
	 * Stored separately from customerStateId and stateId, so it is not refreshed when either id is
	 * changed.
	 */
	private String stateName;
	
	private Long subscriberId;
	private String subscriberName;
	
	/**
	 * The two external ids use different types. The first accepts any text; the second accepts
	 * only a whole number or null.
	 */
	private String salesforceId;
	private Long zendeskId;
	
	/**
	 * Unlike the String type fields above, this one is a Long, so it holds only whole numbers or
	 * null.
	 */
	private Long locationType;
	private String locationName;
	private String accountPassword;
	private String registerUser;
	private String registerName;
	/**
	 * Lifecycle dates are independent values. No ordering between them is checked, so a record can
	 * hold an expireDate earlier than its registerDate.
	 */
	private Date registerDate;
	private Date activateDate;
	private Date contractDate;
	private Long bookOfficialId;
	private Date bookOfficialDate;
	private Date officialDate;
	private Date extendDate;
	private Date suspendDate;
	private Date notifyDate;
	/**
	 * A primitive int that starts at 0. It can count notifications without a null check, but an
	 * unset count and a real zero look the same.
	 */
	private int totalNotify;
	private Date expireDate;
	private String expireStatus;
	private String quitReason;
	private String lockUser;
	private String lockName;
	private Date lockDate;
	/**
	 * Setup assignment group: id, user, name, group id and status. Each is assigned on its own, so
	 * a name can be present while the id is null.
	 */
	private Long setupId;
	private String setupUser;
	private String setupName;
	private Long setupGroupId;
	private String setupStatus;
	private String useStatus;
	private String needStatus;
	private String successStatus;
	private Long successId;
	private String customerSuccessStatus;
	private Date customerSuccessDate;
	private Date customerStateDate;
	private Long sqlId;
	private String sqlStatus;
	private Date sqlDate;
	private String holdStatus;
	/**
	 * Location and point counters are primitive ints that default to 0. No relation between them
	 * is enforced: totalLocation 2 with activeLocation 5 is stored exactly so.
	 */
	private int totalLocation;
	private int activeLocation;
	private int totalPos;
	/**
	 * Six-part assignee group: id, user, name, group id, a String default flag and a date. The
	 * follower group below has the same shape and equally independent parts.
	 */
	private Long sdrId;
	private String sdrUser;
	private String sdrName;
	private Long sdrGroupId;
	private String sdrIsDefault;
	private Date sdrDate;
	/**
	 * Follower assignment fields are set one by one. Setting followerId does not clear or fill
	 * followerUser, followerName or followDate.
	 */
	private Long followerId;
	private String followerUser;
	private String followerName;
	private Long followerGroupId;
	private String followerIsDefault;
	private Date followDate;
	private String isInvite;
	private String inviteCode;
	private String inviteStatus;
	private String inviteMessage;
	private String paymentPeriod;
	
	/**
	 * Scores are Long values with no bounds. No method computes leadScore from decayScore,
	 * bookLeadScore or finishLeadScore, so negatives, nulls and mismatched totals are all kept as
	 * given.
	 */
	private String leadStatus;
	private Long leadScore;
	private Long decayScore;
	private Long bookLeadScore;
	private Long finishLeadScore;
	private Date qualifiedDate;
	private Date lastUpdateScoreDate;
	private Date lastUpgradeDate;
	private Date lastDowngradeDate;
	private String isPromoter;
	/**
	 * Three invite counters and two invite dates, with no relation maintained between them.
	 * numOfInviteOfficial can exceed numOfInvite, and lastInviteDate can precede firstInviteDate.
	 */
	private Long numOfInvite;
	private Long numOfInviteRegister;
	private Long numOfInviteOfficial;
	private Date firstInviteDate;
	private Date lastInviteDate;
	private String spyStatus;
	private String warvStatus;
	
	/**
	 * First-visit attributes are free text captured once. Nothing here parses the URL or domain,
	 * so initialRefererDomain is not derived from initialRefererUrl.
	 */
	private String initialRefererUrl;
	private String initialRefererDomain;
	private String initialOperatingSystem;
	private String initialDevice;
	private String initialBrowser;
	private String initialIpAddress;
	private String initialGeoLocation;
	/**
	 * Coordinates are stored as Strings, so no numeric range check applies. A caller needing
	 * numbers must parse them and handle text that is not numeric.
	 */
	private String initialLatitude;
	private String initialLongitude;
	
	private String initialMetaDescription;
	private String landingPage;
	private String originChannelType;
	private String deviceType;
	
	/**
	 * Campaign tag values are kept verbatim, with case and empty strings preserved.
	 */
	private String utmSource;
	private String utmMedium;
	private String utmContent;
	private String utmCampaign;
	private String utmTerm;
	
	private Long statisticId;
	private Date lastLoginDttm;
	private Date lastLogoutDttm;
	/**
	 * Usage counters are Long and durations are BigDecimal, with no unit fixed by this class. No
	 * field is summed from another, so numOfLoginDay does not feed numOfLoginWeek or
	 * numOfLoginMonth.
	 */
	private Long numOfLogin;
	private Long numOfAction;
	private BigDecimal durationLogin;
	private Long numOfLoginDay;
	private Long numOfLoginWeek;
	private Long numOfLoginMonth;
	private BigDecimal durationLoginWeek;
	/**
	 * Stored as supplied; no scale or rounding is applied. For example, 12.50 and 12.5 remain
	 * distinct BigDecimal values that equals treats as different.
	 */
	private BigDecimal engagementScore; 
	private Long numOfWebVisit;
	private Long numOfWebPageView;

	public Long getCustomerId() {
		return customerId;
	}
	/**
	 * Replaces the previous value outright, null included, because there is no null check. The
	 * same holds for every other setter in the class.
	 */
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}
	public String getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	public String getCustomerType() {
		return customerType;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	public String getChannelType() {
		return channelType;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public String getCustomerFullName() {
		return customerFullName;
	}
	public void setCustomerFullName(String customerFullName) {
		this.customerFullName = customerFullName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyTitle() {
		return companyTitle;
	}
	public void setCompanyTitle(String companyTitle) {
		this.companyTitle = companyTitle;
	}
	public String getCompanyTime() {
		return companyTime;
	}
	public void setCompanyTime(String companyTime) {
		this.companyTime = companyTime;
	}
	public String getCompanySize() {
		return companySize;
	}
	public void setCompanySize(String companySize) {
		this.companySize = companySize;
	}
	
	public Long getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(Long partnerId) {
		this.partnerId = partnerId;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	public String getPartnerEmployee() {
		return partnerEmployee;
	}
	public void setPartnerEmployee(String partnerEmployee) {
		this.partnerEmployee = partnerEmployee;
	}
	public Long getDuplicateId() {
		return duplicateId;
	}
	public void setDuplicateId(Long duplicateId) {
		this.duplicateId = duplicateId;
	}
	public String getDuplicateCode() {
		return duplicateCode;
	}
	public void setDuplicateCode(String duplicateCode) {
		this.duplicateCode = duplicateCode;
	}
	public String getDuplicateName() {
		return duplicateName;
	}
	public void setDuplicateName(String duplicateName) {
		this.duplicateName = duplicateName;
	}
	
	public Long getIndustryId() {
		return industryId;
	}
	public void setIndustryId(Long industryId) {
		this.industryId = industryId;
	}
	public String getIndustryName() {
		return industryName;
	}
	/**
	 * The parameter is named value, but the body is the same plain assignment as every other
	 * setter.
	 */
	public void setIndustryName(String value) {
		this.industryName = value;
	}
	/**
	 * Returns the stored array itself, so writing into the returned array changes this record's
	 * image without calling the setter.
	 */
	public byte[] getAvatarImageContent() {
		return avatarImageContent;
	}
	/**
	 * Keeps the caller's array reference rather than a copy. Later writes by the caller into that
	 * array show through getAvatarImageContent.
	 */
	public void setAvatarImageContent(byte[] avatarImageContent) {
		this.avatarImageContent = avatarImageContent;
	}
	public Long getCustomerStateId() {
		return customerStateId;
	}
	public void setCustomerStateId(Long customerStateId) {
		this.customerStateId = customerStateId;
	}
	public Long getCustomerCategoryId() {
		return customerCategoryId;
	}
	public void setCustomerCategoryId(Long customerCategoryId) {
		this.customerCategoryId = customerCategoryId;
	}
	public Long getLoyaltyCategoryId() {
		return loyaltyCategoryId;
	}
	public void setLoyaltyCategoryId(Long loyaltyCategoryId) {
		this.loyaltyCategoryId = loyaltyCategoryId;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhoneExt1() {
		return phoneExt1;
	}
	public void setPhoneExt1(String phoneExt1) {
		this.phoneExt1 = phoneExt1;
	}
	public String getPhoneExt2() {
		return phoneExt2;
	}
	public void setPhoneExt2(String phoneExt2) {
		this.phoneExt2 = phoneExt2;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobileExt1() {
		return mobileExt1;
	}
	public void setMobileExt1(String mobileExt1) {
		this.mobileExt1 = mobileExt1;
	}
	public String getMobileExt2() {
		return mobileExt2;
	}
	public void setMobileExt2(String mobileExt2) {
		this.mobileExt2 = mobileExt2;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getFaxExt1() {
		return faxExt1;
	}
	public void setFaxExt1(String faxExt1) {
		this.faxExt1 = faxExt1;
	}
	public String getFaxExt2() {
		return faxExt2;
	}
	public void setFaxExt2(String faxExt2) {
		this.faxExt2 = faxExt2;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmailExt1() {
		return emailExt1;
	}
	public void setEmailExt1(String emailExt1) {
		this.emailExt1 = emailExt1;
	}
	public String getEmailExt2() {
		return emailExt2;
	}
	public void setEmailExt2(String emailExt2) {
		this.emailExt2 = emailExt2;
	}
	public String getYahoo() {
		return yahoo;
	}
	public void setYahoo(String yahoo) {
		this.yahoo = yahoo;
	}
	public String getSkype() {
		return skype;
	}
	public void setSkype(String skype) {
		this.skype = skype;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getNewsletterOption() {
		return newsletterOption;
	}
	public void setNewsletterOption(String newsletterOption) {
		this.newsletterOption = newsletterOption;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getIsLead() {
		return isLead;
	}
	public void setIsLead(String isLead) {
		this.isLead = isLead;
	}
	public String getConvertFromLead() {
		return convertFromLead;
	}
	public void setConvertFromLead(String convertFromLead) {
		this.convertFromLead = convertFromLead;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMarried() {
		return married;
	}
	public void setMarried(String married) {
		this.married = married;
	}
	/**
	 * Returns the stored Date instance. A null result means the birthday was never set or was set
	 * to null.
	 */
	public Date getBirthday() {
		return birthday;
	}
	/**
	 * Stores the caller's Date object. If the caller later changes that object, this record's
	 * birthday changes with it.
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public Long getCountryId() {
		return countryId;
	}
	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}
	public Long getZoneId() {
		return zoneId;
	}
	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
	}
	public Long getStateId() {
		return stateId;
	}
	public void setStateId(Long stateId) {
		this.stateId = stateId;
	}
	public Long getCityId() {
		return cityId;
	}
	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}
	public Long getDistrictId() {
		return districtId;
	}
	public void setDistrictId(Long districtId) {
		this.districtId = districtId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDispStatus() {
		return dispStatus;
	}
	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}
	public Date getLastBuyDttm() {
		return lastBuyDttm;
	}
	public void setLastBuyDttm(Date lastBuyDttm) {
		this.lastBuyDttm = lastBuyDttm;
	}
	/**
	 * Returns null, not BigDecimal.ZERO, until a value is set. Calling add on the result without a
	 * null check throws NullPointerException for a fresh record.
	 */
	public BigDecimal getTotalBalanceAmount() {
		return totalBalanceAmount;
	}
	public void setTotalBalanceAmount(BigDecimal totalBalanceAmount) {
		this.totalBalanceAmount = totalBalanceAmount;
	}
	public BigDecimal getTotalLoanAmount() {
		return totalLoanAmount;
	}
	public void setTotalLoanAmount(BigDecimal totalLoanAmount) {
		this.totalLoanAmount = totalLoanAmount;
	}
	public BigDecimal getTotalTurnover() {
		return totalTurnover;
	}
	public void setTotalTurnover(BigDecimal totalTurnover) {
		this.totalTurnover = totalTurnover;
	}
	public BigDecimal getTotalLoyaltyPoints() {
		return totalLoyaltyPoints;
	}
	public void setTotalLoyaltyPoints(BigDecimal totalLoyaltyPoints) {
		this.totalLoyaltyPoints = totalLoyaltyPoints;
	}
	public Long getLocationId() {
		return locationId;
	}
	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public Date getRegDttm() {
		return regDttm;
	}
	public void setRegDttm(Date regDttm) {
		this.regDttm = regDttm;
	}
	public String getRegUser() {
		return regUser;
	}
	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}
	public Date getUpdDttm() {
		return updDttm;
	}
	public void setUpdDttm(Date updDttm) {
		this.updDttm = updDttm;
	}
	public String getUpdUser() {
		return updUser;
	}
	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	/**
	 * Returns 0 for a record whose depth was never set, the same value as a record explicitly set
	 * to depth 0.
	 */
	public int getLevelDepth() {
		return levelDepth;
	}
	public void setLevelDepth(int levelDepth) {
		this.levelDepth = levelDepth;
	}
	public String getTreePath() {
		return treePath;
	}
	public void setTreePath(String treePath) {
		this.treePath = treePath;
	}
	public String getStateName() {
		return stateName;
	}
	/**
	 * Uses the parameter name value, and like the others it only assigns.
	 */
	public void setStateName(String value) {
		this.stateName = value;
	}
	public Long getSubscriberId() {
		return subscriberId;
	}
	public void setSubscriberId(Long subscriberId) {
		this.subscriberId = subscriberId;
	}
	public String getSubscriberName() {
		return subscriberName;
	}
	public void setSubscriberName(String subscriberName) {
		this.subscriberName = subscriberName;
	}
	public Long getLocationType() {
		return locationType;
	}
	public void setLocationType(Long locationType) {
		this.locationType = locationType;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getAccountPassword() {
		return accountPassword;
	}
	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}
	public String getRegisterUser() {
		return registerUser;
	}
	public void setRegisterUser(String registerUser) {
		this.registerUser = registerUser;
	}
	public String getRegisterName() {
		return registerName;
	}
	public void setRegisterName(String registerName) {
		this.registerName = registerName;
	}
	public Date getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}
	public Date getContractDate() {
		return contractDate;
	}
	public void setContractDate(Date contractDate) {
		this.contractDate = contractDate;
	}
	public Date getOfficialDate() {
		return officialDate;
	}
	public void setOfficialDate(Date officialDate) {
		this.officialDate = officialDate;
	}
	public Date getExtendDate() {
		return extendDate;
	}
	public void setExtendDate(Date extendDate) {
		this.extendDate = extendDate;
	}
	public Date getSuspendDate() {
		return suspendDate;
	}
	public void setSuspendDate(Date suspendDate) {
		this.suspendDate = suspendDate;
	}
	public Date getNotifyDate() {
		return notifyDate;
	}

	public void setNotifyDate(Date notifyDate) {
		this.notifyDate = notifyDate;
	}

	/**
	 * Never null. A fresh record returns 0, after setTotalNotify(3) it returns 3, and after
	 * setTotalNotify(-1) it returns -1, since no range check exists.
	 */
	public int getTotalNotify() {
		return totalNotify;
	}

	public void setTotalNotify(int totalNotify) {
		this.totalNotify = totalNotify;
	}

	public Date getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
	public String getExpireStatus() {
		return expireStatus;
	}
	public void setExpireStatus(String expireStatus) {
		this.expireStatus = expireStatus;
	}
	public String getLockUser() {
		return lockUser;
	}
	public void setLockUser(String lockUser) {
		this.lockUser = lockUser;
	}
	public String getLockName() {
		return lockName;
	}
	public void setLockName(String lockName) {
		this.lockName = lockName;
	}
	public Date getLockDate() {
		return lockDate;
	}
	public void setLockDate(Date lockDate) {
		this.lockDate = lockDate;
	}
	public String getSetupStatus() {
		return setupStatus;
	}
	public void setSetupStatus(String setupStatus) {
		this.setupStatus = setupStatus;
	}
	public String getUseStatus() {
		return useStatus;
	}
	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	public String getNeedStatus() {
		return needStatus;
	}
	public void setNeedStatus(String needStatus) {
		this.needStatus = needStatus;
	}
	/**
	 * An int count that defaults to 0. It is not compared against getActiveLocation or getTotalPos
	 * anywhere in this class.
	 */
	public int getTotalLocation() {
		return totalLocation;
	}
	public void setTotalLocation(int totalLocation) {
		this.totalLocation = totalLocation;
	}
	public int getTotalPos() {
		return totalPos;
	}
	public void setTotalPos(int totalPos) {
		this.totalPos = totalPos;
	}

	public Long getFollowerId() {
		return followerId;
	}
	public void setFollowerId(Long followerId) {
		this.followerId = followerId;
	}
	public String getFollowerUser() {
		return followerUser;
	}
	public void setFollowerUser(String followerUser) {
		this.followerUser = followerUser;
	}
	public String getFollowerName() {
		return followerName;
	}
	public void setFollowerName(String followerName) {
		this.followerName = followerName;
	}
	public String getFollowerIsDefault() {
		return followerIsDefault;
	}
	public void setFollowerIsDefault(String followerIsDefault) {
		this.followerIsDefault = followerIsDefault;
	}
	public Date getFollowDate() {
		return followDate;
	}
	public void setFollowDate(Date followDate) {
		this.followDate = followDate;
	}
	public String getSuccessStatus() {
		return successStatus;
	}
	public void setSuccessStatus(String successStatus) {
		this.successStatus = successStatus;
	}
	
	public String getQuitReason() {
		return quitReason;
	}
	public void setQuitReason(String quitReason) {
		this.quitReason = quitReason;
	}
	public String getHoldStatus() {
		return holdStatus;
	}
	public void setHoldStatus(String holdStatus) {
		this.holdStatus = holdStatus;
	}
	
	public String getIsInvite() {
		return isInvite;
	}
	public void setIsInvite(String isInvite) {
		this.isInvite = isInvite;
	}
	public String getInviteStatus() {
		return inviteStatus;
	}
	public void setInviteStatus(String inviteStatus) {
		this.inviteStatus = inviteStatus;
	}
	public String getInviteMessage() {
		return inviteMessage;
	}
	public void setInviteMessage(String inviteMessage) {
		this.inviteMessage = inviteMessage;
	}
	public String getPaymentPeriod() {
		return paymentPeriod;
	}
	public void setPaymentPeriod(String paymentPeriod) {
		this.paymentPeriod = paymentPeriod;
	}
	
	public Long getFollowerGroupId() {
		return followerGroupId;
	}
	public void setFollowerGroupId(Long followerGroupId) {
		this.followerGroupId = followerGroupId;
	}
	
	public Date getActivateDate() {
		return activateDate;
	}
	public void setActivateDate(Date activateDate) {
		this.activateDate = activateDate;
	}
	
	public String getInitialRefererUrl() {
		return initialRefererUrl;
	}
	public void setInitialRefererUrl(String initialRefererUrl) {
		this.initialRefererUrl = initialRefererUrl;
	}
	public String getInitialRefererDomain() {
		return initialRefererDomain;
	}
	public void setInitialRefererDomain(String initialRefererDomain) {
		this.initialRefererDomain = initialRefererDomain;
	}
	public String getInitialOperatingSystem() {
		return initialOperatingSystem;
	}
	public void setInitialOperatingSystem(String initialOperatingSystem) {
		this.initialOperatingSystem = initialOperatingSystem;
	}
	public String getInitialDevice() {
		return initialDevice;
	}
	public void setInitialDevice(String initialDevice) {
		this.initialDevice = initialDevice;
	}
	public String getInitialBrowser() {
		return initialBrowser;
	}
	public void setInitialBrowser(String initialBrowser) {
		this.initialBrowser = initialBrowser;
	}
	public String getInitialIpAddress() {
		return initialIpAddress;
	}
	public void setInitialIpAddress(String initialIpAddress) {
		this.initialIpAddress = initialIpAddress;
	}
	public String getInitialGeoLocation() {
		return initialGeoLocation;
	}
	public void setInitialGeoLocation(String initialGeoLocation) {
		this.initialGeoLocation = initialGeoLocation;
	}
	public String getInitialLatitude() {
		return initialLatitude;
	}
	public void setInitialLatitude(String initialLatitude) {
		this.initialLatitude = initialLatitude;
	}
	public String getInitialLongitude() {
		return initialLongitude;
	}
	public void setInitialLongitude(String initialLongitude) {
		this.initialLongitude = initialLongitude;
	}
	public String getInitialMetaDescription() {
		return initialMetaDescription;
	}
	public void setInitialMetaDescription(String initialMetaDescription) {
		this.initialMetaDescription = initialMetaDescription;
	}
	public String getLandingPage() {
		return landingPage;
	}
	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}
	public String getUtmSource() {
		return utmSource;
	}
	public void setUtmSource(String utmSource) {
		this.utmSource = utmSource;
	}
	public String getUtmMedium() {
		return utmMedium;
	}
	public void setUtmMedium(String utmMedium) {
		this.utmMedium = utmMedium;
	}
	public String getUtmContent() {
		return utmContent;
	}
	public void setUtmContent(String utmContent) {
		this.utmContent = utmContent;
	}
	public String getUtmCampaign() {
		return utmCampaign;
	}
	public void setUtmCampaign(String utmCampaign) {
		this.utmCampaign = utmCampaign;
	}
	public String getUtmTerm() {
		return utmTerm;
	}
	public void setUtmTerm(String utmTerm) {
		this.utmTerm = utmTerm;
	}
	public String getSalesforceId() {
		return salesforceId;
	}
	public void setSalesforceId(String salesforceId) {
		this.salesforceId = salesforceId;
	}
	public Long getZendeskId() {
		return zendeskId;
	}
	public void setZendeskId(Long zendeskId) {
		this.zendeskId = zendeskId;
	}
	public String getLeadStatus() {
		return leadStatus;
	}
	public void setLeadStatus(String leadStatus) {
		this.leadStatus = leadStatus;
	}
	/**
	 * May return null. Sorting records by this value requires a comparator that places nulls first
	 * or last, otherwise unboxing throws NullPointerException.
	 */
	public Long getLeadScore() {
		return leadScore;
	}
	public void setLeadScore(Long leadScore) {
		this.leadScore = leadScore;
	}
	
	public Long getStatisticId() {
		return statisticId;
	}
	public void setStatisticId(Long statisticId) {
		this.statisticId = statisticId;
	}
	public Date getLastLoginDttm() {
		return lastLoginDttm;
	}
	public void setLastLoginDttm(Date lastLoginDttm) {
		this.lastLoginDttm = lastLoginDttm;
	}
	public Date getLastLogoutDttm() {
		return lastLogoutDttm;
	}
	public void setLastLogoutDttm(Date lastLogoutDttm) {
		this.lastLogoutDttm = lastLogoutDttm;
	}
	public Long getNumOfLogin() {
		return numOfLogin;
	}
	public void setNumOfLogin(Long numOfLogin) {
		this.numOfLogin = numOfLogin;
	}
	public Long getNumOfAction() {
		return numOfAction;
	}
	public void setNumOfAction(Long numOfAction) {
		this.numOfAction = numOfAction;
	}
	public BigDecimal getDurationLogin() {
		return durationLogin;
	}
	public void setDurationLogin(BigDecimal durationLogin) {
		this.durationLogin = durationLogin;
	}
	
	public Long getNumOfLoginWeek() {
		return numOfLoginWeek;
	}
	public void setNumOfLoginWeek(Long numOfLoginWeek) {
		this.numOfLoginWeek = numOfLoginWeek;
	}
	public Long getNumOfLoginMonth() {
		return numOfLoginMonth;
	}
	public void setNumOfLoginMonth(Long numOfLoginMonth) {
		this.numOfLoginMonth = numOfLoginMonth;
	}
	
	public BigDecimal getDurationLoginWeek() {
		return durationLoginWeek;
	}
	public void setDurationLoginWeek(BigDecimal durationLoginWeek) {
		this.durationLoginWeek = durationLoginWeek;
	}
	/**
	 * May return null. Compare results with compareTo rather than equals when scale may differ:
	 * 3.0 and 3.00 are equal by compareTo but not by equals.
	 */
	public BigDecimal getEngagementScore() {
		return engagementScore;
	}
	public void setEngagementScore(BigDecimal engagementScore) {
		this.engagementScore = engagementScore;
	}
	public Long getNumOfWebVisit() {
		return numOfWebVisit;
	}
	public void setNumOfWebVisit(Long numOfWebVisit) {
		this.numOfWebVisit = numOfWebVisit;
	}
	public Long getNumOfWebPageView() {
		return numOfWebPageView;
	}
	public void setNumOfWebPageView(Long numOfWebPageView) {
		this.numOfWebPageView = numOfWebPageView;
	}
	
	public String getSpyStatus() {
		return spyStatus;
	}
	public void setSpyStatus(String spyStatus) {
		this.spyStatus = spyStatus;
	}
	
	public Long getSetupId() {
		return setupId;
	}
	public void setSetupId(Long setupId) {
		this.setupId = setupId;
	}
	public String getSetupUser() {
		return setupUser;
	}
	public void setSetupUser(String setupUser) {
		this.setupUser = setupUser;
	}
	public String getSetupName() {
		return setupName;
	}
	public void setSetupName(String setupName) {
		this.setupName = setupName;
	}
	public Long getSetupGroupId() {
		return setupGroupId;
	}
	public void setSetupGroupId(Long setupGroupId) {
		this.setupGroupId = setupGroupId;
	}
	
	/**
	 * A Long counter that may be null, unlike the int counters such as getTotalLocation, which
	 * default to 0.
	 */
	public Long getNumOfLoginDay() {
		return numOfLoginDay;
	}
	public void setNumOfLoginDay(Long numOfLoginDay) {
		this.numOfLoginDay = numOfLoginDay;
	}
	/**
	 * Defaults to 0 and is independent of getTotalLocation. A record can report more active than
	 * total locations if a caller set them so.
	 */
	public int getActiveLocation() {
		return activeLocation;
	}
	public void setActiveLocation(int activeLocation) {
		this.activeLocation = activeLocation;
	}
	public Date getQualifiedDate() {
		return qualifiedDate;
	}
	public void setQualifiedDate(Date qualifiedDate) {
		this.qualifiedDate = qualifiedDate;
	}
	public Date getLastUpdateScoreDate() {
		return lastUpdateScoreDate;
	}
	public void setLastUpdateScoreDate(Date lastUpdateScoreDate) {
		this.lastUpdateScoreDate = lastUpdateScoreDate;
	}
	public String getCustomerSuccessStatus() {
		return customerSuccessStatus;
	}
	public void setCustomerSuccessStatus(String customerSuccessStatus) {
		this.customerSuccessStatus = customerSuccessStatus;
	}
	public Date getCustomerSuccessDate() {
		return customerSuccessDate;
	}
	public void setCustomerSuccessDate(Date customerSuccessDate) {
		this.customerSuccessDate = customerSuccessDate;
	}
	public Date getCustomerStateDate() {
		return customerStateDate;
	}
	public void setCustomerStateDate(Date customerStateDate) {
		this.customerStateDate = customerStateDate;
	}
	
	public Date getLastUpgradeDate() {
		return lastUpgradeDate;
	}
	public void setLastUpgradeDate(Date lastUpgradeDate) {
		this.lastUpgradeDate = lastUpgradeDate;
	}
	public Date getLastDowngradeDate() {
		return lastDowngradeDate;
	}
	public void setLastDowngradeDate(Date lastDowngradeDate) {
		this.lastDowngradeDate = lastDowngradeDate;
	}
	
	public String getIsPromoter() {
		return isPromoter;
	}
	public void setIsPromoter(String isPromoter) {
		this.isPromoter = isPromoter;
	}
	public Long getNumOfInvite() {
		return numOfInvite;
	}
	public void setNumOfInvite(Long numOfInvite) {
		this.numOfInvite = numOfInvite;
	}
	public Long getNumOfInviteRegister() {
		return numOfInviteRegister;
	}
	public void setNumOfInviteRegister(Long numOfInviteRegister) {
		this.numOfInviteRegister = numOfInviteRegister;
	}
	public Long getNumOfInviteOfficial() {
		return numOfInviteOfficial;
	}
	public void setNumOfInviteOfficial(Long numOfInviteOfficial) {
		this.numOfInviteOfficial = numOfInviteOfficial;
	}
	public Date getFirstInviteDate() {
		return firstInviteDate;
	}
	public void setFirstInviteDate(Date firstInviteDate) {
		this.firstInviteDate = firstInviteDate;
	}
	public Date getLastInviteDate() {
		return lastInviteDate;
	}
	public void setLastInviteDate(Date lastInviteDate) {
		this.lastInviteDate = lastInviteDate;
	}
	public Long getBookOfficialId() {
		return bookOfficialId;
	}
	public void setBookOfficialId(Long bookOfficialId) {
		this.bookOfficialId = bookOfficialId;
	}
	public Date getBookOfficialDate() {
		return bookOfficialDate;
	}
	public void setBookOfficialDate(Date bookOfficialDate) {
		this.bookOfficialDate = bookOfficialDate;
	}
	public Long getSuccessId() {
		return successId;
	}
	public void setSuccessId(Long successId) {
		this.successId = successId;
	}
	public String getWarvStatus() {
		return warvStatus;
	}
	public void setWarvStatus(String warvStatus) {
		this.warvStatus = warvStatus;
	}
	public String getInviteCode() {
		return inviteCode;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getOriginChannelType() {
		return originChannelType;
	}
	public void setOriginChannelType(String originChannelType) {
		this.originChannelType = originChannelType;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public Long getSqlId() {
		return sqlId;
	}
	public void setSqlId(Long sqlId) {
		this.sqlId = sqlId;
	}
	
	public String getSqlStatus() {
		return sqlStatus;
	}
	public void setSqlStatus(String sqlStatus) {
		this.sqlStatus = sqlStatus;
	}
	public Date getSqlDate() {
		return sqlDate;
	}
	public void setSqlDate(Date sqlDate) {
		this.sqlDate = sqlDate;
	}
	
	/**
	 * Returned as stored. It does not change when setLeadScore or setDecayScore is called.
	 */
	public Long getBookLeadScore() {
		return bookLeadScore;
	}
	public void setBookLeadScore(Long bookLeadScore) {
		this.bookLeadScore = bookLeadScore;
	}
	public Long getFinishLeadScore() {
		return finishLeadScore;
	}
	public void setFinishLeadScore(Long finishLeadScore) {
		this.finishLeadScore = finishLeadScore;
	}
	public Long getDecayScore() {
		return decayScore;
	}
	public void setDecayScore(Long decayScore) {
		this.decayScore = decayScore;
	}
	
	/**
	 * Returns the domain string exactly as set, with case and surrounding spaces kept.
	 */
	public String getAccountDomain() {
		return accountDomain;
	}
	
	public void setAccountDomain(String accountDomain) {
		this.accountDomain = accountDomain;
	}
	
	public String getBookStatus() {
		return bookStatus;
	}
	
	public void setBookStatus(String bookStatus) {
		this.bookStatus = bookStatus;
	}
	
	/**
	 * Null until set. Setting the sdr user or name does not assign an id here.
	 */
	public Long getSdrId() {
		return sdrId;
	}
	public void setSdrId(Long sdrId) {
		this.sdrId = sdrId;
	}
	public String getSdrUser() {
		return sdrUser;
	}
	public void setSdrUser(String sdrUser) {
		this.sdrUser = sdrUser;
	}
	public String getSdrName() {
		return sdrName;
	}
	public void setSdrName(String sdrName) {
		this.sdrName = sdrName;
	}
	public Long getSdrGroupId() {
		return sdrGroupId;
	}
	public void setSdrGroupId(Long sdrGroupId) {
		this.sdrGroupId = sdrGroupId;
	}
	public String getSdrIsDefault() {
		return sdrIsDefault;
	}
	public void setSdrIsDefault(String sdrIsDefault) {
		this.sdrIsDefault = sdrIsDefault;
	}
	/**
	 * Returns the stored Date instance, so the same sharing rule as the other Date getters
	 * applies.
	 */
	public Date getSdrDate() {
		return sdrDate;
	}
	public void setSdrDate(Date sdrDate) {
		this.sdrDate = sdrDate;
	}
	
}
