/*
 * Seeds a caller with a phone extension, a creator, a linked contact and HubSpot owners that match
 * the users by e-mail. It then runs AutoPushCallToHubspot and inspects the engagements in the
 * seeded HubSpot state and the link rows the job writes. The first test follows one call through
 * to a CALL engagement. The second shows that calls already linked, or older than the window, are
 * left out and that the last-run time advances. Engagements are found by the description in their
 * body, because their ids are assigned on the HubSpot side.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.HUBSPOT;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static ez.metrix.TestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

// call tasks (type "3") -> HubSpot CALL engagements, linked in tbl_activity_hubspots; ids 200100-200199
class AutoPushCallToHubspotTest {

	private static final String ACTION = "ACTION_CALL_CREATE_TO_HUBSPOT";
	private final JdbcTemplate db = db();

	@BeforeEach
	void seed() throws Exception {
		seedOptions("SP-t2");
		db.update("delete from tbl_customer_tasks where task_id between 200100 and 200199");
		db.update("delete from tbl_activity_hubspots where activity_id between 200100 and 200199");
		db.update("delete from tbl_users where user_id between 200100 and 200199");
		db.update("delete from tbl_customer_hubspots where customer_id between 200100 and 200199");
		db.update("delete from tbl_user_ccalls where user_id between 200100 and 200199");
		// User 200101 is the caller and 200102 is the creator named in reg_user. Each has the
		// e-mail of a HubSpot owner, so ownerId comes out as 200101 and createdBy as 200102.
		db.update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values"
				+ " (200101, 'caller200101', 'caller200101@t2.test', '1', 1), (200102, 'maker200102', 'maker200102@t2.test', '1', 1)");
		// The caller's extension becomes the call's fromNumber.
		db.update("insert into tbl_user_ccalls (user_id, user_extend, account_id) values (200101, '200101', 1)");
		// Customer 200101 is linked to HubSpot contact 200101, which the engagement is associated
		// with.
		db.update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (200101, 200101)");
		seedHubspot("{\"owners\": [{\"ownerId\": 200101, \"email\": \"caller200101@t2.test\"},"
				+ " {\"ownerId\": 200102, \"email\": \"maker200102@t2.test\"}],"
				+ " \"contacts\": [{\"vid\": 200101, \"properties\": {\"email\": \"contact200101@t2.test\"}}]}");
		// last run ten minutes ago: the job takes what changed from an hour before it
		db.update("delete from tbl_last_time_synch_hubspots where action_name = ?", ACTION);
		// With this last run, a call one minute old falls inside the window. A call 75 minutes old
		// falls before its start, 10 + 60 = 70 minutes ago.
		db.update("insert into tbl_last_time_synch_hubspots (action_name, last_time) values (?, ?)", ACTION, ago(10));
	}

	private static Timestamp ago(int minutes) {
		// Truncates to whole seconds, as a DATETIME column keeps the value. For example,
		// 12:00:05.900 minus one minute becomes 11:59:05.000.
		return new Timestamp((System.currentTimeMillis() / 1000 - minutes * 60L) * 1000);
	}

	private void callTask(long taskId, Timestamp regDttm, String description) {
		// reg_dttm and upd_dttm get the same moment, so the window check holds whichever column
		// the job filters on. customer_phone becomes toNumber, create_id names the caller and
		// reg_user names the creator.
		db.update("insert into tbl_customer_tasks (task_id, customer_id, customer_phone, create_id, create_name, task_type,"
				+ " description, account_id, reg_user, reg_dttm, upd_dttm) values (?, 200101, '0900200101', 200101, 'Caller',"
				+ " '3', ?, 1, 'maker200102', ?, ?)", taskId, description, regDttm, regDttm);
	}

	// the engagements of the stand-in whose body names the description
	private static JSONArray engagements(String description) throws Exception {
		// Scans every engagement because tests share the HubSpot state. optString keeps an
		// engagement without a body from throwing.
		JSONArray all = state(HUBSPOT).getJSONArray("engagements"), found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getJSONObject("metadata").optString("body").contains(description)) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	@Test
	void pushesACallAsACallEngagementOfItsContactAndLinksIt() throws Exception {
		callTask(200101, ago(1), "t2 call 200101");

		new AutoPushCallToHubspot().executeInternal(null);

		JSONArray pushed = engagements("t2 call 200101");
		// Exactly one match shows the call was pushed once.
		assertEquals(1, pushed.length());
		JSONObject engagement = pushed.getJSONObject(0);
		assertEquals("CALL", engagement.getJSONObject("engagement").getString("type"));
		assertEquals(200101L, engagement.getJSONObject("engagement").getLong("ownerId"));
		assertEquals(200102L, engagement.getJSONObject("engagement").getLong("createdBy"));
		// toList turns the JSON ids into Integers, so the expected list holds the int 200101.
		assertEquals(List.of(200101), engagement.getJSONObject("associations").getJSONArray("contactIds").toList());
		JSONObject metadata = engagement.getJSONObject("metadata");
		assertEquals("COMPLETED", metadata.getString("status"));
		assertEquals("200101", metadata.getString("fromNumber"));
		assertEquals("0900200101", metadata.getString("toNumber"));

		Map<String, Object> link = db.queryForMap("select task_id, activity_data from tbl_activity_hubspots where activity_id = 200101");
		// The link row, keyed by the task id, stores the HubSpot engagement id in task_id along
		// with the engagement data.
		assertEquals(engagement.getJSONObject("engagement").getLong("id"), ((Number) link.get("task_id")).longValue());
		assertNotNull(link.get("activity_data"));
	}

	@Test
	void skipsLinkedAndOlderCallsAndWritesTheLastRunTime() throws Exception {
		callTask(200102, ago(1), "t2 call 200102 linked");
		// Links task 200102 to engagement 200199 beforehand. The job must neither push it again
		// nor overwrite that link.
		db.update("insert into tbl_activity_hubspots (activity_id, task_id) values (200102, 200199)");
		// This call is seventy-five minutes old, which is before the window that starts 70 minutes
		// ago.
		callTask(200103, ago(75), "t2 call 200103 old");
		// Taken before the run, so a last-run time at or after it proves the job wrote a new one.
		Timestamp start = ago(0);

		new AutoPushCallToHubspot().executeInternal(null);

		assertEquals(0, engagements("t2 call 200102").length());
		assertEquals(0, engagements("t2 call 200103").length());
		assertEquals(200199L, db.queryForObject("select task_id from tbl_activity_hubspots where activity_id = 200102", Long.class));
		assertTrue(db.queryForList("select 1 from tbl_activity_hubspots where activity_id = 200103").isEmpty());
		Timestamp last = db.queryForObject("select last_time from tbl_last_time_synch_hubspots where action_name = ?", Timestamp.class, ACTION);
		assertFalse(last.before(start));
	}
}
