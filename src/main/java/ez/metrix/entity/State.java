/*
 * Serializable id and name pair for a state. Both wrapper fields are null until set, and nothing
 * ties a name to a particular id.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class State implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long stateId;

	private String stateName;

	public Long getStateId() {
		return stateId;
	}

	public void setStateId(Long stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
