/*
 * Holds the details of one call for Jackson. When it is written, every field left null is dropped
 * from the JSON. When it is read, JSON keys with no matching field are ignored.
 */
package ez.integrationagent.hubspotApi.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

// the metadata of a call engagement, as HubSpot's v1 engagements API writes it
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Metadata {
	/**
	 * The phone numbers are kept as the raw strings received and are not checked or reformatted
	 * here.
	 */
	private String fromNumber;
	private String toNumber;
	private String status;
	/**
	 * An Integer in milliseconds tops out at 2,147,483,647 ms, about 24.8 days. A null value is
	 * left out of written JSON rather than sent as 0.
	 */
	private Integer durationMilliseconds;
	private String recordingUrl;
	private String body;

	public String getFromNumber() {
		return fromNumber;
	}

	public void setFromNumber(String fromNumber) {
		this.fromNumber = fromNumber;
	}

	public String getToNumber() {
		return toNumber;
	}

	public void setToNumber(String toNumber) {
		this.toNumber = toNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getDurationMilliseconds() {
		return durationMilliseconds;
	}

	public void setDurationMilliseconds(Integer durationMilliseconds) {
		this.durationMilliseconds = durationMilliseconds;
	}

	public String getRecordingUrl() {
		return recordingUrl;
	}

	public void setRecordingUrl(String recordingUrl) {
		this.recordingUrl = recordingUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
