/*
 * Extends ViewCrmCustomerContactFollower with a customer code, a customer full name and the
 * regDttm and updDttm dates. All four are plain fields behind unchecked getters and setters.
 */
package ez.metrix.entity.contract;

import ez.metrix.entity.ViewCrmCustomerContactFollower;
import java.util.Date;

public class ViewCrmCustomerContactFollowerContract extends ViewCrmCustomerContactFollower {

	/**
	 * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
	 * so adding a field does not by itself make older streams fail the version check.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null. Each setter stores what it is given, null included, and the getter
	 * returns it as stored.
	 */
	private String customerCode;
	private String customerFullName;
	private Date regDttm;
	private Date updDttm;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerFullName() {
		return customerFullName;
	}

	public void setCustomerFullName(String customerFullName) {
		this.customerFullName = customerFullName;
	}

	public Date getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(Date regDttm) {
		this.regDttm = regDttm;
	}

	public Date getUpdDttm() {
		return updDttm;
	}

	public void setUpdDttm(Date updDttm) {
		this.updDttm = updDttm;
	}
}
