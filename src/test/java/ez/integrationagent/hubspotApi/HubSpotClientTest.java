/*
 * Checks the HubSpot client classes end to end against the HTTP server at the hubspot.base
 * setting. That server accepts seed data at _stub/seed and then answers HubSpot's API paths from
 * it. Each test first seeds or posts records through post and seed. It then reads them back
 * through HubSpot, the service classes or the shared HttpService, and asserts on the parsed
 * fields. Every nested group writes into the same server, so the tests use separate id ranges and
 * filter results down to their own range; this lets them run in any order.
 */
package ez.integrationagent.hubspotApi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.Associations;
import ez.integrationagent.hubspotApi.domain.Engagement;
import ez.integrationagent.hubspotApi.domain.HSCall;
import ez.integrationagent.hubspotApi.domain.HSContact;
import ez.integrationagent.hubspotApi.domain.HSDeal;
import ez.integrationagent.hubspotApi.domain.HSDealPipeline;
import ez.integrationagent.hubspotApi.domain.HSEngagement;
import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.domain.Metadata;
import ez.integrationagent.hubspotApi.service.HSContactService;
import ez.integrationagent.hubspotApi.service.HSDealService;
import ez.integrationagent.hubspotApi.service.HSEngagementService;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HSPipelineService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.integrationagent.hubspotApi.service.HubSpot;
import ez.integrationagent.hubspotApi.utils.HubSpotException;
import ez.metrix.utils.common.CommonUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

// The HubSpot client against the HubSpot stand-in (stubs/hubspot.py) at the hubspot.base setting.
// Each test seeds its own id range, so that the tests do not depend on one another.
class HubSpotClientTest {

	/**
	 * The value comes through getSetting, so a JVM system property hubspot.base overrides
	 * ezmetrix.properties. Paths are appended to it with no separator, so it must end in a slash
	 * for paths such as _stub/seed to resolve.
	 */
	private static final String BASE = CommonUtil.getSetting("hubspot.base");
	/**
	 * One HttpService carrying the token every request here sends, shared by all the tests that
	 * build services directly.
	 */
	private static final HttpService HTTP = new HttpService("test-token", BASE);

	/**
	 * Sends any method with a JSON body straight to the server, bypassing the client classes, so
	 * seeding and posting do not depend on the code under test. A status of 300 or more fails the
	 * test, with the response body as the failure message.
	 */
	private static String post(String path, String method, String json) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + path)).header("Authorization", "Bearer test-token")
				.header("Content-Type", "application/json").method(method, HttpRequest.BodyPublishers.ofString(json)).build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		assertTrue(response.statusCode() < 300, response.body());
		return response.body();
	}

	/**
	 * Wraps the items as an object keyed by the collection name, for example {"contacts": [...]},
	 * which is the shape _stub/seed takes.
	 */
	private static void seed(String collection, JSONArray items) throws Exception {
		post("_stub/seed", "POST", new JSONObject().put(collection, items).toString());
	}

	/**
	 * mbh_cs is set to "cs" plus the vid, so each contact carries a distinct custom property. For
	 * example, vid 60100 gets "cs60100", which the paging test looks up.
	 */
	private static JSONObject contact(long vid, String email) {
		return new JSONObject().put("vid", vid).put("properties", new JSONObject().put("email", email)
				.put("lastmodifieddate", "1700000000000").put("mbh_cs", "cs" + vid));
	}

	@Nested
	class Contacts {

		@Test
		void readsAContactByIdAndByEmail() throws Exception {
			// associated-owner is a nested object; it is read back through getJson rather than a
			// getter, checking that the raw JSON keeps nested properties. hubspot_owner_id is sent
			// as the string "77" and must come back as the Long 77.
			JSONObject properties = new JSONObject().put("email", "hs.reader@example.com").put("firstname", "Lan")
					.put("lastname", "Nguyen").put("hubspot_owner_id", "77")
					.put("associated-owner", new JSONObject().put("email", "owner@example.com"));
			seed("contacts", new JSONArray().put(new JSONObject().put("vid", 50001).put("properties", properties)));

			// HubSpot is given only the token. The id lookup and the email lookup must both land
			// on the same record, vid 50001.
			HSContact byId = new HubSpot("test-token").contact().getByID(50001L);
			assertEquals(50001L, byId.getId());
			assertEquals("Lan", byId.getFirstname());
			assertEquals("Nguyen", byId.getLastname());
			assertEquals(77L, byId.getHubspotOwnerId());
			assertEquals("owner@example.com",
					new JSONObject(byId.getJson()).getJSONObject("properties").getJSONObject("associated-owner").getString("email"));

			HSContact byEmail = new HubSpot("test-token").contact().getByEmail("hs.reader@example.com");
			assertEquals(50001L, byEmail.getId());
		}

		@Test
		void pagesThroughAllContactsUntilNoMore() throws Exception {
			JSONArray contacts = new JSONArray();
			// Seeds 230 contacts, so a reader that stopped after a single page smaller than 230
			// would fail the count.
			for (long vid = 60001; vid <= 60230; vid++) {
				contacts.put(contact(vid, "page" + vid + "@example.com"));
			}
			seed("contacts", contacts);

			List<HSContact> all = new HSContactService(HTTP).getAllContactOfficial();
			// Other tests seed contacts into the same server, so only vids 60001 to 60230 are
			// counted. Exactly 230 means no page was skipped or read twice, and the first and last
			// checks show the contacts arrive in vid order.
			List<Long> seeded = all.stream().map(HSContact::getId).filter(vid -> vid > 60000 && vid <= 60230).collect(Collectors.toList());
			assertEquals(230, seeded.size());
			assertEquals(60001L, seeded.get(0));
			assertEquals(60230L, seeded.get(229));
			assertEquals("cs60100", all.stream().filter(c -> c.getId() == 60100L).findFirst().get().getProperty("mbh_cs"));
		}
	}

	@Nested
	class NotFound {

		@Test
		void anUnknownContactOrDealIsNull() throws Exception {
			// 59999, 59998 and 89999 lie outside every seeded range, so nothing can match them;
			// these lookups must answer null rather than throw.
			assertNull(new HubSpot("test-token").contact().getByID(59999L));
			assertNull(new HubSpot("test-token").contact().getByEmail("nobody.here@example.com"));
			assertNull(new HSDealService(HTTP).getByID(89999L));
		}

		@Test
		void aMissingResourceIsAHubSpotExceptionNamedNotFound() {
			// At the HttpService level, a missing resource is not null but a HubSpotException
			// whose message is "Not Found".
			HubSpotException e = assertThrows(HubSpotException.class, () -> HTTP.getRequest("/contacts/v1/contact/vid/59998/profile"));
			assertEquals("Not Found", e.getMessage());
		}
	}

	@Nested
	class Engagements {

		@Test
		void pagesThroughEngagementsFromTheOffsetUntilNoMore() throws Exception {
			JSONArray engagements = new JSONArray();
			for (long id = 70001; id <= 70600; id++) {
				// Even ids become meetings with title, startTime and endTime, and odd ids become
				// tasks with subject and status, so both parsing branches run. Each engagement is
				// associated with contact id + 1; for example, 70001 goes with 70002.
				String type = id % 2 == 0 ? "MEETING" : "TASK";
				JSONObject metadata = id % 2 == 0 ? new JSONObject().put("title", "Meeting " + id).put("startTime", 1000L).put("endTime", 2000L)
						: new JSONObject().put("subject", "Task " + id).put("status", "WAITING");
				engagements.put(new JSONObject().put("engagement", new JSONObject().put("id", id).put("type", type).put("ownerId", 5L)
						.put("createdAt", 100L).put("lastUpdated", 200L).put("timestamp", 300L))
						.put("associations", new JSONObject().put("contactIds", new JSONArray().put(id + 1)))
						.put("metadata", metadata));
			}
			seed("engagements", engagements);

			// Reading starts from offset 70000. The size is checked with >= because the posting
			// tests below add engagements to the same server, while indices 0 and 599 pin the
			// seeded engagements first and in id order.
			List<HSEngagement> all = new HSEngagementService(HTTP).getAll(70000L);
			assertTrue(all.size() >= 600);
			assertEquals(70001L, all.get(0).getId());
			assertEquals(70600L, all.get(599).getId());
			HSEngagement task = all.get(0);
			assertEquals(HSEngagement.Type.TASK, task.getType());
			assertEquals("Task 70001", task.getSubject());
			assertEquals("WAITING", task.getStatus());
			assertEquals(List.of(70002L), task.getContactIds());
			HSEngagement meeting = all.get(1);
			assertEquals(HSEngagement.Type.MEETING, meeting.getType());
			// A meeting's subject comes from its title: 70002 was seeded with the title "Meeting
			// 70002" and no subject.
			assertEquals("Meeting 70002", meeting.getSubject());
			assertEquals(2000L, meeting.getEndTime());
			assertEquals(200L, meeting.getLastUpdated());
		}

		@Test
		void anEngagementPostedAsItsJsonIsReadBack() throws Exception {
			// No id is set on the note, so the same object can be sent again for the update; the
			// id travels only in the PUT path.
			HSEngagement note = new HSEngagement();
			note.setType(HSEngagement.Type.NOTE);
			note.setActive(true);
			note.setOwnerId(9L);
			note.setTimestamp(1700000000000L);
			note.setContactIds(List.of(50001L));
			note.setSubject("Visit");
			note.setBody("Met the customer");

			HSEngagementService service = new HSEngagementService(HTTP);
			// The POST body is toJson's output and the response goes through parseEngagementData,
			// so the client's own serialisation makes a round trip through the server.
			HSEngagement created = service.parseEngagementData(new JSONObject(post("engagements/v1/engagements", "POST", note.toJson().toString())));
			assertTrue(created.getId() > 0);
			assertEquals(HSEngagement.Type.NOTE, created.getType());
			assertEquals("Met the customer", created.getBody());
			assertEquals(List.of(50001L), created.getContactIds());

			note.setBody("Met the customer again");
			HSEngagement updated = service.parseEngagementData(
					new JSONObject(post("engagements/v1/engagements/" + created.getId(), "PUT", note.toJson().toString())));
			// A PUT to engagements/v1/engagements/{id} must keep the id and replace the body.
			assertEquals(created.getId(), updated.getId());
			assertEquals("Met the customer again", updated.getBody());
		}

		@Test
		void aCallIsPostedInHubSpotsJsonAndReadBackAsHSCall() throws Exception {
			HSCall call = new HSCall();
			Engagement engagement = new Engagement();
			engagement.setActive(true);
			engagement.setType("CALL");
			engagement.setTimestamp(1700000000000L);
			call.setEngagement(engagement);
			Associations associations = new Associations();
			associations.setContactIds(List.of(50001L));
			call.setAssociations(associations);
			Metadata metadata = new Metadata();
			metadata.setStatus("COMPLETED");
			metadata.setDurationMilliseconds(42000);
			metadata.setBody("Caller: A");
			call.setMetadata(metadata);

			// HSCall is written and read with a plain Jackson ObjectMapper, so its JSON shape
			// comes from the class itself rather than from HSEngagement's toJson.
			ObjectMapper mapper = new ObjectMapper();
			JSONObject json = new JSONObject(mapper.writeValueAsString(call));
			assertEquals("CALL", json.getJSONObject("engagement").getString("type"));
			// ownerId was never set, and the JSON must leave the field out rather than carry a
			// null.
			assertFalse(json.getJSONObject("engagement").has("ownerId"));
			assertEquals(50001L, json.getJSONObject("associations").getJSONArray("contactIds").getLong(0));
			assertEquals(42000, json.getJSONObject("metadata").getInt("durationMilliseconds"));

			// The server's answer is read back into HSCall with the same mapper, checking that the
			// id the server assigns and the metadata body both survive.
			HSCall created = mapper.readValue(post("engagements/v1/engagements", "POST", json.toString()), HSCall.class);
			assertTrue(created.getEngagement().getId() > 0);
			assertEquals("Caller: A", created.getMetadata().getBody());
		}
	}

	@Nested
	class Deals {

		/**
		 * A time in milliseconds. Each recent deal is modified at SINCE plus its id, for example
		 * 80250 at 4000000080250, so all 250 lie after it.
		 */
		private static final long SINCE = 4000000000000L;

		private JSONObject deal(long id, long modified) {
			// dealname is sent as an object holding value and sourceId. On reading,
			// properties.get("dealname") must give "Deal 80250" and getSourceId must give
			// "src80250".
			JSONObject properties = new JSONObject().put("dealname", new JSONObject().put("value", "Deal " + id).put("sourceId", "src" + id))
					.put("pipeline", "pl-test").put("dealstage", "won").put("hs_lastmodifieddate", String.valueOf(modified));
			JSONObject associations = new JSONObject().put("associatedVids", new JSONArray().put(50001L))
					.put("associatedDealIds", new JSONArray()).put("associatedCompanyIds", new JSONArray());
			return new JSONObject().put("dealId", id).put("properties", properties).put("associations", associations);
		}

		@Test
		void pagesThroughRecentDealsUntilNoMore() throws Exception {
			JSONArray deals = new JSONArray();
			for (long id = 80001; id <= 80250; id++) {
				deals.put(deal(id, SINCE + id));
			}
			seed("deals", deals);

			List<HSDeal> recent = new HSDealService(HTTP).getRecentDeals(SINCE);
			// Exactly 250 holds only while no other deal is modified after SINCE. readsADealById
			// seeds its deal at time 1000, well before SINCE, so it stays out of this list.
			assertEquals(250, recent.size());
			// Index 0 is 80250, the deal with the latest modification time, so the list comes
			// newest first.
			HSDeal latest = recent.get(0);
			assertEquals(80250L, latest.getId());
			assertEquals("Deal 80250", latest.getProperties().get("dealname"));
			assertEquals("src80250", latest.getSourceId());
			assertEquals(List.of(50001L), latest.getAssociationVids());
		}

		@Test
		void readsADealById() throws Exception {
			seed("deals", new JSONArray().put(deal(81001, 1000L)));

			HSDeal deal = new HSDealService(HTTP).getByID(81001);
			assertEquals("pl-test", deal.getProperties().get("pipeline"));
			assertEquals("won", deal.getProperties().get("dealstage"));
		}

		@Test
		void readsThePipelinesWithTheirStages() throws Exception {
			JSONArray stages = new JSONArray().put(new JSONObject().put("stageId", "won").put("label", "Won").put("displayOrder", 3))
					.put(new JSONObject().put("stageId", "lost").put("label", "Lost").put("displayOrder", 4));
			seed("pipelines", new JSONArray().put(new JSONObject().put("pipelineId", "pl-test").put("label", "Test pipeline").put("stages", stages)));

			// Other pipelines may exist on the server, so the one seeded as pl-test is picked out.
			// Index 1 being "lost" with displayOrder 4 checks that stage order and stage fields
			// survive parsing.
			HSDealPipeline pipeline = new HSPipelineService(HTTP).getAll().stream().filter(p -> "pl-test".equals(p.getPipelineId())).findFirst().get();
			assertEquals("Test pipeline", pipeline.getLabel());
			assertEquals(2, pipeline.getStages().size());
			assertEquals("lost", pipeline.getStages().get(1).getStageId());
			assertEquals(4, pipeline.getStages().get(1).getDisplayOrder());
		}
	}

	@Nested
	class Owners {

		@Test
		void readsTheOwners() throws Exception {
			seed("owners", new JSONArray().put(new JSONObject().put("ownerId", 90001L).put("email", "sale.one@example.com").put("firstName", "Sale")));

			// getAll may return other owners from the server, so 90001 is picked out by its id.
			HSOwner owner = new HSOwnerService(HTTP).getAll().stream().filter(o -> o.getOwnerId() == 90001L).findFirst().get();
			assertEquals("sale.one@example.com", owner.getEmail());
		}
	}
}
