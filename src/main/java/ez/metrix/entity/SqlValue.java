/*
 * Serializable row pairing a channel, named and typed by two Strings, with one Long in sqlValue,
 * keyed by sqlValueId.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class SqlValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long sqlValueId;
	private String channelName;
	private String channelType;
	/**
	 * sqlValue is a wrapper Long, so unboxing it in arithmetic throws NullPointerException while
	 * it is unset.
	 */
	private Long sqlValue;

	public Long getSqlValueId() {
		return sqlValueId;
	}

	public void setSqlValueId(Long sqlValueId) {
		this.sqlValueId = sqlValueId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public Long getSqlValue() {
		return sqlValue;
	}

	public void setSqlValue(Long sqlValue) {
		this.sqlValue = sqlValue;
	}
}
