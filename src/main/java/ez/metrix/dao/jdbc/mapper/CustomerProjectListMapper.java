package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.ViewCrmCustomerProjectContract;

import java.sql.ResultSet;
import java.sql.SQLException;

// Maps the project list rows: the columns of CustomerProjectMapper plus the pending and overdue activity counts
public class CustomerProjectListMapper extends CustomerProjectMapper {

	@Override
	public ViewCrmCustomerProjectContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		ViewCrmCustomerProjectContract item = super.mapRow(rs, rowNum);
		item.setActivityPending(rs.getObject("activity_pending") == null ? null : rs.getInt("activity_pending"));
		item.setActivityOverdue(rs.getObject("activity_overdue") == null ? null : rs.getInt("activity_overdue"));
		return item;
	}
}
