/*
 * Runs AutoPushContactCreateToHubspot against customers whose registration times are set relative
 * to now. It checks the HubSpot contacts in the seeded state and the tbl_customer_hubspots links.
 * Each test seeds one sales user, a HubSpot owner with that user's e-mail and a last-run time an
 * hour back. A customer whose default follower is that user gets that owner. The tests cover a new
 * contact, an existing contact matched by e-mail, a customer without e-mail and the registration
 * window.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.HUBSPOT;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static ez.metrix.TestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// AutoPushContactCreateToHubspot: EZ Light customers registered since the last run -> HubSpot contacts, linked in tbl_customer_hubspots.
// Ids 500000-599999 (customers, users; HubSpot vids and owner ids from 550000), e-mails @t5.example.
class AutoPushContactCreateToHubspotTest {

	// own rows only; removed after each test too, so that other jobs' tests do not take these customers
	@AfterEach
	void clean() {
		db().update("delete from tbl_customer_hubspots where customer_id between 500000 and 599999");
		db().update("delete from tbl_customer_followers where customer_id between 500000 and 599999");
		db().update("delete from tbl_customers where customer_id between 500000 and 599999");
		db().update("delete from tbl_users where user_id between 500000 and 599999");
	}

	@BeforeEach
	void seed() throws Exception {
		// Cleans before the test as well, so rows left by an interrupted run cannot change the
		// counts.
		clean();
		seedOptions(null);
		// The user name t5sales is what tbl_customer_followers refers to, and the e-mail matches
		// owner 550001.
		db().update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values (500001, 't5sales', 'sales@t5.example', '1', 1)");
		seedHubspot("{\"owners\": [{\"ownerId\": 550001, \"email\": \"sales@t5.example\"}]}");
		// the last run an hour ago: the job takes customers registered from 30 minutes before it
		db().update("delete from tbl_last_time_synch_hubspots where action_name = 'ACTION_CONTACT_CREATE_TO_HUBSPOT'");
		// The window therefore starts 90 minutes ago: a customer registered 20 minutes ago is
		// inside it, and one registered 120 minutes ago is outside.
		db().update("insert into tbl_last_time_synch_hubspots (action_name, last_time) values ('ACTION_CONTACT_CREATE_TO_HUBSPOT', ?)", minutesAgo(60));
	}

	private static Timestamp minutesAgo(int minutes) {
		return new Timestamp(System.currentTimeMillis() - minutes * 60_000L);
	}

	private static void customer(long id, String name, String email, int registeredMinutesAgo) {
		// customer_code is T followed by the id, and it becomes the contact's mbh_account_no, e.g.
		// T500011.
		db().update("insert into tbl_customers (customer_id, customer_code, customer_full_name, email, contact_phone, disp_status, account_id, reg_dttm)"
				+ " values (?, ?, ?, ?, '0900000001', '1', 1, ?)", id, "T" + id, name, email, minutesAgo(registeredMinutesAgo));
	}

	private static void run() throws Exception {
		new AutoPushContactCreateToHubspot().executeInternal(null);
	}

	private static Long link(long customerId) {
		List<Long> ids = db().queryForList("select hubspot_id from tbl_customer_hubspots where customer_id = ?", Long.class, customerId);
		// Returns null rather than throwing when a customer has no link, which the window test
		// relies on.
		return ids.isEmpty() ? null : ids.get(0);
	}

	// the HubSpot contacts of the stand-in whose property name has the value
	private static JSONArray contacts(String name, String value) throws Exception {
		// Matches on a single property's value, so a contact without e-mail can still be found by
		// mbh_account_no. Contacts that lack the property are skipped.
		JSONArray found = new JSONArray();
		JSONArray all = state(HUBSPOT).getJSONArray("contacts");
		for (int i = 0; i < all.length(); i++) {
			JSONObject property = all.getJSONObject(i).getJSONObject("properties").optJSONObject(name);
			if (property != null && value.equals(property.optString("value", null))) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	private static String property(JSONObject contact, String name) {
		JSONObject property = contact.getJSONObject("properties").optJSONObject(name);
		// Gives null when the property is missing or has no value.
		return property == null ? null : property.optString("value", null);
	}

	@Test
	void createsTheContactsOfNewCustomersWithTheirOwnerAndLinksThem() throws Exception {
		customer(500011, "Nguyen Van An", "an@t5.example", 10);
		// is_default '1' makes t5sales the follower whose HubSpot owner the contact gets.
		db().update("insert into tbl_customer_followers (customer_id, follower_user, is_default) values (500011, 't5sales', '1')");

		run();

		JSONArray created = contacts("email", "an@t5.example");
		assertEquals(1, created.length());
		JSONObject contact = created.getJSONObject(0);
		// The full name is split at its last space: the final word becomes firstname and the rest
		// becomes lastname.
		assertEquals("An", property(contact, "firstname"));
		assertEquals("Nguyen Van", property(contact, "lastname"));
		assertEquals("550001", property(contact, "hubspot_owner_id"));
		assertEquals("lead", property(contact, "lifecyclestage"));
		assertEquals("T500011", property(contact, "mbh_account_no"));
		// The link stores the vid that HubSpot assigned to the new contact.
		assertEquals(contact.getLong("vid"), link(500011));
	}

	@Test
	void updatesTheContactHubspotHoldsByEmailInsteadOfCreatingAnother() throws Exception {
		// Seeds a contact with the same e-mail, an outdated first name and the lifecycle stage
		// customer.
		seedHubspot("{\"contacts\": [{\"vid\": 550021, \"properties\": {\"email\": \"binh@t5.example\","
				+ " \"firstname\": \"Old\", \"lifecyclestage\": \"customer\"}}]}");
		customer(500021, "Tran Thi Binh", "binh@t5.example", 10);
		db().update("insert into tbl_customer_followers (customer_id, follower_user, is_default) values (500021, 't5sales', '1')");

		run();

		JSONArray held = contacts("email", "binh@t5.example");
		// Still one contact with that e-mail, because the job updated 550021 instead of creating
		// another.
		assertEquals(1, held.length());
		assertEquals(550021L, held.getJSONObject(0).getLong("vid"));
		assertEquals("Binh", property(held.getJSONObject(0), "firstname"));
		assertEquals("550001", property(held.getJSONObject(0), "hubspot_owner_id"));
		// Name and owner are overwritten, but the stage stays customer instead of becoming lead.
		assertEquals("customer", property(held.getJSONObject(0), "lifecyclestage"));
		assertEquals(550021L, link(500021));
	}

	@Test
	void createsAContactWithoutEmail() throws Exception {
		// With a null e-mail there is nothing to match an existing contact by, so a new contact is
		// expected.
		customer(500031, "Le Van Cuong", null, 10);

		run();

		JSONArray created = contacts("mbh_account_no", "T500031");
		assertEquals(1, created.length());
		// full_name carries the name unsplit.
		assertEquals("Le Van Cuong", property(created.getJSONObject(0), "full_name"));
		assertEquals(created.getJSONObject(0).getLong("vid"), link(500031));
	}

	@Test
	void takesOnlyCustomersRegisteredSinceTheLastRun() throws Exception {
		customer(500041, "Pham Van Dung", "dung@t5.example", 20);
		customer(500042, "Hoang Thi Em", "em@t5.example", 120);

		run();

		assertEquals(1, contacts("email", "dung@t5.example").length());
		assertEquals(0, contacts("email", "em@t5.example").length());
		assertNull(link(500042));
		Timestamp lastRun = db().queryForObject("select last_time from tbl_last_time_synch_hubspots where action_name = 'ACTION_CONTACT_CREATE_TO_HUBSPOT'", Timestamp.class);
		// The job records a new last-run time within the last minute.
		assertTrue(lastRun.after(minutesAgo(1)));
	}
}
