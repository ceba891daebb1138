/*
 * Holds the core fields of an engagement as a Jackson-mapped bean. When JSON is read, properties
 * with no matching field are skipped. When JSON is written, fields left null are omitted. The type
 * stays a plain string here, so any value is kept as given, unlike HSEngagement's parser, which
 * leaves the type null when the name is not in its enum.
 */
package ez.integrationagent.hubspotApi.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

// the "engagement" part of an engagement, as HubSpot's v1 engagements API writes it
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Engagement {
	/**
	 * Boxed types let an absent value stay null, and the NON_NULL rule then leaves it out of
	 * written JSON.
	 */
	private Long id;
	private Boolean active;
	private Long ownerId;
	private String type;
	private Long timestamp;
	private Long createdBy;
	private Long createdAt;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}
}
