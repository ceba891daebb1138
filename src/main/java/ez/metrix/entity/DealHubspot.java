/*
 * Pairs a dealId with a hubspotId and keeps dealData as one String, with its own dealHubspotId,
 * account keys, and who created or updated it and when. It is a serializable bean with no logic,
 * built like CustomerHubspot but keyed by deal instead of customer.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.util.Date;

public class DealHubspot implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long dealHubspotId;
	private Long dealId;
	private Long hubspotId;
	/**
	 * dealData is opaque here: it is stored and returned unchanged, with no parsing or size check.
	 */
	private String dealData;
	private Long accountId;
	private String accountNo;
	private String regUser;
	/**
	 * The Date setters keep the passed instance rather than a copy, so the caller and this bean
	 * share it.
	 */
	private Date regDttm;
	private String updUser;
	private Date updDttm;

	public Long getDealHubspotId() {
		return dealHubspotId;
	}

	public void setDealHubspotId(Long dealHubspotId) {
		this.dealHubspotId = dealHubspotId;
	}

	public Long getDealId() {
		return dealId;
	}

	public void setDealId(Long dealId) {
		this.dealId = dealId;
	}

	public Long getHubspotId() {
		return hubspotId;
	}

	public void setHubspotId(Long hubspotId) {
		this.hubspotId = hubspotId;
	}

	public String getDealData() {
		return dealData;
	}

	public void setDealData(String dealData) {
		this.dealData = dealData;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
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
