/*
 * Tests the history job, which pushes tasks and posts with ids below the oldest linked ones to
 * HubSpot as engagements and records links for them. It reuses the constants and helpers of
 * AutoSynchronizeActivityToHubspotTest. seed() makes ANCHOR the only link at or below 300500 in
 * both tbl_activity_hubspots and tbl_note_hubspots, so the 3004xx items each test creates lie
 * below it. Results are read back with engagement, and the links with taskLink and noteLink, which
 * also require exactly one link per item.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.CUSTOMER;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.OWNER;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.USER;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.VID;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.ago;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.count;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.engagement;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.links;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.noteLink;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.post;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.task;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.taskLink;
import static ez.metrix.run.AutoSynchronizeActivityToHubspotTest.updated;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ez.metrix.TestSupport;
import ez.metrix.utils.bugtrack.TrackError;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// the tasks and posts older than the oldest one linked to HubSpot -> HubSpot engagements and notes, linked
class AutoSynchronizeActivityHistoryToHubspotTest {

	// the oldest linked task and post: the job takes the history below them
	static final long ANCHOR = 300500;

	@BeforeEach
	void seed() throws Exception {
		TestSupport.seedOptions("t3-service");
		// The owner's email is the same as the user's, so the tasks this user created are expected
		// to carry ownerId OWNER.
		seedHubspot("{\"owners\": [{\"ownerId\": " + OWNER + ", \"email\": \"t3.owner@ezmetrix.test\"}]}");
		db().update("delete from tbl_users where user_id = ?", USER);
		db().update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values (?, 't3user', 't3.owner@ezmetrix.test', '1', 1)", USER);
		db().update("delete from tbl_customer_hubspots where customer_id = ?", CUSTOMER);
		// Linking CUSTOMER to VID is what the contactIds association in every engagement is
		// checked against.
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (?, ?)", CUSTOMER, VID);
		db().update("delete from tbl_customer_subscriber where customer_id = ?", CUSTOMER);
		db().update("insert into tbl_customer_subscriber (customer_id, location_id, use_status) values (?, 0, '1')", CUSTOMER);
		// links below the anchor would move the job's starting point: this test's ANCHOR must be the oldest link
		db().update("delete from tbl_activity_hubspots where activity_id <= ?", ANCHOR);
		// ANCHOR serves as both the local id and the engagement id of the anchor link.
		db().update("insert into tbl_activity_hubspots (activity_id, task_id, account_id) values (?, ?, 1)", ANCHOR, ANCHOR);
		db().update("delete from tbl_note_hubspots where note_id <= ?", ANCHOR);
		db().update("insert into tbl_note_hubspots (note_id, engagement_id) values (?, ?)", ANCHOR, ANCHOR);
	}

	@Test
	void pushesTheHistoryAsEngagementsAndLinksIt() throws Exception {
		// 60 * 24 * 30 is 43,200 minutes, so each item is 30 days old. Types "1", "2" and "3" are
		// a task, a meeting and a call.
		task(300401, "1", "t3 old task", ago(60 * 24 * 30), null);
		task(300402, "2", "t3 old meeting", ago(60 * 24 * 30), ago(60 * 24 * 20));
		task(300403, "3", "t3 old call", ago(60 * 24 * 30), null);
		post(300401, "t3 old note", ago(60 * 24 * 30));

		new AutoSynchronizeActivityHistoryToHubspot().executeInternal(null);

		JSONObject task = engagement(taskLink(300401));
		assertEquals("TASK", task.getJSONObject("engagement").getString("type"));
		assertEquals(OWNER, task.getJSONObject("engagement").getLong("ownerId"));
		assertEquals("t3 old task", task.getJSONObject("metadata").getString("subject"));
		assertEquals(VID, task.getJSONObject("associations").getJSONArray("contactIds").getLong(0));
		JSONObject meeting = engagement(taskLink(300402));
		assertEquals("MEETING", meeting.getJSONObject("engagement").getString("type"));
		assertEquals("t3 old meeting", meeting.getJSONObject("metadata").getString("title"));
		assertEquals(OWNER, meeting.getJSONObject("engagement").getLong("modifiedBy"));
		// lastUpdated is expected to be the task's upd_dttm in milliseconds.
		assertEquals(updated(300402), meeting.getJSONObject("engagement").getLong("lastUpdated"));
		// A type "3" task gets no link from this job.
		assertTrue(links("tbl_activity_hubspots", "activity_id", 300403).isEmpty(), "calls are AutoPushCallToHubspot's");
		JSONObject note = engagement(noteLink(300401));
		assertEquals("NOTE", note.getJSONObject("engagement").getString("type"));
		assertEquals("t3 old note", note.getJSONObject("metadata").getString("subject"));
		assertEquals(VID, note.getJSONObject("associations").getJSONArray("contactIds").getLong(0));
	}

	@Test
	void linkedItemsAndItemsFromHubspotAreNotPushed() throws Exception {
		task(300411, "1", "t3 task pushed once", ago(60 * 24 * 30), null);
		post(300411, "t3 note pushed once", ago(60 * 24 * 30));
		// Rows in tbl_hubspot_activitys and tbl_hubspot_notes mark 300412 as brought in from
		// HubSpot, and the job must skip it.
		task(300412, "1", "t3 task from HubSpot", ago(60 * 24 * 30), null);
		post(300412, "t3 note from HubSpot", ago(60 * 24 * 30));
		db().update("delete from tbl_hubspot_activitys where activity_id = 300412");
		db().update("insert into tbl_hubspot_activitys (activity_id, task_id) values (300412, 300412)");
		db().update("delete from tbl_hubspot_notes where note_id = 300412");
		db().update("insert into tbl_hubspot_notes (note_id, engagement_id) values (300412, 300412)");

		// The second run checks that items linked by the first run are not pushed again.
		new AutoSynchronizeActivityHistoryToHubspot().executeInternal(null);
		new AutoSynchronizeActivityHistoryToHubspot().executeInternal(null);

		assertEquals(1, count("t3 task pushed once"));
		assertEquals(1, count("t3 note pushed once"));
		// These calls are kept for their assertion that exactly one link exists.
		taskLink(300411);
		noteLink(300411);
		assertEquals(0, count("t3 task from HubSpot") + count("t3 note from HubSpot"));
		assertTrue(links("tbl_activity_hubspots", "activity_id", 300412).isEmpty());
		assertTrue(links("tbl_note_hubspots", "note_id", 300412).isEmpty());
	}

	@Test
	void theTaskHistoryIsPushedWhenNoPostIsLinkedYet() throws Exception {
		// this case needs tbl_note_hubspots empty
		db().update("delete from tbl_note_hubspots");
		task(300421, "1", "t3 task without linked posts", ago(60 * 24 * 30), null);

		new AutoSynchronizeActivityHistoryToHubspot().executeInternal(null);

		assertEquals("t3 task without linked posts", engagement(taskLink(300421)).getJSONObject("metadata").getString("subject"));
	}

	@Test
	void theNoteHistoryIsPushedWithoutErrorWhenNoTaskIsLinkedYet() throws Exception {
		// this case needs tbl_activity_hubspots empty
		db().update("delete from tbl_activity_hubspots");
		post(300431, "t3 note without linked tasks", ago(60 * 24 * 30));
		List<LogRecord> errors = new ArrayList<>();
		// Every record published to the logger named after TrackError is collected, so errors the
		// job tracks without throwing can still fail the test.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { errors.add(record); }
			public void flush() {}
			public void close() {}
		};
		Logger logger = Logger.getLogger(TrackError.class.getName());
		// The handler is added right before the run and removed in finally, so only this run's
		// records are collected and the handler never outlives the test.
		logger.addHandler(handler);
		try {
			new AutoSynchronizeActivityHistoryToHubspot().executeInternal(null);
		} finally {
			logger.removeHandler(handler);
		}

		assertEquals("t3 note without linked tasks", engagement(noteLink(300431)).getJSONObject("metadata").getString("subject"));
		// When the list is not empty, the message shows the first record's thrown exception.
		assertTrue(errors.isEmpty(), "no error tracked: " + (errors.isEmpty() ? "" : errors.get(0).getThrown()));
	}
}
