package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.CustomerNewsfeed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class CustomerNewsFeedMapper implements RowMapper<CustomerNewsfeed> {

	@Override
	public CustomerNewsfeed mapRow(ResultSet rs, int rowNum) throws SQLException {
		Set<String> columns = CustomerMapper.columns(rs);
		CustomerNewsfeed customerNewsfeed = new CustomerNewsfeed();
		if (columns.contains("newsfeed_id")) customerNewsfeed.setNewsfeedId(rs.getObject("newsfeed_id", Long.class));
		if (columns.contains("newsfeed_type")) customerNewsfeed.setNewsfeedType(rs.getString("newsfeed_type"));
		if (columns.contains("newsfeed_status")) customerNewsfeed.setNewsfeedStatus(rs.getString("newsfeed_status"));
		if (columns.contains("newsfeed_user_id")) customerNewsfeed.setNewsfeedUserId(rs.getObject("newsfeed_user_id", Long.class));
		if (columns.contains("newsfeed_user_name")) customerNewsfeed.setNewsfeedUserName(rs.getString("newsfeed_user_name"));
		if (columns.contains("newsfeed_user_full_name")) customerNewsfeed.setNewsfeedUserFullName(rs.getString("newsfeed_user_full_name"));
		if (columns.contains("customer_post_id")) customerNewsfeed.setCustomerPostId(rs.getObject("customer_post_id", Long.class));
		if (columns.contains("title")) customerNewsfeed.setTitle(rs.getString("title"));
		if (columns.contains("post_description")) customerNewsfeed.setPostDescription(rs.getString("post_description"));
		if (columns.contains("customer_task_id")) customerNewsfeed.setCustomerTaskId(rs.getObject("customer_task_id", Long.class));
		if (columns.contains("task_name")) customerNewsfeed.setTaskName(rs.getString("task_name"));
		if (columns.contains("task_description")) customerNewsfeed.setTaskDescription(rs.getString("task_description"));
		if (columns.contains("task_assign_id")) customerNewsfeed.setTaskAssignId(rs.getObject("task_assign_id", Long.class));
		if (columns.contains("task_assign_user")) customerNewsfeed.setTaskAssignUser(rs.getString("task_assign_user"));
		if (columns.contains("task_assign_name")) customerNewsfeed.setTaskAssignName(rs.getString("task_assign_name"));
		if (columns.contains("task_due_date")) customerNewsfeed.setTaskDueDate(rs.getTimestamp("task_due_date"));
		if (columns.contains("task_due_time")) customerNewsfeed.setTaskDueTime(rs.getTime("task_due_time"));
		if (columns.contains("task_due_time_end")) customerNewsfeed.setTaskDueTimeEnd(rs.getTime("task_due_time_end"));
		if (columns.contains("customer_event_id")) customerNewsfeed.setCustomerEventId(rs.getObject("customer_event_id", Long.class));
		if (columns.contains("event_name")) customerNewsfeed.setEventName(rs.getString("event_name"));
		if (columns.contains("event_description")) customerNewsfeed.setEventDescription(rs.getString("event_description"));
		if (columns.contains("event_assign_id")) customerNewsfeed.setEventAssignId(rs.getObject("event_assign_id", Long.class));
		if (columns.contains("event_assign_user")) customerNewsfeed.setEventAssignUser(rs.getString("event_assign_user"));
		if (columns.contains("event_assign_name")) customerNewsfeed.setEventAssignName(rs.getString("event_assign_name"));
		if (columns.contains("event_due_date")) customerNewsfeed.setEventDueDate(rs.getTimestamp("event_due_date"));
		if (columns.contains("event_due_time")) customerNewsfeed.setEventDueTime(rs.getTime("event_due_time"));
		if (columns.contains("event_due_time_end")) customerNewsfeed.setEventDueTimeEnd(rs.getTime("event_due_time_end"));
		if (columns.contains("event_workflow_id")) customerNewsfeed.setEventWorkflowId(rs.getObject("event_workflow_id", Long.class));
		if (columns.contains("customer_attachment_id")) customerNewsfeed.setCustomerAttachmentId(rs.getObject("customer_attachment_id", Long.class));
		if (columns.contains("attachment_name")) customerNewsfeed.setAttachmentName(rs.getString("attachment_name"));
		if (columns.contains("file_type")) customerNewsfeed.setFileType(rs.getString("file_type"));
		if (columns.contains("file_name")) customerNewsfeed.setFileName(rs.getString("file_name"));
		if (columns.contains("file_url")) customerNewsfeed.setFileUrl(rs.getString("file_url"));
		if (columns.contains("file_length")) customerNewsfeed.setFileLength(rs.getObject("file_length", Long.class));
		if (columns.contains("attachment_description")) customerNewsfeed.setAttachmentDescription(rs.getString("attachment_description"));
		if (columns.contains("attachment_assign_id")) customerNewsfeed.setAttachmentAssignId(rs.getObject("attachment_assign_id", Long.class));
		if (columns.contains("attachment_assign_user")) customerNewsfeed.setAttachmentAssignUser(rs.getString("attachment_assign_user"));
		if (columns.contains("attachment_assign_name")) customerNewsfeed.setAttachmentAssignName(rs.getString("attachment_assign_name"));
		if (columns.contains("create_id")) customerNewsfeed.setCreateId(rs.getObject("create_id", Long.class));
		if (columns.contains("create_user")) customerNewsfeed.setCreateUser(rs.getString("create_user"));
		if (columns.contains("create_name")) customerNewsfeed.setCreateName(rs.getString("create_name"));
		if (columns.contains("follower_id")) customerNewsfeed.setFollowerId(rs.getObject("follower_id", Long.class));
		if (columns.contains("support_name")) customerNewsfeed.setSupportName(rs.getString("support_name"));
		if (columns.contains("customer_id")) customerNewsfeed.setCustomerId(rs.getObject("customer_id", Long.class));
		if (columns.contains("customer_code")) customerNewsfeed.setCustomerCode(rs.getString("customer_code"));
		if (columns.contains("customer_full_name")) customerNewsfeed.setCustomerFullName(rs.getString("customer_full_name"));
		if (columns.contains("customer_phone")) customerNewsfeed.setCustomerPhone(rs.getString("customer_phone"));
		if (columns.contains("customer_email")) customerNewsfeed.setCustomerEmail(rs.getString("customer_email"));
		if (columns.contains("customer_project_id")) customerNewsfeed.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		if (columns.contains("project_name")) customerNewsfeed.setProjectName(rs.getString("project_name"));
		if (columns.contains("customer_contact_id")) customerNewsfeed.setCustomerContactId(rs.getObject("customer_contact_id", Long.class));
		if (columns.contains("contact_name")) customerNewsfeed.setContactName(rs.getString("contact_name"));
		if (columns.contains("contact_title")) customerNewsfeed.setContactTitle(rs.getString("contact_title"));
		if (columns.contains("contact_phone")) customerNewsfeed.setContactPhone(rs.getString("contact_phone"));
		if (columns.contains("contact_email")) customerNewsfeed.setContactEmail(rs.getString("contact_email"));
		if (columns.contains("task_priority")) customerNewsfeed.setTaskPriority(rs.getObject("task_priority", Integer.class));
		if (columns.contains("request_priority")) customerNewsfeed.setRequestPriority(rs.getObject("request_priority", Integer.class));
		if (columns.contains("num_of_like")) customerNewsfeed.setNumOfLike(rs.getObject("num_of_like", Long.class));
		if (columns.contains("like_user_id")) customerNewsfeed.setLikeUserId(rs.getString("like_user_id"));
		if (columns.contains("disp_status")) customerNewsfeed.setDispStatus(rs.getString("disp_status"));
		if (columns.contains("account_id")) customerNewsfeed.setAccountId(rs.getObject("account_id", Long.class));
		if (columns.contains("account_no")) customerNewsfeed.setAccountNo(rs.getString("account_no"));
		if (columns.contains("location_id")) customerNewsfeed.setLocationId(rs.getObject("location_id", Long.class));
		if (columns.contains("reg_user")) customerNewsfeed.setRegUser(rs.getString("reg_user"));
		if (columns.contains("reg_dttm")) customerNewsfeed.setRegDttm(rs.getTimestamp("reg_dttm"));
		if (columns.contains("upd_user")) customerNewsfeed.setUpdUser(rs.getString("upd_user"));
		if (columns.contains("upd_dttm")) customerNewsfeed.setUpdDttm(rs.getTimestamp("upd_dttm"));
		return customerNewsfeed;
	}



}
