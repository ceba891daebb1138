package ez.metrix.dao;
import ez.metrix.dao.jdbc.mapper.CustomerMapper;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.utils.string.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class CustomerDAO implements ICustomerDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	private DefaultTransactionDefinition td = null;
	private TransactionStatus status = null;
	private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);

		// process transaction, transaction manger
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}
	@Override
	public List<ViewCrmCustomer> getListCustomer(Long accountId, String customerFullName, Date lastBuyDttm,
			String dispStatus, Date birthdayStart, Date birthdayEnd, String customerType, Long followerId,
			Long customerStateId, String orderBy, String order, int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append(
				"select customer_id, customer_code, customer_full_name, customer_type, contact_phone, phone, phone_ext1, phone_ext2, ");
		sqlBuider.append(
				" email, email_ext1, email_ext2, website, address, birthday, follower_id, follower_user, follower_name,");
		sqlBuider.append(
				" follower_group_id, customer_type, last_buy_dttm, customer_state_id, customer_category_id, channel_type, sql_status, state_id, is_default, disp_status, account_id, account_no,");
		sqlBuider.append(" location_id, reg_dttm, reg_user, upd_dttm, upd_user, book_status");
		sqlBuider.append(" from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId");
		if (!StringUtils.isNull(customerFullName)) {
			sqlBuider.append(" and customer_full_name like :customerFullName");
		}
		if (lastBuyDttm != null) {
			sqlBuider.append(" and last_buy_dttm =:lastBuyDttm");
		}
		if (!StringUtils.isNull(dispStatus)) {
			sqlBuider.append(" and disp_status =:dispStatus");
		}
		if (birthdayStart != null) {
			sqlBuider.append(" and birthday >=:birthdayStart");
		}
		if (birthdayEnd != null) {
			sqlBuider.append(" and birthday <=:birthdayEnd");
		}
		if (!StringUtils.isNull(customerType)) {
			sqlBuider.append(" and customer_type =:customerType");
		}
		if (followerId != null && followerId > 0) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if (customerStateId != null && customerStateId > 0) {
			sqlBuider.append(" and customer_state_id =:customerStateId");
		}

		// order by is concatenated into the SQL, so only plain column lists and asc/desc are accepted
		if (!StringUtils.isNull(orderBy) && orderBy.matches("[A-Za-z0-9_.]+(\\s*,\\s*[A-Za-z0-9_.]+)*")) {
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			if (!StringUtils.isNull(order)
					&& ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))) {
				sqlBuider.append(" ");
				sqlBuider.append(order.trim());

			}
		}

		if (views > 0 && pageNumber > 0) {
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);

		if (!StringUtils.isNull(customerFullName)) {
			values.put("customerFullName", new StringBuilder("%").append(customerFullName).append("%").toString());
		}
		if (lastBuyDttm != null) {
			values.put("lastBuyDttm", lastBuyDttm);
		}
		if (!StringUtils.isNull(dispStatus)) {
			values.put("dispStatus", dispStatus);
		}
		if (birthdayStart != null) {
			values.put("birthdayStart", birthdayStart);
		}
		if (birthdayEnd != null) {
			values.put("birthdayEnd", birthdayEnd);
		}
		if (!StringUtils.isNull(customerType)) {
			values.put("customerType", customerType);
		}
		if (followerId != null && followerId > 0) {
			values.put("followerId", followerId);
		}
		if (customerStateId != null && customerStateId > 0) {
			values.put("customerStateId", customerStateId);
		}

		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<ViewCrmCustomer> customerList = this.namedParameterJdbcTemplate.query(sqlBuider.toString(),
				mapSqlParameterSource, new CustomerMapper());
		if (customerList.size() > 0) {
			return customerList;
		}
		return new ArrayList<ViewCrmCustomer>();
	}

}
