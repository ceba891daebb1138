/*
 * Serializable bean for one location row: an id, name, numeric type and description, two String
 * flags, and register and update stamps. The accessors only read or replace fields and no defaults
 * are assigned, so a freshly built instance has every field null.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long locationId;

	private String locationName;

	/**
	 * The type is a Long code rather than an enum, so any number, including null, is accepted.
	 */
	private Long locationType;

	private String description;

	private String dispStatus;

	/**
	 * isDefault is a String rather than a boolean, so callers must compare it by string value, and
	 * null is distinct from any false-like value.
	 */
	private String isDefault;

	private String regUser;

	private Date regDttm;

	private String updUser;

	private Date updDttm;

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public Long getLocationType() {
		return locationType;
	}

	public void setLocationType(Long locationType) {
		this.locationType = locationType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDispStatus() {
		return dispStatus;
	}

	public void setDispStatus(String dispStatus) {
		this.dispStatus = dispStatus;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getRegUser() {
		return regUser;
	}

	public void setRegUser(String regUser) {
		this.regUser = regUser;
	}

	public Date getRegDttm() {
		return regDttm;
	}

	public void setRegDttm(Date regDttm) {
		this.regDttm = regDttm;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}

	public Date getUpdDttm() {
		return updDttm;
	}

	public void setUpdDttm(Date updDttm) {
		this.updDttm = updDttm;
	}
}
