/*
 * Performs authenticated GET requests against a fixed base URL and returns the body parsed as
 * JSON. The token and base come from the constructor and are shared by every service built on this
 * instance. Error statuses become HubSpotException with HubSpot's own message when one can be
 * read. I/O failures are wrapped with the full address.
 */
package ez.integrationagent.hubspotApi.service;

import ez.integrationagent.hubspotApi.utils.HubSpotException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpService {

	private String token;
	private String apiBase;

	public HttpService(String token, String apiBase) {
		this.token = token;
		this.apiBase = apiBase;
	}

	// GET of a path below the base URL: the parsed JSON answer (JSONObject or JSONArray), null when empty
	public Object getRequest(String url) throws HubSpotException {
		String address = apiBase.endsWith("/") && url.startsWith("/") ? apiBase + url.substring(1) : apiBase + url;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Authorization", "Bearer " + token);
			// The connection gets 10 seconds to open and 60 seconds to deliver data, so a stalled
			// call ends in an IOException instead of hanging.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);

			int status = conn.getResponseCode();
			// Redirect statuses (3xx) count as errors too, because nothing here follows them.
			if (status >= 300) {
				// A 404 keeps "Not Found". For other statuses, the error body's JSON "message"
				// replaces the default "HTTP error 500"-style text when it can be parsed.
				String message = status == 404 ? "Not Found" : "HTTP error " + status;
				try (InputStream err = conn.getErrorStream()) {
					if (status != 404 && err != null) {
						message = new JSONObject(new String(err.readAllBytes(), StandardCharsets.UTF_8)).optString("message", message);
					}
				} catch (Exception e) {
					// an answer without a JSON message keeps the status as message
				}
				throw new HubSpotException(message);
			}
			String body;
			try (InputStream in = conn.getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
			// An empty or whitespace-only body gives null, which callers that cast and dereference
			// the result do not handle.
			if (body.isEmpty()) {
				return null;
			}
			// The first character decides the type: "[" gives a JSONArray and anything else a
			// JSONObject. Text that is not JSON throws org.json's unchecked JSONException, which
			// the IOException catch below does not catch.
			return body.startsWith("[") ? new JSONArray(body) : new JSONObject(body);
		} catch (IOException e) {
			throw new HubSpotException("Can not get data, URL: " + address, e);
		}
	}
}
