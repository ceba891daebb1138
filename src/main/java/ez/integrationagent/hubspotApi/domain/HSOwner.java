/*
 * Bean holding an owner's numeric id and email; the id is a Long, so a missing id stays null
 * rather than 0.
 */
package ez.integrationagent.hubspotApi.domain;

public class HSOwner {
	private Long ownerId;
	private String email;

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
