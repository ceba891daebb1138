/*
 * Sends events through TotangoCollection and reads back what the Totango test server recorded,
 * through its /_stub/state endpoint under the totango.url setting. track sends one activity, and
 * trackAttributes sends account attributes. Each test looks up the last call for its own account
 * id and checks the query parameters.
 */
package ez.metrix.utils.totango;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ez.metrix.utils.common.CommonUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

// TotangoCollection's requests as the Totango stand-in (stubs/totango.py) at the totango.url setting receives them
class TotangoCollectionTest {

	// the query of the last call the collector received for the account
	private static JSONObject lastCallOf(String accountId) throws Exception {
		// Resolving an absolute path replaces any path in totango.url and keeps only the scheme,
		// host and port.
		URI state = URI.create(CommonUtil.getSetting("totango.url")).resolve("/_stub/state");
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(state).build(), HttpResponse.BodyHandlers.ofString());
		JSONArray calls = new JSONObject(response.body()).getJSONArray("calls");
		// Searching backward returns the newest call for the account, so earlier calls for the
		// same id do not interfere.
		for (int i = calls.length() - 1; i >= 0; i--) {
			JSONObject query = calls.getJSONObject(i).getJSONObject("query");
			if (accountId.equals(query.optString("sdr_o"))) {
				return query;
			}
		}
		// An AssertionError turns a missing call into a test failure rather than a null to check.
		throw new AssertionError("no call for account " + accountId);
	}

	@Test
	void trackSendsTheActivityOfTheUserOfTheAccount() throws Exception {
		// The arguments map in order to sdr_o account, sdr_u user, sdr_a activity and sdr_m
		// module, as asserted below.
		TotangoCollection.getInstance("SP-TEST-1").track("T-ACC-1", "admin", "Update account", "EzLight - Notification");

		JSONObject query = lastCallOf("T-ACC-1");
		assertEquals("SP-TEST-1", query.getString("sdr_s"));
		assertEquals("admin", query.getString("sdr_u"));
		assertEquals("Update account", query.getString("sdr_a"));
		assertEquals("EzLight - Notification", query.getString("sdr_m"));
	}

	@Test
	void trackAttributesSendsTheAccountAttributesThatHaveAValue() throws Exception {
		Map<String, String> attributes = new LinkedHashMap<>();
		attributes.put("Full Name", "Nguyễn Văn A & Co");
		attributes.put("Lead Score", "42");
		// A null value is left out of the request entirely, while values with spaces, "&" and
		// non-ASCII letters must arrive intact.
		attributes.put("AccountDomain", null);
		// Attribute names are sent with the "sdr_o." prefix, and the second argument is sent as
		// sdr_u.
		TotangoCollection.getInstance("SP-TEST-1").trackAttributes("T-ACC-2", "0901234567", attributes);

		JSONObject query = lastCallOf("T-ACC-2");
		assertEquals("SP-TEST-1", query.getString("sdr_s"));
		assertEquals("0901234567", query.getString("sdr_u"));
		assertEquals("Nguyễn Văn A & Co", query.getString("sdr_o.Full Name"));
		assertEquals("42", query.getString("sdr_o.Lead Score"));
		assertFalse(query.has("sdr_o.AccountDomain"));
	}
}
