/*
 * Builds a CustomerTask from a row whose set of columns can differ between queries. The column
 * names are gathered once per row through CustomerMapper.columns, and each field is read only when
 * its label is in that set. One mapper can therefore serve both narrow and wide selects without
 * the SQLException that a missing label would raise.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerTask;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class CustomerTaskMapper implements RowMapper<CustomerTask> {

	@Override
	public CustomerTask mapRow(ResultSet rs, int rowNum) throws SQLException {
		// The set is built anew on each call; contains is an exact, case-sensitive String match,
		// so the names in the set must have the same form as the lower-case labels tested below.
		Set<String> columns = CustomerMapper.columns(rs);
		CustomerTask customerTask = new CustomerTask();
		// A field whose column is absent is never set and keeps whatever value a new CustomerTask
		// has, while a column that is present but NULL sets a Long field to null.
		if (columns.contains("task_id")) customerTask.setTaskId(rs.getObject("task_id", Long.class));
		if (columns.contains("customer_id")) customerTask.setCustomerId(rs.getObject("customer_id", Long.class));
		if (columns.contains("customer_code")) customerTask.setCustomerCode(rs.getString("customer_code"));
		if (columns.contains("customer_full_name")) customerTask.setCustomerFullName(rs.getString("customer_full_name"));
		if (columns.contains("customer_phone")) customerTask.setCustomerPhone(rs.getString("customer_phone"));
		if (columns.contains("customer_email")) customerTask.setCustomerEmail(rs.getString("customer_email"));
		if (columns.contains("customer_project_id")) customerTask.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		if (columns.contains("project_name")) customerTask.setProjectName(rs.getString("project_name"));
		if (columns.contains("place_name")) customerTask.setPlaceName(rs.getString("place_name"));
		// Creator, follower and assignee are each read as an id, a user and a name column, and
		// each of these is tested on its own, so a query may return only some of the three.
		if (columns.contains("create_id")) customerTask.setCreateId(rs.getObject("create_id", Long.class));
		if (columns.contains("create_user")) customerTask.setCreateUser(rs.getString("create_user"));
		if (columns.contains("create_name")) customerTask.setCreateName(rs.getString("create_name"));
		if (columns.contains("follower_id")) customerTask.setFollowerId(rs.getObject("follower_id", Long.class));
		if (columns.contains("follower_user")) customerTask.setFollowerUser(rs.getString("follower_user"));
		if (columns.contains("follower_name")) customerTask.setFollowerName(rs.getString("follower_name"));
		if (columns.contains("contact_id")) customerTask.setContactId(rs.getObject("contact_id", Long.class));
		if (columns.contains("contact_name")) customerTask.setContactName(rs.getString("contact_name"));
		if (columns.contains("contact_phone")) customerTask.setContactPhone(rs.getString("contact_phone"));
		if (columns.contains("contact_email")) customerTask.setContactEmail(rs.getString("contact_email"));
		if (columns.contains("task_type")) customerTask.setTaskType(rs.getString("task_type"));
		if (columns.contains("task_name")) customerTask.setTaskName(rs.getString("task_name"));
		if (columns.contains("workflow_id")) customerTask.setWorkflowId(rs.getObject("workflow_id", Long.class));
		// due_date is read as a full Timestamp, while due_time and due_time_end use getTime, which
		// holds only a time of day.
		if (columns.contains("due_date")) customerTask.setDueDate(rs.getTimestamp("due_date"));
		if (columns.contains("due_time")) customerTask.setDueTime(rs.getTime("due_time"));
		if (columns.contains("due_time_end")) customerTask.setDueTimeEnd(rs.getTime("due_time_end"));
		if (columns.contains("assign_id")) customerTask.setAssignId(rs.getObject("assign_id", Long.class));
		if (columns.contains("assign_user")) customerTask.setAssignUser(rs.getString("assign_user"));
		if (columns.contains("assign_name")) customerTask.setAssignName(rs.getString("assign_name"));
		if (columns.contains("assign_date")) customerTask.setAssignDate(rs.getTimestamp("assign_date"));
		// The approver is read as an id, a user and a date, with no name column.
		if (columns.contains("approve_id")) customerTask.setApproveId(rs.getObject("approve_id", Long.class));
		if (columns.contains("approve_user")) customerTask.setApproveUser(rs.getString("approve_user"));
		if (columns.contains("approve_date")) customerTask.setApproveDate(rs.getTimestamp("approve_date"));
		if (columns.contains("complete_date")) customerTask.setCompleteDate(rs.getTimestamp("complete_date"));
		// Priority and position are read as Integer objects, so a NULL stays null instead of
		// becoming 0.
		if (columns.contains("task_priority")) customerTask.setTaskPriority(rs.getObject("task_priority", Integer.class));
		if (columns.contains("task_position")) customerTask.setTaskPosition(rs.getObject("task_position", Integer.class));
		if (columns.contains("description")) customerTask.setDescription(rs.getString("description"));
		if (columns.contains("disp_status")) customerTask.setDispStatus(rs.getString("disp_status"));
		if (columns.contains("reg_dttm")) customerTask.setRegDttm(rs.getTimestamp("reg_dttm"));
		if (columns.contains("reg_user")) customerTask.setRegUser(rs.getString("reg_user"));
		if (columns.contains("upd_dttm")) customerTask.setUpdDttm(rs.getTimestamp("upd_dttm"));
		if (columns.contains("upd_user")) customerTask.setUpdUser(rs.getString("upd_user"));
		// The object is returned even when no listed column matched: a row with only other columns
		// gives a CustomerTask with nothing set.
		return customerTask;
	}



}
