/*
 * Stores and reads customer attachment rows through Spring's NamedParameterJdbcTemplate, and runs
 * each write in its own serializable transaction that is managed by hand. setDataSource must run
 * first, because it builds both the template and the transaction manager from the same DataSource,
 * and every other method uses them. Inserting an attachment also writes a matching newsfeed row
 * keyed by the new attachment id and, when a project is set, raises that project's attachment
 * counter, all inside one transaction that is rolled back and rethrown as DatabaseException on any
 * failure. The list and count queries build the same optional filters, so a page of results and
 * its total describe the same set of rows.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.dao.jdbc.mapper.CustomerAttachmentMapper;
import ez.metrix.entity.CustomerAttachment;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import ez.metrix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class CustomerAttachmentDAO implements ICustomerAttachmentDAO {

	/**
	 * Built in setDataSource and null until then, so calling any query before it fails with a
	 * NullPointerException.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Created from the same DataSource as the template, so statements run through the template
	 * join the transactions this manager starts.
	 */
	private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		// A new template and manager replace any earlier ones, so calling this again points all
		// later calls at the new DataSource.
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}

	@Override
	public Long insertCustomerAttachment(Long accountId, CustomerAttachment cusAttachment) throws DatabaseException {
		TransactionStatus status = null;
		try {
			// PROPAGATION_REQUIRED joins a transaction already open on this thread instead of
			// starting a new one. The serializable isolation set next takes effect only when a new
			// transaction is started.
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("insert into tbl_customer_attachments (attachment_name, file_type, file_name,");
			sqlBuider.append(" file_url, file_length, description, customer_id, customer_code, customer_full_name,");
			sqlBuider.append(" customer_project_id, project_name, customer_contact_id, contact_name, task_id,");
			sqlBuider.append(" create_id, create_user, create_name, upload_id, upload_user, upload_name,");
			sqlBuider.append(" assign_id, assign_user, assign_name,");
			sqlBuider.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
			sqlBuider.append(" values(:attachmentName, :fileType, :fileName,");
			sqlBuider.append(" :fileUrl, :fileLength, :description, :customerId, :customerCode, :customerFullName,");
			sqlBuider.append(" :customerProjectId, :projectName, :customerContactId, :contactName, :taskId,");
			sqlBuider.append(" :createId, :createUser, :createName, :uploadId, :uploadUser, :uploadName,");
			sqlBuider.append(" :assignId, :assignUser, :assignName,");
			sqlBuider.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
			// The account column comes from the accountId argument, not from the entity. A
			// customer code for which StringUtils.isNull returns true is stored as an empty
			// string, and upd_user starts out equal to reg_user.
			SqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("attachmentName", cusAttachment.getAttachmentName())
					.addValue("fileType", cusAttachment.getFileType())
					.addValue("fileName", cusAttachment.getFileName()).addValue("fileUrl", cusAttachment.getFileUrl())
					.addValue("fileLength", cusAttachment.getFileLength())
					.addValue("description", cusAttachment.getDescription())
					.addValue("customerId", cusAttachment.getCustomerId())
					.addValue("customerCode",
							StringUtils.isNull(cusAttachment.getCustomerCode()) ? "" : cusAttachment.getCustomerCode())
					.addValue("customerFullName", cusAttachment.getCustomerFullName())
					.addValue("customerProjectId", cusAttachment.getCustomerProjectId())
					.addValue("projectName", cusAttachment.getProjectName())
					.addValue("customerContactId", cusAttachment.getcustomerContactId())
					.addValue("contactName", cusAttachment.getContactName())
					.addValue("taskId", cusAttachment.getTaskId()).addValue("createId", cusAttachment.getCreateId())
					.addValue("createUser", cusAttachment.getCreateUser())
					.addValue("createName", cusAttachment.getCreateName())
					.addValue("uploadId", cusAttachment.getUploadId())
					.addValue("uploadUser", cusAttachment.getUploadUser())
					.addValue("uploadName", cusAttachment.getUploadName())
					.addValue("assignId", cusAttachment.getAssignId())
					.addValue("assignUser", cusAttachment.getAssignUser())
					.addValue("assignName", cusAttachment.getAssignName())
					.addValue("dispStatus", cusAttachment.getDispStatus()).addValue("accountId", accountId)
					.addValue("accountNo", cusAttachment.getAccountNo())
					.addValue("locationId", cusAttachment.getLocationId())
					.addValue("regUser", cusAttachment.getRegUser()).addValue("regDttm", new Date())
					.addValue("updUser", cusAttachment.getRegUser()).addValue("updDttm", new Date());
			GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			Long attachmentId = keyHolder.getKey().longValue();
			//insert newsfeed attachment
			sqlBuider = new StringBuilder();
			// The newsfeed row repeats most attachment fields and links back through
			// customerAttachmentId, so it can only be written after the first insert has produced
			// that id.
			Map<String, Object> values = new HashMap<>();
			sqlBuider.append("insert into tbl_customer_newsfeeds (newsfeed_type, customer_attachment_id, attachment_name, file_type,");
			sqlBuider.append(" file_name, file_url, file_length, attachment_description, create_id, create_user, create_name,");
			sqlBuider.append(" customer_id, customer_code, customer_full_name, customer_phone, customer_email,");
			sqlBuider.append(" customer_project_id, project_name, customer_contact_id, contact_name,");
			sqlBuider.append(" newsfeed_user_id, newsfeed_user_name, newsfeed_user_full_name, newsfeed_status, task_priority, request_priority,");
			sqlBuider.append(" attachment_assign_id, attachment_assign_user, attachment_assign_name,");
			sqlBuider.append(" disp_status, account_id, account_no, location_id, reg_user, reg_dttm, upd_user, upd_dttm)");
			sqlBuider.append(" values(:newsfeedType, :customerAttachmentId, :attachmentName, :fileType,");
			sqlBuider.append(" :fileName, :fileUrl, :fileLength, :attachmentDescription, :createId, :createUser, :createName,");
			sqlBuider.append(" :customerId, :customerCode, :customerFullName, :customerPhone, :customerEmail, ");
			sqlBuider.append(" :customerProjectId, :projectName, :customerContactId, :contactName, ");
			// The isDone placeholder fills the newsfeed_status column.
			sqlBuider.append(" :newsfeedUserId, :newsfeedUserName, :newsfeedUserFullName, :isDone, :taskPriority, :requestPriority,");
			sqlBuider.append(" :attachmentAssignId, :attachmentAssignUser, :attachmentAssignName, ");
			sqlBuider.append(" :dispStatus, :accountId, :accountNo, :locationId, :regUser, :regDttm, :updUser, :updDttm)");
			
			// Every newsfeed row written here gets type "4", status "1" and zero task and request
			// priorities.
			values.put("newsfeedType", "4");
			values.put("customerAttachmentId", attachmentId);
			values.put("attachmentName", cusAttachment.getAttachmentName());
			values.put("fileType", cusAttachment.getFileType());
			values.put("fileName", cusAttachment.getFileName());
			values.put("fileUrl", cusAttachment.getFileUrl());
			values.put("fileLength", cusAttachment.getFileLength());
			values.put("attachmentDescription", cusAttachment.getDescription());
			values.put("createId", cusAttachment.getCreateId());
			values.put("createUser", cusAttachment.getCreateUser());
			values.put("createName", cusAttachment.getCreateName());
			values.put("customerId", cusAttachment.getCustomerId());
			values.put("customerCode", StringUtils.isNull(cusAttachment.getCustomerCode()) ? "" : cusAttachment.getCustomerCode());
			values.put("customerFullName", cusAttachment.getCustomerFullName());
			// Phone and email go only into the newsfeed row, because the attachment insert above
			// has no such columns.
			values.put("customerPhone", cusAttachment.getCustomerPhone());
			values.put("customerEmail", cusAttachment.getCustomerEmail());
			values.put("customerProjectId", cusAttachment.getCustomerProjectId());
			values.put("projectName", cusAttachment.getProjectName());
			values.put("customerContactId", cusAttachment.getcustomerContactId());
			values.put("contactName", cusAttachment.getContactName());
			// The newsfeed entry is attributed to the attachment's creator: its user id, user name
			// and full name are copied from the create fields.
			values.put("newsfeedUserId", cusAttachment.getCreateId());
			values.put("newsfeedUserName", cusAttachment.getCreateUser());
			values.put("newsfeedUserFullName", cusAttachment.getCreateName());
			values.put("isDone", "1");
			values.put("taskPriority", 0);
			values.put("requestPriority", 0);
			values.put("attachmentAssignId", cusAttachment.getAssignId());
			values.put("attachmentAssignUser", cusAttachment.getAssignUser());
			values.put("attachmentAssignName", cusAttachment.getAssignName());
			values.put("dispStatus", cusAttachment.getDispStatus());
			values.put("accountId", accountId);
			values.put("accountNo", cusAttachment.getAccountNo());
			values.put("locationId", cusAttachment.getLocationId());
			values.put("regUser", cusAttachment.getRegUser());
			values.put("regDttm", new Date());
			values.put("updUser", cusAttachment.getRegUser());
			values.put("updDttm", new Date());
			
			// Rebuilding the parameter source from the map replaces the attachment parameters,
			// since the newsfeed insert uses its own names such as attachmentDescription and
			// attachmentAssignId.
			parameters = new MapSqlParameterSource(values);
			keyHolder = new GeneratedKeyHolder();
			this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters, keyHolder);
			
			// The counter is raised only when the attachment belongs to a project. If no
			// statistics row exists for that project, the update matches nothing and no error is
			// raised.
			if (cusAttachment.getCustomerProjectId() != null) {
				sqlBuider = new StringBuilder();
				sqlBuider.append("update tbl_customer_project_statistics set");
				sqlBuider.append(
						" num_of_attachment = num_of_attachment + 1 where customer_project_id =:customerProjectId");
				parameters = new MapSqlParameterSource().addValue("customerProjectId",
						cusAttachment.getCustomerProjectId());
				this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			}
			// Commit happens only after all two or three statements succeed, so the attachment,
			// its newsfeed row and the counter are saved together or not at all.
			this.transactionManager.commit(status);
			return attachmentId;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Overwrites the editable columns of one attachment and returns the number of rows changed,
	 * which is 0 when no row matches both the account and the attachment id. The creator,
	 * uploader, assignee and registration columns are not in the SET list, so they keep their
	 * inserted values.
	 */
	@Override
	public int updateCustomerAttachment(Long accountId, CustomerAttachment cusAttachment) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append(
					"update tbl_customer_attachments set attachment_name = :attachmentName, file_type = :fileType, file_name = :fileName,");
			sqlBuider.append(
					" file_url = :fileUrl, file_length =:fileLength, description = :description, customer_id = :customerId, customer_code =:customerCode,");
			sqlBuider.append(
					" customer_full_name = :customerFullName, customer_project_id = :customerProjectId, project_name = :projectName, follower_id = :followerId, ");
			sqlBuider.append(" follower_user = :followerUser, follower_name = :followerName, customer_contact_id = :customerContactId, contact_name = :contactName, ");
			sqlBuider.append(" task_id = :taskId,");
			sqlBuider.append(
					" disp_status = :dispStatus, account_id = :accountId, account_no = :accountNo, location_id = :locationId, ");
			sqlBuider.append(" upd_user = :updUser, upd_dttm = :updDttm ");
			sqlBuider.append(" where account_id = :accountId and attachment_id = :attachmentId");
			// accountId is added twice. MapSqlParameterSource keeps the last value, so both the
			// SET and WHERE clauses use the accountId argument and the entity's own account id is
			// ignored.
			SqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("attachmentName", cusAttachment.getAttachmentName())
					.addValue("fileType", cusAttachment.getFileType())
					.addValue("fileName", cusAttachment.getFileName()).addValue("fileUrl", cusAttachment.getFileUrl())
					.addValue("fileLength", cusAttachment.getFileLength())
					.addValue("description", cusAttachment.getDescription())
					.addValue("customerId", cusAttachment.getCustomerId())
					.addValue("customerCode",
							StringUtils.isNull(cusAttachment.getCustomerCode()) ? "" : cusAttachment.getCustomerCode())
					.addValue("customerFullName", cusAttachment.getCustomerFullName())
					.addValue("customerProjectId", cusAttachment.getCustomerProjectId())
					.addValue("projectName", cusAttachment.getProjectName())
					.addValue("followerId", cusAttachment.getFollowerId())
					.addValue("followerUser", cusAttachment.getFollowerUser())
					.addValue("followerName", cusAttachment.getFollowerName())
					.addValue("customerContactId", cusAttachment.getcustomerContactId())
					.addValue("contactName", cusAttachment.getContactName())
					.addValue("taskId", cusAttachment.getTaskId())
					.addValue("dispStatus", cusAttachment.getDispStatus())
					.addValue("accountId", cusAttachment.getAccountId())
					.addValue("accountNo", cusAttachment.getAccountNo())
					.addValue("locationId", cusAttachment.getLocationId())
					.addValue("updUser", cusAttachment.getUpdUser()).addValue("updDttm", new Date())
					.addValue("accountId", accountId).addValue("attachmentId", cusAttachment.getAttachmentId());
			// Only this one statement runs, so an update leaves the newsfeed and project
			// statistics tables unchanged.
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			this.transactionManager.commit(status);
			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Looks up one attachment within an account. When nothing matches, it returns a new empty
	 * CustomerAttachmentContract rather than null, so callers tell a miss from a hit by its
	 * fields.
	 */
	@Override
	public CustomerAttachmentContract getCustomerAttachment(Long accountId, Long attachmentId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append(
				"select attachment_id, attachment_name, customer_id, customer_contact_id, customer_project_id,");
		sqlBuider.append(" customer_code, customer_full_name, project_name,");
		sqlBuider.append(" follower_id, file_type, file_name, file_url, file_length, task_id, disp_status, description");
		sqlBuider.append(" from tbl_customer_attachments");
		sqlBuider.append(" where account_id = :accountId and attachment_id = :attachmentId");
		SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId)
				.addValue("attachmentId", attachmentId);
		List<CustomerAttachmentContract> customerList = this.namedParameterJdbcTemplate
				.query(sqlBuider.toString(), parameters, new CustomerAttachmentMapper());
		return customerList.size() > 0 ? customerList.get(0) : new CustomerAttachmentContract();
	}

	/**
	 * Returns one page of attachments for an account, narrowed by whichever filters are set. A
	 * null or non-positive id, a null date, and a keyword for which StringUtils.isNull returns
	 * true each leave that filter out.
	 */
	@Override
	public List<CustomerAttachmentContract> getListCustomerAttachment(Long accountId, String keyword, Long customerId,
			Long assignId, Long createId, Long followerId, Date fromDate, Date toDate, String orderBy, String order,
			int views, int pageNumber) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append(
				"select attachment_id, attachment_name, customer_id, customer_contact_id, customer_project_id,");
		sqlBuider.append(" customer_code, customer_full_name, project_name,");
		sqlBuider.append(" follower_id, file_type, file_name, file_url, file_length, task_id, disp_status, description");
		sqlBuider.append(" from tbl_customer_attachments");
		sqlBuider.append(" where account_id = :accountId");

		// Each optional clause is added under the same condition that later puts its value into
		// the map. The two blocks must stay in step, because a named placeholder with no value
		// makes the query fail.
		if (!StringUtils.isNull(keyword)) {
			sqlBuider.append(
					" and ((attachment_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword) or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) )");
		}
		// Zero and negative ids count as no filter, the same as null.
		if (customerId != null && customerId > 0) {
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (assignId != null && assignId > 0) {
			sqlBuider.append(" and assign_id =:assignId");
		}
		// The createId argument filters on the upload_id column, not create_id.
		if (createId != null && createId > 0) {
			sqlBuider.append(" and upload_id =:createId");
		}
		if (followerId != null && followerId > 0) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		// Both date bounds compare against upd_dttm and are inclusive, so fromDate alone gives an
		// open-ended range starting at that moment.
		if (fromDate != null) {
			sqlBuider.append(" and upd_dttm >=:fromDate");
		}
		if (toDate != null) {
			sqlBuider.append(" and upd_dttm <=:toDate");
		}
		// orderBy and order are concatenated into the SQL, so only plain column names and asc/desc are accepted
		if (!StringUtils.isNull(orderBy) && orderBy.matches("[A-Za-z0-9_.]+")) {
			sqlBuider.append(" order by ");
			sqlBuider.append(orderBy);
			// An order value other than asc or desc, in any letter case, is dropped, and the
			// column is then sorted in the default ascending order.
			if (!StringUtils.isNull(order)
					&& ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))) {
				sqlBuider.append(" ");
				sqlBuider.append(order.trim());
			}
		}
		// Paging applies only when both views and pageNumber are positive, with pages counted from
		// 1. Otherwise every matching row is returned. Example: views 20 and pageNumber 3 give
		// offset (3 - 1) * 20 = 40 and the clause "limit 40 , 20", which returns rows 41 to 60.
		if (views > 0 && pageNumber > 0) {
			pageNumber = (pageNumber - 1) * views;
			sqlBuider.append(" limit ");
			sqlBuider.append(pageNumber);
			sqlBuider.append(" , ");
			sqlBuider.append(views);
		}

		Map<String, Object> values = new HashMap<>();
		values.put("accountId", accountId);
		if (!StringUtils.isNull(keyword)) {
			// The keyword is wrapped in % on both sides, so LIKE matches it anywhere in each
			// column. A % or _ typed into the keyword still acts as a wildcard.
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
		if (customerId != null && customerId > 0) {
			values.put("customerId", customerId);
		}
		if (assignId != null && assignId > 0) {
			values.put("assignId", assignId);
		}
		if (createId != null && createId > 0) {
			values.put("createId", createId);
		}
		if (followerId != null && followerId > 0) {
			values.put("followerId", followerId);
		}
		if (fromDate != null) {
			values.put("fromDate", fromDate);
		}
		if (toDate != null) {
			values.put("toDate", toDate);
		}
		SqlParameterSource parameters = new MapSqlParameterSource(values);
		List<CustomerAttachmentContract> customerList = this.namedParameterJdbcTemplate
				.query(sqlBuider.toString(), parameters, new CustomerAttachmentMapper());
		// Either branch gives the caller a non-null list, which is empty when no row matches.
		return customerList.size() > 0 ? customerList : new ArrayList<>();
	}

	/**
	 * Deletes one attachment of the account in its own serializable transaction and returns the
	 * row count, which is 0 when nothing matched. Only tbl_customer_attachments is changed.
	 */
	@Override
	public int deleteCustomerAttachment(Long accountId, Long attachmentId) throws DatabaseException {
		TransactionStatus status = null;
		try {
			DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
			td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
			status = transactionManager.getTransaction(td);
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("delete from tbl_customer_attachments where account_id = :accountId and attachment_id = :attachmentId");
			SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId)
					.addValue("attachmentId", attachmentId);
			int result = this.namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			this.transactionManager.commit(status);
			return result;
		} catch (Exception e) {
			transactionManager.rollback(status);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Counts the rows the list query would return before paging, using the same filter rules, so
	 * callers can work out the number of pages. Ordering and limit are left out because they do
	 * not change a count.
	 */
	@Override
	public int getTotalRecordListCustomerAttachment(Long accountId, String keyword, Long customerId, Long assignId,
			Long createId, Long followerId, Date fromDate, Date toDate) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select count(attachment_id)");
		sqlBuider.append(" from tbl_customer_attachments");
		sqlBuider.append(" where account_id =:accountId");
		// Any filter added to or changed in the list query must be mirrored here and in the value
		// map below, or the total will no longer match the listed rows.
		if (!StringUtils.isNull(keyword)) {
			sqlBuider.append(
					" and ((attachment_name LIKE :keyword) or (customer_code LIKE :keyword) or (customer_full_name LIKE :keyword) or (customer_phone LIKE :keyword) or (customer_email LIKE :keyword) )");
		}
		if (customerId != null && customerId > 0) {
			sqlBuider.append(" and customer_id =:customerId");
		}
		if (assignId != null && assignId > 0) {
			sqlBuider.append(" and assign_id =:assignId");
		}
		if (createId != null && createId > 0) {
			sqlBuider.append(" and upload_id =:createId");
		}
		if (followerId != null && followerId > 0) {
			sqlBuider.append(" and follower_id =:followerId");
		}
		if (fromDate != null) {
			sqlBuider.append(" and upd_dttm >=:fromDate");
		}
		if (toDate != null) {
			sqlBuider.append(" and upd_dttm <=:toDate");
		}

		Map<String, Object> values = new HashMap<>();
		values.put("accountId", accountId);
		if (!StringUtils.isNull(keyword)) {
			values.put("keyword", new StringBuilder("%").append(keyword).append("%").toString());
		}
		if (customerId != null && customerId > 0) {
			values.put("customerId", customerId);
		}
		if (assignId != null && assignId > 0) {
			values.put("assignId", assignId);
		}
		if (createId != null && createId > 0) {
			values.put("createId", createId);
		}
		if (followerId != null && followerId > 0) {
			values.put("followerId", followerId);
		}
		if (fromDate != null) {
			values.put("fromDate", fromDate);
		}
		if (toDate != null) {
			values.put("toDate", toDate);
		}

		SqlParameterSource parameters = new MapSqlParameterSource(values);
		// A count query always yields exactly one row, so queryForObject returns a value, which is
		// 0 when nothing matches.
		return this.namedParameterJdbcTemplate.queryForObject(sqlBuider.toString(), parameters, Integer.class);
	}

	/**
	 * Fetches all attachments of one task within an account, unordered and unpaged.
	 * DatabaseException is declared, but errors from the query propagate as Spring's unchecked
	 * data access exceptions.
	 */
	@Override
	public List<CustomerAttachmentContract> getCustomerAttachmentByTaskId(Long accountId, Long taskId)
			throws DatabaseException {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append(
				"select attachment_id, attachment_name, customer_id, customer_contact_id, customer_project_id,");
		sqlBuider.append(" customer_code, customer_full_name, project_name,");
		sqlBuider.append(" follower_id, file_type, file_name, file_url, file_length, task_id, disp_status, description");
		sqlBuider.append(" from tbl_customer_attachments");
		sqlBuider.append(" where account_id = :accountId and task_id = :taskId");

		SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId)
				.addValue("taskId", taskId);
		List<CustomerAttachmentContract> listCustomerAttachmentContract = this.namedParameterJdbcTemplate
				.query(sqlBuider.toString(), parameters, new CustomerAttachmentMapper());
		// The result is never null, and it is empty when the task has no attachments.
		return listCustomerAttachmentContract.size() > 0 ? listCustomerAttachmentContract : new ArrayList<>();
	}

}
