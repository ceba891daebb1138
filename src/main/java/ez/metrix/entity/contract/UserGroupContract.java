/*
 * Adds two Date fields, regDttm and updDttm, to UserGroup. Each is read and written through a
 * plain getter and setter with no checks, and starts as null.
 */
package ez.metrix.entity.contract;

import ez.metrix.entity.UserGroup;

import java.util.Date;

public class UserGroupContract extends UserGroup {

	private static final long serialVersionUID = 1L;

	private Date regDttm;

	private Date updDttm;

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
