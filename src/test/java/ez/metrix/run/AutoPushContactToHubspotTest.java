/*
 * Exercises AutoPushContactToHubspot as a job through executeInternal and through its public
 * methods. These cover pushing customer details to linked contacts, turning HubSpot deals into
 * projects, and creating or linking contacts for unlinked customers. They also cover importing
 * notes and tasks, and pushing recent calls as CALL engagements. Every test starts from one sales
 * user, one state, and customer 600001 linked to contact 600101, with a HubSpot owner that shares
 * the user's e-mail. Results are read back from the database and from HubSpot through TestSupport,
 * and deals are matched to projects through tbl_deal_hubspots.
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.HUBSPOT;
import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.state;
import static ez.metrix.TestSupport.stub;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ez.metrix.TestSupport;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

// AutoPushContactToHubspot as Quartz runs it, and its public methods as they are called. Ids 600000-699999.
class AutoPushContactToHubspotTest {

	private final JdbcTemplate db = db();
	/**
	 * Fixed once per test instance, and used for deal dates and engagement timestamps so they
	 * count as recent.
	 */
	private final long now = System.currentTimeMillis();

	@BeforeEach
	void seed() throws Exception {
		TestSupport.seedOptions(null);
		// Clears every customer-keyed table in this class's range. The table names are fixed
		// strings, concatenated only into the delete.
		for (String table : new String[] { "tbl_customers", "tbl_customer_hubspots", "tbl_customer_followers", "tbl_customer_posts",
				"tbl_customer_tasks", "tbl_customer_projects", "tbl_customer_project_statistics" }) {
			db.update("delete from " + table + " where customer_id between 600000 and 699999");
		}
		db.update("delete from tbl_deal_hubspots where hubspot_id between 600000 and 699999");
		// Activity links are cleared by both columns, because activity_id holds an EZ Light id and
		// task_id holds a HubSpot id.
		db.update("delete from tbl_activity_hubspots where task_id between 600000 and 699999 or activity_id between 600000 and 699999");
		db.update("delete from tbl_users where user_id = 600001");
		db.update("delete from tbl_states where state_id = 600001");
		db.update("insert into tbl_users (user_id, user_name, user_full_name, email, disp_status, account_id)"
				+ " values (600001, 't6sales', 'T6 Sales', 'sales@t6.example', '1', 1)");
		// The state name becomes the contact's state_name.
		db.update("insert into tbl_states (state_id, state_name) values (600001, 'T6 Province')");
		// a linked customer: EZ Light customer 600001 is HubSpot contact 600101
		customer(600001, "Tran Van Binh", "binh@t6.example");
		db.update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (600001, 600101)");
		seedHubspot("{\"owners\": [{\"ownerId\": 600001, \"email\": \"sales@t6.example\"}],"
				+ " \"contacts\": [{\"vid\": 600101, \"properties\": {\"email\": \"binh@t6.example\"}}]}");
	}

	private void customer(long id, String name, String email) {
		// Every customer gets the same phone, state, address and channel. customer_code is T6
		// followed by the id, e.g. T6600001.
		db.update("insert into tbl_customers (customer_id, customer_code, customer_full_name, email, contact_phone, state_id,"
				+ " address, channel_type, disp_status, account_id) values (?, ?, ?, ?, '0901234567', 600001, '1 T6 Street', '1', '1', 1)",
				id, "T6" + id, name, email);
	}

	private static JSONObject contact(long vid) throws Exception {
		// Reads the contact's profile with a GET on the v1 profile path and returns its
		// properties.
		return stub(HUBSPOT, "GET", "contacts/v1/contact/vid/" + vid + "/profile", null).getJSONObject("properties");
	}

	private static String value(JSONObject properties, String name) {
		// Throws when the property is absent, so a missing push fails the test at that property
		// name.
		return properties.getJSONObject(name).optString("value", null);
	}

	// the batch update fails as a whole on a vid HubSpot does not hold: other tests' links get a contact
	private void coverLinkedContacts() throws Exception {
		Set<Long> held = new HashSet<>();
		JSONArray contacts = state(HUBSPOT).getJSONArray("contacts");
		for (int i = 0; i < contacts.length(); i++) {
			held.add(contacts.getJSONObject(i).getLong("vid"));
		}
		// Each linked vid that the HubSpot state lacks gets an empty contact, so a batch update
		// that covers every link can succeed.
		for (Long vid : db.queryForList("select distinct hubspot_id from tbl_customer_hubspots where hubspot_id is not null", Long.class)) {
			if (!held.contains(vid)) {
				seedHubspot("{\"contacts\": [{\"vid\": " + vid + "}]}");
			}
		}
	}

	@Test
	void jobPushesTheContactInformationOfLinkedCustomers() throws Exception {
		coverLinkedContacts();
		// Runs the whole job, but only the properties pushed for the linked customer are checked.
		new AutoPushContactToHubspot().executeInternal(null);

		JSONObject properties = contact(600101);
		// The name is split at its last space into firstname and lastname, while full_name keeps
		// it whole.
		assertEquals("Binh", value(properties, "firstname"));
		assertEquals("Tran Van", value(properties, "lastname"));
		assertEquals("Tran Van Binh", value(properties, "full_name"));
		assertEquals("0901234567", value(properties, "phone"));
		assertEquals("T6 Province", value(properties, "state_name"));
		assertEquals("1 T6 Street", value(properties, "address"));
		assertEquals("T6600001", value(properties, "mbh_account_no"));
		assertEquals("yes", value(properties, "mbh_account"));
	}

	private JSONObject seedDeal(long dealId, String name, String pipeline, String stage) throws Exception {
		// dealname is a full value object and the rest are plain strings. The deal was created a
		// day ago, closes a day ahead and was modified now.
		JSONObject properties = new JSONObject().put("dealname", new JSONObject().put("value", name).put("source", "API")
				.put("sourceId", JSONObject.NULL)).put("amount", "1500").put("pipeline", pipeline).put("dealstage", stage)
				.put("hubspot_owner_id", "600001").put("createdate", String.valueOf(now - 86400000L))
				.put("closedate", String.valueOf(now + 86400000L)).put("hs_lastmodifieddate", String.valueOf(now));
		// The deal is associated with contact 600101, which is linked to customer 600001, so the
		// project belongs to that customer.
		JSONObject deal = new JSONObject().put("dealId", dealId).put("properties", properties)
				.put("associations", new JSONObject().put("associatedVids", new JSONArray().put(600101)));
		// Seeding a dealId again replaces that deal, which the open-deal and renaming steps rely
		// on.
		seedHubspot(new JSONObject().put("deals", new JSONArray().put(deal)).toString());
		return deal;
	}

	private void seedPipelines() throws Exception {
		// Two pipelines: t6sales, with stages at display order 1 and 3, and one labelled
		// MAYTINHTIEN T6, whose deals get no project according to the second deal test.
		seedHubspot("{\"pipelines\": ["
				+ "{\"pipelineId\": \"t6sales\", \"label\": \"T6 Sales\", \"stages\": [{\"stageId\": \"t6contract\", \"displayOrder\": 1},"
				+ " {\"stageId\": \"t6won\", \"displayOrder\": 3}]},"
				+ "{\"pipelineId\": \"t6billing\", \"label\": \"MAYTINHTIEN T6\", \"stages\": [{\"stageId\": \"t6bill\", \"displayOrder\": 0}]}]}");
	}

	@Test
	void synchronizeDealWithHubspotMakesLinkedProjectsOfRecentDeals() throws Exception {
		seedPipelines();
		seedDeal(600201, "T6 POS deal", "t6sales", "t6contract");
		seedDeal(600202, "T6 won deal", "t6sales", "t6won");
		JSONObject open = seedDeal(600203, "T6 open deal", "t6sales", "t6contract");
		// Removes closedate and seeds the deal again, so it stays open.
		open.getJSONObject("properties").remove("closedate");
		seedHubspot(new JSONObject().put("deals", new JSONArray().put(open)).toString());

		AutoPushContactToHubspot.synchronizeDealWithHubspot();

		Map<String, Object> project = db.queryForMap("select p.* from tbl_customer_projects p join tbl_deal_hubspots d"
				+ " on d.deal_id = p.customer_project_id where d.hubspot_id = 600201");
		assertEquals("T6 POS deal", project.get("project_name"));
		// The amount string "1500" is stored as the number 1500.
		assertEquals(1500L, project.get("project_value"));
		assertEquals(600001L, project.get("customer_id"));
		// The deal's stage sets these values: t6contract (display order 1) gives stage 4 and state
		// 2, and t6won (display order 3) gives stage 0 and state 1.
		assertEquals(4L, project.get("stage_id"));
		assertEquals(2L, project.get("project_state_id"));
		assertEquals("t6sales", project.get("reg_user"));
		Map<String, Object> won = db.queryForMap("select p.* from tbl_customer_projects p join tbl_deal_hubspots d"
				+ " on d.deal_id = p.customer_project_id where d.hubspot_id = 600202");
		assertEquals(0L, won.get("stage_id"));
		assertEquals(1L, won.get("project_state_id"));
		// Without a closedate, the project's end_date stays null.
		assertNull(db.queryForMap("select p.end_date from tbl_customer_projects p join tbl_deal_hubspots d"
				+ " on d.deal_id = p.customer_project_id where d.hubspot_id = 600203").get("end_date"), "a deal not closed yet has no end date");
	}

	@Test
	void synchronizeDealWithHubspotLinksADealOnceAndMakesNoProjectForBilling() throws Exception {
		seedPipelines();
		seedDeal(600211, "T6 linked deal", "t6sales", "t6contract");
		seedDeal(600212, "T6 billing deal", "t6billing", "t6bill");
		// A link row already exists for 600211, so the sync must add neither a second link nor a
		// project.
		db.update("insert into tbl_deal_hubspots (deal_id, hubspot_id) values (600211, 600211)");

		AutoPushContactToHubspot.synchronizeDealWithHubspot();
		// Renames the billing deal and syncs again, to show that its single link row is updated
		// rather than duplicated.
		seedDeal(600212, "T6 billing deal renamed", "t6billing", "t6bill");
		AutoPushContactToHubspot.synchronizeDealWithHubspot();

		assertEquals(1, db.queryForObject("select count(*) from tbl_deal_hubspots where hubspot_id = 600211", Integer.class));
		List<Map<String, Object>> billing = db.queryForList("select deal_id, deal_data from tbl_deal_hubspots where hubspot_id = 600212");
		assertEquals(1, billing.size());
		// The billing deal is linked with no project, so deal_id is null.
		assertNull(billing.get(0).get("deal_id"));
		assertTrue(((String) billing.get(0).get("deal_data")).contains("T6 billing deal renamed"), "the link keeps the deal's last data");
		// Neither the pre-linked deal nor the billing deal, under its first name, produced a
		// project.
		assertEquals(0, db.queryForObject("select count(*) from tbl_customer_projects where project_name in"
				+ " ('T6 linked deal', 'T6 billing deal')", Integer.class));
	}

	@Test
	void createContactInfoToHubspotCreatesOrUpdatesAndLinksUnlinkedCustomers() throws Exception {
		// 600002: HubSpot holds its email as a subscriber without owner; 600003 has no email
		customer(600002, "Le Thi Hoa", "hoa@t6.example");
		customer(600003, "Pham Van Nam", null);
		db.update("insert into tbl_customer_followers (customer_id, follower_user, is_default) values (600002, 't6sales', '1')");
		// Contact 600102 already holds the e-mail, with the stage subscriber and no owner.
		seedHubspot("{\"contacts\": [{\"vid\": 600102, \"properties\": {\"email\": \"hoa@t6.example\", \"lifecyclestage\": \"subscriber\"}}]}");
		coverLinkedContacts();
		AutoPushContactToHubspot job = new AutoPushContactToHubspot();
		job.executeInternal(null); // the owners and states that createContactInfoToHubspot reads

		job.createContactInfoToHubspot();

		// Matched by e-mail, customer 600002 is linked to the existing vid.
		assertEquals(600102L, db.queryForObject("select hubspot_id from tbl_customer_hubspots where customer_id = 600002", Long.class));
		JSONObject found = contact(600102);
		assertEquals("Le Thi Hoa", value(found, "full_name"));
		assertEquals("600001", value(found, "hubspot_owner_id"));
		// The subscriber stage is replaced with lead, and the default follower's owner is set.
		assertEquals("lead", value(found, "lifecyclestage"));
		// Customer 600003 has no e-mail, so it gets a new contact whose vid is read back from its
		// link.
		Long created = db.queryForObject("select hubspot_id from tbl_customer_hubspots where customer_id = 600003", Long.class);
		assertEquals("Pham Van Nam", value(contact(created), "full_name"));
	}

	@Test
	void synchronizeActivityBringsNotesAndTasksOfContactsIntoEzLight() throws Exception {
		// A template for one engagement: id, type, creation time, timestamp and subject vary, and
		// each engagement is tied to contact 600101.
		String engagement = "{\"engagement\": {\"id\": %d, \"type\": \"%s\", \"ownerId\": 600001, \"createdAt\": %d, \"timestamp\": %d},"
				+ " \"associations\": {\"contactIds\": [600101]}, \"metadata\": {\"subject\": \"%s\", \"body\": \"T6 body\", \"status\": \"COMPLETED\"}}";
		seedHubspot("{\"engagements\": [" + String.format(engagement, 600301, "NOTE", now, now, "T6 note") + ", "
				+ String.format(engagement, 600302, "TASK", now, now, "T6 task") + "]}");

		AutoPushContactToHubspot.synchronizeActivity();

		// found by content: tbl_activity_hubspots keys a link by activity_id alone, so a post and a task of one id share it
		Map<String, Object> note = db.queryForMap("select * from tbl_customer_posts where title = 'T6 note'");
		assertEquals("T6 body", note.get("description"));
		// The contact's link gives customer 600001, and the e-mail of owner 600001 gives the user
		// t6sales.
		assertEquals(600001L, note.get("customer_id"));
		assertEquals("t6sales", note.get("post_user"));
		Map<String, Object> task = db.queryForMap("select * from tbl_customer_tasks where task_name = 'T6 task'");
		assertEquals(600001L, task.get("customer_id"));
		// task_type '1' and disp_status '3' are the values the sync writes for this COMPLETED
		// TASK.
		assertEquals("1", task.get("task_type"));
		assertEquals("3", task.get("disp_status"));
	}

	@Test
	void synchronizeCallToHubspotPushesTheLastHoursCallsAndLinksThem() throws Exception {
		db.update("delete from tbl_user_ccalls where user_ccall_id = 600001");
		db.update("delete from tbl_customer_attachments where task_id = 600401");
		// Extension 101 of user 600001 becomes fromNumber.
		db.update("insert into tbl_user_ccalls (user_ccall_id, user_id, user_extend, account_id) values (600001, 600001, '101', 1)");
		// A call task registered at now(), so it falls within the last hours the method reads.
		db.update("insert into tbl_customer_tasks (task_id, customer_id, customer_phone, create_id, create_name, task_type,"
				+ " description, disp_status, reg_dttm, account_id) values (600401, 600001, '0901234567', 600001, 'T6 Sales', '3',"
				+ " 'T6 call', '1', now(), 1)");
		// The attachment's URL and length become recordingUrl and durationMilliseconds.
		db.update("insert into tbl_customer_attachments (task_id, file_url, file_length, account_id)"
				+ " values (600401, 'http://rec.t6.example/1.mp3', 65000, 1)");

		AutoPushContactToHubspot.synchronizeCallToHubspot();

		// The link row stores the engagement id in task_id, and the loop then finds that
		// engagement in the HubSpot state.
		long id = db.queryForObject("select task_id from tbl_activity_hubspots where activity_id = 600401", Long.class);
		JSONObject call = null;
		JSONArray engagements = state(HUBSPOT).getJSONArray("engagements");
		for (int i = 0; i < engagements.length(); i++) {
			if (engagements.getJSONObject(i).getJSONObject("engagement").getLong("id") == id) {
				call = engagements.getJSONObject(i);
			}
		}
		assertEquals("CALL", call.getJSONObject("engagement").getString("type"));
		assertEquals(600001L, call.getJSONObject("engagement").getLong("ownerId"));
		assertEquals(600101L, call.getJSONObject("associations").getJSONArray("contactIds").getLong(0));
		JSONObject metadata = call.getJSONObject("metadata");
		// The body starts with the caller's create_name and an HTML line break, followed by the
		// task description.
		assertEquals("Caller: T6 Sales <br/> T6 call", metadata.getString("body"));
		assertEquals("101", metadata.getString("fromNumber"));
		assertEquals("0901234567", metadata.getString("toNumber"));
		assertEquals(65000, metadata.getInt("durationMilliseconds"));
		assertEquals("http://rec.t6.example/1.mp3", metadata.getString("recordingUrl"));
	}
}
