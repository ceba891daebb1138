/*
 * Reads only the reduction amount, amount and reduction percent of one invoice row into an
 * Invoice, as BigDecimals that are null for NULL, and leaves the other Invoice fields unset.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.Invoice;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the amounts of tbl_invoices rows
public class InvoiceMapper implements RowMapper<Invoice> {

	@Override
	public Invoice mapRow(ResultSet rs, int rowNum) throws SQLException {
		Invoice item = new Invoice();
		item.setReductionAmount(rs.getBigDecimal("reduction_amount"));
		item.setAmount(rs.getBigDecimal("amount"));
		item.setReductionPercent(rs.getBigDecimal("reduction_percent"));
		return item;
	}
}
