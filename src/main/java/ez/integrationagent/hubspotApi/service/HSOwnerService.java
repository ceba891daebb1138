/*
 * Reads the account's owners from HubSpot in one request and maps each one to its id and email.
 */
package ez.integrationagent.hubspotApi.service;

import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.utils.HubSpotException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSOwnerService {

	private HttpService httpService;

	public HSOwnerService(HttpService httpService) {
		this.httpService = httpService;
	}

	public List<HSOwner> getAll() throws HubSpotException {
		List<HSOwner> result = new ArrayList<>();
		// The cast expects the owners endpoint to answer with a JSON array.
		JSONArray jsonOwners = (JSONArray) httpService.getRequest("owners/v2/owners/");
		for (int i = 0; i < jsonOwners.length(); i++) {
			JSONObject jsonOwner = jsonOwners.getJSONObject(i);
			HSOwner owner = new HSOwner();
			// ownerId is required. Its absence throws org.json's unchecked JSONException, which
			// passes out of getAll uncaught.
			owner.setOwnerId(jsonOwner.getLong("ownerId"));
			// Email is null when the key is absent.
			owner.setEmail(jsonOwner.optString("email", null));
			result.add(owner);
		}
		return result;
	}
}
