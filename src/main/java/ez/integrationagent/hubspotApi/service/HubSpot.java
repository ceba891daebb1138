package ez.integrationagent.hubspotApi.service;

import ez.metrix.utils.common.CommonUtil;

// the HubSpot API of one token, at the base URL of the hubspot.base setting
public class HubSpot {

	private HttpService httpService;

	public HubSpot(String token) {
		this.httpService = new HttpService(token, CommonUtil.getSetting("hubspot.base"));
	}

	public HSContactService contact() {
		return new HSContactService(httpService);
	}
}
