package ez.metrix;

import ez.metrix.manager.IBaseManager;
import ez.metrix.utils.common.CommonUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.sql.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.jdbc.core.JdbcTemplate;

// The test database (through the program's own Spring context) and the stand-ins of stubs/, whose addresses test.sh sets.
public final class TestSupport {

	public static final String HUBSPOT = CommonUtil.getSetting("hubspot.base");
	/**
	 * The only base read from a system property. It falls back to the fixed local address.
	 */
	public static final String EZLIGHT = System.getProperty("ezlight.base", "http://127.0.0.1:18082/");
	/**
	 * The pixel path is cut from the configured URL, so "…/pixel.gif/" becomes the base the stub
	 * answers on.
	 */
	public static final String TOTANGO = CommonUtil.getSetting("totango.url").replace("pixel.gif/", "");

	private TestSupport() {
	}

	public static JdbcTemplate db() {
		// Needs IBaseManager.context started, so that the program's own dataSource is used.
		return new JdbcTemplate((DataSource) IBaseManager.context.getBean("dataSource"));
	}

	// the options the jobs and the service read: the HubSpot key, the EZ Light lead URLs, the Totango service id
	public static void seedOptions(String totangoServiceId) {
		JdbcTemplate db = db();
		// Every option row goes first. Afterwards only these four keys exist, and rows other tests
		// put there are lost.
		db.update("delete from tbl_ez_options");
		db.update("insert into tbl_ez_options (option_key, option_value) values ('ez_hubspot_hapikey', 'test-token'),"
				+ " ('ez_url_create_lead', ?), ('ez_url_update_lead', ?), ('totango_service_id', ?)",
				EZLIGHT + "lead/create", EZLIGHT + "lead/update", totangoServiceId);
	}

	// a call to a stand-in: base is HUBSPOT, EZLIGHT or TOTANGO; the answer's JSON
	public static JSONObject stub(String base, String method, String path, String json) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(base + path)).header("Authorization", "Bearer test-token")
				.header("Content-Type", "application/json")
				.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
				.build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() >= 300) {
			throw new IllegalStateException(response.statusCode() + " " + response.body());
		}
		// An empty body gives an empty object, because JSONObject cannot parse an empty string.
		return response.body().isEmpty() ? new JSONObject() : new JSONObject(response.body());
	}

	// what a stand-in holds
	public static JSONObject state(String base) throws Exception {
		return stub(base, "GET", "_stub/state", null);
	}

	// collections merged into the HubSpot stand-in (contacts, owners, engagements, deals, pipelines)
	public static void seedHubspot(String json) throws Exception {
		stub(HUBSPOT, "POST", "_stub/seed", json);
	}

	// the HubSpot stand-in's contact of that vid, or null
	public static JSONObject hubspotContact(long vid) throws Exception {
		JSONArray contacts = state(HUBSPOT).getJSONArray("contacts");
		for (int i = 0; i < contacts.length(); i++) {
			if (contacts.getJSONObject(i).getLong("vid") == vid) {
				return contacts.getJSONObject(i);
			}
		}
		return null;
	}
}
