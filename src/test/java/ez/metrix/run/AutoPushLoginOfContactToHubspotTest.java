/*
 * Tests that the login-statistics job copies a linked customer's num_of_login and num_of_login_day
 * into the HubSpot contact properties mbh_number_of_login and mbh_number_of_login_day. It seeds a
 * user, customer, statistics row, link, owner and contact that all use id 700101, runs the job
 * once, and expects the values 12 and 3 to come back as the strings "12" and "3".
 */
package ez.metrix.run;

import static ez.metrix.TestSupport.db;
import static ez.metrix.TestSupport.hubspotContact;
import static ez.metrix.TestSupport.seedHubspot;
import static ez.metrix.TestSupport.seedOptions;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

// contacts' login statistics → the properties of their linked HubSpot contacts, through the batch endpoint
class AutoPushLoginOfContactToHubspotTest {

	@Test
	void pushesLoginStatisticsOfLinkedContacts() throws Exception {
		seedOptions(null);
		// HubSpot refuses a whole batch that names a contact it does not hold: only this test's links stay
		db().update("delete from tbl_customer_hubspots where hubspot_id not between 700000 and 799999");
		db().update("insert into tbl_users (user_id, user_name, email, disp_status, account_id) values (700101, 'sale.t7', 'sale@t7.example', '1', 1)");
		db().update("insert into tbl_customers (customer_id, disp_status, account_id) values (700101, '1', 1)");
		db().update("insert into tbl_customer_statistics (customer_id, num_of_login, num_of_login_day) values (700101, 12, 3)");
		// Customer 700101 is linked to vid 700101, which is the only contact seeded below.
		db().update("insert into tbl_customer_hubspots (customer_id, hubspot_id) values (700101, 700101)");
		seedHubspot("{\"owners\": [{\"ownerId\": 700101, \"email\": \"sale@t7.example\"}],"
				+ " \"contacts\": [{\"vid\": 700101, \"properties\": {\"email\": \"linked@t7.example\"}}]}");

		new AutoPushLoginOfContactToHubspot().executeInternal(null);

		JSONObject properties = hubspotContact(700101).getJSONObject("properties");
		// The job sends the counts as strings, so they are compared as text.
		assertEquals("12", properties.getJSONObject("mbh_number_of_login").getString("value"));
		assertEquals("3", properties.getJSONObject("mbh_number_of_login_day").getString("value"));
	}
}
