/*
 * Turns one row of a customer-project result set into a ViewCrmCustomerProjectContract by reading
 * each column by its label and passing it to the matching setter. CustomerProjectListMapper calls
 * this mapRow first and then adds its activity counts, so every column read here must also be in
 * the list queries.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.ViewCrmCustomerProjectContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the rows of view_crm_customer_projects selected by CustomerProjectDAO
public class CustomerProjectMapper implements RowMapper<ViewCrmCustomerProjectContract> {

	/**
	 * Each call builds a new contract for the current row, and rowNum is not used. A column label
	 * missing from the result set makes the ResultSet getter throw SQLException, so the select
	 * must name all of these columns.
	 */
	@Override
	public ViewCrmCustomerProjectContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		ViewCrmCustomerProjectContract item = new ViewCrmCustomerProjectContract();
		// getObject with Long.class gives null for a SQL NULL, where getLong would give 0, so
		// nullable ids stay null.
		item.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		item.setCustomerId(rs.getObject("customer_id", Long.class));
		item.setCustomerCode(rs.getString("customer_code"));
		item.setCustomerFullName(rs.getString("customer_full_name"));
		item.setCustomerPhone(rs.getString("customer_phone"));
		item.setCustomerEmail(rs.getString("customer_email"));
		item.setCustomerContactId(rs.getObject("customer_contact_id", Long.class));
		item.setContactName(rs.getString("contact_name"));
		item.setCustomerContactPhone(rs.getString("customer_contact_phone"));
		item.setCustomerContactEmail(rs.getString("customer_contact_email"));
		item.setProjectName(rs.getString("project_name"));
		item.setProjectValue(rs.getObject("project_value", Long.class));
		item.setProjectType(rs.getString("project_type"));
		item.setFollowerId(rs.getObject("follower_id", Long.class));
		item.setFollowerUser(rs.getString("follower_user"));
		item.setFollowerName(rs.getString("follower_name"));
		item.setFollowerGroupId(rs.getObject("follower_group_id", Long.class));
		item.setStageId(rs.getObject("stage_id", Long.class));
		// The five stage dates are read as Timestamps, which are null when the column is NULL.
		item.setStageDate1(rs.getTimestamp("stage_date1"));
		item.setStageDate2(rs.getTimestamp("stage_date2"));
		item.setStageDate3(rs.getTimestamp("stage_date3"));
		item.setStageDate4(rs.getTimestamp("stage_date4"));
		item.setStageDate5(rs.getTimestamp("stage_date5"));
		// Reading with Integer.class keeps a NULL percentage as null rather than 0.
		item.setProbabilityPercent(rs.getObject("probability_percent", Integer.class));
		item.setProjectStateId(rs.getObject("project_state_id", Long.class));
		item.setWonDate(rs.getTimestamp("won_date"));
		item.setLostDate(rs.getTimestamp("lost_date"));
		item.setDispStatus(rs.getString("disp_status"));
		item.setLastActivityDttm(rs.getTimestamp("last_activity_dttm"));
		item.setNextActivityDttm(rs.getTimestamp("next_activity_dttm"));
		// The activity counts are read the same nullable way, so a NULL count stays null and does
		// not become 0.
		item.setNumOfCall(rs.getObject("num_of_call", Integer.class));
		item.setNumOfEvent(rs.getObject("num_of_event", Integer.class));
		item.setNumOfTask(rs.getObject("num_of_task", Integer.class));
		item.setNumOfNote(rs.getObject("num_of_note", Integer.class));
		item.setNumOfAttachment(rs.getObject("num_of_attachment", Integer.class));
		item.setNumOfOverdue(rs.getObject("num_of_overdue", Integer.class));
		item.setStartDate(rs.getTimestamp("start_date"));
		item.setEndDate(rs.getTimestamp("end_date"));
		item.setDescription(rs.getString("description"));
		item.setAccountId(rs.getObject("account_id", Long.class));
		item.setAccountNo(rs.getString("account_no"));
		item.setLocationId(rs.getObject("location_id", Long.class));
		item.setRegDttm(rs.getTimestamp("reg_dttm"));
		item.setRegUser(rs.getString("reg_user"));
		item.setUpdDttm(rs.getTimestamp("upd_dttm"));
		item.setUpdUser(rs.getString("upd_user"));
		return item;
	}


}
