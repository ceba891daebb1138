/*
 * Tests for the job that pushes customers changed since its recorded last run to HubSpot contacts:
 * linked customers by their vid, and unlinked ones matched by email or created. Each test seeds
 * HubSpot contacts with seedContact and customer rows with customer and link, calls run(), then
 * reads the contacts back with hubspotContact and the link rows with links. seed() first calls
 * clean() and then sets the last run to an hour ago, so a customer changed 10 minutes ago is taken
 * and one changed 120 minutes ago is not. A refused push must throw JobExecutionException and
 * leave that time unchanged.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.hubspotContact;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobExecutionException;

// AutoPushContactUpdateToHubspot: customers changed since the last run -> their HubSpot contacts updated, by the linked vid
// or, where no link exists, by email. Ids 500000-599999 (HubSpot vids from 550000), e-mails @t5.example.
class AutoPushContactUpdateToHubspotTest {

	// own rows only; removed after each test too, so that other jobs' tests do not take these customers
	@AfterEach
	void clean() {
		// Each delete is limited to this class's id range, so rows of other test classes stay in
		// place.
		db().update("delete from tbl_customer_hubspots where customer_id between 500000 and 599999");
		db().update("delete from tbl_customers where customer_id between 500000 and 599999");
		db().update("delete from tbl_users where user_id between 500000 and 599999");
	}

	@BeforeEach
	void seed() throws Exception {
		// The cleanup also runs before seeding, so rows left by an interrupted earlier run do not
		// remain when the inserts below run.
		clean();
		seedOptions(null);
		// the job maps the users to HubSpot owners and needs at least one user
		db().update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values (500001, 't5sales', 'sales@t5.example', '1', 1)");
		// the last run an hour ago: the job takes customers changed from 5 minutes before it
		db().update("delete from tbl_last_time_synch_hubspots where action_name = 'ACTION_CONTACT_UPDATE_TO_HUBSPOT'");
		// The last-run time is the current time minus 3,600,000 ms.
		db().update("insert into tbl_last_time_synch_hubspots (action_name, last_time) values ('ACTION_CONTACT_UPDATE_TO_HUBSPOT', ?)", minutesAgo(60));
	}

	private static void seedContact(long vid, String email) throws Exception {
		// Every seeded contact gets firstname "Old", so a test can tell whether the job overwrote
		// that property or kept it.
		seedHubspot("{\"contacts\": [{\"vid\": " + vid + ", \"properties\": {\"email\": \"" + email + "\", \"firstname\": \"Old\"}}]}");
	}

	private static Timestamp minutesAgo(int minutes) {
		// The L suffix makes the product a long. For example, 60 gives 3,600,000 ms and 3000 gives
		// 180,000,000 ms.
		return new Timestamp(System.currentTimeMillis() - minutes * 60_000L);
	}

	/**
	 * Every customer gets the same phone and the description 'changed', which the assertions look
	 * for. The code is "T" plus the id, so 500101 becomes T500101. Both times are counted in
	 * minutes before now.
	 */
	private static void customer(long id, String name, String email, int registeredMinutesAgo, int changedMinutesAgo) {
		db().update("insert into tbl_customers (customer_id, customer_code, customer_full_name, email, contact_phone, description,"
				+ " disp_status, account_id, reg_dttm, upd_dttm) values (?, ?, ?, ?, '0900000002', 'changed', '1', 1, ?, ?)",
				id, "T" + id, name, email, minutesAgo(registeredMinutesAgo), minutesAgo(changedMinutesAgo));
	}

	private static void link(long customerId, long vid) {
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id, account_id) values (?, ?, 1)", customerId, vid);
	}

	private static List<Long> links(long customerId) {
		return db().queryForList("select hubspot_id from tbl_customer_hubspots where customer_id = ?", Long.class, customerId);
	}

	private static void run() throws Exception {
		// No job execution context is passed, so the job must get everything it needs from the
		// database and HubSpot.
		new AutoPushContactUpdateToHubspot().executeInternal(null);
	}

	private static String property(JSONObject contact, String name) {
		// optJSONObject gives null for a property the contact lacks, and optString with a null
		// default gives null for a property without a value, so assertNull covers a property that
		// was never pushed.
		JSONObject property = contact.getJSONObject("properties").optJSONObject(name);
		return property == null ? null : property.optString("value", null);
	}

	@Test
	void updatesTheLinkedContactsOfCustomersChangedSinceTheLastRun() throws Exception {
		seedContact(550101, "hoa@t5.example");
		seedContact(550102, "khanh@t5.example");
		customer(500101, "Vu Thi Hoa", "hoa@t5.example", 3000, 10);
		customer(500102, "Do Van Khanh", "khanh@t5.example", 3000, 120);
		link(500101, 550101);
		link(500102, 550102);

		run();

		JSONObject updated = hubspotContact(550101);
		// On a linked update firstname is expected to stay as seeded, while lastname gets every
		// word of the full name except the last.
		assertEquals("Old", property(updated, "firstname"));
		assertEquals("Vu Thi", property(updated, "lastname"));
		assertEquals("0900000002", property(updated, "phone"));
		assertEquals("changed", property(updated, "mbh_description"));
		assertEquals("T500101", property(updated, "mbh_account_no"));
		// The vid is expected to be stored as a JSON string value inside customer_data.
		assertTrue(db().queryForObject("select customer_data from tbl_customer_hubspots where customer_id = 500101", String.class)
				.contains("\"vid\":\"550101\""));
		// changed before the last run: left as it was
		assertNull(property(hubspotContact(550102), "phone"));
		// customer_data stays null for the customer whose change came before the last run.
		assertNull(db().queryForObject("select customer_data from tbl_customer_hubspots where customer_id = 500102", String.class));
	}

	@Test
	void createsOrUpdatesByEmailTheContactsOfUnlinkedCustomers() throws Exception {
		seedContact(550111, "lan@t5.example");
		customer(500111, "Ngo Thi Lan", "lan@t5.example", 3000, 10);
		// A customer without an email cannot be matched, so a new contact is expected for it.
		customer(500112, "Dinh Van Nam", null, 3000, 10);
		// registered within five hours: left to the create job
		customer(500113, "Bui Van Minh", "minh@t5.example", 60, 10);

		run();

		// The match by email links the customer to the existing vid and does not create a new
		// contact. firstname then takes the last word of the full name.
		assertEquals(List.of(550111L), links(500111));
		assertEquals("Lan", property(hubspotContact(550111), "firstname"));
		assertEquals("0900000002", property(hubspotContact(550111), "phone"));
		List<Long> noEmail = links(500112);
		assertEquals(1, noEmail.size());
		// The vid of the created contact is not known beforehand, so it is read from the single
		// link the job wrote.
		JSONObject created = hubspotContact(noEmail.get(0));
		assertEquals("Dinh Van Nam", property(created, "full_name"));
		assertNull(property(created, "email"));
		// Registered 60 minutes ago, this customer falls within the five-hour window and gets no
		// link.
		assertEquals(List.of(), links(500113));
	}

	@Test
	void aRefusedPushFailsTheRunAndKeepsTheLastRunTime() throws Exception {
		customer(500121, "Ha Van Long", "long@t5.example", 3000, 10);
		// linked to a contact HubSpot no longer has: the batch update is refused
		link(500121, 550199);

		// Vid 550199 was never seeded, so the push for it is refused and the run throws.
		assertThrows(JobExecutionException.class, AutoPushContactUpdateToHubspotTest::run);
		// The seeded time lies an hour back, so it is older than 30 minutes and the count is 1. A
		// time written by this run would make the count 0.
		assertEquals(1, db().queryForObject("select count(*) from tbl_last_time_synch_hubspots"
				+ " where action_name = 'ACTION_CONTACT_UPDATE_TO_HUBSPOT' and last_time < ?", Integer.class, minutesAgo(30)));
	}
}
