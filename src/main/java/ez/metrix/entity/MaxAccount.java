/*
 * Serializable bean pairing a Long id with a Long maxAccount value, and both stay null until their
 * setters are called.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class MaxAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private Long maxAccount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMaxAccount() {
		return maxAccount;
	}

	public void setMaxAccount(Long maxAccount) {
		this.maxAccount = maxAccount;
	}
}
