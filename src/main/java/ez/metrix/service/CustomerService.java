/*
 * Turns a HubSpot contact, passed in as a JSON string, into a lead. That lead is posted to a
 * create or update endpoint read from the option table, and the link between the HubSpot contact
 * id and the local customer id is recorded. Each public method rebuilds its own lookups on every
 * call: options supply the HubSpot key and the endpoint URLs, HubSpot owners map owner id to
 * email, and account users map email or user name to a user record. insertCustomer either links
 * the contact to an existing customer found by email or phone, or creates one remotely;
 * updateCustomer runs insertCustomer first when no link exists, then posts an update only for
 * customers without a customer code. synchronizeTotango reads the linked customer, overlays
 * selected contact properties and sends the result to Totango as account attributes plus one
 * activity.
 */
package ez.metrix.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.HSContact;
import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.service.HSContactService;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.Location;
import ez.metrix.entity.Service;
import ez.metrix.entity.State;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.ViewCrmLead;
import ez.metrix.entity.contract.CustomerStateContract;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.entity.contract.UserGroupContract;
import ez.metrix.manager.AccountManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.CustomerStateManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.IAccountManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerManager;
import ez.metrix.manager.ICustomerStateManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.ILocationManager;
import ez.metrix.manager.IStateManager;
import ez.metrix.manager.IUserGroupManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.LocationManager;
import ez.metrix.manager.StateManager;
import ez.metrix.manager.UserGroupManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.channel.ChannelUtil;
import ez.metrix.utils.common.CommonUtil;
import ez.metrix.utils.string.StringUtils;
import ez.metrix.utils.totango.TotangoCollection;
import ez.metrix.utils.totango.TotangoUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import java.util.Base64;

public class CustomerService implements ICustomerService {
	private IEzOptionManager ezOptionManager = new EzOptionManager();
	private IUserManager usermanager = new UserManager();
	private ICustomerHubspotManager customerHubspotManager = new CustomerHubspotManager();
	private ICustomerManager customerManager = new CustomerManager();
	/**
	 * These five managers are static, so every CustomerService instance shares one of each, unlike
	 * the four above, which each instance creates for itself.
	 */
	private static IStateManager stateManager = new StateManager();
	private static IAccountManager accountManager = new AccountManager();
	private static ICustomerStateManager customerStateManager  = new CustomerStateManager();
	private static ILocationManager locationManager  = new LocationManager();
	private static IUserGroupManager userGroupManager = new  UserGroupManager();

	@Override
	public String test() {
		return "Hello!";
	}
	
	@Override
	public String insertCustomer(Long accountId, String data) {
		try {
			// Input contact data
			JSONObject jsonObject = new JSONObject(data);
			
			System.out.println("Data input: " + jsonObject.toString());
			
			// Hubspot
			String HUBSPOT_BASE = CommonUtil.getSetting("hubspot.base");
			String TOKEN_PRO = "";
			
			// Option
			EzOptionData ezOptionData = null;
			// Options are read on each call and converted into EzOptionData, which supplies the
			// HubSpot key here and the create-lead URL further down.
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			
			// Hubspot owner
			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();
			
			// Owner id to owner email; a later owner with the same id overwrites an earlier one.
			// Together with mapUser, this map resolves a HubSpot owner to a local user in two
			// steps.
			Map<Long, String> mapHSOwner = new HashMap<Long, String>();
			if (listHSOwner != null && listHSOwner.size() > 0) {
				for (HSOwner hsOwner : listHSOwner) {
					mapHSOwner.put(hsOwner.getOwnerId(), hsOwner.getEmail());
				}
			}
			// User
			List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
			// Keyed by email. Users with a blank email are skipped, and when two users share an
			// email the later one in the list wins.
			Map<String, UserContract> mapUser = new HashMap<String, UserContract>();
			
			for (UserContract userContract : listUser) {
				if (!StringUtils.isNull(userContract.getEmail()))
					mapUser.put(userContract.getEmail(), userContract);
			}
			
			// Hubspot contact data
			HSContactService service = new HSContactService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			
			HSContact contact = service.parseContactData(jsonObject);
			Long vid = contact.getId();
			Long hubspotOwnerId = contact.getHubspotOwnerId();
			String regDate = contact.getProperty("createdate");
			// Two-step lookup: owner id gives an email through mapHSOwner, then that email gives a
			// user through mapUser. If either step misses, the result is null; HashMap accepts a
			// null key, so a null owner id or email simply misses. The follower fields below are
			// then left unset.
			UserContract userContract = mapUser.get(mapHSOwner.get(hubspotOwnerId));
						
			ViewCrmLead bean = new ViewCrmLead();
			
			// The name falls back to the contact email, or to an empty string when there is no
			// email.
			String customerFullName = contact.getEmail() != null ? contact.getEmail() : "";
			
			// With no first or last name, a non-blank full_name property replaces the email
			// fallback. Otherwise the last name comes first: lastname L and firstname F give "L
			// F", and a single present part is used alone.
			if (StringUtils.isNull(contact.getLastname()) && StringUtils.isNull(contact.getFirstname())) {
				if (!StringUtils.isNull(contact.getProperty("full_name")))
					customerFullName = contact.getProperty("full_name");
			} 
			else if (!StringUtils.isNull(contact.getLastname()) || !StringUtils.isNull(contact.getFirstname())) {
				if (!StringUtils.isNull(contact.getLastname()) && !StringUtils.isNull(contact.getFirstname()))
					customerFullName = contact.getLastname() + " " + contact.getFirstname();
				else if (StringUtils.isNull(contact.getLastname()) && !StringUtils.isNull(contact.getFirstname()))
					customerFullName = contact.getFirstname();
				else if (!StringUtils.isNull(contact.getLastname()) && StringUtils.isNull(contact.getFirstname()))
					customerFullName = contact.getLastname();
			}
						
			// An empty customer code is sent. updateCustomer treats a non-blank code on the stored
			// customer as the signal to skip its update.
			bean.setCustomerCode("");
			bean.setCustomerFullName(customerFullName);
			bean.setEmail(contact.getEmail());
			bean.setCustomerType(StringUtils.isNull(contact.getProperty("mbh_type")) ? "" : contact.getProperty("mbh_type"));
			// One phone value fills contact phone, phone and mobile. A blank phone property
			// becomes an empty string rather than null.
			bean.setContactPhone(StringUtils.isNull(contact.getProperty("phone")) ? "" : contact.getProperty("phone"));
			bean.setPhone(bean.getContactPhone());
			bean.setMobile(bean.getContactPhone());
			bean.setCountryId(1L);
			
			List<State> listStates = usermanager.getListStates();				
			// State name to id. Because later duplicates are skipped, the first state in the list
			// with a given name wins.
			Map<String, Long> mapStates = new HashMap<String, Long>();
			if (listStates != null && listStates.size() > 0) {
				for (State state : listStates) {
					if (!mapStates.containsKey(state.getStateName())) {
						mapStates.put(state.getStateName(), state.getStateId());
					}
				}
			}
			
			String stateName = StringUtils.isNull(contact.getProperty("state_name")) ? 
					null : contact.getProperty("state_name");
			
			// A blank state_name becomes null, which misses the map and leaves the state id null.
			// Any other name must match a stored name exactly, including case.
			bean.setStateId(mapStates.get(stateName));
			if(userContract != null) {
				bean.setFollowerId(userContract.getUserId());
				bean.setFollowerUser(userContract.getUserName());
				bean.setFollowerName(userContract.getUserFullName());
				bean.setFollowerGroupId(userContract.getUserGroupId());
			}
			bean.setChannelType(StringUtils.isNull(contact.getProperty("mbh_channel_type")) ? 
					null : contact.getProperty("mbh_channel_type"));
			// When the contact has no mbh_channel_type, the channel is derived from
			// hs_analytics_source by ChannelUtil.
			if (bean.getChannelType() == null){
				String analyticsSource = contact.getProperty("hs_analytics_source");
				bean.setChannelType(ChannelUtil.getChannelType(analyticsSource));
			}
			
			// A blank location type defaults to 1. A non-numeric value throws
			// NumberFormatException, which the outer catch turns into a null return.
			bean.setLocationType(StringUtils.isNull(contact.getProperty("mbh_location_type")) ? 1L :
				Long.parseLong(contact.getProperty("mbh_location_type")));
			
			// Parse contact data
			JSONObject jsonProperties = new JSONObject(contact.getJson()).getJSONObject("properties");
			
			// The raw contact JSON is read again for its associated-owner object, whose email
			// picks the registering and updating user, with "hubspot" as the fallback. getString
			// throws when that object has no email key, which ends in the outer catch.
			if (jsonProperties.has("associated-owner")) {
				JSONObject jsonOwnerData = jsonProperties.getJSONObject("associated-owner");
				String email = jsonOwnerData.getString("email");
				
				UserContract user = mapUser.get(email);
				if (user != null && user.getUserName() != null) {
					bean.setRegUser(user.getUserName());
					bean.setUpdUser(user.getUserName());
				} else {
					bean.setRegUser("hubspot");
					bean.setUpdUser("hubspot");
				}
				
				// createdate is taken as milliseconds since the epoch, as new Date(long) expects.
				// With no createdate, the registration time is now; the update time is now in both
				// cases.
				if (StringUtils.isNull(regDate)) {
					bean.setRegDttm(new Date());
					bean.setUpdDttm(new Date());
				}
				else {
					bean.setRegDttm(new Date(Long.parseLong(regDate)));
					bean.setUpdDttm(new Date());
				}
			}
			else {
				// Without an associated owner, the registering user is blank while the updating
				// user is "hubspot".
				bean.setRegUser("");
				bean.setRegDttm(new Date());
				bean.setUpdUser("hubspot");
				bean.setUpdDttm(new Date());
			}
			
			// Check customer exist
			List<ViewCrmCustomer> listCustomer = customerManager.getListCustomerByEmailOrPhone(accountId, "", bean.getEmail(), bean.getContactPhone(), bean.getPhone());
			// Duplicate check by email or phone. If any customer matches, the first one in the
			// returned list is linked to this contact, and no create call is made.
			if (listCustomer != null && listCustomer.size() > 0) {
				ViewCrmCustomer viewCrmCustomer = listCustomer.get(0);
				
				// Data string
				ObjectMapper mapper = new ObjectMapper();
				// The lead bean is serialized with Jackson and stored as the customer data of the
				// link.
				String dataJson = mapper.writeValueAsString(bean);
				
				// Synchronize
				CustomerHubspot hubspot = new CustomerHubspot();
				hubspot.setCustomerId(viewCrmCustomer.getCustomerId());
				hubspot.setHubspotId(vid);
				hubspot.setCustomerData(dataJson);
				// The link is written under the fixed account constant and account number "10001",
				// not the accountId parameter.
				hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
				hubspot.setAccountNo("10001");
				hubspot.setRegDttm(new Date());
				hubspot.setRegUser("admin");
				hubspot.setUpdDttm(new Date());
				hubspot.setUpdUser("admin");
				
				// Records the customer-to-contact link that updateCustomer and synchronizeTotango
				// later look up by HubSpot id.
				customerHubspotManager.synchronizeCustomerHubspot(hubspot);
				
				return "";
			}
				
			// Call API create customer
			try
			{
				String url = ezOptionData.getEzUrlCreateLead();
				Base64.Encoder endcode = Base64.getEncoder();
				// Value for the Basic authorization header: the Base64 form of the user:password
				// string, taken as bytes in the platform default charset.
				String encoding = endcode.encodeToString("web:<API_PASSWORD>".getBytes());
				
				URL urlConnect = new URL(url);
				// A JSON POST that accepts gzip. setDoOutput must be true before getOutputStream
				// is called, or HttpURLConnection refuses to send a request body.
				HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept-Encoding", "gzip");
				conn.setRequestProperty("User-Agent", "Mozilla/5.0");
				
				conn.setDoOutput(true);
				conn.setRequestProperty("Authorization", "Basic " + encoding);
				
				// Connect timeout of 10000 ms.
				conn.setConnectTimeout(10000);
				
				ObjectMapper mapper = new ObjectMapper();
				String dataJson = mapper.writeValueAsString(bean);
				System.out.println(dataJson);
				
				OutputStream os = conn.getOutputStream();
				os.write(dataJson.getBytes(Charset.forName("UTF-8")));
				os.flush();
				
				// Any status above 300 counts as failure; 300 itself passes. The exception is
				// caught below and tracked with the input data, and the method still returns an
				// empty string.
				if (conn.getResponseCode() > 300)
					throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
				
				BufferedReader br = null;
				// The body is unzipped only when the server reports gzip content encoding; that
				// branch decodes with the platform default charset, the other branch with UTF-8.
				if ("gzip".equals(conn.getContentEncoding())) {
					br = new BufferedReader(new InputStreamReader((new GZIPInputStream(conn.getInputStream()))));
				}
				else {
					br = new BufferedReader(new InputStreamReader((conn.getInputStream()), "UTF-8"));
				}
				
				// Lines are joined without separators, which leaves a JSON body parseable.
				StringBuilder sbOutput = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) {
					sbOutput.append(output);
				}
				
				System.out.println(sbOutput.toString());
				
				JSONObject dataJSONObject = new JSONObject(sbOutput.toString());
				// dataValue carries the new customer id, and a missing key gives 0, which skips
				// linking. For example, a response of {"dataValue":57} links customer 57 to vid.
				Long customerId = dataJSONObject.has("dataValue") ? dataJSONObject.getLong("dataValue") : 0L;

				if (customerId != null && customerId > 0) {
					// Synchronize
					CustomerHubspot hubspot = new CustomerHubspot();
					hubspot.setCustomerId(customerId);
					hubspot.setHubspotId(vid);
					// The JSON that was just posted is kept as the data of the link.
					hubspot.setCustomerData(dataJson);
					hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
					hubspot.setAccountNo("10001");
					hubspot.setRegDttm(new Date());
					hubspot.setRegUser("admin");
					hubspot.setUpdDttm(new Date());
					hubspot.setUpdUser("admin");
					
					customerHubspotManager.synchronizeCustomerHubspot(hubspot);
				}
				
				br.close();
			}
			catch(Exception e)
			{
				// Wraps the original input and the error text in a new exception for TrackError.
				// The stack trace of the original error goes only to standard error.
				String exData = "Data: " + data + "; " + e.toString();
				Exception ex = new Exception(exData);
				TrackError.trackBug(ex);
				e.printStackTrace();
			}
					
			return "";
		}
		catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String updateCustomer(Long accountId, String data) {
		try {
			// Input contact data
			JSONObject jsonObject = new JSONObject(data);
			
			System.out.println("Data input update: " + jsonObject.toString());
			
			// Hubspot
			String HUBSPOT_BASE = CommonUtil.getSetting("hubspot.base");
			String TOKEN_PRO = "";
			
			// Option
			EzOptionData ezOptionData = null;
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			
			// Hubspot owner
			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();
			
			Map<Long, String> mapHSOwner = new HashMap<Long, String>();
			if (listHSOwner != null && listHSOwner.size() > 0) {
				for (HSOwner hsOwner : listHSOwner) {
					mapHSOwner.put(hsOwner.getOwnerId(), hsOwner.getEmail());
				}
			}
			
			// User
			List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
			Map<String, UserContract> mapUser = new HashMap<String, UserContract>();
			
			for (UserContract userContract : listUser) {
				if (!StringUtils.isNull(userContract.getEmail()))
					mapUser.put(userContract.getEmail(), userContract);
			}
			
			// Hubspot contact data
			HSContactService service = new HSContactService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			
			HSContact contact = service.parseContactData(jsonObject);
			Long vid = contact.getId();
			
			// Check exist, create the customer when it is not linked yet
			CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByHubspotId(vid);
			// A missing link triggers a full insertCustomer run with the same input, which reloads
			// options, owners and users. The link is then looked up again by the same HubSpot id.
			if (customerHubspot == null || customerHubspot.getCustomerId() == null) {	
				insertCustomer(accountId, data);
				customerHubspot = customerHubspotManager.getCustomerHubspotByHubspotId(vid);
			}
			
			// A link still missing, or one without a positive customer id, ends the method here
			// without an update call.
			if (customerHubspot == null || customerHubspot.getCustomerId() == null || customerHubspot.getCustomerId() <= 0) {
				return "Success";
			}
			
			// Check customer code of customer
			ViewCrmCustomer viewCrmCustomer = customerManager.getCustomer(accountId, customerHubspot.getCustomerId());
			// Customers that already carry a customer code are left untouched, and no update is
			// posted.
			if (!StringUtils.isNull(viewCrmCustomer.getCustomerCode())) {
				return "Customer already exist!";
			}
			
			
			Long hubspotOwnerId = contact.getHubspotOwnerId();
			String regDate = contact.getProperty("createdate");
			UserContract userContract = mapUser.get(mapHSOwner.get(hubspotOwnerId));
			
			ViewCrmLead bean = new ViewCrmLead();
			// Unlike insertCustomer, the bean carries the linked customer id, so the posted body
			// names the record to change.
			bean.setCustomerId(customerHubspot.getCustomerId());
			String customerFullName = contact.getEmail() != null ? contact.getEmail() : "";
			
			// Same name rules as insertCustomer: full_name when both parts are blank, "last first"
			// when both are present, otherwise the single present part.
			if (StringUtils.isNull(contact.getLastname()) && StringUtils.isNull(contact.getFirstname())) {
				if (!StringUtils.isNull(contact.getProperty("full_name")))
					customerFullName = contact.getProperty("full_name");
			} 
			else if (!StringUtils.isNull(contact.getLastname()) && !StringUtils.isNull(contact.getFirstname())) {
				customerFullName = contact.getLastname() + " " + contact.getFirstname();
			}
			else if (StringUtils.isNull(contact.getLastname()) && !StringUtils.isNull(contact.getFirstname()))
				customerFullName = contact.getFirstname();
			else if (!StringUtils.isNull(contact.getLastname()) && StringUtils.isNull(contact.getFirstname()))
				customerFullName = contact.getLastname();
				
			bean.setCustomerCode("");
			bean.setCustomerFullName(customerFullName);
			bean.setEmail(contact.getEmail());
			bean.setCustomerType(StringUtils.isNull(contact.getProperty("mbh_type")) ? "" : contact.getProperty("mbh_type"));
			bean.setContactPhone(StringUtils.isNull(contact.getProperty("phone")) ? "" : contact.getProperty("phone"));
			bean.setPhone(bean.getContactPhone());
			bean.setMobile(bean.getContactPhone());
			bean.setCountryId(1L);
			
			List<State> listStates = usermanager.getListStates();				
			Map<String, Long> mapStates = new HashMap<String, Long>();
			if (listStates != null && listStates.size() > 0) {
				for (State state : listStates) {
					if (!mapStates.containsKey(state.getStateName())) {
						mapStates.put(state.getStateName(), state.getStateId());
					}
				}
			}
			
			String stateName = StringUtils.isNull(contact.getProperty("state_name")) ? 
					null : contact.getProperty("state_name");
			
			bean.setStateId(mapStates.get(stateName));
			if (userContract != null){
				bean.setFollowerId(userContract.getUserId());				
				bean.setFollowerUser(userContract.getUserName());
				bean.setFollowerName(userContract.getUserFullName());
				bean.setFollowerGroupId(userContract.getUserGroupId());
			}
			bean.setChannelType(StringUtils.isNull(contact.getProperty("mbh_channel_type")) ? 
					null : contact.getProperty("mbh_channel_type"));
	        // Fields set only on update: location name, where blank becomes an empty string, and
	        // location type with no default, where blank becomes null. A non-numeric location type
	        // throws and makes the method return null.
	        bean.setLocationName(StringUtils.isNull(contact.getProperty("mbh_location_name")) ?
	        		"" : contact.getProperty("mbh_location_name"));
	        bean.setLocationType(StringUtils.isNull(contact.getProperty("mbh_location_type")) ?
	        		null : Long.valueOf(Long.parseLong(contact.getProperty("mbh_location_type"))));
	        // Display status "1" and the fixed account id and number are always sent on update.
	        bean.setDispStatus("1");
	        bean.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
	        bean.setAccountNo("10001");
				
			// Parse contact data
			try {
				// Owner and date parsing sits inside an empty catch. A missing owner email or a
				// non-numeric createdate therefore leaves any audit fields not yet set unset, and
				// the update still goes ahead.
				JSONObject jsonProperties = new JSONObject(contact.getJson()).getJSONObject("properties");
				
				if (jsonProperties.has("associated-owner")) {
					JSONObject jsonOwnerData = jsonProperties.getJSONObject("associated-owner");
					String email = jsonOwnerData.getString("email");
					
					UserContract user = mapUser.get(email);
					if (user != null && user.getUserName() != null) {
						bean.setRegUser(user.getUserName());
						bean.setUpdUser(user.getUserName());
					} else {
						bean.setRegUser("hubspot");
						bean.setUpdUser("hubspot");
					}
					
					if (StringUtils.isNull(regDate)) {
						bean.setRegDttm(new Date());
						bean.setUpdDttm(new Date());
					}
					else {
						bean.setRegDttm(new Date(Long.parseLong(regDate)));
						bean.setUpdDttm(new Date());
					}
				}
				else {
					bean.setRegUser("");
					bean.setRegDttm(new Date());
					bean.setUpdUser("hubspot");
					bean.setUpdDttm(new Date());
				}
			} catch (Exception ex) {	}
			
			// Call API update customer
			try
			{
				// Update endpoint from the options loaded at the start; request setup and response
				// reading match the create call.
				String url = ezOptionData.getEzUrlUpdateLead();
					
				Base64.Encoder endcode = Base64.getEncoder();
				String encoding = endcode.encodeToString("web:<API_PASSWORD>".getBytes());
				
				URL urlConnect = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept-Encoding", "gzip");
				conn.setRequestProperty("User-Agent", "Mozilla/5.0");
				
				conn.setDoOutput(true);
				conn.setRequestProperty("Authorization", "Basic " + encoding);
				
				conn.setConnectTimeout(10000);
				
				ObjectMapper mapper = new ObjectMapper();
				String dataJson = mapper.writeValueAsString(bean);
				System.out.println(dataJson);
					
				OutputStream os = conn.getOutputStream();
				os.write(dataJson.getBytes(Charset.forName("UTF-8")));
				os.flush();
				
				// Any status above 300 throws. The catch below tracks it, and the method returns
				// null.
				if (conn.getResponseCode() > 300)
					throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
				
				BufferedReader br = null;
				if ("gzip".equals(conn.getContentEncoding())) {
					br = new BufferedReader(new InputStreamReader((new GZIPInputStream(conn.getInputStream()))));
				}
				else {
					br = new BufferedReader(new InputStreamReader((conn.getInputStream()), "UTF-8"));
				}
									
				StringBuilder sbOutput = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) {
					sbOutput.append(output);
				}
					
				System.out.println(sbOutput.toString());
				
				JSONObject dataJSONObject = new JSONObject(sbOutput.toString());
				// A positive dataValue rewrites the link for vid with the JSON just posted; a
				// missing key gives 0 and skips it.
				Long customerId = dataJSONObject.has("dataValue") ? dataJSONObject.getLong("dataValue") : 0L;

				if (customerId != null && customerId > 0) {
					// Synchronize
					CustomerHubspot hubspot = new CustomerHubspot();
					hubspot.setCustomerId(customerId);
					hubspot.setHubspotId(vid);
					hubspot.setCustomerData(dataJson);
					hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
					hubspot.setAccountNo("10001");
					hubspot.setRegDttm(new Date());
					hubspot.setRegUser("admin");
					hubspot.setUpdDttm(new Date());
					hubspot.setUpdUser("admin");
					
					customerHubspotManager.synchronizeCustomerHubspot(hubspot);
				}
				
				br.close();
					
				// The caller receives the raw response body, not a fixed status string.
				return sbOutput.toString();
			}
			catch(Exception e)
			{
				String exData = "Data: " + data + "; " + e.toString();
				Exception ex = new Exception(exData);
				TrackError.trackBug(ex);
				e.printStackTrace();
			}
						
			// Reached only when the update call threw; that error has already been tracked.
			return null;
		}
		catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String synchronizeTotango(Long accountId, String data) {
		try {
			// Input contact data
			JSONObject jsonObject = new JSONObject(data);
			
			System.out.println("Data input: " + jsonObject.toString());
			
			// Hubspot
			String HUBSPOT_BASE = CommonUtil.getSetting("hubspot.base");
			String TOKEN_PRO = "";
			
			// Option
			EzOptionData ezOptionData = null;
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			
			// A blank Totango service id turns the whole method into a no-op before any lookup
			// runs.
			if (StringUtils.isNull(ezOptionData.getTotangoServiceId()))
				return "";
			
			// User
			List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
			Map<String, UserContract> mapUser = new HashMap<String, UserContract>();
			
			// Here users are keyed by user name, not email, because mbh_cs, mbh_setup_executive
			// and the stored follower and support users are all matched by user name.
			for (UserContract userContract : listUser) {
				if (!StringUtils.isNull(userContract.getUserName()))
					mapUser.put(userContract.getUserName(), userContract);
			}
			
			// State
			List<State> listState = stateManager.getListState();
			// State id to name, used for the state name attribute.
			Map<Long, String> mapState = new HashMap<Long, String>();
			if (listState != null) {
				for (State state : listState) {
					mapState.put(state.getStateId(), state.getStateName());
				}
			}
			
			// Service
			List<Service> listService = accountManager.getAllService();
			Map<Long, Service> mapService = new HashMap<Long, Service>();
			if (listService != null && listService.size() > 0) {
				for (Service service : listService) {
					mapService.put(service.getServiceId(), service);
				}
			}
			
			// Customer state
			List<CustomerStateContract> listCustomerState = customerStateManager.getListCustomerState();
			// Customer state id to name, used for the customer state attribute.
			Map<Long, String> mapCustomerState = new HashMap<Long, String>();
			if (listState != null) {
				for (CustomerStateContract customerState : listCustomerState) {
					mapCustomerState.put(customerState.getCustomerStateId(), customerState.getStateName());
				}
			}
			
			// Location
			List<Location> listLocation = locationManager.getListLocation(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			// Location id to name under the fixed account, used to name a user's branch.
			Map<Long, String> mapLocation = new HashMap<Long, String>();
			if (listState != null) {
				for (Location location : listLocation) {
					mapLocation.put(location.getLocationId(), location.getLocationName());
				}
			}
			
			// User Group
			List<UserGroupContract> listUserGroup = userGroupManager.getListUserGroup(EzLightMetrixConsts.EZ_ACCOUNT_ID, "", "", "", 0, 0);
			// User group id to name under the fixed account, used to name a user's group.
			Map<Long, String> mapUserGroup = new HashMap<Long, String>();
			if (mapUserGroup != null) {
				for (UserGroupContract userGroup : listUserGroup) {
					mapUserGroup.put(userGroup.getUserGroupId(), userGroup.getGroupName());
				}
			}
						
			CommonUtil util = new CommonUtil();
			// These properties supply the two country labels and the activity label used below.
			Properties properties = util.getProperties();
			
			// Hubspot contact data
			HSContactService service = new HSContactService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			
			HSContact hsContact = service.parseContactData(jsonObject);
			Long vid = hsContact.getId();
			
			// Check exist
			CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByHubspotId(vid);
			// Only contacts already linked to a positive customer id are sent to Totango.
			if (customerHubspot == null || customerHubspot.getCustomerId() == null || customerHubspot.getCustomerId() <= 0) {	
				return "";
			}
									
			// Get information customer has update
			Long customerId = customerHubspot.getCustomerId();
			// The customer is read under the fixed account id, not accountId, and its id is set
			// again on the bean from the link.
			ViewCrmCustomer bean = customerManager.getCustomer(EzLightMetrixConsts.EZ_ACCOUNT_ID, customerId);
			bean.setCustomerId(customerId);
			
			// Get information
			// CS
			String userCs = hsContact.getProperty("mbh_cs");
			// mbh_cs names the support user by user name. An unknown or blank name leaves the
			// stored support fields as they are.
			if (!StringUtils.isNull(userCs)) {
				UserContract user = mapUser.get(userCs);
				if (user != null) {
					bean.setSupportId(user.getUserId());
					bean.setSupportUser(user.getUserName());
					bean.setSupportName(user.getUserFullName());
					bean.setSupportGroupId(user.getUserGroupId());
				}
			}
			
			// User setup
			String userSetup = hsContact.getProperty("mbh_setup_executive");
			// mbh_setup_executive fills the setup user fields the same way, also matched by user
			// name.
			if (!StringUtils.isNull(userSetup)) {
				UserContract user = mapUser.get(userSetup);
				if (user != null) {
					bean.setSetupId(user.getUserId());
					bean.setSetupUser(user.getUserName());
					bean.setSetupName(user.getUserFullName());
					bean.setSetupGroupId(user.getUserGroupId());				
				}
			}
			
			// Each remaining property overrides the stored value only when non-blank; blank
			// properties keep what the customer record already has.
			String setupStatus = hsContact.getProperty("mbh_setup_status");
			if (!StringUtils.isNull(setupStatus))
				bean.setSetupStatus(setupStatus);
			
			String setupDate = hsContact.getProperty("mbh_setup_date");
			// Date properties are taken as epoch milliseconds. A non-numeric value throws, and the
			// method returns null without sending anything.
			if (!StringUtils.isNull(setupDate))
				bean.setSetupDate(new Date(Long.parseLong(setupDate)));
			
			String successStatus = hsContact.getProperty("mbh_success_status");
			if (!StringUtils.isNull(successStatus))
				bean.setSuccessStatus(successStatus);
			
			String successDate = hsContact.getProperty("mbh_success_date");
			if (!StringUtils.isNull(successDate))
				bean.setSuccessDate(new Date(Long.parseLong(successDate)));
			
			String csStatus = hsContact.getProperty("mbh_cs_status");
			if (!StringUtils.isNull(csStatus))
				bean.setCustomerSuccessStatus(csStatus);
			
			String csDate = hsContact.getProperty("mbh_cs_date");
			if (!StringUtils.isNull(csDate))
				bean.setCustomerSuccessDate(new Date(Long.parseLong(csDate)));
			
			String quitReason = hsContact.getProperty("mbh_quit_reason");
			if (!StringUtils.isNull(quitReason))
				bean.setQuitReason(quitReason);
			
			String channelType = hsContact.getProperty("mbh_channel_type");
			if (!StringUtils.isNull(channelType))
				bean.setChannelType(channelType);
			
			String stateId = hsContact.getProperty("state_id");
			// state_id must be a number here, unlike insertCustomer, which maps a state name to an
			// id.
			if (!StringUtils.isNull(stateId))
				bean.setStateId(Long.parseLong(stateId));
			
			String address = hsContact.getProperty("address");
			if (!StringUtils.isNull(address))
				bean.setAddress(address);
			
			// User sale
			Long _saleId = bean.getFollowerId();
			Long _saleBranchId = 0L;
			Long _saleGroupId = 0L;
			String saleBranch = null;
			String saleGroup = null;
			
			// The follower's branch and group come from that user's location and group ids. If the
			// follower's user name is not found, both lookups use 0 as the key.
			if (_saleId != null && _saleId > 0) {
				UserContract user = mapUser.get(bean.getFollowerUser());
				if (user != null) {
					_saleBranchId = user.getLocationId();
					_saleGroupId = user.getUserGroupId();
				}
				
				saleBranch = mapLocation.get(_saleBranchId);
				saleGroup = mapUserGroup.get(_saleGroupId);
			}
			
			// User success
			Long _csId = bean.getSupportId();
			Long _csBranchId = 0L;
			Long _csGroupId = 0L;
			String successBranch = null;
			String successGroup = null;
			
			// Same branch and group lookup for the support user, keyed by support user name.
			if (_csId != null && _csId > 0) {
				UserContract user = mapUser.get(bean.getSupportUser());
				if (user != null) {
					_csBranchId = user.getLocationId();
					_csGroupId = user.getUserGroupId();
				}
				
				successBranch = mapLocation.get(_csBranchId);
				successGroup = mapUserGroup.get(_csGroupId);
			}
						
			// Synchronize information
			if (!StringUtils.isNull(bean.getCustomerCode()) && !StringUtils.isNull(bean.getContactPhone())) {
				// Blank manager names are sent as the literal "EMPTY", not as null or an empty
				// string.
				String saleManager = bean.getFollowerName();
				if (StringUtils.isNull(saleManager))
				{
					saleManager = "EMPTY";
				}
				String successManager = bean.getSupportName();
				if (StringUtils.isNull(successManager))
				{
					successManager = "EMPTY";
				}
				String setupManager = bean.getSetupName();
				if (StringUtils.isNull(setupManager))
				{
					setupManager = "EMPTY";
				}
				
				String countryName = "";
				// The country label depends only on both country id and state id being present:
				// both set gives the msg_lbl_country_vn label, otherwise the msg_lbl_country_other
				// label.
				if (bean.getCountryId() != null && bean.getStateId() != null)
					countryName = properties.getProperty("msg_lbl_country_vn");
				else
					countryName = properties.getProperty("msg_lbl_country_other");
							

				// The arguments are positional, so their order must match getIdentifyAttributes
				// exactly; nulls fill slots this method has no value for. Service id and name come
				// from mapService via the customer's subscriber id, and a subscriber not in the
				// map gives null for both.
				Map<String, String> attributes = TotangoUtil.getIdentifyAttributes(bean.getCustomerFullName(), 
						ezOptionData.getLanguageDefault(), 
						bean.getContactPhone(), 
						bean.getEmail(),
						bean.getContactPhone(), 
						null, 
						bean.getCompanyName(), 
						bean.getCustomerType(),
						bean.getCompanyTitle(), 
						bean.getStateId(), 
						mapState.get(bean.getStateId()), 
						bean.getAddress(), 
						bean.getIndustryId(), 
						bean.getIndustryName(),
						mapService.get(bean.getSubscriberId()) == null ? null : mapService.get(bean.getSubscriberId()).getServiceId(),
						mapService.get(bean.getSubscriberId()) == null ? null : mapService.get(bean.getSubscriberId()).getServiceName(), 
						bean.getDescription(),
						saleManager, 
						null, 
						successManager, 
						null, 
						bean.getUseStatus(), 
						bean.getRegDttm(), 
						bean.getRegisterDate(), 
						bean.getContractDate(), 
						bean.getOfficialDate(), 
						bean.getExpireDate(), 
						null, 
						null, 
						bean.getChannelType(), 
						bean.getQuitReason(), 
						bean.getDispStatus(), 
						bean.getSetupStatus(), 
						bean.getSetupDate(),
						bean.getIsInvite(), 
						bean.getInviteStatus(), 
						new Long(bean.getTotalLocation()), 
						bean.getCountryId(), 
						countryName, 
						bean.getPaymentPeriod(), 
						bean.getSuccessStatus(),
						bean.getSuccessDate(), 
						setupManager, 
						new Long(bean.getActiveLocation()), 
						bean.getLeadStatus(), 
						bean.getLeadScore(),
						bean.getQualifiedDate(), 
						mapCustomerState.get(bean.getCustomerStateId()), 
						bean.getLocationType(), 
						bean.getCustomerSuccessStatus(),
						bean.getCustomerSuccessDate(), 
						bean.getCustomerStateDate(), 
						saleGroup, 
						saleBranch, 
						successGroup,
						successBranch);
				
				// AccountDomain is added to the returned map after the fixed argument list.
				attributes.put("AccountDomain", bean.getAccountDomain());
								
				// Synchronize
				TotangoCollection.getInstance(ezOptionData.getTotangoServiceId()).trackAttributes(bean.getCustomerCode(), 
						bean.getContactPhone(), attributes);
				
				// Tracking action
				String label = properties.getProperty("msg_totango_action_update_account");
				String activity = StringUtils.isNull(label) ? "Update account" : label;
				
				// The activity is tracked under the fixed values "10001" and "admin", not under
				// this customer's code and phone.
				TotangoCollection.getInstance(ezOptionData.getTotangoServiceId()).track(
						"10001", "admin", activity, "EzLight - Notification");
				
				System.out.println("Data synchronize totango: " + attributes.values());
			}
							
			return "";
		}
		catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
			return null;
		}
	}
	
}
