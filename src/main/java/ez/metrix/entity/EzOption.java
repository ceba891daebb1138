/*
 * Holds one option as an id and a String key and value in a serializable bean with no logic;
 * nothing here stops two options from sharing a key.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class EzOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long optionId;

	private String optionKey;

	private String optionValue;

	public Long getOptionId() {
		return optionId;
	}

	public void setOptionId(Long optionId) {
		this.optionId = optionId;
	}

	public String getOptionKey() {
		return optionKey;
	}

	public void setOptionKey(String optionKey) {
		this.optionKey = optionKey;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}
}
