/*
 * Maps one attachment row into a CustomerAttachmentContract, guarding every read with a
 * column-presence check. This lets it fit selects that include or leave out the joined customer,
 * contact, project and user names.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.CustomerAttachmentContract;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class CustomerAttachmentMapper implements RowMapper<CustomerAttachmentContract> {

	@Override
	public CustomerAttachmentContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		// Column names come from CustomerMapper.columns, and a field is set only when its exact
		// lowercase name is in that set; otherwise it keeps the contract's default. For example, a
		// select without project_name leaves projectName unset while the other fields still map.
		Set<String> columns = CustomerMapper.columns(rs);
		CustomerAttachmentContract customerAttachment = new CustomerAttachmentContract();
		// Ids and file_length go through getObject with Long.class, so SQL NULL becomes null, not
		// 0.
		if (columns.contains("attachment_id")) customerAttachment.setAttachmentId(rs.getObject("attachment_id", Long.class));
		if (columns.contains("attachment_name")) customerAttachment.setAttachmentName(rs.getString("attachment_name"));
		if (columns.contains("customer_id")) customerAttachment.setCustomerId(rs.getObject("customer_id", Long.class));
		if (columns.contains("customer_contact_id")) customerAttachment.setCustomerContactId(rs.getObject("customer_contact_id", Long.class));
		if (columns.contains("contact_name")) customerAttachment.setContactName(rs.getString("contact_name"));
		if (columns.contains("customer_project_id")) customerAttachment.setCustomerProjectId(rs.getObject("customer_project_id", Long.class));
		if (columns.contains("customer_code")) customerAttachment.setCustomerCode(rs.getString("customer_code"));
		if (columns.contains("customer_full_name")) customerAttachment.setCustomerFullName(rs.getString("customer_full_name"));
		if (columns.contains("project_name")) customerAttachment.setProjectName(rs.getString("project_name"));
		if (columns.contains("follower_id")) customerAttachment.setFollowerId(rs.getObject("follower_id", Long.class));
		// file_type, file_name, file_url and file_length describe the stored file; file_length is
		// a Long, so sizes beyond the int range fit.
		if (columns.contains("file_type")) customerAttachment.setFileType(rs.getString("file_type"));
		if (columns.contains("file_name")) customerAttachment.setFileName(rs.getString("file_name"));
		if (columns.contains("file_url")) customerAttachment.setFileUrl(rs.getString("file_url"));
		if (columns.contains("file_length")) customerAttachment.setFileLength(rs.getObject("file_length", Long.class));
		// A NULL task_id gives a null taskId.
		if (columns.contains("task_id")) customerAttachment.setTaskId(rs.getObject("task_id", Long.class));
		if (columns.contains("disp_status")) customerAttachment.setDispStatus(rs.getString("disp_status"));
		if (columns.contains("description")) customerAttachment.setDescription(rs.getString("description"));
		// Assign, create and upload each follow the same id, user, name triple. Each column is
		// checked on its own, so a select may carry only some of them, or only part of a triple.
		if (columns.contains("assign_id")) customerAttachment.setAssignId(rs.getObject("assign_id", Long.class));
		if (columns.contains("assign_user")) customerAttachment.setAssignUser(rs.getString("assign_user"));
		if (columns.contains("assign_name")) customerAttachment.setAssignName(rs.getString("assign_name"));
		if (columns.contains("create_id")) customerAttachment.setCreateId(rs.getObject("create_id", Long.class));
		if (columns.contains("create_user")) customerAttachment.setCreateUser(rs.getString("create_user"));
		if (columns.contains("create_name")) customerAttachment.setCreateName(rs.getString("create_name"));
		if (columns.contains("upload_id")) customerAttachment.setUploadId(rs.getObject("upload_id", Long.class));
		if (columns.contains("upload_user")) customerAttachment.setUploadUser(rs.getString("upload_user"));
		if (columns.contains("upload_name")) customerAttachment.setUploadName(rs.getString("upload_name"));
		return customerAttachment;
	}
}
