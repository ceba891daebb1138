/*
 * Seeds customers, their HubSpot links and call tasks, then runs AutoCalculateCallOfContact once
 * and reads both the log table and the seeded HubSpot contact. Each test sets the job's last-run
 * time to now, a few seconds in the past. Calls after that moment are counted, while the time to
 * first call runs from the customer's registration to the first call, in milliseconds.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.hubspotContact;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

// number of calls and time to first call per contact -> tbl_customer_calculate_call_logs and HubSpot; ids 200200-200299
class AutoCalculateCallOfContactTest {

	private static final String ACTION = "ACTION_CALCULATE_CALL_OF_CONTACT";
	private final JdbcTemplate db = db();
	// a moment a few seconds back, in whole seconds (as DATETIME keeps it); the last run is set there
	private final long now = (System.currentTimeMillis() / 1000 - 5) * 1000;
	/**
	 * Registration is two days before now. With a first call at now + 1000, the expected time to
	 * first call is 2 * 86400000 + 1000 = 172801000 ms.
	 */
	private final long registered = now - 2 * 86400000L;

	@BeforeEach
	void seed() throws Exception {
		seedOptions("SP-t2");
		// Clears this class's rows from every table the job reads or writes, so a rerun after a
		// failed test starts from the same state.
		db.update("delete from tbl_customers where customer_id between 200200 and 200299");
		db.update("delete from tbl_customer_hubspots where customer_id between 200200 and 200299");
		db.update("delete from tbl_customer_tasks where task_id between 200200 and 200299");
		db.update("delete from tbl_customer_calculate_call_logs where customer_id between 200200 and 200299");
		db.update("delete from tbl_last_time_synch_hubspots where action_name = ?", ACTION);
		// The last-run row is deleted and inserted again rather than updated, so it exists even on
		// a fresh database.
		db.update("insert into tbl_last_time_synch_hubspots (action_name, last_time) values (?, ?)", ACTION, new Timestamp(now));
	}

	private void contact(long id) throws Exception {
		// A contact is a customer, a link that uses the same number as customer id and HubSpot id,
		// and a HubSpot contact with that vid, so the job can find where to write.
		db.update("insert into tbl_customers (customer_id, disp_status, account_id, reg_dttm) values (?, '1', 1, ?)", id, new Timestamp(registered));
		db.update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (?, ?)", id, id);
		seedHubspot("{\"contacts\": [{\"vid\": " + id + ", \"properties\": {\"email\": \"c" + id + "@t2.test\"}}]}");
	}

	/**
	 * Seeds a task of type '3' whose reg_dttm is the moment of the call.
	 */
	private void call(long taskId, long customerId, long regDttm) {
		db.update("insert into tbl_customer_tasks (task_id, customer_id, task_type, account_id, reg_dttm) values (?, ?, '3', 1, ?)",
				taskId, customerId, new Timestamp(regDttm));
	}

	/**
	 * Fails with the vid in the message when the HubSpot state has no such contact, instead of
	 * failing later on a null.
	 */
	private static JSONObject properties(long vid) throws Exception {
		JSONObject contact = hubspotContact(vid);
		assertNotNull(contact, "no contact " + vid);
		return contact.getJSONObject("properties");
	}

	@Test
	void countsTheCallsSinceTheLastRunAndTheTimeToTheFirstCall() throws Exception {
		contact(200201);
		call(200201, 200201, now + 1000);
		call(200202, 200201, now + 2000);

		// Calls executeInternal directly with a null context instead of going through a scheduler.
		new AutoCalculateCallOfContact().executeInternal(null);

		Map<String, Object> log = db.queryForMap("select num_of_call, time_first_of_call from tbl_customer_calculate_call_logs where customer_id = 200201");
		// Both calls fall after the last run, so both are counted, and the earlier one at now +
		// 1000 sets the time to first call.
		assertEquals(2L, ((Number) log.get("num_of_call")).longValue());
		assertEquals(now + 1000 - registered, ((Number) log.get("time_first_of_call")).longValue());
		JSONObject properties = properties(200201);
		// The properties come back as strings, so the numbers are compared in text form.
		assertEquals("2", properties.getJSONObject("num_of_call").getString("value"));
		assertEquals(String.valueOf(now + 1000 - registered), properties.getJSONObject("time_to_first_call").getString("value"));
	}

	@Test
	void takesOnlyCallsSinceTheLastRunTimesTheFirstCallBeforeItAndWritesTheLastRunTime() throws Exception {
		contact(200202);
		// One call is an hour before the last run and one is after it.
		call(200203, 200202, now - 3600000L);
		call(200204, 200202, now + 1000);
		contact(200203);
		call(200205, 200203, now - 3600000L);

		new AutoCalculateCallOfContact().executeInternal(null);

		Map<String, Object> log = db.queryForMap("select num_of_call, time_first_of_call from tbl_customer_calculate_call_logs where customer_id = 200202");
		// Only the call after the last run is counted, yet the time to first call uses the older
		// call: now - 3600000 - registered = 172800000 - 3600000 = 169200000 ms.
		assertEquals(1L, ((Number) log.get("num_of_call")).longValue());
		assertEquals(now - 3600000L - registered, ((Number) log.get("time_first_of_call")).longValue());
		assertEquals("1", properties(200202).getJSONObject("num_of_call").getString("value"));
		// a contact whose only call is older than the last run is left alone
		assertTrue(db.queryForList("select 1 from tbl_customer_calculate_call_logs where customer_id = 200203").isEmpty());
		// has is false because the job never wrote the property for this contact.
		assertFalse(properties(200203).has("num_of_call"));
		Timestamp last = db.queryForObject("select last_time from tbl_last_time_synch_hubspots where action_name = ?", Timestamp.class, ACTION);
		// The job moves its last-run time past the seeded value.
		assertTrue(last.getTime() > now);
	}
}
