/*
 * Publishes CustomerService on an HTTP server through Main.publish and drives its operations by
 * posting JSON contacts to /customer/<operation>?accountId=1. Each test seeds customers, HubSpot
 * links and options, then posts a contact built by contact. It then checks the leads held by the
 * EZLIGHT test server, the recorded Totango calls, or the tbl_customer_hubspots link rows. The
 * server, the sale user and its HubSpot owner are created once and shared by all tests, so each
 * test uses its own customer ids.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.EZLIGHT;
import static ez.metrix.TestSupport.TOTANGO;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static ez.metrix.TestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ez.metrix.service.CustomerService;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// the customer web service over HTTP, as Main publishes it, against the database and the EZ Light and Totango stand-ins
class CustomerServiceTest {

	private static HttpServer server;

	// a user of the account (EZ Light accounts have users), the HubSpot owner of the same e-mail
	@BeforeAll
	static void publish() throws Exception {
		// The HubSpot owner seeded next has this user's e-mail, and the insert test expects
		// hubspot_owner_id 800001 to yield followerId 800001.
		db().update("insert into tbl_users (user_id, user_name, user_full_name, email, user_group_id, disp_status, account_id)"
				+ " values (800001, 't8sale', 'T8 Sale', 'sale800001@t8.example', 800001, '1', 1)");
		seedHubspot("{\"owners\": [{\"ownerId\": 800001, \"email\": \"sale800001@t8.example\"}]}");
		// Port 0 lets the system pick a free port, and call reads the actual port back from the
		// server address.
		server = Main.publish(new CustomerService(), 0);
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	private static HttpResponse<String> call(String operation, String body) throws Exception {
		// The operation becomes the last path segment, for example /customer/test for the hello
		// check.
		URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/customer/" + operation);
		HttpRequest.Builder request = HttpRequest.newBuilder(uri);
		// With a body, the request is rebuilt as a POST with accountId=1 appended, and without one
		// it stays a GET to the bare URI.
		if (body != null) {
			request = HttpRequest.newBuilder(URI.create(uri + "?accountId=1")).POST(HttpRequest.BodyPublishers.ofString(body));
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	// a HubSpot contact's JSON: its vid and the given property name/value pairs
	private static String contact(long vid, String... properties) {
		JSONObject props = new JSONObject();
		// Arguments are read as name/value pairs, and each value is wrapped as {"value": v}. For
		// example, contact(1, "email", "a@b") gives
		// {"vid":1,"properties":{"email":{"value":"a@b"}}}.
		for (int i = 0; i < properties.length; i += 2) {
			props.put(properties[i], new JSONObject().put("value", properties[i + 1]));
		}
		return new JSONObject().put("vid", vid).put("properties", props).toString();
	}

	private static void seedCustomer(long id, String code, String email, String phone) {
		db().update("insert into tbl_customers (customer_id, customer_code, email, contact_phone, disp_status, account_id)"
				+ " values (?, ?, ?, ?, '1', 1)", id, code, email, phone);
	}

	private static void seedLink(long vid, long customerId) {
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (?, ?)", customerId, vid);
	}

	private static Long linkedCustomer(long vid) {
		// max() yields null when the vid has no link, instead of the exception a missing single
		// row would raise.
		return db().queryForObject("select max(customer_id) from tbl_customer_hubspots where hubspot_id = ?", Long.class, vid);
	}

	/**
	 * Returns the first lead whose e-mail matches, or null, which the tests use to prove no lead
	 * was created.
	 */
	private static JSONObject leadWithEmail(String email) throws Exception {
		JSONArray leads = state(EZLIGHT).getJSONArray("leads");
		for (int i = 0; i < leads.length(); i++) {
			if (email.equals(leads.getJSONObject(i).optString("email"))) {
				return leads.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject totangoAttributesOf(String customerCode) throws Exception {
		JSONArray calls = state(TOTANGO).getJSONArray("calls");
		// Scans from the end, so the most recent call for the customer code wins when several were
		// recorded.
		for (int i = calls.length() - 1; i >= 0; i--) {
			JSONObject query = calls.getJSONObject(i).getJSONObject("query");
			if (customerCode.equals(query.optString("sdr_o"))) {
				return query;
			}
		}
		return null;
	}

	@Test
	void testAnswersHello() throws Exception {
		assertEquals("Hello!", call("test", null).body());
	}

	@Test
	void insertCustomerCreatesTheLeadThroughTheLeadApiAndLinksIt() throws Exception {
		seedOptions("SP-T8");
		call("insertCustomer", contact(800101, "email", "new800101@t8.example", "firstname", "An", "lastname", "Tran",
				"phone", "0900800101", "hubspot_owner_id", "800001"));

		JSONObject lead = leadWithEmail("new800101@t8.example");
		// The full name is the last name, then a space, then the first name.
		assertEquals("Tran An", lead.getString("customerFullName"));
		assertEquals("0900800101", lead.getString("contactPhone"));
		assertEquals(800001L, lead.getLong("followerId"));
		// The link row uses the customer id that the lead API assigned to the new lead.
		assertEquals(lead.getLong("customerId"), linkedCustomer(800101));
	}

	@Test
	void insertCustomerLinksAnExistingCustomerWithoutCallingTheLeadApi() throws Exception {
		seedOptions("SP-T8");
		// With a null customer code, the customer matches the contact only by e-mail, and
		// insertCustomer must link it without creating a lead.
		seedCustomer(800201, null, "old800201@t8.example", "0900800201");
		call("insertCustomer", contact(800201, "email", "old800201@t8.example", "firstname", "Binh"));

		assertEquals(800201L, linkedCustomer(800201));
		assertNull(leadWithEmail("old800201@t8.example"));
	}

	@Test
	void updateCustomerUpdatesTheLinkedLeadThroughTheLeadApi() throws Exception {
		seedOptions("SP-T8");
		seedCustomer(800301, null, "upd800301@t8.example", "0900800301");
		seedLink(800301, 800301);
		HttpResponse<String> response = call("updateCustomer", contact(800301, "email", "upd800301@t8.example",
				"firstname", "Cuong", "lastname", "Le", "phone", "0900800399"));

		// The response is JSON whose dataValue holds the linked customer id.
		assertEquals(800301L, new JSONObject(response.body()).getLong("dataValue"));
		JSONObject lead = leadWithEmail("upd800301@t8.example");
		assertEquals(800301L, lead.getLong("customerId"));
		assertEquals("Le Cuong", lead.getString("customerFullName"));
		assertEquals("0900800399", lead.getString("contactPhone"));
		// The contact data stored on the link row is refreshed with the new name.
		assertTrue(db().queryForObject("select customer_data from tbl_customer_hubspots where hubspot_id = 800301",
				String.class).contains("Le Cuong"));
	}

	@Test
	void synchronizeTotangoSendsTheCustomerSuccessDataToTotango() throws Exception {
		seedOptions("SP-T8");
		seedCustomer(800401, "T8-800401", "cs800401@t8.example", "0900800401");
		// The subscriber row refers to id 800401, as the service does, and the test expects that
		// service's name as the Service attribute.
		db().update("insert into tbl_services (service_id, service_name) values (800401, 'T8 Pro')");
		db().update("insert into tbl_customer_subscriber (customer_id, location_id, subscriber_id) values (800401, 0, 800401)");
		seedLink(800401, 800401);
		call("synchronizeTotango", contact(800401, "email", "cs800401@t8.example", "mbh_success_status", "2",
				"address", "1 Le Loi"));

		JSONObject query = totangoAttributesOf("T8-800401");
		assertEquals("SP-T8", query.getString("sdr_s"));
		assertEquals("0900800401", query.getString("sdr_u"));
		// Contact properties arrive under readable attribute names, for example mbh_success_status
		// as "Success Status" and address as "Address".
		assertEquals("2", query.getString("sdr_o.Success Status"));
		assertEquals("1 Le Loi", query.getString("sdr_o.Address"));
		assertEquals("T8 Pro", query.getString("sdr_o.Service"));
	}

	@Test
	void synchronizeTotangoSendsACustomerWithoutSubscription() throws Exception {
		seedOptions("SP-T8");
		seedCustomer(800411, "T8-800411", "cs800411@t8.example", "0900800411");
		seedLink(800411, 800411);
		// Without a subscriber row and with only one property, the Success Status attribute is
		// still sent.
		call("synchronizeTotango", contact(800411, "mbh_success_status", "2"));

		assertEquals("2", totangoAttributesOf("T8-800411").getString("sdr_o.Success Status"));
	}

	@Test
	void synchronizeTotangoSendsNothingWithoutAServiceId() throws Exception {
		seedOptions(null);
		seedCustomer(800501, "T8-800501", "cs800501@t8.example", "0900800501");
		db().update("insert into tbl_services (service_id, service_name) values (800501, 'T8 Pro')");
		db().update("insert into tbl_customer_subscriber (customer_id, location_id, subscriber_id) values (800501, 0, 800501)");
		seedLink(800501, 800501);
		call("synchronizeTotango", contact(800501, "mbh_success_status", "2"));

		// A null here means no call with this customer code was recorded.
		assertNull(totangoAttributesOf("T8-800501"));
	}

	@Test
	void aBodyThatIsNotJsonIsAnsweredWithoutACrash() throws Exception {
		// Each POST operation must answer a non-JSON body with status 200 and an empty body, and
		// the operation name serves as the assertion message.
		for (String operation : new String[] { "insertCustomer", "updateCustomer", "synchronizeTotango" }) {
			HttpResponse<String> response = call(operation, "not json");
			assertEquals(200, response.statusCode(), operation);
			assertEquals("", response.body(), operation);
		}
	}
}
