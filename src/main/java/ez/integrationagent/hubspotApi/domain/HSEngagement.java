/*
 * Holds one engagement in flat form and turns it back into the nested JSON that HubSpot's
 * engagements API uses. HSEngagementService.parseEngagementData reads the nested JSON into the
 * fields, and toJson writes it back. The engagement, associations and metadata parts map to
 * matching groups of fields. The only field whose key depends on another is subject, whose key
 * depends on the type.
 */
package ez.integrationagent.hubspotApi.domain;

import java.util.List;

import org.json.JSONObject;

// an engagement (note, task, meeting or call) of HubSpot's v1 engagements API
public class HSEngagement {

	/**
	 * The parser matches these names exactly and case-sensitively against the JSON "type", so
	 * "note" or an unknown type leaves the field null.
	 */
	public enum Type {
		NOTE, TASK, MEETING, CALL
	}

	private Long id;
	private Long portalId;
	private Boolean active;
	private Long ownerId;
	private Type type;
	private Long timestamp;
	private Long createdAt;
	private Long lastUpdated;
	private Long createdBy;
	private Long modifiedBy;
	private List<Long> contactIds;
	private String subject;
	private String body;
	private String status;
	private Long startTime;
	private Long endTime;

	// the JSON that HubSpot's engagements API takes to create or update this engagement
	public JSONObject toJson() {
		// org.json drops a key whose value is put as null, so unset fields do not appear in the
		// output. id and portalId are not written at all.
		JSONObject engagement = new JSONObject();
		engagement.put("active", active);
		engagement.put("ownerId", ownerId);
		// The enum name is written, so NOTE goes out as "NOTE", the same spelling the parser
		// expects.
		engagement.put("type", type == null ? null : type.name());
		engagement.put("timestamp", timestamp);
		engagement.put("createdBy", createdBy);
		engagement.put("createdAt", createdAt);
		engagement.put("modifiedBy", modifiedBy);
		engagement.put("lastUpdated", lastUpdated);

		JSONObject associations = new JSONObject();
		associations.put("contactIds", contactIds);

		JSONObject metadata = new JSONObject();
		// Meetings carry their subject as "title" and every other type as "subject". For example,
		// a MEETING with subject "Demo" writes {"title":"Demo"} and a CALL writes
		// {"subject":"Demo"}. The parser reads "subject" first and falls back to "title", so both
		// round-trip to the same field.
		metadata.put(Type.MEETING.equals(type) ? "title" : "subject", subject);
		metadata.put("body", body);
		metadata.put("status", status);
		metadata.put("startTime", startTime);
		metadata.put("endTime", endTime);

		// The three parts are assembled into the outer object, matching the shape that
		// parseEngagementData reads.
		return new JSONObject().put("engagement", engagement).put("associations", associations).put("metadata", metadata);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPortalId() {
		return portalId;
	}

	public void setPortalId(Long portalId) {
		this.portalId = portalId;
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

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public Long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public List<Long> getContactIds() {
		return contactIds;
	}

	public void setContactIds(List<Long> contactIds) {
		this.contactIds = contactIds;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
}
