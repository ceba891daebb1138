package ez.metrix.data;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

// One contact of a v1 contact post: {"vid": ..., "properties": [...]}; without vid when the contact is posted alone
public class HubspotListData {

	/**
	 * NON_NULL leaves vid out of the JSON while it is unset, which gives the form posted for a
	 * single contact.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String vid;

	/**
	 * Starts empty so add works at once. After setProperties(null), add throws
	 * NullPointerException.
	 */
	private List<HubspotData> properties = new ArrayList<>();

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public List<HubspotData> getProperties() {
		return properties;
	}

	public void setProperties(List<HubspotData> properties) {
		this.properties = properties;
	}

	public void add(HubspotData data) {
		properties.add(data);
	}
}
