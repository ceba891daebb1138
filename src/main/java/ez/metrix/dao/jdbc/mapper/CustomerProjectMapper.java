package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.ViewCrmCustomerProjectContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the rows of view_crm_customer_projects selected by CustomerProjectDAO
public class CustomerProjectMapper implements RowMapper<ViewCrmCustomerProjectContract> {

	@Override
	public ViewCrmCustomerProjectContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		ViewCrmCustomerProjectContract item = new ViewCrmCustomerProjectContract();
		item.setCustomerProjectId(getLong(rs, "customer_project_id"));
		item.setCustomerId(getLong(rs, "customer_id"));
		item.setCustomerCode(rs.getString("customer_code"));
		item.setCustomerFullName(rs.getString("customer_full_name"));
		item.setCustomerPhone(rs.getString("customer_phone"));
		item.setCustomerEmail(rs.getString("customer_email"));
		item.setCustomerContactId(getLong(rs, "customer_contact_id"));
		item.setContactName(rs.getString("contact_name"));
		item.setCustomerContactPhone(rs.getString("customer_contact_phone"));
		item.setCustomerContactEmail(rs.getString("customer_contact_email"));
		item.setProjectName(rs.getString("project_name"));
		item.setProjectValue(getLong(rs, "project_value"));
		item.setProjectType(rs.getString("project_type"));
		item.setFollowerId(getLong(rs, "follower_id"));
		item.setFollowerUser(rs.getString("follower_user"));
		item.setFollowerName(rs.getString("follower_name"));
		item.setFollowerGroupId(getLong(rs, "follower_group_id"));
		item.setStageId(getLong(rs, "stage_id"));
		item.setStageDate1(rs.getTimestamp("stage_date1"));
		item.setStageDate2(rs.getTimestamp("stage_date2"));
		item.setStageDate3(rs.getTimestamp("stage_date3"));
		item.setStageDate4(rs.getTimestamp("stage_date4"));
		item.setStageDate5(rs.getTimestamp("stage_date5"));
		item.setProbabilityPercent(getInteger(rs, "probability_percent"));
		item.setProjectStateId(getLong(rs, "project_state_id"));
		item.setWonDate(rs.getTimestamp("won_date"));
		item.setLostDate(rs.getTimestamp("lost_date"));
		item.setDispStatus(rs.getString("disp_status"));
		item.setLastActivityDttm(rs.getTimestamp("last_activity_dttm"));
		item.setNextActivityDttm(rs.getTimestamp("next_activity_dttm"));
		item.setNumOfCall(getInteger(rs, "num_of_call"));
		item.setNumOfEvent(getInteger(rs, "num_of_event"));
		item.setNumOfTask(getInteger(rs, "num_of_task"));
		item.setNumOfNote(getInteger(rs, "num_of_note"));
		item.setNumOfAttachment(getInteger(rs, "num_of_attachment"));
		item.setNumOfOverdue(getInteger(rs, "num_of_overdue"));
		item.setStartDate(rs.getTimestamp("start_date"));
		item.setEndDate(rs.getTimestamp("end_date"));
		item.setDescription(rs.getString("description"));
		item.setAccountId(getLong(rs, "account_id"));
		item.setAccountNo(rs.getString("account_no"));
		item.setLocationId(getLong(rs, "location_id"));
		item.setRegDttm(rs.getTimestamp("reg_dttm"));
		item.setRegUser(rs.getString("reg_user"));
		item.setUpdDttm(rs.getTimestamp("upd_dttm"));
		item.setUpdUser(rs.getString("upd_user"));
		return item;
	}

	private static Long getLong(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getLong(column);
	}

	private static Integer getInteger(ResultSet rs, String column) throws SQLException {
		return rs.getObject(column) == null ? null : rs.getInt(column);
	}
}
