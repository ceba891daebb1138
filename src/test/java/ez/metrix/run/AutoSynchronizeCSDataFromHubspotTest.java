/*
 * Runs the job that copies customer-success data from HubSpot contacts, calling
 * executeInternal(null) directly, then checks the results in the database and in the calls the
 * Totango test server recorded. Each test seeds options with or without a Totango service id and
 * seeds one customer through seedCustomer. It then runs the job and reads the tables, and reads
 * the recorded calls through totangoCalls keyed by customer code. The shared user, location,
 * group, service and state rows use insert ignore, so repeated seeding does not fail. Each test
 * uses its own customer id and code, so rows and calls do not collide.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.TOTANGO;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static ez.metrix.TestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

// the customer-success data of HubSpot contacts → their linked EZ Light customers, and to Totango where a service id is set
class AutoSynchronizeCSDataFromHubspotTest {

	@Test
	void writesCSDataToCustomersAndTotango() throws Exception {
		seedOptions("svc-t7");
		seedCustomer(700201, "T7201");

		new AutoSynchronizeCSDataFromHubspot().executeInternal(null);

		// The contact's state_id and address properties end up on the customer row, and state_id
		// comes back as a Long from the numeric column.
		assertEquals(Map.of("state_id", 700201L, "address", "1 CS Street"),
				db().queryForMap("select state_id, address from tbl_customers where customer_id = 700201"));
		// The mbh_cs user name "cs.t7" resolves to user 700201. That user's id and group become
		// the default follower, which is the row with is_default '2'.
		assertEquals(Map.of("follower_id", 700201L, "follower_user", "cs.t7", "follower_group_id", 700201L),
				db().queryForMap("select follower_id, follower_user, follower_group_id from tbl_customer_followers"
						+ " where customer_id = 700201 and is_default = '2'"));
		// The setup executive "setup.t7" resolves to user 700202 and is stored as setup_id, while
		// the three status properties and quit_reason are copied as strings.
		assertEquals(Map.of("setup_id", 700202L, "setup_status", "2", "success_status", "3", "customer_success_status", "4",
				"quit_reason", "price"), db().queryForMap("select setup_id, setup_status, success_status, customer_success_status,"
						+ " quit_reason from tbl_customer_subscriber where customer_id = 700201"));
		// The job records its run under this action name, and exactly one such row with a non-null
		// last_time is expected.
		assertEquals(1, db().queryForObject("select count(*) from tbl_last_time_synch_hubspots"
				+ " where action_name = 'ACTION_ACTIVITY_SYNCHRONIZE_CS_TO_EZLIGHT' and last_time is not null", Integer.class));

		// With one customer seeded, exactly one call is expected to carry this customer code as
		// its sdr_o account.
		List<JSONObject> calls = totangoCalls("T7201");
		assertEquals(1, calls.size());
		JSONObject attributes = calls.get(0);
		assertEquals("svc-t7", attributes.getString("sdr_s"));
		// sdr_u is the customer's contact phone, built in seedCustomer as "0900" plus the id.
		assertEquals("0900700201", attributes.getString("sdr_u"));
		// The names of the seeded state, service, location and group rows, and the CS user's full
		// name, are sent under sdr_o.-prefixed attribute names.
		assertEquals("T7 State", attributes.getString("sdr_o.State"));
		assertEquals("T7 Service", attributes.getString("sdr_o.Service"));
		assertEquals("T7 Branch", attributes.getString("sdr_o.Success Branch"));
		assertEquals("T7 Group", attributes.getString("sdr_o.Success Group"));
		assertEquals("CS T7", attributes.getString("sdr_o.Success Manager"));
		// The activity is a separate call under account "10001" and is matched here by service id
		// and its label text.
		assertTrue(totangoCalls("10001").stream().anyMatch(c -> "svc-t7".equals(c.optString("sdr_s"))
				&& "Cập nhật thông tin khách hàng".equals(c.optString("sdr_a"))), "the update activity, labelled from messages.properties");
	}

	@Test
	void sendsNothingToTotangoWithoutServiceId() throws Exception {
		// With no service id, the database update still happens, but no call for this customer
		// reaches Totango.
		seedOptions(null);
		seedCustomer(700211, "T7211");

		new AutoSynchronizeCSDataFromHubspot().executeInternal(null);

		assertEquals("1 CS Street", db().queryForObject("select address from tbl_customers where customer_id = 700211", String.class));
		assertEquals(0, totangoCalls("T7211").size());
	}

	@Test
	void sendsACustomerWithoutSubscriptionToTotango() throws Exception {
		seedOptions("svc-t7");
		seedCustomer(700221, "T7221");
		// Deleting the subscriber row leaves the customer without a subscription, yet it must
		// still be sent once.
		db().update("delete from tbl_customer_subscriber where customer_id = 700221");

		new AutoSynchronizeCSDataFromHubspot().executeInternal(null);

		assertEquals(1, totangoCalls("T7221").size());
	}

	// a customer with its subscription (service, state) linked to a HubSpot contact carrying CS data; its CS and setup users
	private static void seedCustomer(long id, String code) throws Exception {
		// User ids 700201 and 700202 are fixed whatever the id argument is, so every customer
		// seeded here shares the same CS and setup users.
		db().update("insert ignore into tbl_users (user_id, user_name, user_full_name, email, user_group_id, location_id, disp_status,"
				+ " account_id) values (700201, 'cs.t7', 'CS T7', 'cs@t7.example', 700201, 700201, '1', 1),"
				+ " (700202, 'setup.t7', 'Setup T7', 'setup@t7.example', 700201, 700201, '1', 1)");
		db().update("insert ignore into tbl_locations (location_id, location_name, account_id) values (700201, 'T7 Branch', 1)");
		db().update("insert ignore into tbl_user_groups (user_group_id, group_name, account_id) values (700201, 'T7 Group', 1)");
		db().update("insert ignore into tbl_services (service_id, service_name) values (700201, 'T7 Service')");
		db().update("insert ignore into tbl_states (state_id, state_name) values (700201, 'T7 State')");
		db().update("insert into tbl_customers (customer_id, customer_code, contact_phone, disp_status, account_id) values (?, ?, ?, '1', 1)",
				id, code, "0900" + id);
		// This row is where the job writes setup_id and the status fields that the first test
		// checks.
		db().update("insert into tbl_customer_subscriber (customer_id, location_id, subscriber_id) values (?, 0, 700201)", id);
		// The HubSpot id equals the customer id, so the seeded contact with vid id resolves to
		// this customer.
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (?, ?)", id, id);
		// Property values here are plain strings, unlike the {"value": ...} objects that
		// CustomerServiceTest posts.
		seedHubspot("{\"contacts\": [{\"vid\": " + id + ", \"properties\": {\"lastmodifieddate\": \"1700000000000\", \"mbh_cs\": \"cs.t7\","
				+ " \"mbh_setup_executive\": \"setup.t7\", \"mbh_setup_status\": \"2\", \"mbh_success_status\": \"3\","
				+ " \"mbh_cs_status\": \"4\", \"mbh_quit_reason\": \"price\", \"state_id\": \"700201\", \"address\": \"1 CS Street\"}}]}");
	}

	// the queries of the calls the Totango stand-in received for an account
	private static List<JSONObject> totangoCalls(String account) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		// Each recorded call keeps its query parameters under "query", and matches are kept in
		// recording order.
		JSONArray calls = state(TOTANGO).getJSONArray("calls");
		for (int i = 0; i < calls.length(); i++) {
			JSONObject query = calls.getJSONObject(i).getJSONObject("query");
			if (account.equals(query.optString("sdr_o"))) {
				found.add(query);
			}
		}
		return found;
	}
}
