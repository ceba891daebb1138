/*
 * Holds a contact's id, its properties in a name-to-value map, and an optional raw JSON string;
 * the named getters are shortcuts over the map.
 */
package ez.integrationagent.hubspotApi.domain;

import java.util.HashMap;
import java.util.Map;

// a HubSpot contact: its vid and its properties, by name
public class HSContact {
	private Long id;
	private Map<String, String> properties = new HashMap<>();
	/**
	 * Only stored and returned here; nothing in this class reads or fills it.
	 */
	private String json;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getEmail() {
		return getProperty("email");
	}

	public String getFirstname() {
		return getProperty("firstname");
	}

	public String getLastname() {
		return getProperty("lastname");
	}

	public Long getHubspotOwnerId() {
		String ownerId = getProperty("hubspot_owner_id");
		// A missing or empty property gives null; any other text goes through Long.valueOf, so
		// "42" gives 42 and a non-numeric value such as "abc" throws NumberFormatException.
		return ownerId == null || ownerId.isEmpty() ? null : Long.valueOf(ownerId);
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
