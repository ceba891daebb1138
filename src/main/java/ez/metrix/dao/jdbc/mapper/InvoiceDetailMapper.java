/*
 * Maps one row of invoice-detail figures, together with product, invoice, customer and location
 * columns, into an InvoiceDetail. Every label is read without a check, so the query must select
 * all of them.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.InvoiceDetail;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the turnover summary rows of tbl_invoice_details
public class InvoiceDetailMapper implements RowMapper<InvoiceDetail> {

	@Override
	public InvoiceDetail mapRow(ResultSet rs, int rowNum) throws SQLException {
		InvoiceDetail item = new InvoiceDetail();
		item.setProductId(rs.getObject("product_id", Long.class));
		item.setProductCode(rs.getString("product_code"));
		item.setProductName(rs.getString("product_name"));
		item.setUnitName(rs.getString("unit_name"));
		// Quantities, prices and amounts use getBigDecimal, which keeps their decimal digits
		// exactly and returns null for NULL; reading them as double would not keep exact decimals.
		item.setQuantity(rs.getBigDecimal("quantity"));
		item.setWholesalePrice(rs.getBigDecimal("wholesale_price"));
		item.setPrice(rs.getBigDecimal("price"));
		item.setWholesaleAmount(rs.getBigDecimal("wholesale_amount"));
		item.setProductAmount(rs.getBigDecimal("product_amount"));
		item.setReductionAmount(rs.getBigDecimal("reduction_amount"));
		item.setAmount(rs.getBigDecimal("amount"));
		item.setProfitAmount(rs.getBigDecimal("profit_amount"));
		item.setTaxAmount(rs.getBigDecimal("tax_amount"));
		item.setIncludeTaxAmount(rs.getBigDecimal("include_tax_amount"));
		item.setInvoiceCode(rs.getString("invoice_code"));
		item.setLocationId(rs.getObject("location_id", Long.class));
		item.setProductUnitId(rs.getObject("product_unit_id", Long.class));
		item.setProductType(rs.getString("product_type"));
		item.setProductCategoryId(rs.getObject("product_category_id", Long.class));
		item.setProductPrice(rs.getBigDecimal("product_price"));
		item.setBaseQuantity(rs.getBigDecimal("base_quantity"));
		// invoice_reduction_percent is a BigDecimal as well, and the mapper stores it as read and
		// derives nothing from it.
		item.setInvoiceReductionPercent(rs.getBigDecimal("invoice_reduction_percent"));
		item.setInvoiceUser(rs.getString("invoice_user"));
		item.setCustomerId(rs.getObject("customer_id", Long.class));
		item.setCustomerCode(rs.getString("customer_code"));
		item.setCustomerName(rs.getString("customer_name"));
		item.setInvoiceDetailId(rs.getObject("invoice_detail_id", Long.class));
		item.setInvoiceId(rs.getObject("invoice_id", Long.class));
		item.setInvoiceType(rs.getString("invoice_type"));
		// invoice_date is read as a Timestamp, which keeps both date and time.
		item.setInvoiceDate(rs.getTimestamp("invoice_date"));
		item.setLocationName(rs.getString("location_name"));
		item.setInvoiceFullName(rs.getString("invoice_full_name"));
		item.setProductIndustryId(rs.getObject("product_industry_id", Long.class));
		item.setCategoryName(rs.getString("category_name"));
		// Every field is copied from the row and none is computed here, so figures such as
		// profit_amount and tax_amount come from the query.
		return item;
	}
}
