/*
 * Extends ViewCrmLead with four support fields (id, user, name, group id), setup and success
 * Dates, and a checkBant user and Date. All of these are plain nullable fields whose setters only
 * store values.
 */
package ez.metrix.entity;

import java.util.Date;

// row of view_crm_customers
public class ViewCrmCustomer extends ViewCrmLead {

	private static final long serialVersionUID = 1L;

	private Long supportId;
	private String supportUser;
	private String supportName;
	private Long supportGroupId;
	/**
	 * setupDate and successDate are independent, and no order between them is checked.
	 */
	private Date setupDate;
	private Date successDate;
	/**
	 * checkBantUser and checkBantDate are set separately, so one can be filled while the other is
	 * null.
	 */
	private String checkBantUser;
	private Date checkBantDate;

	public Long getSupportId() {
		return supportId;
	}

	public void setSupportId(Long supportId) {
		this.supportId = supportId;
	}

	public String getSupportUser() {
		return supportUser;
	}

	public void setSupportUser(String supportUser) {
		this.supportUser = supportUser;
	}

	public String getSupportName() {
		return supportName;
	}

	public void setSupportName(String supportName) {
		this.supportName = supportName;
	}

	public Long getSupportGroupId() {
		return supportGroupId;
	}

	public void setSupportGroupId(Long supportGroupId) {
		this.supportGroupId = supportGroupId;
	}

	public Date getSetupDate() {
		return setupDate;
	}

	public void setSetupDate(Date setupDate) {
		this.setupDate = setupDate;
	}

	public Date getSuccessDate() {
		return successDate;
	}

	public void setSuccessDate(Date successDate) {
		this.successDate = successDate;
	}

	public String getCheckBantUser() {
		return checkBantUser;
	}

	public void setCheckBantUser(String checkBantUser) {
		this.checkBantUser = checkBantUser;
	}

	public Date getCheckBantDate() {
		return checkBantDate;
	}

	public void setCheckBantDate(Date checkBantDate) {
		this.checkBantDate = checkBantDate;
	}
}
