/*
 * Reports account activity and attributes as query parameters on a request to the URL from the
 * totango.url setting. track and trackAttributes each fill an ordered map that begins with the
 * service, account and user ids, then hand it to send. send encodes the map, makes the request,
 * and reports a failed request to TrackError instead of throwing it.
 */
package ez.metrix.utils.totango;

import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.common.CommonUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

// sends activities and account attributes of one Totango service to Totango's pixel collector (the totango.url setting)
public class TotangoCollection {

	private String serviceId;

	private TotangoCollection(String serviceId) {
		this.serviceId = serviceId;
	}

	public static TotangoCollection getInstance(String serviceId) {
		return new TotangoCollection(serviceId);
	}

	// an activity of a user of an account in a module
	public void track(String accountId, String userId, String activity, String module) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("sdr_s", serviceId);
		params.put("sdr_o", accountId);
		params.put("sdr_u", userId);
		params.put("sdr_a", activity);
		params.put("sdr_m", module);
		send(params);
	}

	// the attributes of an account; attributes without value are left out
	public void trackAttributes(String accountId, String userId, Map<String, String> attributes) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("sdr_s", serviceId);
		params.put("sdr_o", accountId);
		params.put("sdr_u", userId);
		// Each attribute name becomes sdr_o.<name>, so Phone gives sdr_o.Phone.
		attributes.forEach((name, value) -> params.put("sdr_o." + name, value));
		send(params);
	}

	private void send(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		params.forEach((name, value) -> {
			// Null values from any parameter are dropped here, and the first pair that is kept
			// starts with ?.
			if (value != null) {
				query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
			}
		});
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtil.getSetting("totango.url") + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A status of 300 or above is turned into an exception so that the catch below reports
			// it.
			if (conn.getResponseCode() >= 300) {
				throw new IllegalStateException("Totango answered " + conn.getResponseCode() + " to " + query);
			}
			conn.getInputStream().close();
		} catch (Exception e) {
			TrackError.trackBug(e);
		}
	}
}
