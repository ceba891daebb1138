/*
 * Exercises the customer, task and HubSpot link managers against the test database, creating each
 * manager with new, and checks both the rows they write and the rows their look-ups pick. Every
 * test writes ids between 100000 and 199999. After each test, removeOwnRows deletes that range
 * from every table these tests insert into, plus the T1_ACTION row. The look-ups tested here
 * answer an entity with null fields when nothing matches, not null itself, so their getters can be
 * called without a null check.
 */
package ez.metrix.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ez.metrix.TestSupport;
import ez.metrix.entity.ActivityHubspot;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.CustomerTask;
import ez.metrix.entity.HubspotNote;
import ez.metrix.entity.LastTimeSynchHubspot;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.manager.ActivityHubspotManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.CustomerTaskManager;
import ez.metrix.manager.HubspotActivityManager;
import ez.metrix.manager.HubspotNoteManager;
import ez.metrix.manager.LastTimeSynchHubspotManager;
import ez.metrix.manager.NoteHubspotManager;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

// The DAO rules the jobs rest on, through the managers as the jobs create them. Ids 100000-199999.
class DaoRulesTest {

	/**
	 * A new JdbcTemplate over the program's own dataSource bean, so direct SQL here sees the same
	 * database the managers write to.
	 */
	private final JdbcTemplate db = TestSupport.db();

	// the rows of this class go, so that the jobs' tests do not meet them
	@AfterEach
	void removeOwnRows() {
		for (String where : new String[] { "tbl_activity_hubspots where activity_id", "tbl_note_hubspots where note_id",
				"tbl_hubspot_activitys where activity_id", "tbl_hubspot_notes where note_id", "tbl_customer_hubspots where customer_id",
				"tbl_customer_tasks where task_id", "tbl_customers where customer_id" }) {
			// Each fragment ends in its id column, so the statement reads, for example, delete
			// from tbl_customers where customer_id between 100000 and 199999.
			db.update("delete from " + where + " between 100000 and 199999");
		}
		db.update("delete from tbl_last_time_synch_hubspots where action_name = 'T1_ACTION'");
	}

	/**
	 * 60_000L makes the product a long, so a large minute count cannot overflow int arithmetic.
	 */
	private static Timestamp minutesAgo(int minutes) {
		return new Timestamp(System.currentTimeMillis() - minutes * 60_000L);
	}

	@Test
	void synchronizeUpdatesTheRowOfTheActivityOrNoteIdElseInserts() {
		ActivityHubspotManager activities = new ActivityHubspotManager();
		HubspotNoteManager notes = new HubspotNoteManager();
		// The same activity and note ids are written twice. A single row holding "second"
		// afterwards shows that the second call updated the row rather than inserting a new one.
		for (String data : new String[] { "first", "second" }) {
			ActivityHubspot activity = new ActivityHubspot();
			activity.setActivityId(100001L);
			activity.setTaskId(100011L);
			activity.setActivityData(data);
			activities.synchronizeActivityHubspot(activity);
			HubspotNote note = new HubspotNote();
			note.setNoteId(100002L);
			note.setEngagementId(100012L);
			note.setHubspotData(data);
			notes.synchronizeHubspotNote(note);
		}
		assertEquals(List.of("second"), db.queryForList("select activity_data from tbl_activity_hubspots where activity_id = 100001", String.class));
		assertEquals(List.of("second"), db.queryForList("select hubspot_data from tbl_hubspot_notes where note_id = 100002", String.class));
		assertEquals(100011L, activities.getActivityHubspotByActivityId(100001L).getTaskId());
		assertEquals(100002L, notes.getHubspotNoteByEngagementId(100012L).getNoteId());
	}

	@Test
	void synchronizeCustomerHubspotKeysOnCustomerAndHubspotId() {
		CustomerHubspotManager manager = new CustomerHubspotManager();
		// 100031 is sent twice and 100032 once, all for one customer, and two rows result. So a
		// repeated customer and HubSpot id pair updates its row, while a new HubSpot id for the
		// same customer adds a row.
		for (long hubspotId : new long[] { 100031L, 100031L, 100032L }) {
			CustomerHubspot hubspot = new CustomerHubspot();
			hubspot.setCustomerId(100021L);
			hubspot.setHubspotId(hubspotId);
			hubspot.setCustomerData("data " + hubspotId);
			manager.synchronizeCustomerHubspot(hubspot);
		}
		assertEquals(List.of(100031L, 100032L), db.queryForList(
				"select hubspot_id from tbl_customer_hubspots where customer_id = 100021 order by hubspot_id", Long.class));
		assertEquals(100021L, manager.getCustomerHubspotByHubspotId(100032L).getCustomerId());
		// 199999 has no row, yet the look-up still returns an entity, whose hubspotId is null.
		assertNull(manager.getCustomerHubspotByCustomerId(199999L).getHubspotId());
	}

	@Test
	void lastTimeIsKeptOnePerActionName() {
		LastTimeSynchHubspotManager manager = new LastTimeSynchHubspotManager();
		// Before any write the action name has no row, and the result is an entity with a null id
		// and a null time.
		LastTimeSynchHubspot none = manager.getLastTimeSynchHubspotByActionName("T1_ACTION");
		assertNull(none.getLastTimeSynchId());
		assertNull(none.getLastTime());
		Date first = new Date(1767225600000L); // 2026-01-01 00:00:00 UTC
		Date second = new Date(1767229200000L);
		for (Date time : new Date[] { first, second }) {
			LastTimeSynchHubspot last = new LastTimeSynchHubspot();
			last.setActionName("T1_ACTION");
			last.setLastTime(time);
			manager.synchronizeLastTimeSynchHubspot(last);
		}
		// Two writes under T1_ACTION leave one row, and that row holds the later of the two times.
		assertEquals(1, db.queryForObject("select count(*) from tbl_last_time_synch_hubspots where action_name = 'T1_ACTION'", Integer.class));
		assertEquals(second.getTime(), manager.getLastTimeSynchHubspotByActionName("T1_ACTION").getLastTime().getTime());
	}

	// needs the four link tables empty: it empties them (rows other tests left there are gone afterwards)
	@Test
	void firstAndLastLookUpsAnswerTheEndRowOrAnEmptyEntity() {
		for (String table : new String[] { "tbl_activity_hubspots", "tbl_note_hubspots", "tbl_hubspot_activitys", "tbl_hubspot_notes" }) {
			db.update("delete from " + table);
		}
		ActivityHubspotManager activities = new ActivityHubspotManager();
		NoteHubspotManager notes = new NoteHubspotManager();
		HubspotActivityManager hubspotActivities = new HubspotActivityManager();
		HubspotNoteManager hubspotNotes = new HubspotNoteManager();
		// With the four tables empty, each look-up answers an entity with a null key field instead
		// of null.
		assertNull(activities.getFirstActivityId(1L).getActivityId());
		assertNull(notes.getFirstNoteId(1L).getNoteId());
		assertNull(hubspotActivities.getLastHubspotActivity().getTaskId());
		assertNull(hubspotNotes.getLastHubspotNote().getEngagementId());

		// inserted out of order, so that only the ordering of the query answers right
		// and a lower one of another account, which the account's first leaves out
		db.update("insert into tbl_activity_hubspots (activity_id, task_id, account_id) values (100102, 100202, 1), (100101, 100201, 1), (100100, 100200, 2)");
		db.update("insert into tbl_note_hubspots (note_id, engagement_id) values (100104, 100204), (100103, 100203)");
		db.update("insert into tbl_hubspot_activitys (activity_id, task_id) values (100105, 100205), (100106, 100206)");
		db.update("insert into tbl_hubspot_notes (note_id, engagement_id) values (100107, 100207), (100108, 100208)");
		// Account 1 has 100102 and 100101. 100100 is lower but belongs to account 2, so the first
		// for account 1 is 100101.
		assertEquals(100101L, activities.getFirstActivityId(1L).getActivityId());
		assertEquals(100103L, notes.getFirstNoteId(1L).getNoteId());
		// The rows with the higher ids, 100106 and 100108, count as last, so their task 100206 and
		// engagement 100208 come back.
		assertEquals(100206L, hubspotActivities.getLastHubspotActivity().getTaskId());
		assertEquals(100208L, hubspotNotes.getLastHubspotNote().getEngagementId());
	}

	// the calls AutoPushCallToHubspot pushes: calls of the account, made or changed in the window, not from HubSpot
	@Test
	void callListTakesTheAccountsCallsOfTheWindowNotBroughtFromHubspot() {
		// The window below runs from 60 minutes ago to now. 100301 was made 30 minutes ago and
		// 100302 was changed 10 minutes ago, so both count. The other four are left out: 100303
		// last changed 120 minutes ago, 100304 has task type 1 rather than 3, 100305 already has a
		// tbl_hubspot_activitys row, and 100306 belongs to account 2.
		String insert = "insert into tbl_customer_tasks (task_id, account_id, task_type, reg_dttm, upd_dttm) values (?, ?, ?, ?, ?)";
		db.update(insert, 100301L, 1L, "3", minutesAgo(30), null);
		db.update(insert, 100302L, 1L, "3", minutesAgo(180), minutesAgo(10));
		db.update(insert, 100303L, 1L, "3", minutesAgo(180), minutesAgo(120));
		db.update(insert, 100304L, 1L, "1", minutesAgo(30), null);
		db.update(insert, 100305L, 1L, "3", minutesAgo(30), null);
		db.update(insert, 100306L, 2L, "3", minutesAgo(30), null);
		db.update("insert into tbl_hubspot_activitys (activity_id, task_id) values (100305, 100315)");

		// Account 1, task type "3" and the window from minutesAgo(60) to now are the only filters
		// set; the empty strings, -1L and nulls leave the rest open. Other rows may share the
		// window, so the result is narrowed to this test's ids.
		List<CustomerTask> tasks = new CustomerTaskManager().getListCustomerTask(1L, "3", "", -1L, -1L, -1L, -1L, -1L, "", null,
				null, "", -1, minutesAgo(60), new Date(), null, null, 0, 0);
		assertEquals(List.of(100301L, 100302L), tasks.stream().map(CustomerTask::getTaskId)
				.filter(id -> id >= 100301L && id <= 100306L).sorted().collect(Collectors.toList()));
	}

	// the customers AutoPushContactUpdateToHubspot pushes: live, not spam/spy/duplicate, changed in the window
	@Test
	void contactListTakesLiveCustomersChangedInTheWindow() {
		// The window is the last 5 minutes of upd_dttm. 100401 and 100405 qualify, and state 3
		// does not exclude 100405. 100402 changed 60 minutes ago, 100403 has disp_status 9 and
		// 100404 has customer_state_id 8, so those three are left out.
		String insert = "insert into tbl_customers (customer_id, account_id, disp_status, customer_state_id, upd_dttm) values (?, 1, ?, ?, ?)";
		db.update(insert, 100401L, "1", null, minutesAgo(2));
		db.update(insert, 100402L, "1", null, minutesAgo(60));
		db.update(insert, 100403L, "9", null, minutesAgo(2));
		db.update(insert, 100404L, "1", 8L, minutesAgo(2));
		db.update(insert, 100405L, "1", 3L, minutesAgo(2));

		// The from/to pair after the first four null dates is the update window. The last
		// arguments pass orderBy as the clause " order by customer_id desc", with itemsPerPage 0
		// and currentPage 1.
		List<ViewCrmCustomer> customers = new CustomerManager().searchCrmCustomer(1L, "", null, -1L, "", "", "", "", "", -1L, -1L,
				-1L, -1L, "", "", "", "", "", "", "", "", "", -1L, -1L, -1L, -1L, true, -1L, false, null, -100L, -1L, -1L, -1L,
				null, null, null, null, minutesAgo(5), new Date(),
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				" order by customer_id desc", 0, 1);
		// The expected order, 100405 then 100401, checks that the descending ordering clause was
		// applied.
		assertEquals(List.of(100405L, 100401L), customers.stream().map(ViewCrmCustomer::getCustomerId)
				.filter(id -> id >= 100401L && id <= 100405L).collect(Collectors.toList()));
	}
}
