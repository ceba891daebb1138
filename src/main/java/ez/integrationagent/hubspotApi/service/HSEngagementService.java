/*
 * Pulls engagements from HubSpot's v1 paged endpoint through HttpService and maps each JSON record
 * to an HSEngagement. getAll fetches pages in a loop and hands each record to parseEngagementData.
 * Records that fail to parse are reported through TrackError and dropped, so one bad record does
 * not stop the rest. getLong reads optional numeric keys as null when they are missing or JSON
 * null.
 */
package ez.integrationagent.hubspotApi.service;

import ez.integrationagent.hubspotApi.domain.HSEngagement;
import ez.integrationagent.hubspotApi.utils.HubSpotException;
import ez.metrix.utils.bugtrack.TrackError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSEngagementService {

	private HttpService httpService;

	public HSEngagementService(HttpService httpService) {
		this.httpService = httpService;
	}

	// the engagements after the offset, page by page until HubSpot has no more
	public List<HSEngagement> getAll(Long offset) throws HubSpotException {
		List<HSEngagement> result = new ArrayList<>();
		Boolean hasMore = true;
		while (hasMore) {
			String url = String.format("engagements/v1/engagements/paged?limit=250&offset=%d", offset);
			JSONObject jsonResponse = (JSONObject) httpService.getRequest(url);
			JSONArray jsonEngagements = jsonResponse.getJSONArray("results");
			for (int i = 0; i < jsonEngagements.length(); i++) {
				HSEngagement engagement = parseEngagementData(jsonEngagements.getJSONObject(i));
				// A null here means the record could not be read and was already reported, so it
				// is skipped.
				if (engagement != null) {
					result.add(engagement);
				}
			}
			// The next request starts at the offset HubSpot returns, not at offset plus 250. For
			// example, a first call at 0 that answers hasMore true with offset 9876 makes the
			// second call ask for offset=9876.
			hasMore = jsonResponse.getBoolean("hasMore");
			offset = jsonResponse.getLong("offset");
		}
		return result;
	}

	// an engagement of HubSpot's JSON ({engagement, associations, metadata}); null when it cannot be read
	public HSEngagement parseEngagementData(JSONObject jsonObject) {
		try {
			JSONObject engagement = jsonObject.getJSONObject("engagement");
			JSONObject metadata = jsonObject.optJSONObject("metadata", new JSONObject());
			JSONObject associations = jsonObject.optJSONObject("associations", new JSONObject());

			HSEngagement hsEngagement = new HSEngagement();
			hsEngagement.setId(engagement.getLong("id"));
			hsEngagement.setPortalId(getLong(engagement, "portalId"));
			// An engagement without an "active" key counts as active.
			hsEngagement.setActive(engagement.optBoolean("active", true));
			hsEngagement.setOwnerId(getLong(engagement, "ownerId"));
			// Leaves the type null when no enum name equals the JSON string exactly.
			for (HSEngagement.Type type : HSEngagement.Type.values()) {
				if (type.name().equals(engagement.optString("type"))) {
					hsEngagement.setType(type);
				}
			}
			hsEngagement.setTimestamp(getLong(engagement, "timestamp"));
			hsEngagement.setCreatedAt(getLong(engagement, "createdAt"));
			hsEngagement.setLastUpdated(getLong(engagement, "lastUpdated"));
			hsEngagement.setCreatedBy(getLong(engagement, "createdBy"));
			hsEngagement.setModifiedBy(getLong(engagement, "modifiedBy"));

			List<Long> contactIds = new ArrayList<>();
			// The contact list is empty rather than null when there are no associations; a
			// non-numeric entry throws and drops the whole record.
			JSONArray jsonContactIds = associations.optJSONArray("contactIds", new JSONArray());
			for (int i = 0; i < jsonContactIds.length(); i++) {
				contactIds.add(jsonContactIds.getLong(i));
			}
			hsEngagement.setContactIds(contactIds);

			// "subject" wins when present, and "title" is used otherwise, which is where meetings
			// keep theirs. A JSON null or a missing key gives null.
			hsEngagement.setSubject(metadata.has("subject") ? metadata.optString("subject", null) : metadata.optString("title", null));
			hsEngagement.setBody(metadata.optString("body", null));
			hsEngagement.setStatus(metadata.optString("status", null));
			hsEngagement.setStartTime(getLong(metadata, "startTime"));
			hsEngagement.setEndTime(getLong(metadata, "endTime"));
			return hsEngagement;
		} catch (Exception e) {
			TrackError.trackBug(new Exception(jsonObject.toString(), e));
			return null;
		}
	}

	private static Long getLong(JSONObject jsonObject, String key) {
		// A missing key or a JSON null gives null. A value that cannot be read as a long throws,
		// which the caller's catch turns into a dropped record.
		return jsonObject.has(key) && !jsonObject.isNull(key) ? jsonObject.getLong(key) : null;
	}
}
