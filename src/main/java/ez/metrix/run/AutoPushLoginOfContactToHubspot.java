/*
 * Pushes each customer's login counts to the HubSpot contact that is already linked to it, as a
 * scheduled Quartz job. executeInternal reads the stored options to get the HubSpot token, builds
 * owner and state lookup maps, and then calls updateContactInfoToHubspot. That method loads the
 * CRM customers, keeps those with a saved HubSpot link, and turns each one into a vid plus
 * property list. pushBatchContactToHubspot then POSTs the records in groups of up to 300. The
 * static token must be set before any batch is posted, because the POST reads it directly.
 */
package ez.metrix.run;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.data.HubspotData;
import ez.metrix.data.HubspotListData;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.State;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.string.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class AutoPushLoginOfContactToHubspot extends BaseStatefulJob {

	/**
	 * The manager fields are static, so they are shared by every instance of the job, and each run
	 * replaces them with new objects before using them.
	 */
	private static ICustomerManager customerManager = null;
	private static IEzOptionManager ezOptionManager = null;
	private static IUserManager usermanager = null;
	private static ICustomerHubspotManager customerHubspotManager = null;
	
	/**
	 * Read once when the class loads. Request URLs are built by joining strings onto it, so the
	 * setting must end with a path separator.
	 */
	private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");

	/**
	 * The static token is rewritten on every run and read by pushBatchContactToHubspot, so a run
	 * uses whatever value was stored last.
	 */
	private static String TOKEN_PRO= "";
	/**
	 * key la user name sale man
	 * value la owner_id
	 */
	Map<String, Long> mapHSOwner = null;
	/**
	 * Maps a state id to its state name. Only executeInternal fills it.
	 */
	Map<Long, String> mapStates = null;
	Map<Long, String> mapUsers = null;
	/**
	 * Any exception in the run is recorded and rethrown as JobExecutionException. This includes a
	 * RuntimeException wrapped by updateContactInfoToHubspot.
	 */
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try{
			
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();

			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			// The token must be loaded here, before the owner service is created with it.
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			
			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();
			
			// Builds an email-to-username map used to match HubSpot owners to local users. Users
			// with a null email are skipped. If two users share an email, the user listed later
			// wins.
			List<UserContract> listUser = usermanager.getListUser(EzLightMetrixConsts.EZ_ACCOUNT_ID, null, null, null, 0, 0);
			Map<String, String> mapUser = new HashMap<String, String>();
			for(UserContract userContract:listUser){
				if(!StringUtils.isNull(userContract.getEmail())){
					mapUser.put(userContract.getEmail(), userContract.getUserName());
				}
			}
			
			mapHSOwner = new HashMap<String, Long>();
			if(listHSOwner != null && listHSOwner.size() > 0){
				for(HSOwner hsOwner : listHSOwner){
					// Owners whose email matches no local user are left out. The resulting map is
					// keyed by username, not by email.
					if(mapUser.containsKey(hsOwner.getEmail())){
						mapHSOwner.put(mapUser.get(hsOwner.getEmail()), hsOwner.getOwnerId());
					}
				}
			}
			
			List<State> listStates = usermanager.getListStates();
			mapStates = new HashMap<Long, String>();
			if(listStates != null && listStates.size() > 0){
				for(State state : listStates){
					// If the same state id appears more than once, the first name seen is kept.
					if(!mapStates.containsKey(state.getStateId())){
						mapStates.put(state.getStateId(), state.getStateName());
					}
				}
			}
			
			updateContactInfoToHubspot();

		}catch(Exception e){
			TrackError.trackBug(e);
			throw new JobExecutionException(e);
		}
	}
	// đồng bộ
	public void updateContactInfoToHubspot() {
		try {
			customerManager = new CustomerManager();
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();

			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			// The options and token are reloaded here, so this method also works when it is called
			// on its own without executeInternal.
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			
			// These locals are the filter arguments for searchCrmCustomer. They are passed in the
			// positional order that the call below expects, so renaming or reordering them must
			// match that parameter list.
			Long customerCategoryId = -1L;
			String channelType = "";
			String customerType = "";
			Long subscriberId = -1L;
			Long followerGroupId = -1L;
			Long followerId = -1L;
			Long customerStateId = -100L;
			Long bookOfficialId = -1L;
			String keyword = "";
			String companyTitle = "";
			String companyTime = "";
			String companySize = "";
			Long partnerId = -1L;
			Long locationType = -1L;
			Long industryId = -1L;
			String dispStatus = "";
			String migrateStatus = "";
			String useStatus = "";
			String setupStatus = "";
			String needStatus = "";
			String successStatus = "";
			String quitReason = "";
			String holdStatus = "";
			String paymentPeriod = "";
			String orderClause = " order by customer_id desc";
			boolean viewAllFollower = true;
			boolean excludeOtherSignContract = false;
			Date fromRegDate = null;
			java.util.Date toRegDate = null;

			Date fromRegDttm = null;
			java.util.Date toRegDttm = null;
			Date fromUpdttm = null;
			java.util.Date toUpdttm = null;
			Date fromContractDate = null;
			java.util.Date toContractDate = null;
			Date fromOfficialDate = null;
			java.util.Date toOfficialDate = null;
			Date fromSuspendDate = null;
			java.util.Date toSuspendDate = null;
			Date fromLoginDate = null;
			java.util.Date toLoginDate = null;
			Date fromExpireDate = null;
			java.util.Date toExpireDate = null;
			Date fromNotifyDate = null;
			java.util.Date toNotifyDate = null;
			Date fromLockDate = null;
			java.util.Date toLockDate = null;
			Date fromFollowDate = null;
			java.util.Date toFollowDate = null;
			Date fromSupportDate = null;
			java.util.Date toSupportDate = null;

			String assignStatus = null;
			Long countryId = -1L;
			Long stateId = -1L;
			Long districtId = -1L;
			Long userId = null;
			Long supportId = -1L;
			String workingStatus = null;
			java.util.Date fromActivateDate = null;
			java.util.Date toActivateDate = null;
			Long setupId = -1L;
			java.util.Date fromSetupDate = null;
			java.util.Date toSetupDate = null;
			java.util.Date fromSuccessDate = null;
			java.util.Date toSuccessDate = null;
			String utmSource = null;
			String utmMedium = null;
			String utmContent = null;
			String utmCampaign = null;
			String leadStatus = null;
			String leadScore = null;
			java.util.Date fromQualifiedDate = null;
			java.util.Date toQualifiedDate = null;
			java.util.Date fromLastUpdateScoreDate = null;
			java.util.Date toLastUpdateScoreDate = null;
			Date fromCustomerSuccessDate = null;
			java.util.Date toCustomerSuccessDate = null;
			Date fromCustomerStateDate = null;
			java.util.Date toCustomerStateDate = null;
			java.util.Date fromLastUpgradeDate = null;
			java.util.Date toLastUpgradeDate = null;
			java.util.Date fromLastDowngradeDate = null;
			java.util.Date toLastDowngradeDate = null;
			java.util.Date fromLastInviteDate = null;
			java.util.Date toLastInviteDate = null;
			String isPromoter = null;
			String customerSuccessStatus = null;
			String warvStatus = null;
			String originChannelType = null;
			String deviceType = null;
			String sqlStatus = null;
			Date fromSqlDate= null;
			java.util.Date toSqlDate= null;
			// Fetches customers across the whole account, ordered by customer_id descending, using
			// the filter values set above.
			List<ViewCrmCustomer> listAllCustomers = customerManager.searchCrmCustomer(EzLightMetrixConsts.EZ_ACCOUNT_ID, keyword, null, customerCategoryId, channelType, companyTitle,
					companyTime, companySize, customerType, partnerId, locationType, industryId, subscriberId, dispStatus, migrateStatus, useStatus,
					setupStatus, needStatus, successStatus, quitReason, holdStatus, paymentPeriod, followerGroupId, followerId, supportId, setupId,
					viewAllFollower, bookOfficialId, excludeOtherSignContract, userId, customerStateId, countryId, stateId, districtId, fromRegDate,
					toRegDate, fromRegDttm, toRegDttm, fromUpdttm, toUpdttm, fromActivateDate, toActivateDate, fromContractDate, toContractDate,
					fromOfficialDate, toOfficialDate, fromSuspendDate, toSuspendDate, fromLoginDate, toLoginDate, fromExpireDate, toExpireDate,
					fromNotifyDate, toNotifyDate, fromLockDate, toLockDate, fromFollowDate, toFollowDate, fromSupportDate, toSupportDate, fromSetupDate,
					toSetupDate, fromSuccessDate, toSuccessDate, fromQualifiedDate, toQualifiedDate, fromLastUpdateScoreDate,
					toLastUpdateScoreDate,fromCustomerSuccessDate,toCustomerSuccessDate,fromCustomerStateDate,toCustomerStateDate
					,fromLastUpgradeDate,toLastUpgradeDate,fromLastDowngradeDate, toLastDowngradeDate, 
					 fromLastInviteDate, toLastInviteDate, assignStatus, workingStatus,utmSource,utmMedium,utmContent,utmCampaign,leadStatus,
					 leadScore,isPromoter,customerSuccessStatus,warvStatus,originChannelType,deviceType,sqlStatus,fromSqlDate, toSqlDate,orderClause,0,1);
			
			// list các khách hàng đã map vs hubspot
			List<CustomerHubspot> allHubspotCustomers = customerHubspotManager.getAllHubspotCustomer();
			// Keyed by customer id. If a customer has several link rows, the last row read
			// replaces the earlier ones.
			Map<Long,CustomerHubspot> mapHubspotCustomers = new HashMap<Long, CustomerHubspot>();
			for(CustomerHubspot aHubspotCustomer: allHubspotCustomers){
				mapHubspotCustomers.put(aHubspotCustomer.getCustomerId(), aHubspotCustomer);
			}
			
			List<ViewCrmCustomer> customersToUpdate = new ArrayList<ViewCrmCustomer>();
			// Only customers that already have a HubSpot link are pushed. Customers without a link
			// are never created in HubSpot by this job.
			for(ViewCrmCustomer customer: listAllCustomers){
				if(mapHubspotCustomers.containsKey(customer.getCustomerId())){
					customersToUpdate.add(customer);
				}
			}

			List<HubspotListData> listHubspotListData = new ArrayList<HubspotListData>();
			for(ViewCrmCustomer customer: customersToUpdate){
				HubspotListData listData = new HubspotListData();
				List<HubspotData> properties = new ArrayList<HubspotData>();
				properties = buildBasicCustomerHubspotProperties(customer);
				
				listData.setProperties(properties);
				CustomerHubspot customerHubspot = mapHubspotCustomers.get(customer.getCustomerId());
				// The vid is the stored HubSpot id of the linked contact. A customer with no login
				// data still gets an entry, with an empty property list.
				listData.setVid(String.valueOf(customerHubspot.getHubspotId()));
				listHubspotListData.add(listData);
				
				// Sends and resets the batch each time it reaches 300 records. For example, 650
				// matching customers give posts of 300, 300, and then 50.
				if(listHubspotListData.size() == 300){
					pushBatchContactToHubspot(listHubspotListData);
					listHubspotListData = new ArrayList<HubspotListData>();
				}
			}
			// Sends whatever is left after the loop. If the count is an exact multiple of 300, or
			// if no customers match, this posts an empty list.
			pushBatchContactToHubspot(listHubspotListData);
		} catch (Exception e) {
			// Checked exceptions are wrapped so the method's signature stays unchecked. Batches
			// that were already posted are not undone.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Adds up to two properties, for the login count and the login-day count. Each property is
	 * added only when its value is non-null, so the result can be empty. The object created before
	 * the checks is never added to the list.
	 */
	private List<HubspotData> buildBasicCustomerHubspotProperties(ViewCrmCustomer customer){
		List<HubspotData> properties = new ArrayList<HubspotData>();
		HubspotData data = new HubspotData();
		
		if(customer.getNumOfLogin() != null){
			data = new HubspotData();
			data.setProperty("mbh_number_of_login");
			data.setValue(customer.getNumOfLogin().toString());
			properties.add(data);
		}
		if(customer.getNumOfLoginDay() != null){
			data = new HubspotData();
			data.setProperty("mbh_number_of_login_day");
			data.setValue(customer.getNumOfLoginDay().toString());
			properties.add(data);
		}
		return properties;
	}
	
	private static void pushBatchContactToHubspot(Object object) throws Exception{
		// The batch URL is formed by appending this path to HUBSPOT_BASE.
		String url = HUBSPOT_BASE + "contacts/v1/contact/batch/";
		try {
			BufferedReader br = null;
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			// The static token is sent as a bearer credential.
			conn.setRequestProperty("Authorization","Bearer " + TOKEN_PRO);
			// Only connecting is limited to 10 seconds. Reading the response has no timeout set
			// here.
			conn.setConnectTimeout(10000);
			ObjectMapper map = new ObjectMapper();
			// Jackson serializes the list of records as the JSON request body, and the JSON is
			// printed to standard output before it is sent.
			String dataJson = map.writeValueAsString(object);
			System.out.println(dataJson);
			OutputStream os = conn.getOutputStream();
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();
			// Any status above 300 throws, and the message includes the whole JSON body. A status
			// of exactly 300 or lower is treated as success.
			if (conn.getResponseCode() > 300) {
				throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}
			// Chooses a gzip or a plain UTF-8 reader to match the response encoding.
			if ("gzip".equals(conn.getContentEncoding())) {
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
			}
			// The response body is closed without being read, so only the status code affects the
			// result.
			br.close();
		}
		catch (Exception e) {
			throw e;
		} 
	}
}
