/*
 * Tests the job that pushes local tasks and posts changed since ACTION's last-run time to HubSpot
 * as engagements, updating the ones already linked and recording links for new ones. seed() sets
 * up the user, the owner and contact, the customer link, and a last run an hour ago. Tests create
 * rows with task and post, run the job, and inspect HubSpot through engagement and count and the
 * link tables through links, taskLink and noteLink. AutoSynchronizeActivityHistoryToHubspotTest
 * imports these static helpers and constants too, so changes to them affect both classes.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.HUBSPOT;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ez.metrix.TestSupport;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// EZ Light tasks and posts changed since the last run -> HubSpot engagements and notes, linked
class AutoSynchronizeActivityToHubspotTest {

	/**
	 * The job stores its last-run time in tbl_last_time_synch_hubspots under this action name.
	 */
	static final String ACTION = "ACTION_ACTIVITY_CREATE_TO_HUBSPOT";
	// the tasks and posts lie above AutoSynchronizeActivityHistoryToHubspotTest.ANCHOR, so that its job does not take them
	static final long USER = 300001, OWNER = 300002, CUSTOMER = 300003, VID = 300004;

	@BeforeEach
	void seed() throws Exception {
		TestSupport.seedOptions("t3-service");
		seedHubspot("{\"owners\": [{\"ownerId\": " + OWNER + ", \"email\": \"t3.owner@ezmetrix.test\"}],"
				+ " \"contacts\": [{\"vid\": " + VID + ", \"properties\": {\"email\": \"t3.contact@ezmetrix.test\"}}]}");
		db().update("delete from tbl_users where user_id = ?", USER);
		db().update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values (?, 't3user', 't3.owner@ezmetrix.test', '1', 1)", USER);
		db().update("delete from tbl_customer_hubspots where customer_id = ?", CUSTOMER);
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (?, ?)", CUSTOMER, VID);
		db().update("delete from tbl_last_time_synch_hubspots where action_name = ?", ACTION);
		// The last run is set 60 minutes back, so items changed 10 or 20 minutes ago are taken and
		// ones changed 90 minutes ago are not.
		db().update("insert into tbl_last_time_synch_hubspots (action_name, last_time) values (?, ?)", ACTION, ago(60));
	}

	@Test
	void pushesChangedTasksAndPostsAsEngagementsAndLinksThem() throws Exception {
		task(300601, "1", "t3 new task", ago(10), null);
		task(300602, "2", "t3 meeting", ago(20), ago(10));
		task(300603, "3", "t3 call", ago(10), ago(10));
		post(300601, "t3 note", ago(10));

		new AutoSynchronizeActivityToHubspot().executeInternal(null);

		JSONObject task = engagement(taskLink(300601));
		assertEquals("TASK", task.getJSONObject("engagement").getString("type"));
		assertEquals(OWNER, task.getJSONObject("engagement").getLong("ownerId"));
		assertEquals("t3 new task", task.getJSONObject("metadata").getString("subject"));
		// task() always inserts disp_status '0', which is expected to be sent as NOT_STARTED.
		assertEquals("NOT_STARTED", task.getJSONObject("metadata").getString("status"));
		assertEquals(VID, task.getJSONObject("associations").getJSONArray("contactIds").getLong(0));
		JSONObject meeting = engagement(taskLink(300602));
		assertEquals("MEETING", meeting.getJSONObject("engagement").getString("type"));
		assertEquals("t3 meeting", meeting.getJSONObject("metadata").getString("title"));
		// A meeting carries startTime in its metadata and its name as title instead of subject.
		assertTrue(meeting.getJSONObject("metadata").has("startTime"));
		assertEquals(OWNER, meeting.getJSONObject("engagement").getLong("modifiedBy"));
		assertEquals(updated(300602), meeting.getJSONObject("engagement").getLong("lastUpdated"));
		assertTrue(links("tbl_activity_hubspots", "activity_id", 300603).isEmpty(), "calls are AutoPushCallToHubspot's");
		JSONObject note = engagement(noteLink(300601));
		assertEquals("NOTE", note.getJSONObject("engagement").getString("type"));
		assertEquals("t3 note", note.getJSONObject("metadata").getString("subject"));
		assertEquals(VID, note.getJSONObject("associations").getJSONArray("contactIds").getLong(0));
	}

	@Test
	void linkedItemsAreUpdatedNotCreatedAgain() throws Exception {
		// Engagements 300701 (a TASK) and 300702 (a NOTE) already exist with the subject "t3 old".
		seedHubspot("{\"engagements\": [{\"engagement\": {\"id\": 300701, \"type\": \"TASK\"}, \"metadata\": {\"subject\": \"t3 old\"}},"
				+ " {\"engagement\": {\"id\": 300702, \"type\": \"NOTE\"}, \"metadata\": {\"subject\": \"t3 old\"}}]}");
		task(300701, "1", "t3 renamed task", ago(120), ago(10));
		post(300701, "t3 renamed note", ago(10));
		// The task is linked to engagement 300701, and the post below to 300702.
		db().update("insert into tbl_activity_hubspots (activity_id, task_id) values (300701, 300701)");
		db().update("insert into tbl_note_hubspots (note_id, engagement_id) values (300701, 300702)");

		new AutoSynchronizeActivityToHubspot().executeInternal(null);

		assertEquals("t3 renamed task", engagement(300701).getJSONObject("metadata").getString("subject"));
		assertEquals("t3 renamed note", engagement(300702).getJSONObject("metadata").getString("subject"));
		// Each item still has its single original link and each new subject appears once, so the
		// job updated in place instead of creating again.
		assertEquals(List.of(300701L), links("tbl_activity_hubspots", "activity_id", 300701));
		assertEquals(List.of(300702L), links("tbl_note_hubspots", "note_id", 300701));
		assertEquals(1, count("t3 renamed task"));
		assertEquals(1, count("t3 renamed note"));
	}

	@Test
	void lastRunTimeBoundsWhatIsTakenAndIsWrittenAfterTheRun() throws Exception {
		// The task was updated 90 minutes ago and the post registered 120 minutes ago, both before
		// the last run an hour ago.
		task(300801, "1", "t3 task before the last run", ago(120), ago(90));
		post(300801, "t3 note before the last run", ago(120));
		// start is cut to whole seconds (for example 12,345,678 ms becomes 12,345,000), so a
		// last_time stored at second precision in this run is not before it.
		Date start = new Date(System.currentTimeMillis() / 1000 * 1000);

		new AutoSynchronizeActivityToHubspot().executeInternal(null);

		assertTrue(links("tbl_activity_hubspots", "activity_id", 300801).isEmpty());
		assertTrue(links("tbl_note_hubspots", "note_id", 300801).isEmpty());
		assertEquals(0, count("t3 task before the last run") + count("t3 note before the last run"));
		Timestamp lastTime = db().queryForObject("select last_time from tbl_last_time_synch_hubspots where action_name = ?", Timestamp.class, ACTION);
		assertTrue(!lastTime.before(start), "last time " + lastTime + " is the start of this run");
	}

	@Test
	void aRefusedUpdateKeepsTheLastRunTime() throws Exception {
		// linked to an engagement HubSpot no longer has: its update is refused
		task(300901, "1", "t3 task of a deleted engagement", ago(120), ago(10));
		// Engagement 300999 was never seeded, so the update for it is refused.
		db().update("insert into tbl_activity_hubspots (activity_id, task_id) values (300901, 300999)");

		new AutoSynchronizeActivityToHubspot().executeInternal(null);

		// The task is rewritten with an update time two hours back, so a run bounded by an
		// hour-old last time does not take it again.
		task(300901, "1", "t3 task of a deleted engagement", ago(120), ago(120));
		Timestamp lastTime = db().queryForObject("select last_time from tbl_last_time_synch_hubspots where action_name = ?", Timestamp.class, ACTION);
		// The kept time is the one seeded an hour ago, so it lies before 30 minutes ago.
		assertTrue(lastTime.before(ago(30)), "last time " + lastTime + " is still the last run's");
	}

	static Timestamp ago(int minutes) {
		// The L suffix makes the product a long. For example, 43,200 minutes is 2,592,000,000 ms,
		// which would overflow an int.
		return new Timestamp(System.currentTimeMillis() - minutes * 60_000L);
	}

	static void task(long id, String type, String name, Timestamp reg, Timestamp upd) {
		// The row and its link are deleted first, so the same id can be written again, as
		// aRefusedUpdateKeepsTheLastRunTime does.
		db().update("delete from tbl_customer_tasks where task_id = ?", id);
		db().update("delete from tbl_activity_hubspots where activity_id = ?", id);
		// upd_user is set only when an update time is given, so a null upd leaves both update
		// columns empty.
		db().update("insert into tbl_customer_tasks (task_id, customer_id, create_id, task_type, task_name, description, disp_status,"
				+ " due_date, due_time, due_time_end, account_id, reg_user, reg_dttm, upd_user, upd_dttm)"
				+ " values (?, ?, ?, ?, ?, 'about it', '0', current_date, '10:00:00', '11:00:00', 1, 't3user', ?, ?, ?)",
				id, CUSTOMER, USER, type, name, reg, upd == null ? null : "t3user", upd);
	}

	// a task's update time as the jobs send it, in milliseconds
	static long updated(long taskId) {
		// getTime gives the epoch milliseconds that lastUpdated is compared with.
		return db().queryForObject("select upd_dttm from tbl_customer_tasks where task_id = ?", Timestamp.class, taskId).getTime();
	}

	static void post(long id, String title, Timestamp reg) {
		// Deleting the post's link as well means a rewritten post starts out unlinked.
		db().update("delete from tbl_customer_posts where customer_post_id = ?", id);
		db().update("delete from tbl_note_hubspots where note_id = ?", id);
		db().update("insert into tbl_customer_posts (customer_post_id, customer_id, title, description, post_id, account_id, reg_user, reg_dttm)"
				+ " values (?, ?, ?, 'said', ?, 1, 't3user', ?)", id, CUSTOMER, title, USER, reg);
	}

	// the HubSpot engagement ids linked to an EZ Light item
	static List<Long> links(String table, String column, long id) {
		// tbl_note_hubspots keeps the engagement id in engagement_id, while tbl_activity_hubspots
		// keeps it in task_id.
		String engagement = table.equals("tbl_note_hubspots") ? "engagement_id" : "task_id";
		return db().queryForList("select " + engagement + " from " + table + " where " + column + " = ?", Long.class, id);
	}

	static long taskLink(long taskId) {
		List<Long> links = links("tbl_activity_hubspots", "activity_id", taskId);
		// This fails when the item has no link or more than one.
		assertEquals(1, links.size(), "one link of task " + taskId);
		return links.get(0);
	}

	static long noteLink(long postId) {
		List<Long> links = links("tbl_note_hubspots", "note_id", postId);
		assertEquals(1, links.size(), "one link of post " + postId);
		return links.get(0);
	}

	static JSONObject engagement(long id) throws Exception {
		// All seeded and created engagements are searched in order for the first one with this id.
		for (Object item : state(HUBSPOT).getJSONArray("engagements")) {
			if (((JSONObject) item).getJSONObject("engagement").getLong("id") == id) {
				return (JSONObject) item;
			}
		}
		// A missing engagement fails the test with its id instead of returning null.
		throw new AssertionError("no engagement " + id + " in the stand-in");
	}

	// engagements in the stand-in whose subject or title is the given one
	static int count(String subject) throws Exception {
		int count = 0;
		for (Object item : state(HUBSPOT).getJSONArray("engagements")) {
			JSONObject metadata = ((JSONObject) item).getJSONObject("metadata");
			// When an engagement has no subject, its title is used instead, so meetings are
			// counted too. Without either, optString gives an empty string, which never equals a
			// real subject.
			count += subject.equals(metadata.optString("subject", metadata.optString("title"))) ? 1 : 0;
		}
		return count;
	}
}
