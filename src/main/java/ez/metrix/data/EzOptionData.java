/*
 * Collects option rows into named fields: convertListParam walks the list and copies each value
 * whose key equals one of the five constants, and the getters then return those values. A getter
 * called before convertListParam, or for a key the list did not contain, returns null.
 */
package ez.metrix.data;

import ez.metrix.entity.EzOption;

import java.util.List;

// The options of tbl_ez_options that the jobs and the service read, by option_key
public class EzOptionData {

	public static final String EZ_HUBSPOT_HAPIKEY = "ez_hubspot_hapikey";

	public static final String EZ_URL_CREATE_LEAD = "ez_url_create_lead";

	public static final String EZ_URL_UPDATE_LEAD = "ez_url_update_lead";

	public static final String TOTANGO_SERVICE_ID = "totango_service_id";

	public static final String LANGUAGE_DEFAULT = "language_default";

	private String ezHubspotHapikey;

	private String ezUrlCreateLead;

	private String ezUrlUpdateLead;

	private String totangoServiceId;

	private String languageDefault;

	public void convertListParam(List<EzOption> listOption) {
		// When a key occurs twice, the later row wins. Rows with any other key, or with a null
		// key, fail every test and are ignored, and a null list throws NullPointerException.
		for (EzOption option : listOption) {
			if (EZ_HUBSPOT_HAPIKEY.equals(option.getOptionKey())) {
				ezHubspotHapikey = option.getOptionValue();
			} else if (EZ_URL_CREATE_LEAD.equals(option.getOptionKey())) {
				ezUrlCreateLead = option.getOptionValue();
			} else if (EZ_URL_UPDATE_LEAD.equals(option.getOptionKey())) {
				ezUrlUpdateLead = option.getOptionValue();
			} else if (TOTANGO_SERVICE_ID.equals(option.getOptionKey())) {
				totangoServiceId = option.getOptionValue();
			} else if (LANGUAGE_DEFAULT.equals(option.getOptionKey())) {
				languageDefault = option.getOptionValue();
			}
		}
	}

	public String getEzHubspotHapikey() {
		return ezHubspotHapikey;
	}

	public String getEzUrlCreateLead() {
		return ezUrlCreateLead;
	}

	public String getEzUrlUpdateLead() {
		return ezUrlUpdateLead;
	}

	public String getTotangoServiceId() {
		return totangoServiceId;
	}

	public String getLanguageDefault() {
		return languageDefault;
	}
}
