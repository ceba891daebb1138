package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerTask;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class CustomerTaskMapper implements RowMapper<CustomerTask> {

	@Override
	public CustomerTask mapRow(ResultSet rs, int rowNum) throws SQLException {
		Set<String> columns = columns(rs);
		CustomerTask customerTask = new CustomerTask();
		if (columns.contains("task_id")) customerTask.setTaskId(getLong(rs, "task_id"));
		if (columns.contains("customer_id")) customerTask.setCustomerId(getLong(rs, "customer_id"));
		if (columns.contains("customer_code")) customerTask.setCustomerCode(rs.getString("customer_code"));
		if (columns.contains("customer_full_name")) customerTask.setCustomerFullName(rs.getString("customer_full_name"));
		if (columns.contains("customer_phone")) customerTask.setCustomerPhone(rs.getString("customer_phone"));
		if (columns.contains("customer_email")) customerTask.setCustomerEmail(rs.getString("customer_email"));
		if (columns.contains("customer_project_id")) customerTask.setCustomerProjectId(getLong(rs, "customer_project_id"));
		if (columns.contains("project_name")) customerTask.setProjectName(rs.getString("project_name"));
		if (columns.contains("place_name")) customerTask.setPlaceName(rs.getString("place_name"));
		if (columns.contains("create_id")) customerTask.setCreateId(getLong(rs, "create_id"));
		if (columns.contains("create_user")) customerTask.setCreateUser(rs.getString("create_user"));
		if (columns.contains("create_name")) customerTask.setCreateName(rs.getString("create_name"));
		if (columns.contains("follower_id")) customerTask.setFollowerId(getLong(rs, "follower_id"));
		if (columns.contains("follower_user")) customerTask.setFollowerUser(rs.getString("follower_user"));
		if (columns.contains("follower_name")) customerTask.setFollowerName(rs.getString("follower_name"));
		if (columns.contains("contact_id")) customerTask.setContactId(getLong(rs, "contact_id"));
		if (columns.contains("contact_name")) customerTask.setContactName(rs.getString("contact_name"));
		if (columns.contains("contact_phone")) customerTask.setContactPhone(rs.getString("contact_phone"));
		if (columns.contains("contact_email")) customerTask.setContactEmail(rs.getString("contact_email"));
		if (columns.contains("task_type")) customerTask.setTaskType(rs.getString("task_type"));
		if (columns.contains("task_name")) customerTask.setTaskName(rs.getString("task_name"));
		if (columns.contains("workflow_id")) customerTask.setWorkflowId(getLong(rs, "workflow_id"));
		if (columns.contains("due_date")) customerTask.setDueDate(rs.getTimestamp("due_date"));
		if (columns.contains("due_time")) customerTask.setDueTime(rs.getTime("due_time"));
		if (columns.contains("due_time_end")) customerTask.setDueTimeEnd(rs.getTime("due_time_end"));
		if (columns.contains("assign_id")) customerTask.setAssignId(getLong(rs, "assign_id"));
		if (columns.contains("assign_user")) customerTask.setAssignUser(rs.getString("assign_user"));
		if (columns.contains("assign_name")) customerTask.setAssignName(rs.getString("assign_name"));
		if (columns.contains("assign_date")) customerTask.setAssignDate(rs.getTimestamp("assign_date"));
		if (columns.contains("approve_id")) customerTask.setApproveId(getLong(rs, "approve_id"));
		if (columns.contains("approve_user")) customerTask.setApproveUser(rs.getString("approve_user"));
		if (columns.contains("approve_date")) customerTask.setApproveDate(rs.getTimestamp("approve_date"));
		if (columns.contains("complete_date")) customerTask.setCompleteDate(rs.getTimestamp("complete_date"));
		if (columns.contains("task_priority")) customerTask.setTaskPriority(getInteger(rs, "task_priority"));
		if (columns.contains("task_position")) customerTask.setTaskPosition(getInteger(rs, "task_position"));
		if (columns.contains("description")) customerTask.setDescription(rs.getString("description"));
		if (columns.contains("disp_status")) customerTask.setDispStatus(rs.getString("disp_status"));
		if (columns.contains("reg_dttm")) customerTask.setRegDttm(rs.getTimestamp("reg_dttm"));
		if (columns.contains("reg_user")) customerTask.setRegUser(rs.getString("reg_user"));
		if (columns.contains("upd_dttm")) customerTask.setUpdDttm(rs.getTimestamp("upd_dttm"));
		if (columns.contains("upd_user")) customerTask.setUpdUser(rs.getString("upd_user"));
		return customerTask;
	}

	// lower-cased labels of the columns the query selected
	private static Set<String> columns(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		Set<String> columns = new HashSet<>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columns.add(metaData.getColumnLabel(i).toLowerCase());
		}
		return columns;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}

	private static Integer getInteger(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getInt(column);
	}
}
