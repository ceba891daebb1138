/*
 * Holds one invoice detail line as a flat serializable bean with getters and setters and no logic
 * of its own. Every field is a wrapper, BigDecimal, String or Date, so anything a caller has not
 * set reads as null rather than 0 or false. Besides the line's own product, quantity and money
 * figures, it carries invoice-level, customer, supplier, location, user and table values. Nothing
 * in the class derives one field from another or keeps related fields in step.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The class defines no equals or hashCode, so two instances with identical values compare unequal
 * and count as separate entries in a set or as map keys.
 */
public class InvoiceDetail implements Serializable {

	/**
	 * The version is fixed at 1, so adding fields later keeps the same serialized version id;
	 * fields absent from an older stream are read as null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are Long, so an unset id is null. Unboxing one into a long, for example with long
	 * id = getInvoiceId(), throws NullPointerException when it has not been set.
	 */
	private Long invoiceDetailId;
	private Long invoiceId;
	private String invoiceCode;
	/**
	 * This field is a String, while the INVOICE_TYPE_* values in EzLightMetrixConsts are Long. For
	 * example "1".equals(EzLightMetrixConsts.INVOICE_TYPE_NEW_SIGN) is false because the types
	 * differ.
	 */
	private String invoiceType;
	private String invoiceName;
	private String channelType;
	private String accessType;
	private String deviceType;
	private String receiveIssue;
	/**
	 * Each location and store comes as an id and a name set independently. Setting an id never
	 * fills or clears the matching name.
	 */
	private Long locationId;
	private String locationName;
	private Long storeId;
	private String storeName;
	/**
	 * The partner location and store pair is held apart from the location and store above; no code
	 * here links the two pairs.
	 */
	private Long partnerLocationId;
	private String partnerLocationName;
	private Long partnerStoreId;
	private String partnerStoreName;
	private Long productId;
	private String productCode;
	private String productType;
	private String productName;
	private String serialNumber;
	/**
	 * java.util.Date is mutable and getGuaranteeDate returns this same object, so a caller that
	 * changes it changes the bean.
	 */
	private Date guaranteeDate;
	private String productBalanceOption;
	private String productMaterialOption;
	/**
	 * BigDecimal equals also compares scale: new BigDecimal("10").equals(new BigDecimal("10.0"))
	 * is false, while compareTo returns 0. Compare percentages and amounts with compareTo.
	 */
	private BigDecimal taxPercent;
	private Long productCategoryId;
	private String categoryName;
	private Long taxCategoryId;
	private String taxCategoryName;
	/**
	 * EzLightMetrixConsts describes its INVOICE_TYPE_* Long codes (1 to 5) as the product industry
	 * of an invoice detail. Compare them with equals, for example
	 * Long.valueOf(2).equals(INVOICE_TYPE_RENEW) is true. Using == compares references and only
	 * matches for values inside the Long cache of -128 to 127.
	 */
	private Long productIndustryId;
	private String industryName;
	private Long manufactureId;
	private String manufactureName;
	/**
	 * The product unit and the base unit are stored side by side; the class does no unit
	 * conversion between them.
	 */
	private Long productUnitId;
	private String unitName;
	private Long baseUnitId;
	private String baseUnitName;
	/**
	 * None of these quantities is computed from another. For example, setting quantity does not
	 * change baseQuantity, currentQuantity or changeQuantity, which stay as set or null.
	 */
	private BigDecimal quantity;
	private BigDecimal currentQuantity;
	private BigDecimal changeQuantity;
	/**
	 * BigDecimal arithmetic returns a new object, so a changed quantity is stored here only after
	 * the result is passed to its setter.
	 */
	private BigDecimal baseQuantity;
	private BigDecimal receiveQuantity;
	private BigDecimal issueQuantity;
	/**
	 * The price fields are stored exactly as given. Nothing here applies reductionPrice or
	 * reductionPercent to productPrice to produce price.
	 */
	private BigDecimal wholesalePrice;
	private BigDecimal productPrice;
	private BigDecimal reductionPrice;
	private BigDecimal reductionPercent;
	private BigDecimal price;
	private BigDecimal currentAveragePrice;
	private BigDecimal averagePrice;
	private BigDecimal wholesaleAmount;
	/**
	 * Amounts are not derived from price and quantity here. With quantity 3 and price 10.00,
	 * getAmount still returns whatever was last set, or null, and never 30.00 by itself.
	 */
	private BigDecimal productAmount;
	private BigDecimal reductionAmount;
	/**
	 * This invoice-wide percentage is kept apart from the line's reductionPercent; the class never
	 * combines the two.
	 */
	private BigDecimal invoiceReductionPercent;
	private BigDecimal taxAmount;
	private BigDecimal amount;
	/**
	 * includeTaxAmount is not computed from amount and taxAmount; each is set on its own.
	 */
	private BigDecimal includeTaxAmount;
	private BigDecimal profitAmount;
	private BigDecimal receiveAmount;
	private BigDecimal issueAmount;
	/**
	 * The invoice date is a mutable Date returned by reference, like guaranteeDate.
	 */
	private Date invoiceDate;
	private String invoiceUser;
	private String invoiceFullName;
	/**
	 * The customer id, code, name and category are copies held on the line. Changing one does not
	 * update the others.
	 */
	private Long customerId;
	private String customerCode;
	private String customerName;
	private Long customerCategoryId;
	private String customerCategoryName;
	/**
	 * The supplier id and name are held next to the customer fields; a line may carry either, both
	 * or neither, since nothing here checks.
	 */
	private Long supplierId;
	private String supplierName;
	private String receiveIssueName;
	/**
	 * The from and to sides each pair a user value with a full name; they are set independently of
	 * invoiceUser and invoiceFullName.
	 */
	private String fromUser;
	private String fromFullName;
	private String toUser;
	private String toFullName;
	private String description;
	/**
	 * The status is a free String, with no check on its value in this class.
	 */
	private String dispStatus;
	/**
	 * The session, area and table ids and names are plain copies; an unset id is null, not 0.
	 */
	private Long sessionId;
	private Long areaId;
	private String areaName;
	private Long tableId;
	private String tableName;
	/**
	 * An Integer, so "not given" (null) stays distinct from zero guests.
	 */
	private Integer numOfGuest;
	private String regUser;
	/**
	 * regUser and cfrUser are plain Strings set by the caller; the bean records no times for them.
	 */
	private String cfrUser;

	public Long getInvoiceDetailId() {
		return invoiceDetailId;
	}

	public void setInvoiceDetailId(Long invoiceDetailId) {
		this.invoiceDetailId = invoiceDetailId;
	}

	public Long getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(Long invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getReceiveIssue() {
		return receiveIssue;
	}

	public void setReceiveIssue(String receiveIssue) {
		this.receiveIssue = receiveIssue;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public Long getPartnerLocationId() {
		return partnerLocationId;
	}

	public void setPartnerLocationId(Long partnerLocationId) {
		this.partnerLocationId = partnerLocationId;
	}

	public String getPartnerLocationName() {
		return partnerLocationName;
	}

	public void setPartnerLocationName(String partnerLocationName) {
		this.partnerLocationName = partnerLocationName;
	}

	public Long getPartnerStoreId() {
		return partnerStoreId;
	}

	public void setPartnerStoreId(Long partnerStoreId) {
		this.partnerStoreId = partnerStoreId;
	}

	public String getPartnerStoreName() {
		return partnerStoreName;
	}

	public void setPartnerStoreName(String partnerStoreName) {
		this.partnerStoreName = partnerStoreName;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getGuaranteeDate() {
		return guaranteeDate;
	}

	public void setGuaranteeDate(Date guaranteeDate) {
		this.guaranteeDate = guaranteeDate;
	}

	public String getProductBalanceOption() {
		return productBalanceOption;
	}

	public void setProductBalanceOption(String productBalanceOption) {
		this.productBalanceOption = productBalanceOption;
	}

	public String getProductMaterialOption() {
		return productMaterialOption;
	}

	public void setProductMaterialOption(String productMaterialOption) {
		this.productMaterialOption = productMaterialOption;
	}

	public BigDecimal getTaxPercent() {
		return taxPercent;
	}

	public void setTaxPercent(BigDecimal taxPercent) {
		this.taxPercent = taxPercent;
	}

	public Long getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(Long productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Long getTaxCategoryId() {
		return taxCategoryId;
	}

	public void setTaxCategoryId(Long taxCategoryId) {
		this.taxCategoryId = taxCategoryId;
	}

	public String getTaxCategoryName() {
		return taxCategoryName;
	}

	public void setTaxCategoryName(String taxCategoryName) {
		this.taxCategoryName = taxCategoryName;
	}

	public Long getProductIndustryId() {
		return productIndustryId;
	}

	public void setProductIndustryId(Long productIndustryId) {
		this.productIndustryId = productIndustryId;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public Long getManufactureId() {
		return manufactureId;
	}

	public void setManufactureId(Long manufactureId) {
		this.manufactureId = manufactureId;
	}

	public String getManufactureName() {
		return manufactureName;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public Long getProductUnitId() {
		return productUnitId;
	}

	public void setProductUnitId(Long productUnitId) {
		this.productUnitId = productUnitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Long getBaseUnitId() {
		return baseUnitId;
	}

	public void setBaseUnitId(Long baseUnitId) {
		this.baseUnitId = baseUnitId;
	}

	public String getBaseUnitName() {
		return baseUnitName;
	}

	public void setBaseUnitName(String baseUnitName) {
		this.baseUnitName = baseUnitName;
	}

	/**
	 * Returns the stored BigDecimal. BigDecimal is immutable, so sharing it cannot change the
	 * bean.
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getCurrentQuantity() {
		return currentQuantity;
	}

	public void setCurrentQuantity(BigDecimal currentQuantity) {
		this.currentQuantity = currentQuantity;
	}

	public BigDecimal getChangeQuantity() {
		return changeQuantity;
	}

	public void setChangeQuantity(BigDecimal changeQuantity) {
		this.changeQuantity = changeQuantity;
	}

	public BigDecimal getBaseQuantity() {
		return baseQuantity;
	}

	public void setBaseQuantity(BigDecimal baseQuantity) {
		this.baseQuantity = baseQuantity;
	}

	public BigDecimal getReceiveQuantity() {
		return receiveQuantity;
	}

	public void setReceiveQuantity(BigDecimal receiveQuantity) {
		this.receiveQuantity = receiveQuantity;
	}

	public BigDecimal getIssueQuantity() {
		return issueQuantity;
	}

	public void setIssueQuantity(BigDecimal issueQuantity) {
		this.issueQuantity = issueQuantity;
	}

	public BigDecimal getWholesalePrice() {
		return wholesalePrice;
	}

	public void setWholesalePrice(BigDecimal wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}

	public BigDecimal getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(BigDecimal productPrice) {
		this.productPrice = productPrice;
	}

	public BigDecimal getReductionPrice() {
		return reductionPrice;
	}

	public void setReductionPrice(BigDecimal reductionPrice) {
		this.reductionPrice = reductionPrice;
	}

	public BigDecimal getReductionPercent() {
		return reductionPercent;
	}

	public void setReductionPercent(BigDecimal reductionPercent) {
		this.reductionPercent = reductionPercent;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getCurrentAveragePrice() {
		return currentAveragePrice;
	}

	public void setCurrentAveragePrice(BigDecimal currentAveragePrice) {
		this.currentAveragePrice = currentAveragePrice;
	}

	public BigDecimal getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(BigDecimal averagePrice) {
		this.averagePrice = averagePrice;
	}

	public BigDecimal getWholesaleAmount() {
		return wholesaleAmount;
	}

	public void setWholesaleAmount(BigDecimal wholesaleAmount) {
		this.wholesaleAmount = wholesaleAmount;
	}

	public BigDecimal getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}

	public BigDecimal getReductionAmount() {
		return reductionAmount;
	}

	public void setReductionAmount(BigDecimal reductionAmount) {
		this.reductionAmount = reductionAmount;
	}

	public BigDecimal getInvoiceReductionPercent() {
		return invoiceReductionPercent;
	}

	public void setInvoiceReductionPercent(BigDecimal invoiceReductionPercent) {
		this.invoiceReductionPercent = invoiceReductionPercent;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getIncludeTaxAmount() {
		return includeTaxAmount;
	}

	public void setIncludeTaxAmount(BigDecimal includeTaxAmount) {
		this.includeTaxAmount = includeTaxAmount;
	}

	public BigDecimal getProfitAmount() {
		return profitAmount;
	}

	public void setProfitAmount(BigDecimal profitAmount) {
		this.profitAmount = profitAmount;
	}

	public BigDecimal getReceiveAmount() {
		return receiveAmount;
	}

	public void setReceiveAmount(BigDecimal receiveAmount) {
		this.receiveAmount = receiveAmount;
	}

	public BigDecimal getIssueAmount() {
		return issueAmount;
	}

	public void setIssueAmount(BigDecimal issueAmount) {
		this.issueAmount = issueAmount;
	}

	/**
	 * Returns the stored Date itself; a caller that needs to change it should copy it first.
	 */
	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getInvoiceUser() {
		return invoiceUser;
	}

	public void setInvoiceUser(String invoiceUser) {
		this.invoiceUser = invoiceUser;
	}

	public String getInvoiceFullName() {
		return invoiceFullName;
	}

	public void setInvoiceFullName(String invoiceFullName) {
		this.invoiceFullName = invoiceFullName;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Long getCustomerCategoryId() {
		return customerCategoryId;
	}

	public void setCustomerCategoryId(Long customerCategoryId) {
		this.customerCategoryId = customerCategoryId;
	}

	public String getCustomerCategoryName() {
		return customerCategoryName;
	}

	public void setCustomerCategoryName(String customerCategoryName) {
		this.customerCategoryName = customerCategoryName;
	}

	public Long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getReceiveIssueName() {
		return receiveIssueName;
	}

	public void setReceiveIssueName(String receiveIssueName) {
		this.receiveIssueName = receiveIssueName;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getFromFullName() {
		return fromFullName;
	}

	public void setFromFullName(String fromFullName) {
		this.fromFullName = fromFullName;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getToFullName() {
		return toFullName;
	}

	public void setToFullName(String toFullName) {
		this.toFullName = toFullName;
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

	public Long getSessionId() {
		return sessionId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Long getTableId() {
		return tableId;
	}

	public void setTableId(Long tableId) {
		this.tableId = tableId;
	}

	public String gettableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Integer getNumOfGuest() {
		return numOfGuest;
	}

	public void setNumOfGuest(Integer numOfGuest) {
		this.numOfGuest = numOfGuest;
	}

	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public String getCfrUser() {
		return cfrUser;
	}

	public void setCfrUser(String cfrUser) {
		this.cfrUser = cfrUser;
	}
}
