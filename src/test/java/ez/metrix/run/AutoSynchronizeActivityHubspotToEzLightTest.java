/*
 * Tests the job that brings HubSpot engagements of contact 400001 in as local tasks and posts of
 * customer 400001. seed() creates the matching user, customer, link and HubSpot owner. Each test
 * then sets the "last seen" ids with lastSeen, seeds engagements built by engagement, runs the
 * job, and checks the rows and links it wrote. taskOf and the post query go from an engagement id
 * through the link tables to the local row, because the local ids are generated by the job.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ez.metrix.TestSupport;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

// HubSpot engagements of contact 400001 -> EZ Light tasks and posts of customer 400001, linked by engagement id.
// The job takes the engagements after the highest engagement id linked in tbl_hubspot_activitys / tbl_hubspot_notes, so each
// test clears the link rows from 400000 up (rows this job writes; any higher id would hide ours) and sets that "last seen" id itself.
class AutoSynchronizeActivityHubspotToEzLightTest {

	/**
	 * START is a fixed local time in the system zone with whole seconds and no milliseconds, so
	 * the stored times can be compared as text such as "14:30:45".
	 */
	private static final long START = LocalDateTime.of(2026, 3, 5, 14, 30, 45).atZone(ZoneId.systemDefault()).toInstant()
			.toEpochMilli();

	/**
	 * One JdbcTemplate is kept per test instance and shared by the helpers below.
	 */
	private final JdbcTemplate db = db();

	@BeforeEach
	void seed() throws Exception {
		TestSupport.seedOptions("t4-service");
		db.update("delete from tbl_users where user_id = 400001");
		db.update("insert into tbl_users (user_id, user_name, user_full_name, email, disp_status, account_id)"
				+ " values (400001, 't4owner', 'T4 Owner', 't4.owner@ez.test', '1', 1)");
		db.update("delete from tbl_customers where customer_id = 400001");
		db.update("insert into tbl_customers (customer_id, customer_code, customer_full_name, email, contact_phone, account_id)"
				+ " values (400001, 'T4C', 'T4 Customer', 't4.customer@ez.test', '0900400001', 1)");
		db.update("delete from tbl_customer_hubspots where hubspot_id = 400001");
		db.update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (400001, 400001)");
		db.update("delete from tbl_hubspot_activitys where task_id >= 400000");
		db.update("delete from tbl_hubspot_notes where engagement_id >= 400000");
		seedHubspot("{\"owners\": [{\"ownerId\": 400001, \"email\": \"t4.owner@ez.test\"}]}");
	}

	private static String engagement(long id, String type, String metadata) {
		// Every engagement has owner 400001, contact 400001, and START as its timestamp, createdAt
		// and lastUpdated, so only the id, type and metadata vary.
		return "{\"engagement\": {\"id\": " + id + ", \"type\": \"" + type + "\", \"ownerId\": 400001, \"timestamp\": " + START
				+ ", \"createdAt\": " + START + ", \"lastUpdated\": " + START + "}, \"associations\": {\"contactIds\": [400001]},"
				+ " \"metadata\": " + metadata + "}";
	}

	private static void seedEngagements(String... engagements) throws Exception {
		// All engagements go into a single seedHubspot call.
		seedHubspot("{\"engagements\": [" + String.join(",", engagements) + "]}");
	}

	private void lastSeen(long noteEngagementId, long activityEngagementId) {
		// These rows use local id 0 and only carry the engagement ids the job starts after. Last
		// seen 400100, for example, makes engagements from 400101 up eligible.
		db.update("insert into tbl_hubspot_notes (note_id, engagement_id) values (0, ?)", noteEngagementId);
		db.update("insert into tbl_hubspot_activitys (activity_id, task_id) values (0, ?)", activityEngagementId);
	}

	private Map<String, Object> taskOf(long engagementId) {
		// The task is found through its link, so the test does not need to know the task id the
		// job generated.
		return db.queryForMap("select t.* from tbl_customer_tasks t join tbl_hubspot_activitys h on h.activity_id = t.task_id"
				+ " where h.task_id = ?", engagementId);
	}

	private int count(String table, String column, String value) {
		// table and column are spliced into the SQL, so only the fixed names the tests pass belong
		// there.
		return db.queryForObject("select count(*) from " + table + " where customer_id = 400001 and " + column + " = ?",
				Integer.class, value);
	}

	private static void run() throws Exception {
		new AutoSynchronizeActivityHubspotToEzLight().executeInternal(null);
	}

	@Test
	void bringsTasksCallsMeetingsAndNotesInAsTasksAndPostsLinkedByEngagement() throws Exception {
		lastSeen(400100, 400100);
		seedEngagements(engagement(400101, "TASK", "{\"subject\": \"T4 task\", \"body\": \"do it\", \"status\": \"COMPLETED\"}"),
				engagement(400102, "CALL", "{\"title\": \"T4 call\", \"body\": \"called\"}"),
				engagement(400103, "MEETING", "{\"title\": \"T4 meeting\", \"body\": \"met\", \"startTime\": " + START
						+ ", \"endTime\": " + (START + 90 * 60 * 1000) + "}"),
				engagement(400104, "NOTE", "{\"body\": \"T4 note\"}"));

		run();

		Map<String, Object> task = taskOf(400101);
		// A COMPLETED TASK is expected to become task_type "1" with disp_status "3". It is
		// assigned to and created by the user whose email matches owner 400001.
		assertEquals(List.of("T4 task", "do it", "1", "3", 400001L, 400001L, "t4owner"), List.of(task.get("task_name"),
				task.get("description"), task.get("task_type"), task.get("disp_status"), task.get("customer_id"),
				task.get("assign_id"), task.get("create_user")));
		// due_date is taken from the engagement timestamp START.
		assertEquals("2026-03-05 14:30:45.0", String.valueOf(task.get("due_date")));
		Map<String, Object> call = taskOf(400102);
		// A CALL becomes task_type "3" with disp_status "1".
		assertEquals(List.of("T4 call", "3", "1"), List.of(call.get("task_name"), call.get("task_type"), call.get("disp_status")));
		Map<String, Object> meeting = taskOf(400103);
		// A meeting takes its due_time from startTime (14:30:45). endTime is START plus 90 * 60 *
		// 1000 = 5,400,000 ms, which gives due_time_end 16:00:45 and sets complete_date to the
		// same instant.
		assertEquals(List.of("T4 meeting", "2", "14:30:45", "16:00:45", "2026-03-05 16:00:45.0"), List.of(meeting.get("task_name"),
				meeting.get("task_type"), String.valueOf(meeting.get("due_time")), String.valueOf(meeting.get("due_time_end")),
				String.valueOf(meeting.get("complete_date"))));
		Map<String, Object> post = db.queryForMap("select p.* from tbl_customer_posts p join tbl_hubspot_notes h"
				+ " on h.note_id = p.customer_post_id where h.engagement_id = 400104");
		// post_id and post_user are expected to hold the matched user's id and name.
		assertEquals(List.of("T4 note", 400001L, 400001L, "t4owner"), List.of(post.get("description"), post.get("customer_id"),
				post.get("post_id"), post.get("post_user")));
		// The job records its run under ACTION_ACTIVITY_CREATE_TO_EZLIGHT.
		assertNotNull(db.queryForObject("select last_time from tbl_last_time_synch_hubspots"
				+ " where action_name = 'ACTION_ACTIVITY_CREATE_TO_EZLIGHT'", Object.class));
	}

	@Test
	void takesOnlyEngagementsAfterTheLastOneLinkedAndNeverTheSameTwice() throws Exception {
		// Notes after 400340 and activities after 400350 are eligible. Call 400345 lies at or
		// below 400350 and is skipped, while call 400351 and note 400352 are taken.
		lastSeen(400340, 400350);
		seedEngagements(engagement(400345, "CALL", "{\"title\": \"T4 before last\"}"),
				engagement(400351, "CALL", "{\"title\": \"T4 after last\"}"),
				engagement(400352, "NOTE", "{\"body\": \"T4 note after last\"}"));

		run();
		// The first run's links raise the last seen ids to 400351 and 400352, so the second run
		// brings nothing in again.
		run();

		assertEquals(0, count("tbl_customer_tasks", "task_name", "T4 before last"));
		assertEquals(1, count("tbl_customer_tasks", "task_name", "T4 after last"));
		assertEquals(1, count("tbl_customer_posts", "description", "T4 note after last"));
	}

	@Test
	void linksAnEngagementThatEzLightPushedToItsOwnTaskOrPostInsteadOfBringingItIn() throws Exception {
		lastSeen(400200, 400200);
		// These rows say that local call 400201 and post 400202 were pushed out as engagements
		// 400201 and 400202.
		db.update("delete from tbl_activity_hubspots where task_id = 400201");
		db.update("insert into tbl_activity_hubspots (activity_id, task_id) values (400201, 400201)");
		db.update("delete from tbl_note_hubspots where engagement_id = 400202");
		db.update("insert into tbl_note_hubspots (note_id, engagement_id) values (400202, 400202)");
		seedEngagements(engagement(400201, "CALL", "{\"title\": \"T4 pushed call\"}"),
				engagement(400202, "NOTE", "{\"body\": \"T4 pushed note\"}"));

		run();

		assertEquals(0, count("tbl_customer_tasks", "task_name", "T4 pushed call"));
		assertEquals(0, count("tbl_customer_posts", "description", "T4 pushed note"));
		// Instead of creating new rows, the job is expected to write the reverse link from each
		// engagement to the existing local id.
		assertEquals(400201L, db.queryForObject("select activity_id from tbl_hubspot_activitys where task_id = 400201", Long.class));
		assertEquals(400202L, db.queryForObject("select note_id from tbl_hubspot_notes where engagement_id = 400202", Long.class));
	}
}
