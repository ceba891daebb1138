/*
 * A Quartz job that copies customer-success fields from HubSpot contacts into local customer
 * records, then pushes each updated customer's full profile to Totango. executeInternal builds the
 * managers and reads the HubSpot key from the option table. It caches users by user name and
 * HubSpot ids by local customer id in static maps. It then works out a start date from the last
 * recorded run and calls synchronizeCSStatus. Finally it saves this run's start time as the new
 * last time. synchronizeCSStatus reads the static token and maps, so that setup must run before
 * it.
 */
package ez.metrix.run;

import ez.integrationagent.hubspotApi.domain.HSContact;
import ez.integrationagent.hubspotApi.service.HSContactService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.LastTimeSynchHubspot;
import ez.metrix.entity.Location;
import ez.metrix.entity.Service;
import ez.metrix.entity.State;
import ez.metrix.entity.ViewCrmCustomer;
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
import ez.metrix.manager.ILastTimeSynchHubspotManager;
import ez.metrix.manager.ILocationManager;
import ez.metrix.manager.IStateManager;
import ez.metrix.manager.IUserGroupManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.LastTimeSynchHubspotManager;
import ez.metrix.manager.LocationManager;
import ez.metrix.manager.StateManager;
import ez.metrix.manager.UserGroupManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.common.CommonUtil;
import ez.metrix.utils.date.DateUtil;
import ez.metrix.utils.string.StringUtils;
import ez.metrix.utils.totango.TotangoCollection;
import ez.metrix.utils.totango.TotangoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * All working state lives in static fields that every run of executeInternal reassigns. Any
 * instance of the job therefore sees whatever the latest run loaded.
 */
public class AutoSynchronizeCSDataFromHubspot extends BaseStatefulJob {
	private static IEzOptionManager ezOptionManager = null;
	private static IUserManager usermanager = null;
	private static ICustomerManager customerManager = null;
	private static ICustomerHubspotManager customerHubspotManager = null;
	private static ILastTimeSynchHubspotManager lastTimeSynchHubspotManager = null;
	private static IStateManager stateManager = null;
	private static IAccountManager accountManager = null;
	private static ICustomerStateManager customerStateManager = null;
	private static ILocationManager locationManager = null;
	private static IUserGroupManager userGroupManager = null;
	
	/**
	 * Read once when the class loads. It is passed, together with TOKEN_PRO, to the HttpService
	 * that HSContactService uses.
	 */
	private static final String HUBSPOT_BASE = CommonUtil.getSetting("hubspot.base");	
	/**
	 * Empty until executeInternal copies the HubSpot key from the options. Each run overwrites it.
	 */
	private static String TOKEN_PRO = "";
	/**
	 * Keyed by user name, so two users with the same name leave only the last one put. HubSpot
	 * owner properties (mbh_cs, mbh_setup_executive) and the follower and support user names are
	 * all resolved through it.
	 */
	private static Map<String, UserContract> mapUser = null;
	/**
	 * Maps a HubSpot contact id to the local customer id. Contacts whose id is missing here are
	 * skipped during the sync.
	 */
	private static Map<Long, Long> mapHubspotCustomers = null;

	public AutoSynchronizeCSDataFromHubspot() {
	}

	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		try {
			System.out.println("AutoSynchronizeCSDataFromHubspot start...");
			// The managers are created again on every run rather than kept between runs.
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerManager = new CustomerManager();
			lastTimeSynchHubspotManager = new LastTimeSynchHubspotManager();
			customerHubspotManager = new CustomerHubspotManager();
			stateManager = new StateManager();
			accountManager = new AccountManager();
			customerStateManager = new CustomerStateManager();
			locationManager = new LocationManager();
			userGroupManager = new UserGroupManager();

			// Captured before any work and saved at the end. The recorded last time is therefore
			// when this run started, not when it finished.
			Date lastTimeSynchronize = new Date();

			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			// The option list is turned into EzOptionData so the key can be read by name.
			// synchronizeCSStatus reads the options again for the Totango settings.
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			// Get List user in system
			List<UserContract> listUser = usermanager.getListUser(EzLightMetrixConsts.EZ_ACCOUNT_ID, null, null, null,
					0, 0);
			// Rebuilt on every run, so users added since the last run are found.
			mapUser = new HashMap<String, UserContract>();
			for (Iterator iterator = listUser.iterator(); iterator.hasNext();) {
				UserContract userContract = (UserContract) iterator.next();
				mapUser.put(userContract.getUserName(), userContract);
			}

			// Get list Id Hubspot
			List<CustomerHubspot> allCustomerHubspot = customerHubspotManager.getAllHubspotCustomer();
			mapHubspotCustomers = new HashMap<Long, Long>();
			for (Iterator iterator = allCustomerHubspot.iterator(); iterator.hasNext();) {
				CustomerHubspot customerHubspot = (CustomerHubspot) iterator.next();
				mapHubspotCustomers.put(customerHubspot.getHubspotId(), customerHubspot.getCustomerId());
			}

			// Get last time Index
			Date fromDate = new Date();
			Date toDate = new Date();
			// The same action name is used when saving at the end. The result is dereferenced
			// straight away, so the manager must return an object even when nothing was stored; a
			// null would end the run through the catch below.
			LastTimeSynchHubspot lastTime = lastTimeSynchHubspotManager
					.getLastTimeSynchHubspotByActionName("ACTION_ACTIVITY_SYNCHRONIZE_CS_TO_EZLIGHT");
			Calendar calendar = null;
			if (lastTime.getLastTime() != null) {
				calendar = Calendar.getInstance();
				calendar.setTime(lastTime.getLastTime());
				// The start is moved back one hour from the stored time. For example, a stored
				// 10:30 gives a fromDate of 09:30. With no stored time, fromDate stays at the
				// current time.
				calendar.add(Calendar.HOUR, -1);
				fromDate = calendar.getTime();
			}

			// Thực hiện đồng bộ dữ liệu từ Hubspot đến Ezlight
			this.synchronizeCSStatus(fromDate, toDate);

			// Update last time synch hubspot
			LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
			lastTimeSynchHubspot.setActionName("ACTION_ACTIVITY_SYNCHRONIZE_CS_TO_EZLIGHT");
			lastTimeSynchHubspot.setLastTime(lastTimeSynchronize);
			lastTimeSynchHubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			lastTimeSynchHubspot.setAccountNo("10001");
			lastTimeSynchHubspot.setRegDttm(new Date());
			lastTimeSynchHubspot.setRegUser("admin");
			lastTimeSynchHubspot.setUpdDttm(new Date());
			lastTimeSynchHubspot.setUpdUser("admin");
			// Saved under the same action name, so the next run's lookup reads this value.
			lastTimeSynchHubspotManager.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);

			System.out.println("AutoSynchronizeCSDataFromHubspot finish!");
		} catch (Exception e) {
			// Wraps any failure for Quartz. A failure before this point leaves the stored last
			// time unchanged.
			throw new JobExecutionException(e);
		}
	}

	/**
	 * Fetches every official contact, keeps those with a modified date that are linked to a local
	 * customer, and builds one ViewCrmCustomer per contact. It saves them in one bulk update. If a
	 * Totango service id is configured, it then reloads each customer and sends its attributes.
	 * All exceptions are caught here, so the caller goes on to record the new last time even if
	 * the sync fails.
	 */
	public void synchronizeCSStatus(Date fromDate, Date toDate) {
		try {
			HSContactService hSContactService = new HSContactService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSContact> listContact = hSContactService.getAllContactOfficial();
			Date fromUpdateDate = null;
			// A null or empty contact list means nothing is updated and nothing is sent to
			// Totango.
			if (listContact != null && listContact.size() > 0) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					String strFromDate = DateUtil.convertDate2String(fromDate, "yyyy-MM-dd");
					fromUpdateDate = sdf.parse(strFromDate + " 00:00:00");
				} catch (Exception x) {
				}

				// Keep only contacts that carry a last modified date
				List<HSContact> listContactCaculator = new ArrayList<HSContact>();
				// Only contacts whose lastmodifieddate property is not null or empty, as judged by
				// StringUtils.isNull, go on to mapping.
				for (Iterator iterator = listContact.iterator(); iterator.hasNext();) {
					HSContact hsContact = (HSContact) iterator.next();
					String lastmodifieddate = hsContact.getProperty("lastmodifieddate");
					if (!StringUtils.isNull(lastmodifieddate)) {
						listContactCaculator.add(hsContact);
					}
				}

				List<ViewCrmCustomer> listViewCrmCustomer = new ArrayList<ViewCrmCustomer>();
				for (Iterator iterator = listContactCaculator.iterator(); iterator.hasNext();) {
					HSContact hsContact = (HSContact) iterator.next();
					// The HubSpot id is looked up in the map built by executeInternal. Unlinked
					// contacts produce no bean.
					Long customerId = mapHubspotCustomers.get(hsContact.getId());
					if(customerId != null) {
						ViewCrmCustomer bean = new ViewCrmCustomer();
						// A field is set only when its HubSpot property is present. Every other
						// field stays at the bean's default.
						bean.setCustomerId(customerId);

						String userCs = hsContact.getProperty("mbh_cs");
						if (!StringUtils.isNull(userCs)) {
							// The property holds a user name. A name not found in mapUser leaves
							// all four support fields unset.
							UserContract user = mapUser.get(userCs);
							if (user != null) {
								bean.setSupportId(user.getUserId());
								bean.setSupportUser(user.getUserName());
								bean.setSupportName(user.getUserFullName());
								bean.setSupportGroupId(user.getUserGroupId());
							}
						}

						String userSetup = hsContact.getProperty("mbh_setup_executive");
						if (!StringUtils.isNull(userSetup)) {
							UserContract user = mapUser.get(userSetup);
							if (user != null) {
								bean.setSetupId(user.getUserId());
								bean.setSetupUser(user.getUserName());
								bean.setSetupName(user.getUserFullName());
								bean.setSetupGroupId(user.getUserGroupId());
							}
						}

						String setupStatus = hsContact.getProperty("mbh_setup_status");
						if (!StringUtils.isNull(setupStatus)) {
							bean.setSetupStatus(setupStatus);
						}
						String setupDate = hsContact.getProperty("mbh_setup_date");
						if (!StringUtils.isNull(setupDate)) {
							// HubSpot date properties are treated as epoch milliseconds held in a
							// string. A non-numeric value makes Long.parseLong throw. The outer
							// catch then ends the whole method before updateCSData runs, so no
							// contact in the batch is saved.
							bean.setSetupDate(new Date(Long.parseLong(setupDate)));
						}
						
						String successStatus = hsContact.getProperty("mbh_success_status");
						if (!StringUtils.isNull(successStatus)) {
							bean.setSuccessStatus(successStatus);
						}
						String successDate = hsContact.getProperty("mbh_success_date");
						if (!StringUtils.isNull(successDate)) {
							bean.setSuccessDate(new Date(Long.parseLong(successDate)));
						}
						
						String csStatus = hsContact.getProperty("mbh_cs_status");
						if (!StringUtils.isNull(csStatus)) {
							bean.setCustomerSuccessStatus(csStatus);
						}
						String csDate = hsContact.getProperty("mbh_cs_date");
						if (!StringUtils.isNull(csDate)) {
							bean.setCustomerSuccessDate(new Date(Long.parseLong(csDate)));
						}
						
						String quitReason = hsContact.getProperty("mbh_quit_reason");
						if (!StringUtils.isNull(quitReason)) {
							bean.setQuitReason(quitReason);
						}
						String channelType = hsContact.getProperty("mbh_channel_type");
						if (!StringUtils.isNull(channelType)) {
							bean.setChannelType(channelType);
						}

						String stateId = hsContact.getProperty("state_id");
						if (!StringUtils.isNull(stateId)) {
							// Parsed the same way, so a non-numeric state_id also aborts the
							// entire batch.
							bean.setStateId(Long.parseLong(stateId));
						}

						String address = hsContact.getProperty("address");
						if (!StringUtils.isNull(address)) {
							bean.setAddress(address);
						}

						listViewCrmCustomer.add(bean);
					}
				}
				
				// One bulk update covers every mapped contact. The Totango push below only happens
				// after it returns.
				customerManager.updateCSData(listViewCrmCustomer);
				// ====================================== Send data to Totango =========================

				List<EzOption> listOption = ezOptionManager.getListEzOption();
				EzOptionData ezOptionData = new EzOptionData();
				ezOptionData.convertListParam(listOption);
				
				// Get Totango_Service_ID || MapService for Subscriber
				
				if(!StringUtils.isNull(ezOptionData.getTotangoServiceId())) {
					
					// Get State
					List<State> listState = stateManager.getListState();
					// The lookup tables are built once per run and then read for every customer in
					// the loop below.
					Map<Long, String> mapState = new HashMap<Long, String>();
					if(listState != null) {
						for (Iterator iterator = listState.iterator(); iterator.hasNext();) {
							State state = (State) iterator.next();
							mapState.put(state.getStateId(), state.getStateName());
						}
					}

					// Get Service
					List<Service> listService = accountManager.getAllService();
					Map<Long, Service> mapService = new HashMap<Long, Service>();
					if(listService != null && listService.size() > 0) {
						for (Iterator iterator = listService.iterator(); iterator.hasNext();) {
							Service service = (Service) iterator.next();
							mapService.put(service.getServiceId(), service);
						}
					}

					// Get CustomerState
					List<CustomerStateContract> listCustomerState = customerStateManager.getListCustomerState();
					Map<Long, String> mapCustomerState = new HashMap<Long, String>();
					if(listState != null) {
						for (Iterator iterator = listCustomerState.iterator(); iterator.hasNext();) {
							CustomerStateContract customerState = (CustomerStateContract) iterator.next();
							mapCustomerState.put(customerState.getCustomerStateId(), customerState.getStateName());
						}
					}
					
					// Get Location Info
					List<Location> listLocation = locationManager.getListLocation(EzLightMetrixConsts.EZ_ACCOUNT_ID);
					Map<Long, String> mapLocation = new HashMap<Long, String>();
					if(listState != null) {
						for (Iterator iterator = listLocation.iterator(); iterator.hasNext();) {
							Location location = (Location) iterator.next();
							mapLocation.put(location.getLocationId(), location.getLocationName());
						}
					}
					
					// Get UserGroup Info
					List<UserGroupContract> listUserGroup = userGroupManager.getListUserGroup(EzLightMetrixConsts.EZ_ACCOUNT_ID, "", "", "", 0, 0);
					Map<Long, String> mapUserGroup = new HashMap<Long, String>();
					if(mapUserGroup != null) {
						for (Iterator iterator = listUserGroup.iterator(); iterator.hasNext();) {
							UserGroupContract userGroup = (UserGroupContract) iterator.next();
							mapUserGroup.put(userGroup.getUserGroupId(), userGroup.getGroupName());
						}
					}
					
					// Multi Languages
					CommonUtil util = new CommonUtil();
					Properties properties = util.getProperties();

					for (Iterator iterator = listViewCrmCustomer.iterator(); iterator.hasNext();) {
						ViewCrmCustomer viewCrmCustomer = (ViewCrmCustomer) iterator.next();
						// The customer is reloaded after the bulk update. The attributes sent
						// therefore combine the HubSpot fields just written with the data held
						// only locally.
						ViewCrmCustomer bean = customerManager.getCustomer(EzLightMetrixConsts.EZ_ACCOUNT_ID, viewCrmCustomer.getCustomerId());

						Long _saleId = bean.getFollowerId();
						Long _saleBranchId = 0L;
						Long _saleGroupId = 0L;
						String saleBranch = null;
						String saleGroup = null;
						// The branch and group come from the follower's own user record. For
						// example, if the follower name is not in mapUser, both ids stay at 0L.
						// The lookups then return null unless a location or group with id 0
						// exists.
						if( _saleId != null && _saleId > 0 ) {
							UserContract user = mapUser.get(bean.getFollowerUser());
							if(user != null) {
								_saleBranchId = user.getLocationId();
								_saleGroupId = user.getUserGroupId();
							}
							saleBranch = mapLocation.get(_saleBranchId);
							saleGroup = mapUserGroup.get(_saleGroupId);
						}
						
						Long _csId = bean.getSupportId();
						Long _csBranchId = 0L;
						Long _csGroupId = 0L;
						String successBranch = null;
						String successGroup = null;
						// The support user is handled the same way as the follower, giving
						// successBranch and successGroup.
						if( _csId != null && _csId > 0 ) {
							UserContract user = mapUser.get(bean.getSupportUser());
							if(user != null) {
								_csBranchId = user.getLocationId();
								_csGroupId = user.getUserGroupId();
							}
							successBranch = mapLocation.get(_csBranchId);
							successGroup = mapUserGroup.get(_csGroupId);
						}
						
						// Only customers with both a customer code and a contact phone are sent.
						// These two values are the identifiers passed to trackAttributes.
						if(!StringUtils.isNull(bean.getCustomerCode()) && !StringUtils.isNull(bean.getContactPhone())) {
							// Send dữ liệu đến Totango
														
							String saleManager = bean.getFollowerName();
							// "EMPTY" is sent in place of a missing manager name. setupManager and
							// successManager get the same default.
							if (StringUtils.isNull(saleManager)) {
								saleManager = "EMPTY";
							}
							
							String successManager = bean.getSupportName();
							if (StringUtils.isNull(successManager)) {
								successManager = "EMPTY";
							}

							String setupManager = bean.getSetupName();
							if (StringUtils.isNull(setupManager)) {
								setupManager = "EMPTY";
							}
							
							String countryName = "";
							// The msg_lbl_country_vn label is used only when both the country id
							// and the state id are set. Otherwise the msg_lbl_country_other label
							// is used.
							if (bean.getCountryId() != null && bean.getStateId() != null) {
								countryName = properties.getProperty("msg_lbl_country_vn");
							} else {
								countryName = properties.getProperty("msg_lbl_country_other");
							}
			
							// The arguments are positional and must follow the order of the
							// helper's parameters; nulls fill the slots that are not used. The
							// service is looked up by subscriber id, and a missing service sends a
							// null id and a null name.
							Map<String, String> attributes = TotangoUtil.getIdentifyAttributes(
									bean.getCustomerFullName(), 		// Full Name
									ezOptionData.getLanguageDefault(), 	// Language
									bean.getContactPhone(), 	// Phone
									bean.getEmail(), 	// Email 
									bean.getContactPhone(), null, bean.getCompanyName(), bean.getCustomerType(), bean.getCompanyTitle(),
									bean.getStateId(), 
									mapState.get(bean.getStateId()), 		// State
									bean.getAddress(), 
									bean.getIndustryId(), bean.getIndustryName(),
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
									bean.getExpireDate(), null, null, bean.getChannelType(), bean.getQuitReason(), 
									bean.getDispStatus(), bean.getSetupStatus(),
									bean.getSetupDate(), bean.getIsInvite(),bean.getInviteStatus(),
									Long.valueOf(bean.getTotalLocation()), bean.getCountryId(), countryName, bean.getPaymentPeriod(),
									bean.getSuccessStatus(), bean.getSuccessDate(), 
									setupManager, 
									Long.valueOf(bean.getActiveLocation()),
									bean.getLeadStatus(), bean.getLeadScore(), bean.getQualifiedDate(), 
									mapCustomerState.get(bean.getCustomerStateId()), // Status, 
									bean.getLocationType(), bean.getCustomerSuccessStatus(), 
									bean.getCustomerSuccessDate(), bean.getCustomerStateDate(), 
									saleGroup, // Sale Group
									saleBranch, // Sale Branch
									successGroup, // Success Group
									successBranch // Success	 Branch
									);
			
							// AccountDomain is not one of the helper's parameters, so it is added
							// to the returned map separately.
							attributes.put("AccountDomain", bean.getAccountDomain());
							
							// ---------------------- Update Account In Totango -------------------------
							TotangoCollection.getInstance(ezOptionData.getTotangoServiceId())
											.trackAttributes(bean.getCustomerCode(), bean.getContactPhone(), attributes);
							
							// The activity name comes from the message properties. When the key is
							// absent or empty, the fixed text "Update account" is used.
							String label = properties.getProperty("msg_totango_action_update_account");
							String activity = "Update account";
							if(!StringUtils.isNull(label)) {
								activity = label;
							}
							// The event uses the same fixed "10001" and "admin" literals that
							// executeInternal writes into the last-time record.
							TotangoCollection.getInstance(ezOptionData.getTotangoServiceId())
											.track("10001", "admin", activity, "EzLight - Notification");
						}
					}
				}
			}
		} catch (Exception e) {
			// The error is reported and printed but not rethrown. executeInternal therefore still
			// records the new last time after a failed sync.
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
}
