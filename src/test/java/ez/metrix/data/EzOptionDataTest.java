/*
 * Checks that EzOptionData.convertListParam fills each field by matching an EzOption's key against
 * the EzOptionData key constants, and that a field whose key is absent stays null. The options are
 * built in memory, so no database is involved.
 */
package ez.metrix.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ez.metrix.entity.EzOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EzOptionDataTest {

	/**
	 * Builds an EzOption with only a key and a value set, which shows that convertListParam needs
	 * nothing else from an option.
	 */
	private static EzOption option(String key, String value) {
		EzOption option = new EzOption();
		option.setOptionKey(key);
		option.setOptionValue(value);
		return option;
	}

	@Test
	void convertListParamFillsEachOptionByItsKeyAndIgnoresOthers() {
		List<EzOption> options = new ArrayList<>();
		// The unmatched key comes first in the list, so the test also shows that an unknown key
		// neither fails the conversion nor stops later keys from being read.
		options.add(option("some_other_option", "ignored"));
		options.add(option(EzOptionData.EZ_HUBSPOT_HAPIKEY, "pat-na1-token"));
		options.add(option(EzOptionData.EZ_URL_CREATE_LEAD, "http://127.0.0.1:8091/lead/create"));
		options.add(option(EzOptionData.EZ_URL_UPDATE_LEAD, "http://127.0.0.1:8091/lead/update"));
		options.add(option(EzOptionData.TOTANGO_SERVICE_ID, "SP-1234-01"));
		options.add(option(EzOptionData.LANGUAGE_DEFAULT, "vi"));

		EzOptionData data = new EzOptionData();
		data.convertListParam(options);

		assertEquals("pat-na1-token", data.getEzHubspotHapikey());
		assertEquals("http://127.0.0.1:8091/lead/create", data.getEzUrlCreateLead());
		assertEquals("http://127.0.0.1:8091/lead/update", data.getEzUrlUpdateLead());
		assertEquals("SP-1234-01", data.getTotangoServiceId());
		assertEquals("vi", data.getLanguageDefault());
	}

	@Test
	void convertListParamLeavesMissingOptionsNull() {
		List<EzOption> options = new ArrayList<>();
		options.add(option(EzOptionData.EZ_HUBSPOT_HAPIKEY, "pat-na1-token"));

		EzOptionData data = new EzOptionData();
		data.convertListParam(options);

		assertEquals("pat-na1-token", data.getEzHubspotHapikey());
		assertNull(data.getEzUrlCreateLead());
		assertNull(data.getEzUrlUpdateLead());
		assertNull(data.getTotangoServiceId());
		assertNull(data.getLanguageDefault());

		// An empty list is the edge case: the call does not throw, and the fields read afterwards
		// stay null.
		EzOptionData empty = new EzOptionData();
		empty.convertListParam(new ArrayList<>());
		assertNull(empty.getEzHubspotHapikey());
		assertNull(empty.getTotangoServiceId());
	}
}
