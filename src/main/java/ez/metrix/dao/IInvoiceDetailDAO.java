/*
 * Declares invoice detail access: a batch sync of detail lines for an account that returns a Long,
 * a turnover summary search, and invoice lookups by code or by id.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.Invoice;
import ez.metrix.entity.InvoiceDetail;
import java.util.Date;
import java.util.List;
import javax.sql.DataSource;

public interface IInvoiceDetailDAO {

	void setDataSource(DataSource dataSource);

	Long synchInvoiceDetail(Long accountId, String accountNo, List<InvoiceDetail> listDetails) throws DatabaseException;

	/**
	 * Uses primitive long ids, so a filter cannot be null. groupByClause and orderClause are
	 * passed as strings, two booleans switch the category searches, and currentPage with
	 * itemsPerPage page the result.
	 */
	List<InvoiceDetail> getSumaryTurnoverDetail(long accountId, long locationId, String keyword, String channelType, String userName, String invoiceUser, long customerCategoryId, long customerId, long productCategoryId, long productId, String productCode, String productName, long manufactureId, Date fromDate, Date toDate, boolean searchCustomerCategory, boolean searchProductCategory, String groupByClause, String orderClause, int currentPage, int itemsPerPage);

	List<Invoice> getListInvoiceByInvoiceCode(Long accountId, String invoiceCode);

	List<Invoice> getListInvoiceByInvoiceId(Long accountId, Long invoiceId);
}
