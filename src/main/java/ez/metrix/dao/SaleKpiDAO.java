/*
 * Searches tbl_sale_kpis for one account, building the SQL and its named parameters step by step.
 * Optional filters are a keyword, a user group and a user, followed by an optional sort and page.
 * Each placeholder is bound only when its clause was appended, so the SQL and the parameter map
 * stay in step. setDataSource must run before searchSaleKpi.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.SaleKpiMapper;
import ez.metrix.entity.SaleKpi;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class SaleKpiDAO implements ISaleKpiDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}
	
	@Override
	public List<SaleKpi> searchSaleKpi(Long accountId, String keyword, Long userGroupId, Long userId, String orderClause, int itemsPerPage, int currentPage) {
		
		StringBuilder sqlBuider = new StringBuilder();
		
		sqlBuider.append("select * from tbl_sale_kpis");
		sqlBuider.append(" where account_id = :accountId");
		
		if(!StringUtils.isNull(keyword)){
			// One keyword value is bound to all three LIKE comparisons, so a row matches when any
			// of the three name columns contains it.
			sqlBuider.append(" and ((user_name LIKE :keyword) or (user_full_name LIKE :keyword) or (group_name LIKE :keyword))");
		}
		
		if(userGroupId != null && userGroupId > 0){
			sqlBuider.append(" and user_group_id =:userGroupId");
		}
		
		if(userId != null && userId > 0){
			sqlBuider.append(" and user_id =:userId");
		}
		
		// The caller's order clause is appended verbatim, but only when it matches
		// CustomerDAO.ORDER_CLAUSE_PATTERN; otherwise it is silently dropped and no sort is
		// applied.
		if(!StringUtils.isNull(orderClause) && CustomerDAO.ORDER_CLAUSE_PATTERN.matcher(orderClause).matches()){
			sqlBuider.append(" ").append(orderClause.trim());
		}
		
		if(itemsPerPage > 0 && currentPage > 0){
			// This reuses currentPage as a row offset. For example, itemsPerPage 20 and
			// currentPage 3 give offset 40, producing "limit 40 , 20". If either value is zero or
			// negative, no limit is added and all rows are returned.
			currentPage = (currentPage - 1) * itemsPerPage;
			sqlBuider.append(" limit ");
			sqlBuider.append(currentPage);
			sqlBuider.append(" , ");
			sqlBuider.append(itemsPerPage);
		}
		
		Map<String,Object> values = new HashMap<String,Object>();
		values.put("accountId", accountId);
		
		if(!StringUtils.isNull(keyword)){
			// The keyword is wrapped in % on both sides, so the search finds it anywhere in the
			// column value.
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
		
		if(userGroupId != null && userGroupId > 0){
			values.put("userGroupId", userGroupId);
		}
		
		if(userId != null && userId > 0){
			values.put("userId", userId);
		}
		
		SqlParameterSource parameters = new MapSqlParameterSource(values);
        
        // The mapper receives every column because the query selects *.
        List<SaleKpi> saleKpiList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new SaleKpiMapper());
        
        return (saleKpiList.size() > 0) ? saleKpiList : new ArrayList<SaleKpi>();
	}
	
}
