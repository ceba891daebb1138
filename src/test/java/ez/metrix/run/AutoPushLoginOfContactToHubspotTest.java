package ez.metrix.run;

import static ez.metrix.TestSupport.HUBSPOT;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedOptions;
import static ez.metrix.TestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

// contacts' login statistics → the properties of their linked HubSpot contacts, through the batch endpoint
class AutoPushLoginOfContactToHubspotTest {

	@Test
	void pushesLoginStatisticsOfLinkedContacts() throws Exception {
		seedOptions(null);
		// HubSpot refuses a whole batch that names a contact it does not hold: only this test's links stay
		db().update("delete from tbl_customer_hubspots where hubspot_id not between 700000 and 799999");
		db().update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values (700101, 'sale.t7', 'sale@t7.example', '1', 1)");
		db().update("insert into tbl_customers (customer_id, disp_status, account_id) values (700101, '1', 1)");
		db().update("insert into tbl_customer_statistics (customer_id, num_of_login, num_of_login_day) values (700101, 12, 3)");
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (700101, 700101)");
		seed("{\"owners\": [{\"ownerId\": 700101, \"email\": \"sale@t7.example\"}],"
				+ " \"contacts\": [{\"vid\": 700101, \"properties\": {\"email\": \"linked@t7.example\"}}]}");

		new AutoPushLoginOfContactToHubspot().executeInternal(null);

		JSONObject properties = contact(700101).getJSONObject("properties");
		assertEquals("12", properties.getJSONObject("mbh_number_of_login").getString("value"));
		assertEquals("3", properties.getJSONObject("mbh_number_of_login_day").getString("value"));
	}

	// TestSupport.stub reads a JSON answer; the seed answers 204 with no body
	static void seed(String json) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(HUBSPOT + "_stub/seed")).POST(HttpRequest.BodyPublishers.ofString(json)).build();
		assertEquals(204, HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode());
	}

	static JSONObject contact(long vid) throws Exception {
		JSONArray contacts = state(HUBSPOT).getJSONArray("contacts");
		for (int i = 0; i < contacts.length(); i++) {
			if (contacts.getJSONObject(i).getLong("vid") == vid) {
				return contacts.getJSONObject(i);
			}
		}
		return null;
	}
}
