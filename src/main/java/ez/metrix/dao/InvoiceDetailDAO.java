/*
 * Reads and writes invoice detail rows through a NamedParameterJdbcTemplate built from the data
 * source passed to setDataSource. That method must run before any other, because every query here
 * goes through the template it creates. Synchronisation replaces an account's stored rows one
 * invoice at a time: the first detail seen for each invoice id deletes that invoice's old rows,
 * and each detail is then inserted unless its status is "9". Single-row failures are gathered into
 * one message and raised together after the loop. The turnover report builds its SQL from optional
 * filters and binds only the parameters its added conditions use.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.InvoiceDetailMapper;
import ez.metrix.dao.jdbc.mapper.InvoiceMapper;
import ez.metrix.entity.Invoice;
import ez.metrix.entity.InvoiceDetail;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;

public class InvoiceDetailDAO implements IInvoiceDetailDAO{
	/**
	 * Shared by all methods. It stays null until setDataSource runs, so any call made earlier
	 * fails on first use.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Wraps the given DataSource in a named-parameter template, so the SQL below can use ":name"
	 * placeholders bound from maps.
	 */
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}
	/**
	 * Deletes and re-inserts the detail rows of every invoice that appears in listDetails, scoped
	 * to accountId. It returns 1 when no row failed and otherwise throws one DatabaseException
	 * carrying all failure texts. Each statement runs on its own through the template, so a
	 * failure partway leaves the earlier deletes and inserts applied. An empty list runs no SQL
	 * and returns 1.
	 */
	@Override
	public Long synchInvoiceDetail(Long accountId, String accountNo, List<InvoiceDetail> listDetails) throws DatabaseException {
		// Gathers the toString text of every caught exception. After the loop its content decides
		// between returning and throwing.
		StringBuilder sbMsg = new StringBuilder();
		// Invoice ids whose old rows were already deleted in this call. The delete therefore runs
		// once per invoice, even when that invoice has many details.
		List<Long> lstInvoiceId = new ArrayList<Long>();
		for (Iterator iterator = listDetails.iterator(); iterator.hasNext();) {
			InvoiceDetail detail = (InvoiceDetail) iterator.next();
			try {
				// The delete must come before any insert for the same invoice. Running it again
				// later in the loop would wipe the rows this call had just inserted. Example:
				// details A1, A2, B1 give one delete for A, inserts A1 and A2, then one delete for
				// B and insert B1.
				if (!(lstInvoiceId.contains(detail.getInvoiceId()))) {
					StringBuilder sqlBuider = new StringBuilder();
					sqlBuider.append("delete from tbl_invoice_details");
					sqlBuider.append(" where account_id = :accountId and invoice_id = :invoiceId");
					MapSqlParameterSource parameters = new MapSqlParameterSource()
						.addValue("accountId", accountId)
						.addValue("invoiceId", detail.getInvoiceId());
					namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
					// The id is recorded only after the delete succeeds. If the delete throws, the
					// next detail of the same invoice tries the delete again.
					lstInvoiceId.add(detail.getInvoiceId());
				}
				// Details with any other status, including a null status, are inserted and the
				// loop continues. Status "9" skips the insert and falls through to the break
				// below, after that invoice's old rows may already have been deleted.
				if(!"9".equals(detail.getDispStatus())){
					StringBuilder sqlBuider = new StringBuilder();
					sqlBuider.append("insert into tbl_invoice_details");
					sqlBuider.append(" (invoice_detail_id, invoice_id, invoice_code, invoice_type,");
					sqlBuider.append(" invoice_name, channel_type, access_type, device_type, receive_issue,");
					sqlBuider.append(" location_id, location_name, store_id, store_name, partner_location_id,");
					sqlBuider.append(" partner_location_name, partner_store_id, partner_store_name, product_id,");
					sqlBuider.append(" product_code, product_type, product_name, serial_number, guarantee_date,");
					sqlBuider.append(" product_balance_option, product_material_option, tax_percent, product_category_id,");
					sqlBuider.append(" category_name, tax_category_id, tax_category_name, product_industry_id, industry_name,");
					sqlBuider.append(" manufacture_id, manufacture_name, product_unit_id, unit_name, base_unit_id,");
					sqlBuider.append(" base_unit_name, quantity, current_quantity, change_quantity, base_quantity,");
					sqlBuider.append(" receive_quantity, issue_quantity, wholesale_price, product_price,");
					sqlBuider.append(" reduction_price, reduction_percent, price, current_average_price,");
					sqlBuider.append(" average_price, wholesale_amount, product_amount, reduction_amount,");
					sqlBuider.append(" invoice_reduction_percent, tax_amount, amount, include_tax_amount,");
					sqlBuider.append(" profit_amount, receive_amount, issue_amount, invoice_date, invoice_user,");
					sqlBuider.append(" invoice_full_name, customer_id, customer_code, customer_name, customer_category_id,");
					sqlBuider.append(" customer_category_name, supplier_id, supplier_name, receive_issue_name, from_user,");
					sqlBuider.append(" from_full_name, to_user, to_full_name, description, disp_status, account_id, account_no,");
					sqlBuider.append(" session_id, area_id, area_name, table_id, table_name, num_of_guest,");
					sqlBuider.append(" reg_user, reg_dttm, upd_user, upd_dttm, cfr_user, cfr_dttm)");
					sqlBuider.append(" values(:invoiceDetailId, :invoiceId, :invoiceCode, :invoiceType,");
					sqlBuider.append(" :invoiceName, :channelType, :accessType, :deviceType, :receiveIssue,");
					sqlBuider.append(" :locationId, :locationName, :storeId, :storeName, :partnerLocationId,");
					sqlBuider.append(" :partnerLocationName, :partnerStoreId, :partnerStoreName, :productId,");
					sqlBuider.append(" :productCode, :productType, :productName, :serialNumber, :guaranteeDate,");
					sqlBuider.append(" :productBalanceOption, :productMaterialOption, :taxPercent, :productCategoryId,");
					sqlBuider.append(" :categoryName, :taxCategoryId, :taxCategoryName, :productIndustryId, :industryName,");
					sqlBuider.append(" :manufactureId, :manufactureName, :productUnitId, :unitName, :baseUnitId,");
					sqlBuider.append(" :baseUnitName, :quantity, :currentQuantity, :changeQuantity, :baseQuantity,");
					sqlBuider.append(" :receiveQuantity, :issueQuantity, :wholesalePrice, :productPrice,");
					sqlBuider.append(" :reductionPrice, :reductionPercent, :price, :currentAveragePrice,");
					sqlBuider.append(" :averagePrice, :wholesaleAmount, :productAmount, :reductionAmount,");
					sqlBuider.append(" :invoiceReductionPercent, :taxAmount, :amount, :includeTaxAmount,");
					sqlBuider.append(" :profitAmount, :receiveAmount, :issueAmount, :invoiceDate, :invoiceUser,");
					sqlBuider.append(" :invoiceFullName, :customerId, :customerCode, :customerName, :customerCategoryId,");
					sqlBuider.append(" :customerCategoryName, :supplierId, :supplierName, :receiveIssueName, :fromUser,");
					sqlBuider.append(" :fromFullName, :toUser, :toFullName, :description, :dispStatus, :accountId, :accountNo,");
					sqlBuider.append(" :sessionId, :areaId, :areaName, :tableId, :tableName, :numOfGuest,");
					sqlBuider.append(" :regUser, :regDttm, :updUser, :updDttm, :cfrUser, :cfrDttm)");
					
					// Every named parameter in the insert text must have a value here, or the
					// template rejects the statement. accountId and accountNo come from the method
					// arguments rather than the detail, so every inserted row is stamped with the
					// caller's account.
					MapSqlParameterSource parameters = new MapSqlParameterSource()
						.addValue("invoiceDetailId",detail.getInvoiceDetailId())
						.addValue("invoiceId",detail.getInvoiceId())
						.addValue("invoiceCode",detail.getInvoiceCode())
						.addValue("invoiceType",detail.getInvoiceType())
						.addValue("invoiceName",detail.getInvoiceName())
						.addValue("channelType",detail.getChannelType())
						.addValue("accessType",detail.getAccessType())
						.addValue("deviceType",detail.getDeviceType())
						.addValue("receiveIssue",detail.getReceiveIssue())
						.addValue("locationId",detail.getLocationId())
						.addValue("locationName",detail.getLocationName())
						.addValue("storeId",detail.getStoreId())
						.addValue("storeName",detail.getStoreName())
						.addValue("partnerLocationId",detail.getPartnerLocationId())
						.addValue("partnerLocationName",detail.getPartnerLocationName())
						.addValue("partnerStoreId",detail.getPartnerStoreId())
						.addValue("partnerStoreName",detail.getPartnerStoreName())
						.addValue("productId",detail.getProductId())
						.addValue("productCode",detail.getProductCode())
						.addValue("productType",detail.getProductType())
						.addValue("productName",detail.getProductName())
						.addValue("serialNumber",detail.getSerialNumber())
						.addValue("guaranteeDate",detail.getGuaranteeDate())
						.addValue("productBalanceOption",detail.getProductBalanceOption())
						.addValue("productMaterialOption",detail.getProductMaterialOption())
						.addValue("taxPercent",detail.getTaxPercent())
						.addValue("productCategoryId",detail.getProductCategoryId())
						.addValue("categoryName",detail.getCategoryName())
						.addValue("taxCategoryId",detail.getTaxCategoryId())
						.addValue("taxCategoryName",detail.getTaxCategoryName())
						.addValue("productIndustryId",detail.getProductIndustryId())
						.addValue("industryName",detail.getIndustryName())
						.addValue("manufactureId",detail.getManufactureId())
						.addValue("manufactureName",detail.getManufactureName())
						.addValue("productUnitId",detail.getProductUnitId())
						.addValue("unitName",detail.getUnitName())
						.addValue("baseUnitId",detail.getBaseUnitId())
						.addValue("baseUnitName",detail.getBaseUnitName())
						.addValue("quantity",detail.getQuantity())
						.addValue("currentQuantity",detail.getCurrentQuantity())
						.addValue("changeQuantity",detail.getChangeQuantity())
						.addValue("baseQuantity",detail.getBaseQuantity())
						.addValue("receiveQuantity",detail.getReceiveQuantity())
						.addValue("issueQuantity",detail.getIssueQuantity())
						.addValue("wholesalePrice",detail.getWholesalePrice())
						.addValue("productPrice",detail.getProductPrice())
						.addValue("reductionPrice",detail.getReductionPrice())
						.addValue("reductionPercent",detail.getReductionPercent())
						.addValue("price",detail.getPrice())
						.addValue("currentAveragePrice",detail.getCurrentAveragePrice())
						.addValue("averagePrice",detail.getAveragePrice())
						.addValue("wholesaleAmount",detail.getWholesaleAmount())
						.addValue("productAmount",detail.getProductAmount())
						.addValue("reductionAmount",detail.getReductionAmount())
						.addValue("invoiceReductionPercent",detail.getInvoiceReductionPercent())
						.addValue("taxAmount",detail.getTaxAmount())
						.addValue("amount",detail.getAmount())
						.addValue("includeTaxAmount",detail.getIncludeTaxAmount())
						.addValue("profitAmount",detail.getProfitAmount())
						.addValue("receiveAmount",detail.getReceiveAmount())
						.addValue("issueAmount",detail.getIssueAmount())
						.addValue("invoiceDate",detail.getInvoiceDate())
						.addValue("invoiceUser",detail.getInvoiceUser())
						.addValue("invoiceFullName",detail.getInvoiceFullName())
						.addValue("customerId",detail.getCustomerId())
						.addValue("customerCode",detail.getCustomerCode())
						.addValue("customerName",detail.getCustomerName())
						.addValue("customerCategoryId",detail.getCustomerCategoryId())
						.addValue("customerCategoryName",detail.getCustomerCategoryName())
						.addValue("supplierId",detail.getSupplierId())
						.addValue("supplierName",detail.getSupplierName())
						.addValue("receiveIssueName",detail.getReceiveIssueName())
						.addValue("receiveIssueName",detail.getReceiveIssueName())
						.addValue("fromFullName",detail.getFromFullName())
						.addValue("fromUser",detail.getFromUser())
						.addValue("toUser",detail.getToUser())
						.addValue("toFullName",detail.getToFullName())
						.addValue("description",detail.getDescription())
						.addValue("dispStatus",detail.getDispStatus())
						.addValue("accountId",accountId)
						.addValue("accountNo",accountNo)
						.addValue("sessionId",detail.getSessionId())
						.addValue("areaId",detail.getAreaId())
						.addValue("areaName",detail.getAreaName())
						.addValue("tableId",detail.getTableId())
						.addValue("tableName",detail.gettableName())
						.addValue("numOfGuest",detail.getNumOfGuest())
						.addValue("regUser",detail.getRegUser())
						.addValue("regDttm", new java.util.Date())
						.addValue("updUser",detail.getRegUser())
						.addValue("updDttm",new java.util.Date())
						.addValue("cfrUser",detail.getCfrUser())
						.addValue("cfrDttm",new java.util.Date())
						;
					// The key holder receives any key the driver generates for the insert. Nothing
					// in this method reads it.
					GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
					this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
					// Skips the break below, so a successful insert moves on to the next detail.
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
				sbMsg.append(e.toString());
				continue;
			}
			// a detail with status "9" stops the synchronisation
			break;
		}
		
		// The text starts empty and grows by one exception string per failure. Which result comes
		// back depends on how StringUtils.isNull judges that text.
		if(StringUtils.isNull(sbMsg.toString())){
			return 1L;
		}
		else{
			throw new DatabaseException(new Exception(sbMsg.toString()));
		}

	}
	
	/**
	 * Returns summed turnover lines from tbl_invoice_details for the account, restricted to
	 * invoice type "3" and excluding disp_status "4". Every optional filter applies only when its
	 * id is above zero, its string passes StringUtils.isNull, or its date is non-null. Grouping,
	 * ordering and paging come from the caller.
	 */
	@Override
	public List<InvoiceDetail> getSumaryTurnoverDetail(long accountId, long locationId, String keyword,
			String channelType, String userName, String invoiceUser, long customerCategoryId, long customerId,
			long productCategoryId, long productId, String productCode, String productName, long manufactureId,
			Date fromDate, Date toDate, boolean searchCustomerCategory, boolean searchProductCategory,
			String groupByClause, String orderClause, int currentPage, int itemsPerPage) {

		StringBuilder sqlBuider = new StringBuilder();
		// Quantities and amounts are wrapped in sum(), while the other columns are selected
		// plainly. Whether rows actually collapse depends on the groupByClause the caller
		// supplies.
		sqlBuider.append("select i.product_id as product_id, i.product_code as product_code, i.product_name as product_name, i.unit_name as unit_name, sum(i.quantity) as quantity, i.wholesale_price as wholesale_price, i.price as price, ");
		sqlBuider.append(" sum(i.wholesale_amount) as wholesale_amount, sum(i.product_amount) as product_amount, sum(i.reduction_amount) as reduction_amount, ");
		sqlBuider.append(" sum(i.amount) as amount, sum(i.profit_amount) as profit_amount, sum(i.tax_amount) as tax_amount, sum(i.include_tax_amount) as include_tax_amount, ");
		sqlBuider.append(" i.invoice_code as invoice_code, i.location_id as location_id, i.product_unit_id as product_unit_id, i.product_type as product_type, i.product_category_id as product_category_id, i.product_price as product_price,");
		sqlBuider.append(" sum(i.base_quantity) as base_quantity, i.invoice_reduction_percent as invoice_reduction_percent, i.invoice_user as invoice_user, i.customer_id as customer_id, i.customer_code as customer_code, i.customer_name as customer_name, i.invoice_detail_id as invoice_detail_id, i.invoice_id as invoice_id, "); 
		sqlBuider.append(" i.invoice_type as invoice_type, i.invoice_date as invoice_date, i.location_name as location_name, i.invoice_full_name as invoice_full_name, ");
		sqlBuider.append(" i.product_industry_id as product_industry_id, i.category_name as category_name from tbl_invoice_details as i");

		// The category join is added under exactly the same test as the tree_path condition
		// further down. That keeps the alias c defined whenever the condition refers to it; the
		// product join below and its alias p follow the same pairing.
		if(customerCategoryId > 0 && searchCustomerCategory){
			sqlBuider.append(" left join tbl_customer_categories as c on (i.customer_category_id = c.customer_category_id)");
		}
		if(productCategoryId > 0 && searchProductCategory){
			sqlBuider.append(" left join tbl_product_categories as p on (i.product_category_id = p.product_category_id)");
		}
		sqlBuider.append(" where i.account_id=:accountId and i.invoice_type=:invoiceType" );
		if(locationId>0){
			sqlBuider.append(" and i.location_id =:locationId");
		}
		if(!StringUtils.isNull(keyword)){
			// One ":keyword" placeholder is used against nine columns. Its value is bound once,
			// wrapped in % signs, so a row matches when any of those columns contains the text.
			sqlBuider.append(" and (i.invoice_code like :keyword or i.invoice_user like :keyword or i.invoice_full_name like :keyword or i.customer_name like :keyword or i.product_code like :keyword or i.product_name like :keyword or i.manufacture_name like :keyword or i.unit_name like :keyword or i.category_name like :keyword)" );
		}
		if(!StringUtils.isNull(channelType)){
			sqlBuider.append(" and i.channel_type =:channelType");
		}
		if(!StringUtils.isNull(userName)){
			// Matches the given user as the invoice user, the receiving user, or the registering
			// user.
			sqlBuider.append(" and (i.invoice_user =:userName or i.to_user =:userName or i.reg_user =:userName)" );
		}
		if(!StringUtils.isNull(invoiceUser)){
			sqlBuider.append(" and i.invoice_user =:invoiceUser");
		}
		if(customerCategoryId>0){
			if(searchCustomerCategory){
				// Matches the category itself or any category whose tree_path contains it. Commas
				// are added around the stored path so whole ids are compared. Example: with id 12,
				// the pattern "%,12,%" matches path "3,12,40", because ",3,12,40," contains
				// ",12,". It does not match "3,112", because ",3,112," does not contain ",12,".
				sqlBuider.append(" and (i.customer_category_id =:customerCategoryId or (concat(',',c.tree_path,',') LIKE :keywordCustomerTreePath))" );
			}
			else{
				sqlBuider.append(" and (i.customer_category_id =:customerCategoryId)" );
			}
		}
		if(customerId>0){
			sqlBuider.append(" and i.customer_id =:customerId");
		}
		if(productCategoryId>0){
			if(searchProductCategory){
				sqlBuider.append(" and (i.product_category_id =:productCategoryId or (concat(',',p.tree_path,',') LIKE :keywordProductTreePath))" );
			}
			else{
				sqlBuider.append(" and (i.product_category_id =:productCategoryId)" );
			}
		}
		if(productId>0){
			sqlBuider.append(" and i.product_id =:productId");
		}
		// When both code and name are given they are combined with OR, so either one matching is
		// enough. When only one is given, only that column is tested.
		if(!StringUtils.isNull(productCode) && !StringUtils.isNull(productName)){
			sqlBuider.append(" and (i.product_code like :productCode or i.product_name like :productName)");
		}
		else if(!StringUtils.isNull(productCode)){
			sqlBuider.append(" and i.product_code like :productCode");
		}
		else if(!StringUtils.isNull(productName)){
			sqlBuider.append(" and i.product_name like :productName");
		}
		if(manufactureId>0){
			sqlBuider.append(" and i.manufacture_id =:manufactureId");
		}
		// Both date bounds are inclusive. Either bound may be left out to leave that side open.
		if(fromDate != null){
			sqlBuider.append(" and i.invoice_date >=:fromDate");
		}
		if(toDate != null){
			sqlBuider.append(" and i.invoice_date <=:toDate");
		}
		sqlBuider.append(" and i.disp_status !=:billingStatus");
		// Both clauses are appended exactly as given, with no space or keyword added. The caller
		// must supply the leading space and the "group by" or "order by" words.
		if(!StringUtils.isNull(groupByClause)){
			sqlBuider.append(groupByClause);
		}
		if(!StringUtils.isNull(orderClause)){
			sqlBuider.append(orderClause);
		}
		// Paging applies only when both values are positive; otherwise every matching row is
		// returned. The page number is turned into a zero-based row offset. Example: page 3 with
		// 20 items gives offset (3-1)*20 = 40, appended as " limit 40 , 20".
		if(itemsPerPage >0 && currentPage>0){
			currentPage = (currentPage-1)*itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(currentPage);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		// The invoice type and the excluded status are fixed values, not taken from the arguments.
		values.put("invoiceType", "3");
		if(locationId>0){
			values.put("locationId",locationId);
		}
		// Each value below is put into the map under the same test that appended its placeholder,
		// so the SQL and the map stay in step.
		if(!StringUtils.isNull(keyword)){
			values.put("keyword","%"+keyword+"%");
		}
		if(!StringUtils.isNull(channelType)){
			values.put("channelType",channelType);
		}
		if(!StringUtils.isNull(userName)){
			values.put("userName", userName);
		}
		if(!StringUtils.isNull(invoiceUser)){
			values.put("invoiceUser", invoiceUser);
		}
		if(customerCategoryId>0){
			values.put("customerCategoryId", customerCategoryId);
			if(searchCustomerCategory){
				// Builds the comma-bounded pattern used with the tree_path condition, for example
				// "%,12,%" for category 12. The product pattern below is built the same way.
				values.put("keywordCustomerTreePath", "%," + customerCategoryId + ",%");
			}
		}
		if(customerId>0){
			values.put("customerId", customerId);
		}
		if(productCategoryId>0){
			values.put("productCategoryId", productCategoryId);
			if(searchProductCategory){
				values.put("keywordProductTreePath", "%," + productCategoryId + ",%");
			}
			
		}
		if(productId>0){
			values.put("productId", productId);
		}
		// Both patterns are bound whenever their strings are present, which covers all three
		// code/name branches above.
		if(!StringUtils.isNull(productCode)){
			values.put("productCode", "%"+productCode+"%");
		}
		if(!StringUtils.isNull(productName)){
			values.put("productName", "%"+productName+"%");
		}
		if(manufactureId>0){
			values.put("manufactureId", manufactureId);
		}
		if(fromDate != null){
			values.put("fromDate", fromDate);
		}
		if(toDate != null){
			values.put("toDate", toDate);
		}
		values.put("billingStatus", "4");
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<InvoiceDetail> invoiceDetailList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new InvoiceDetailMapper());
		// Hands back the query result, or a fresh empty list when nothing matched.
		return invoiceDetailList.size()>0 ? invoiceDetailList: new ArrayList<InvoiceDetail>();
	}

	/**
	 * Looks up the account's invoices with the given code and reads only reduction_amount, amount
	 * and reduction_percent. InvoiceMapper therefore sees just these three columns. A code that
	 * matches no invoice gives an empty list.
	 */
	@Override
	public List<Invoice> getListInvoiceByInvoiceCode(Long accountId, String invoiceCode) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select reduction_amount, amount, reduction_percent");
		sqlBuider.append(" from tbl_invoices");
		sqlBuider.append(" where account_id=:accountId and invoice_code =:invoiceCode" );
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("invoiceCode", invoiceCode);
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<Invoice> invoiceList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new InvoiceMapper());
		return invoiceList.size()>0 ? invoiceList: new ArrayList<Invoice>();
	}

	/**
	 * Same lookup as by code, keyed on invoice_id instead. It returns the same three amount
	 * columns, or an empty list when the id is not found for that account.
	 */
	@Override
	public List<Invoice> getListInvoiceByInvoiceId(Long accountId, Long invoiceId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select reduction_amount, amount, reduction_percent");
		sqlBuider.append(" from tbl_invoices");
		sqlBuider.append(" where account_id=:accountId and invoice_id =:invoiceId" );
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("invoiceId", invoiceId);
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<Invoice> invoiceList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new InvoiceMapper());
		return invoiceList.size()>0 ? invoiceList: new ArrayList<Invoice>();
	}

}
