/*
 * Serializable row tying an invoice id and date to one product, described by code, type and
 * industry id, plus an officialDate. Its fields are independent nullable values, and nothing is
 * computed from the dates.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class ViewCrmCustomerInvoiceDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long invoiceId;
	/**
	 * invoiceDate and officialDate are separate Dates, and no order between them is checked.
	 */
	private Date invoiceDate;
	private String productCode;
	private String productType;
	/**
	 * A numeric industry id kept next to the String productCode and productType; neither value is
	 * validated here.
	 */
	private Long productIndustryId;
	private Date officialDate;

	public Long getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(Long invoiceId) {
		this.invoiceId = invoiceId;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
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

	public Long getProductIndustryId() {
		return productIndustryId;
	}

	public void setProductIndustryId(Long productIndustryId) {
		this.productIndustryId = productIndustryId;
	}

	public Date getOfficialDate() {
		return officialDate;
	}

	public void setOfficialDate(Date officialDate) {
		this.officialDate = officialDate;
	}
}
