/*
 * Turns each contact row into a ViewCrmCustomerContactFollowerContract carrying contact details,
 * follower assignment and audit fields. Unlike the mappers that check column presence, it reads
 * all 27 columns unconditionally. The select must name each of them, or the read throws
 * SQLException.
 */
package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.contract.ViewCrmCustomerContactFollowerContract;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// Maps the rows of view_crm_customer_contact_followers selected by CustomerContactDAO
public class CustomerContactMapper implements RowMapper<ViewCrmCustomerContactFollowerContract> {

	@Override
	public ViewCrmCustomerContactFollowerContract mapRow(ResultSet rs, int rowNum) throws SQLException {
		ViewCrmCustomerContactFollowerContract item = new ViewCrmCustomerContactFollowerContract();
		// Ids use getObject with Long.class, so a NULL id stays null rather than becoming 0.
		item.setCustomerContactId(rs.getObject("customer_contact_id", Long.class));
		item.setCustomerId(rs.getObject("customer_id", Long.class));
		item.setCustomerCode(rs.getString("customer_code"));
		item.setCustomerFullName(rs.getString("customer_full_name"));
		item.setContactName(rs.getString("contact_name"));
		// contact_phone is its own field. phone has phone_ext1 and phone_ext2, and email likewise
		// has email_ext1 and email_ext2.
		item.setContactPhone(rs.getString("contact_phone"));
		item.setPhone(rs.getString("phone"));
		item.setPhoneExt1(rs.getString("phone_ext1"));
		item.setPhoneExt2(rs.getString("phone_ext2"));
		item.setEmail(rs.getString("email"));
		item.setEmailExt1(rs.getString("email_ext1"));
		item.setEmailExt2(rs.getString("email_ext2"));
		item.setFacebook(rs.getString("facebook"));
		item.setTitle(rs.getString("title"));
		// birthday is read with getTimestamp, so it carries a time part as well as the date.
		item.setBirthday(rs.getTimestamp("birthday"));
		item.setAddress(rs.getString("address"));
		item.setSkype(rs.getString("skype"));
		item.setDispStatus(rs.getString("disp_status"));
		item.setContactStateId(rs.getObject("contact_state_id", Long.class));
		// NULL follower columns give null follower fields; no default is substituted.
		item.setFollowerId(rs.getObject("follower_id", Long.class));
		item.setFollowerUser(rs.getString("follower_user"));
		item.setFollowerName(rs.getString("follower_name"));
		item.setFollowerGroupId(rs.getObject("follower_group_id", Long.class));
		item.setRegDttm(rs.getTimestamp("reg_dttm"));
		item.setRegUser(rs.getString("reg_user"));
		item.setUpdDttm(rs.getTimestamp("upd_dttm"));
		item.setUpdUser(rs.getString("upd_user"));
		return item;
	}
}
