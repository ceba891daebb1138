package ez.metrix.data;

// One contact property as HubSpot's v1 contact API takes it: {"property": ..., "value": ...}
public class HubspotData {

	private String property;

	private String value;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
