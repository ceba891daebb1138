/*
 * Declares a sale KPI search for an account, filtered by keyword, user group and user, sorted by
 * orderClause and paged by itemsPerPage and currentPage.
 */
package ez.metrix.dao;

import ez.metrix.entity.SaleKpi;
import java.util.List;
import javax.sql.DataSource;

public interface ISaleKpiDAO {

	void setDataSource(DataSource dataSource);

	List<SaleKpi> searchSaleKpi(Long accountId, String keyword, Long userGroupId, Long userId, String orderClause, int itemsPerPage, int currentPage);
}
