/*
 * Serializable bean for a named sale zone whose coverage sits in three String fields named for
 * country, zone and state ids rather than in lists. The class does no splitting or parsing, so the
 * layout inside each String is whatever its writer put there. Register and update stamps follow.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class SaleZone implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long saleZoneId;

	private String saleZoneName;

	/**
	 * A null String and an empty String are different values here; nothing normalizes one to the
	 * other.
	 */
	private String countryIds;

	private String zoneIds;

	private String stateIds;

	private String regUser;

	/**
	 * The setter stores the given Date reference.
	 */
	private Date regDttm;

	private String updUser;

	private Date updDttm;

	public Long getSaleZoneId() {
		return saleZoneId;
	}

	public void setSaleZoneId(Long saleZoneId) {
		this.saleZoneId = saleZoneId;
	}

	public String getSaleZoneName() {
		return saleZoneName;
	}

	public void setSaleZoneName(String saleZoneName) {
		this.saleZoneName = saleZoneName;
	}

	public String getCountryIds() {
		return countryIds;
	}

	public void setCountryIds(String countryIds) {
		this.countryIds = countryIds;
	}

	public String getZoneIds() {
		return zoneIds;
	}

	public void setZoneIds(String zoneIds) {
		this.zoneIds = zoneIds;
	}

	public String getStateIds() {
		return stateIds;
	}

	public void setStateIds(String stateIds) {
		this.stateIds = stateIds;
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
