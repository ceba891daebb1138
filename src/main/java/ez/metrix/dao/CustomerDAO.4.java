package ez.metrix.dao;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.dao.jdbc.mapper.CustomerMapper;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.utils.string.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class CustomerDAO implements ICustomerDAO{
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Override
	public List<ViewCrmCustomer> getListCustomerByEmailOrPhone(Long accountId, String code, String email, String contactPhone, String phone) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		sqlBuider.append(" and (");
		// OR-joined match conditions for each non-empty criterion
		String sql1 = "";
		if(!StringUtils.isNull(code)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (customer_code = :code)";
			}
			else {
				sql1 += " or (customer_code = :code)";
			}
		}
		if(!StringUtils.isNull(email)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (email = :email)";
			}
			else {
				sql1 += " or (email = :email)";
			}
		}
		if(!StringUtils.isNull(contactPhone)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (contact_phone = :contactPhone or phone = :contactPhone or mobile = :contactPhone)";
			}
			else {
				sql1 += " or (contact_phone = :contactPhone or phone = :contactPhone or mobile = :contactPhone)";
			}
		}
		if(!StringUtils.isNull(phone)) {
			if(StringUtils.isNull(sql1)) {
				sql1 += " (contact_phone = :phone or phone = :phone or mobile = :phone)";
			}
			else {
				sql1 += " or (contact_phone = :phone or phone = :phone or mobile = :phone)";
			}
		}
		sqlBuider.append(sql1 + ")");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("deleteStatus", "9");
		if(!StringUtils.isNull(code)) {
			values.put("code", code);
		}
		if(!StringUtils.isNull(email)) {
			values.put("email", email);
		}
		if(!StringUtils.isNull(contactPhone)) {
			values.put("contactPhone", contactPhone);
		}
		if(!StringUtils.isNull(phone)) {
			values.put("phone", phone);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		List<ViewCrmCustomer> customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource , new CustomerMapper());
		if(customerList.size() > 0)
			return customerList;
		else
			return new ArrayList<ViewCrmCustomer>();
	}
	
	@Override
	public ViewCrmCustomer getCustomer(Long accountId, Long customerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and customer_id = :customerId");
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource().addValue("accountId", accountId).addValue("customerId", customerId);
		List<ViewCrmCustomer> customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource , new CustomerMapper());
		if(customerList.size() > 0)
			return customerList.get(0);
		else
			return null;
	}
	
	@Override
	public int updateCustomerState(Long customerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("update tbl_customers set customer_state_id = null");
		sqlBuider.append(" where customer_id = :customerId");
		MapSqlParameterSource parameters = new MapSqlParameterSource().addValue("customerId", customerId);
		return namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
	}
	
	@Override
	public int countCustomerDirectLeadsByUserName(Long accountId, String regUser, Date fromDate, Date toDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_id)");
		sqlBuider.append(" from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and customer_code is not null and customer_code != :customerCode and contact_phone is not null and email is not null");
		sqlBuider.append(" and disp_status =:dispStatus");
		sqlBuider.append(" and channel_type =:channelType");
		if(!StringUtils.isNull(regUser)) {
			sqlBuider.append(" and reg_user =:regUser");
		}
		if(fromDate != null) {
			sqlBuider.append(" and activate_date >=:fromDate");
		}
		if(toDate != null) {
			sqlBuider.append(" and activate_date <=:toDate");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("customerCode", "");
		values.put("dispStatus", "1");
		values.put("channelType", "3");
		if(!StringUtils.isNull(regUser)) {
			values.put("regUser", regUser);
		}
		if(fromDate != null) {
			values.put("fromDate", fromDate);
		}
		if(toDate != null) {
			values.put("toDate", toDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	@Override
	public int getNumOfBook(Long accountId, Long followerId, Date fromFollowDate, Date toFollowDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_id)");
		sqlBuider.append(" from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and follow_date is not null");
		sqlBuider.append(" and channel_type !=:channelTypeDirect and channel_type !=:channelTypeUpsell");
		if(followerId != null && followerId > -1) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if(fromFollowDate != null) {
			sqlBuider.append(" and follow_date >=:fromFollowDate");
		}
		if(toFollowDate != null) {
			sqlBuider.append(" and follow_date <=:toFollowDate");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("channelTypeDirect", "3");
		values.put("channelTypeUpsell", "6");
		if(followerId != null && followerId > -1) {
			values.put("followerId", followerId);
		}
		
		if(fromFollowDate != null) {
			values.put("fromFollowDate", fromFollowDate);
		}
		if(toFollowDate != null) {
			values.put("toFollowDate", toFollowDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	@Override
	public int getNumOfContracts(Long accountId, Long followerId, Date fromContractsDate, Date toContractsDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(customer_id)");
		sqlBuider.append(" from view_crm_customers");
		sqlBuider.append(" where account_id =:accountId and official_date is not null");
		sqlBuider.append(" and customer_state_id !=:customerStateId and use_status !=:useStatus");
		if(followerId != null && followerId > -1) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if(fromContractsDate != null) {
			sqlBuider.append(" and official_date >=:fromContractsDate");
		}
		if(toContractsDate != null) {
			sqlBuider.append(" and official_date <=:toContractsDate");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("customerStateId", EzLightMetrixConsts.CUSTOMER_STATE_ID_DA_KET_THUC);
		values.put("useStatus", "3");
		if(followerId != null && followerId > -1) {
			values.put("followerId", followerId);
		}
		
		if(fromContractsDate != null) {
			values.put("fromContractsDate", fromContractsDate);
		}
		if(toContractsDate != null) {
			values.put("toContractsDate", toContractsDate);
		}
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
	@Override
	public List<ViewCrmCustomer> getListCustomer(Long accountId, Long supportId, Date fromSupportDate, Date toSupportDate, String successStatus, String customerSuccessStatus) {
		List<ViewCrmCustomer> customerList = new ArrayList<ViewCrmCustomer>();
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select * from view_crm_customers where (disp_status != :deleteStatus) and account_id =:accountId ");
		sqlBuider.append(" and customer_id not in ( select customer_id from tbl_customer_followers where disp_status = '9' and is_default = '1' and customer_project_id is null)");
		if(supportId > 0l) {
			sqlBuider.append(" and support_id =:supportId and support_is_default =:supportIsDefault ");
		}
		else {
			sqlBuider.append(" and (support_is_default =:supportIsDefault or support_is_default is null) ");
		}
		if(fromSupportDate != null) {
			sqlBuider.append(" and support_date >=:fromSupportDate");
		}
		if(toSupportDate != null) {
			sqlBuider.append(" and support_date <:toSupportDate");
		}
		if(!StringUtils.isNull(successStatus)) {
			sqlBuider.append(" and success_status =:successStatus ");
		}
		if(!StringUtils.isNull(customerSuccessStatus)) {
			sqlBuider.append(" and customer_success_status =:customerSuccessStatus ");
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("deleteStatus", "9");
		values.put("accountId", accountId);
		if(supportId > 0l){
			values.put("supportId", supportId);
			values.put("supportIsDefault", "2");
		}
		else{
			values.put("supportIsDefault", "2");
		}
		if(fromSupportDate != null) {
			values.put("fromSupportDate", fromSupportDate);
		}
		if(toSupportDate != null) {
			values.put("toSupportDate", toSupportDate);
		}
		if(!StringUtils.isNull(successStatus)) {
			values.put("successStatus", successStatus);
		}
		if(!StringUtils.isNull(customerSuccessStatus)) {
			values.put("customerSuccessStatus", customerSuccessStatus);
		}
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		customerList = namedParameterJdbcTemplate.query(sqlBuider.toString(), mapSqlParameterSource , new CustomerMapper());
		if(customerList.size() > 0)
			return customerList;
		else
			return new ArrayList<ViewCrmCustomer>();
	}
	
	
	@Override
	public int countCustomerExtend(Long accountId, List<Long> listCustomerId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(DISTINCT customer_id)");
		sqlBuider.append(" from tbl_customer_subscriber_extends");
		sqlBuider.append(" where account_id =:accountId");
		sqlBuider.append(" and customer_id in (:listCustomerId)");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("accountId", accountId);
		values.put("listCustomerId", listCustomerId);
		
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource(values);
		return namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), mapSqlParameterSource , Integer.class);
	}
	
}
