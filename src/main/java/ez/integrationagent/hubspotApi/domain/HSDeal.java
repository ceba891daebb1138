/*
 * Carries a deal's id, its properties by name, a source id, the ids of associated contacts and
 * deals, and an optional raw JSON string. The two association lists start null and stay null until
 * they are set.
 */
package ez.integrationagent.hubspotApi.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HSDeal {
	private Long id;
	private Map<String, String> properties = new HashMap<>();
	private String sourceId;
	private List<Long> associationVids;
	private List<Long> associationDeals;
	private String json;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the map itself, not a copy, so a caller's puts or removes change this deal.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public List<Long> getAssociationVids() {
		return associationVids;
	}

	public void setAssociationVids(List<Long> associationVids) {
		this.associationVids = associationVids;
	}

	public List<Long> getAssociationDeals() {
		return associationDeals;
	}

	public void setAssociationDeals(List<Long> associationDeals) {
		this.associationDeals = associationDeals;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
