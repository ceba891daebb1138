/*
 * Copies newly registered CRM customers into HubSpot as contacts and records each HubSpot contact
 * id against the local customer. executeInternal prepares the run-wide state: the HubSpot key, a
 * map from local user name to HubSpot owner id, and a map from state id to name. It then calls
 * createContactInfoToHubspot. That method picks customers registered since the last recorded sync,
 * minus 30 minutes, that have no saved mapping yet. For each one it combines the lists from the
 * three property builders and sends the result through pushContactToHubspot. The order matters
 * because the builders and the static push method read fields set by the earlier steps.
 */
package ez.metrix.run;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.HSContact;
import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.integrationagent.hubspotApi.service.HubSpot;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.data.HubspotData;
import ez.metrix.data.HubspotListData;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.LastTimeSynchHubspot;
import ez.metrix.entity.Location;
import ez.metrix.entity.State;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.ILastTimeSynchHubspotManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.LastTimeSynchHubspotManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.string.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job whose work starts in executeInternal; the helper methods only work after that method
 * has filled the shared fields.
 */
public class AutoPushContactCreateToHubspot extends BaseStatefulJob
{
	/**
	 * Static, so shared by all instances of the job; each manager is created anew at the start of
	 * a run instead of at class load.
	 */
	private static ICustomerManager customerManager = null;
	private static IEzOptionManager ezOptionManager = null;
	private static IUserManager usermanager = null;
	/**
	 * Assigned in createContactInfoToHubspot and also used by the static pushContactToHubspot, so
	 * it must be set before any push.
	 */
	private static ICustomerHubspotManager customerHubspotManager = null;
	private static ILastTimeSynchHubspotManager lastTimeSynchHubspotManager = null;
	/**
	 * Read once when the class loads. Request paths are appended directly, so the setting is
	 * expected to end with a slash.
	 */
	private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");
	/**
	 * Filled from the EZ options on every run and used for the owner lookup, the contact lookup by
	 * email and the Bearer header in pushContactToHubspot.
	 */
	private static String TOKEN_PRO = "";
	/**
	 * Local user name to HubSpot owner id; built in executeInternal and read only by
	 * buildCustomerHubspotOwnerProperty.
	 */
	Map<String, Long> mapHSOwner = null;
	/**
	 * State id to state name, read by buildBasicCustomerHubspotProperties for the state_name
	 * property.
	 */
	Map<Long, String> mapStates = null;
	Map<Long, String> mapUsers = null;

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException
	{
		try
		{
			System.out.println("AutoPushContactCreateToHubspot start...");
			ezOptionManager = new EzOptionManager();
			// usermanager is kept in a field because buildBasicCustomerHubspotProperties later
			// uses it to look up each customer's location.
			usermanager = new UserManager();

			// common data
			// get ez option
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);

			// This key drives every HubSpot call in the run, including the Bearer header built in
			// pushContactToHubspot.
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();
			List<UserContract> listUser = usermanager.getListUser(EzLightMetrixConsts.EZ_ACCOUNT_ID, null, null, null,
					0, 0);
			// Email to user name. Users with a blank email are left out, and when two users share
			// an email the later one in the list wins.
			Map<String, String> mapUser = new HashMap<>();
			for (UserContract userContract : listUser)
			{
				if (!StringUtils.isNull(userContract.getEmail()))
				{
					mapUser.put(userContract.getEmail(), userContract.getUserName());
				}
			}
			// map user name to hubspot owner id by email
			mapHSOwner = new HashMap<>();
			// Only owners whose email matches a local user are kept. For example, an owner with
			// email a@x and id 7, plus a user named ann with email a@x, gives mapHSOwner {ann=7}.
			// With no owners returned the map stays empty, so no customer gets an owner property.
			if (listHSOwner != null && listHSOwner.size() > 0)
			{
				for (HSOwner hsOwner : listHSOwner)
				{
					if (mapUser.containsKey(hsOwner.getEmail()))
					{
						mapHSOwner.put(mapUser.get(hsOwner.getEmail()), hsOwner.getOwnerId());
					}
				}
			}
			// map list of states
			List<State> listStates = usermanager.getListStates();
			mapStates = new HashMap<>();
			if (listStates != null && listStates.size() > 0)
			{
				for (State state : listStates)
				{
					// Duplicate state ids keep the first name seen.
					if (!mapStates.containsKey(state.getStateId()))
					{
						mapStates.put(state.getStateId(), state.getStateName());
					}
				}
			}
			// Called only after the token and both maps are ready, because the property builders
			// read them.
			createContactInfoToHubspot();
			System.out.println("AutoPushContactCreateToHubspot finish!");
		} catch (Exception e)
		{
			// The error is reported and then rethrown, so the scheduler sees the run as failed.
			TrackError.trackBug(e);
			throw new JobExecutionException(e);
		}
	}

	/**
	 * Sends every customer in the current registration window that has no saved HubSpot mapping,
	 * then stores the run start as the new sync time. Any failure is wrapped in a RuntimeException
	 * and ends the loop before the sync time is saved. The next run therefore repeats the same
	 * window, and customers already recorded by pushContactToHubspot are skipped on that retry.
	 */
	public void createContactInfoToHubspot()
	{
		try
		{
			customerManager = new CustomerManager();
			customerHubspotManager = new CustomerHubspotManager();
			lastTimeSynchHubspotManager = new LastTimeSynchHubspotManager();
			// Captured before the search, so a customer registered while this run is in progress
			// falls inside the next run's window and is not missed.
			Date lastTimeSynchronize = new Date();

			// These filter values are passed to searchCrmCustomer as they stand; only the
			// registration date-time window further down is computed here.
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
			Date toRegDate = null;
			// With no recorded sync time, both ends of the window are taken from the current
			// moment.
			Date fromRegDttm = new Date();
			Date toRegDttm = new Date();
			// start 30 minutes before the last synchronization
			LastTimeSynchHubspot lastTime = lastTimeSynchHubspotManager
					.getLastTimeSynchHubspotByActionName("ACTION_CONTACT_CREATE_TO_HUBSPOT");
			// For example, a last sync at 10:00 gives a window starting at 09:30. The overlap can
			// return customers that were already sent, and the mapping check below removes them.
			if (lastTime.getLastTime() != null)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(lastTime.getLastTime());
				calendar.add(Calendar.MINUTE, -30);
				fromRegDttm = calendar.getTime();
			}

			Date fromUpdttm = null;
			Date toUpdttm = null;

			Date fromContractDate = null;
			Date toContractDate = null;

			Date fromOfficialDate = null;
			Date toOfficialDate = null;

			Date fromSuspendDate = null;
			Date toSuspendDate = null;

			Date fromLoginDate = null;
			Date toLoginDate = null;

			Date fromExpireDate = null;
			Date toExpireDate = null;

			Date fromNotifyDate = null;
			Date toNotifyDate = null;

			Date fromLockDate = null;
			Date toLockDate = null;

			Date fromFollowDate = null;
			Date toFollowDate = null;

			Date fromSupportDate = null;
			Date toSupportDate = null;

			String assignStatus = null;
			Long countryId = -1L;
			Long stateId = -1L;
			Long districtId = -1L;

			Long userId = null;
			Long supportId = -1L;

			String workingStatus = null;
			Date fromActivateDate = null;
			Date toActivateDate = null;
			Long setupId = -1L;
			Date fromSetupDate = null;
			Date toSetupDate = null;
			Date fromSuccessDate = null;
			Date toSuccessDate = null;
			String utmSource = null;
			String utmMedium = null;
			String utmContent = null;
			String utmCampaign = null;
			String leadStatus = null;
			String leadScore = null;

			Date fromQualifiedDate = null;
			Date toQualifiedDate = null;
			Date fromLastUpdateScoreDate = null;
			Date toLastUpdateScoreDate = null;
			Date fromCustomerSuccessDate = null;
			Date toCustomerSuccessDate = null;
			Date fromCustomerStateDate = null;
			Date toCustomerStateDate = null;
			Date fromLastUpgradeDate = null;
			Date toLastUpgradeDate = null;
			Date fromLastDowngradeDate = null;
			Date toLastDowngradeDate = null;
			Date fromLastInviteDate = null;
			Date toLastInviteDate = null;
			String isPromoter = null;
			String customerSuccessStatus = null;
			String warvStatus = null;
			String originChannelType = null;
			String deviceType = null;
			String sqlStatus = null;
			Date fromSqlDate = null;
			Date toSqlDate = null;

			// The order clause returns the newest customer ids first, so customers are pushed in
			// that order.
			List<ViewCrmCustomer> listAllCustomers = customerManager.searchCrmCustomer(EzLightMetrixConsts.EZ_ACCOUNT_ID, keyword, null,
					customerCategoryId, channelType, companyTitle, companyTime, companySize, customerType, partnerId,
					locationType, industryId, subscriberId, dispStatus, migrateStatus, useStatus, setupStatus,
					needStatus, successStatus, quitReason, holdStatus, paymentPeriod, followerGroupId, followerId,
					supportId, setupId, viewAllFollower, bookOfficialId, excludeOtherSignContract, userId,
					customerStateId, countryId, stateId, districtId, fromRegDate, toRegDate, fromRegDttm, toRegDttm,
					fromUpdttm, toUpdttm, fromActivateDate, toActivateDate, fromContractDate, toContractDate,
					fromOfficialDate, toOfficialDate, fromSuspendDate, toSuspendDate, fromLoginDate, toLoginDate,
					fromExpireDate, toExpireDate, fromNotifyDate, toNotifyDate, fromLockDate, toLockDate,
					fromFollowDate, toFollowDate, fromSupportDate, toSupportDate, fromSetupDate, toSetupDate,
					fromSuccessDate, toSuccessDate, fromQualifiedDate, toQualifiedDate, fromLastUpdateScoreDate,
					toLastUpdateScoreDate, fromCustomerSuccessDate, toCustomerSuccessDate, fromCustomerStateDate,
					toCustomerStateDate, fromLastUpgradeDate, toLastUpgradeDate, fromLastDowngradeDate,
					toLastDowngradeDate, fromLastInviteDate, toLastInviteDate, assignStatus, workingStatus, utmSource,
					utmMedium, utmContent, utmCampaign, leadStatus, leadScore, isPromoter, customerSuccessStatus,
					warvStatus, originChannelType, deviceType, sqlStatus, fromSqlDate, toSqlDate, orderClause, 0, 1);
			// get all hubspot customers
			List<CustomerHubspot> allHubspotCustomers = customerHubspotManager.getAllHubspotCustomer();
			// Keyed by local customer id; any customer with a saved mapping counts as already
			// pushed, whatever its stored data.
			Map<Long, CustomerHubspot> mapHubspotCustomers = new HashMap<>();
			for (CustomerHubspot aHubspotCustomer : allHubspotCustomers)
			{
				mapHubspotCustomers.put(aHubspotCustomer.getCustomerId(), aHubspotCustomer);
			}

			List<ViewCrmCustomer> customersToCreate = new ArrayList<>();
			for (ViewCrmCustomer customer : listAllCustomers)
			{
				if (!mapHubspotCustomers.containsKey(customer.getCustomerId()))
				{
					customersToCreate.add(customer);
				}
			}

			// Each customer starts from the basic property list. What is added next depends on
			// whether the customer has an email and whether HubSpot already has a contact with it.
			for (ViewCrmCustomer customer : customersToCreate)
			{
				HubspotListData listData = new HubspotListData();
				List<HubspotData> properties = new ArrayList<>();
				// build basic reg info
				properties = buildBasicCustomerHubspotProperties(customer);
				listData.setProperties(properties);
				if (!StringUtils.isNull(customer.getEmail()))
				{
					// A null result is read as no HubSpot contact with this email, so the owner
					// and lifecycle are set entirely from local data.
					HSContact hsContact = new HubSpot(TOKEN_PRO).contact().getByEmail(customer.getEmail());
					if (hsContact == null)
					{
						// build owner property
						HubspotData ownerData = buildCustomerHubspotOwnerProperty(customer);
						if (ownerData != null && ownerData.getValue() != null)
						{
							listData.add(ownerData);
						}
						// build lifecyclestage and hs_lead_status properties
						List<HubspotData> list = buildCustomerHubspotLifecycleProperties(customer);
						for (HubspotData data : list)
						{
							if (data != null && data.getValue() != null)
							{
								listData.add(data);
							}
						}
						// push to hubspot
						pushContactToHubspot(listData, customer.getEmail(), customer.getCustomerId());
					} else
					{
						// this customer have existed on hubspot
						// complete the owner property if it null on hubspot
						if (hsContact.getProperty("hubspot_owner_id") == null)
						{
							// The owner is filled only when HubSpot has none, so an owner already
							// set in HubSpot is not overwritten.
							HubspotData ownerData = buildCustomerHubspotOwnerProperty(customer);
							if (ownerData != null && ownerData.getValue() != null)
							{
								listData.add(ownerData);
							}
						}
						// check lifecyclestage and complete it if needed
						if ("subscriber".equals(hsContact.getProperty("lifecyclestage"))
								|| "lead".equals(hsContact.getProperty("lifecyclestage")))
						{
							// build lifecyclestage and hs_lead_status properties
							List<HubspotData> list = buildCustomerHubspotLifecycleProperties(customer);
							// Lifecycle stage and lead status are sent only when the contact's
							// current stage is subscriber or lead. A contact at any other stage,
							// or with no stage, keeps its HubSpot values.
							for (HubspotData data : list)
							{
								if (data != null && data.getValue() != null)
								{
									listData.add(data);
								}
							}
						}
						// push customer data to hubspot
						pushContactToHubspot(listData, customer.getEmail(), customer.getCustomerId());
					}
				} else
				{
					// build lifecyclestage and hs_lead_status properties
					List<HubspotData> lifcyleProperties = buildCustomerHubspotLifecycleProperties(customer);
					// Without an email there is nothing to look up, so no owner is added. The
					// contact goes to the plain create endpoint in pushContactToHubspot.
					for (HubspotData data : lifcyleProperties)
					{
						if (data != null && data.getValue() != null)
						{
							listData.add(data);
						}
					}
					// push to hubspot
					pushContactToHubspot(listData, customer.getEmail(), customer.getCustomerId());
				}
			}
			// set lastTimeSynchHubspot
			LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
			// The stored time is the run start captured above, not the finish time; the next run
			// looks back 30 minutes from it.
			lastTimeSynchHubspot.setActionName("ACTION_CONTACT_CREATE_TO_HUBSPOT");
			lastTimeSynchHubspot.setLastTime(lastTimeSynchronize);
			lastTimeSynchHubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			lastTimeSynchHubspot.setAccountNo("10001");
			lastTimeSynchHubspot.setRegDttm(new Date());
			lastTimeSynchHubspot.setRegUser("admin");
			lastTimeSynchHubspot.setUpdDttm(new Date());
			lastTimeSynchHubspot.setUpdUser("admin");
			lastTimeSynchHubspotManager.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Chooses which local user's HubSpot owner id becomes hubspot_owner_id. The rules are tried in
	 * order and the first one whose condition holds decides. Only that rule's user is looked up,
	 * so a follower user missing from mapHSOwner does not fall back to the SDR or BANT user.
	 * Returns null when no rule applies or the chosen user has no owner id. Example: use status 1,
	 * success status 0 and customer success status 1 select the follower user.
	 */
	private HubspotData buildCustomerHubspotOwnerProperty(ViewCrmCustomer customer)
	{
		HubspotData data = new HubspotData();
		data.setProperty("hubspot_owner_id");
		// Use status 1 with success status 1 selects the support user before any other rule is
		// considered.
		if ("1".equals(customer.getUseStatus()) && "1".equals(customer.getSuccessStatus()))
		{
			if (mapHSOwner.containsKey(customer.getSupportUser()))
			{
				data.setValue(mapHSOwner.get(customer.getSupportUser()).toString());
			}
		} else if ("1".equals(customer.getUseStatus()) && "0".equals(customer.getSuccessStatus())
				&& !"1".equals(customer.getCustomerSuccessStatus()))
		{
			if (mapHSOwner.containsKey(customer.getSetupUser()))
			{
				data.setValue(mapHSOwner.get(customer.getSetupUser()).toString());
			}
		} else if ("1".equals(customer.getUseStatus()) && "0".equals(customer.getSuccessStatus())
				&& "1".equals(customer.getCustomerSuccessStatus()))
		{
			if (mapHSOwner.containsKey(customer.getFollowerUser()))
			{
				data.setValue(mapHSOwner.get(customer.getFollowerUser()).toString());
			}
		} else if (customer.getFollowerUser() != null)
		{
			if (mapHSOwner.containsKey(customer.getFollowerUser()))
			{
				data.setValue(mapHSOwner.get(customer.getFollowerUser()).toString());
			}
		} else if (customer.getSdrUser() != null)
		{
			if (mapHSOwner.containsKey(customer.getSdrUser()))
			{
				data.setValue(mapHSOwner.get(customer.getSdrUser()).toString());
			}
		} else if (customer.getCheckBantUser() != null)
		{
			if (mapHSOwner.containsKey(customer.getCheckBantUser()))
			{
				data.setValue(mapHSOwner.get(customer.getCheckBantUser()).toString());
			}
		} else
		{
			data = null;
		}
		// A matched rule whose user has no owner id collapses to null, so callers see one result
		// meaning no owner.
		if (data != null && data.getValue() == null)
		{
			data = null;
		}
		return data;
	}

	/**
	 * Always returns two entries: lifecyclestage first, then hs_lead_status, each taken from the
	 * first rule that matches. An official date beats every other rule and gives customer.
	 * subscriber is reached only when the channel type is 3 and no earlier rule matches. Example:
	 * no official date, SQL status 2 and channel type 11 fail the salesqualifiedlead check on the
	 * channel, giving lead, with lead status OPEN_DEAL.
	 */
	private List<HubspotData> buildCustomerHubspotLifecycleProperties(ViewCrmCustomer customer)
	{
		List<HubspotData> properties = new ArrayList<>();
		// build lifecyclestage
		if (customer.getOfficialDate() != null)
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("customer");
			properties.add(data);
		} else if ("2".equals(customer.getSqlStatus()) && !"11".equals(customer.getChannelType()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("salesqualifiedlead");
			properties.add(data);
		} else if ("11".equals(customer.getChannelType()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
		} else if ("3".equals(customer.getSqlStatus()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
		} else if ("3".equals(customer.getLeadStatus()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
		} else if (!"3".equals(customer.getChannelType()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
		} else
		{
			HubspotData data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("subscriber");
			properties.add(data);
		}
		// build hs_lead_status
		if ("3".equals(customer.getSqlStatus()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("hs_lead_status");
			data.setValue("UNQUALIFIED");
			properties.add(data);
		} else if ("11".equals(customer.getChannelType()))
		{
			HubspotData data = new HubspotData();
			data.setProperty("hs_lead_status");
			data.setValue("OPEN_DEAL");
			properties.add(data);
		} else
		{
			HubspotData data = new HubspotData();
			data.setProperty("hs_lead_status");
			data.setValue("NEW");
			properties.add(data);
		}
		return properties;
	}

	/**
	 * Builds the properties sent for every customer, whichever branch is taken. firstname,
	 * lastname, full_name, phone, address, mbh_account and mbh_type are always present, even when
	 * the value is null; the rest are added only when the customer has a value.
	 */
	private List<HubspotData> buildBasicCustomerHubspotProperties(ViewCrmCustomer customer)
	{
		List<HubspotData> properties = new ArrayList<>();
		HubspotData data = new HubspotData();
		data.setProperty("firstname");
		data.setValue(StringUtils.getFirstName(customer.getCustomerFullName()));
		properties.add(data);
		data = new HubspotData();
		data.setProperty("lastname");
		data.setValue(StringUtils.getMiddleLastName(customer.getCustomerFullName()));
		properties.add(data);
		data = new HubspotData();
		data.setProperty("full_name");
		data.setValue(customer.getCustomerFullName());
		properties.add(data);
		data = new HubspotData();
		data.setProperty("phone");
		data.setValue(customer.getContactPhone());
		properties.add(data);
		if (!StringUtils.isNull(customer.getEmail()))
		{
			data = new HubspotData();
			data.setProperty("email");
			data.setValue(customer.getEmail());
			properties.add(data);
		}
		// Relies on mapStates having been built by executeInternal; it is read only when the
		// customer has a state id.
		if (customer.getStateId() != null && mapStates.containsKey(customer.getStateId()))
		{
			data = new HubspotData();
			data.setProperty("state_name");
			data.setValue(mapStates.get(customer.getStateId()));
			properties.add(data);
		}
		data = new HubspotData();
		data.setProperty("address");
		data.setValue(customer.getAddress());
		properties.add(data);
		// build list hubspotdata of property for create contact
		data = new HubspotData();
		// Every contact pushed by this job carries mbh_account set to yes.
		data.setProperty("mbh_account");
		data.setValue("yes");
		properties.add(data);
		if (!StringUtils.isNull(customer.getCustomerCode()))
		{
			data = new HubspotData();
			data.setProperty("mbh_account_no");
			data.setValue(customer.getCustomerCode());
			properties.add(data);
		}
		if (!StringUtils.isNull(customer.getAccountDomain()))
		{
			data = new HubspotData();
			data.setProperty("mbh_account_domain");
			data.setValue(customer.getAccountDomain());
			properties.add(data);
		}
		// dates are truncated to the day
		if (customer.getRegDttm() != null)
		{
			// Truncation is to midnight UTC, because Instant has no time zone, and the value is
			// sent as epoch milliseconds in a string. Example: 1,000,000,000,000 ms becomes
			// 999,993,600,000 ms, a whole multiple of 86,400,000.
			Instant instant = Instant.ofEpochMilli(customer.getRegDttm().getTime())
					.truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_create_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		if (customer.getExpireDate() != null)
		{
			Instant instant = Instant.ofEpochMilli(customer.getExpireDate().getTime())
					.truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_expired_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		if (customer.getOfficialDate() != null)
		{
			Instant instant = Instant.ofEpochMilli(customer.getOfficialDate().getTime())
					.truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_official_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		if (customer.getQuitReason() != null)
		{
			data = new HubspotData();
			data.setProperty("mbh_quit_reason");
			data.setValue(customer.getQuitReason().toString());
			properties.add(data);
		}
		if (customer.getNumOfLogin() != null)
		{
			data = new HubspotData();
			data.setProperty("mbh_number_of_login");
			data.setValue(customer.getNumOfLogin().toString());
			properties.add(data);
		}
		if (customer.getNumOfLoginDay() != null)
		{
			data = new HubspotData();
			data.setProperty("mbh_number_of_login_day");
			data.setValue(customer.getNumOfLoginDay().toString());
			properties.add(data);
		}
		if (customer.getUseStatus() != null)
		{
			data = new HubspotData();
			data.setProperty("mbh_use_status");
			data.setValue(customer.getUseStatus().toString());
			properties.add(data);
		}
		// begin buid location data
		List<Location> listLocation = usermanager.getListLocation(customer.getCustomerCode(), "1");
		String locationName = null;
		String type = null;
		if (listLocation != null && listLocation.size() > 0)
		{
			Location location = listLocation.get(0);
			locationName = location.getLocationName();
			type = location.getLocationType().toString();
		}
		if (!StringUtils.isNull(locationName))
		{
			data = new HubspotData();
			data.setProperty("mbh_location_name");
			data.setValue(locationName);
			properties.add(data);
		}
		if (!StringUtils.isNull(type) && !"0".equals(type))
		{
			data = new HubspotData();
			data.setProperty("mbh_location_type");
			data.setValue(type);
			properties.add(data);
		}
		// A blank or 0 customer type still adds mbh_type, but with a null value.
		if (!StringUtils.isNull(customer.getCustomerType()) && !"0".equals(customer.getCustomerType()))
		{
			data = new HubspotData();
			data.setProperty("mbh_type");
			data.setValue(customer.getCustomerType());
			properties.add(data);
		} else
		{
			data = new HubspotData();
			data.setProperty("mbh_type");
			data.setValue(null);
			properties.add(data);
		}
		if (!StringUtils.isNull(customer.getCompanyTitle()))
		{
			data = new HubspotData();
			data.setProperty("mbh_title");
			data.setValue(customer.getCompanyTitle());
			properties.add(data);
		}
		return properties;
	}

	/**
	 * Posts one contact to the HubSpot contacts v1 API, then saves the returned contact id against
	 * the local customer; later runs check that record to skip the customer. Being static, it
	 * depends on TOKEN_PRO and customerHubspotManager having been set earlier in the run.
	 */
	private static void pushContactToHubspot(HubspotListData data, String email, Long customerId)
	{
		String url = HUBSPOT_BASE;
		if (StringUtils.isNull(email))
		{
			// With no email the plain create endpoint is used. Otherwise the
			// createOrUpdate-by-email endpoint is used, which updates an existing contact that has
			// that email.
			url += "contacts/v1/contact/";
		} else
		{
			url += new StringBuilder("contacts/v1/contact/createOrUpdate/email/").append(URLEncoder.encode(email, StandardCharsets.UTF_8)).append("/").toString();
		}

		try
		{
			System.out.println("hubspot-create-contact");
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", new StringBuilder("Bearer ").append(TOKEN_PRO).toString());
			conn.setConnectTimeout(10000);

			ObjectMapper mapper = new ObjectMapper();
			// The exact JSON sent is kept, printed, and later stored as the customer data in the
			// mapping record.
			String dataJson = mapper.writeValueAsString(data);
			System.out.println(dataJson);
			OutputStream os = conn.getOutputStream();
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));

			os.flush();
			// Any status above 300 throws with the url and payload in the message. No mapping is
			// saved, and because the exception ends the whole run, the sync time is not advanced,
			// so the customer is tried again next run.
			if (conn.getResponseCode() > 300)
			{
				throw new RuntimeException(new StringBuilder("Failed : HTTP error code : ")
						.append(conn.getResponseCode()).append(", url: ").append(url).append(", data: ")
						.append(dataJson).toString());

			}

			BufferedReader br = null;
			// The body is gunzipped only when the server reports gzip, which the Accept-Encoding
			// header above allows.
			if ("gzip".equals(conn.getContentEncoding()))
			{
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else
			{
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}

			StringBuilder sbOutput = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null)
			{
				sbOutput.append(output);
			}

			System.out.println(sbOutput.toString());
			JSONObject dataJSONObject = new JSONObject(sbOutput.toString());
			// vid is the HubSpot contact id; it is read as an int from the response and widened to
			// a Long for storage.
			int hubspotId = (Integer) dataJSONObject.get("vid");
			CustomerHubspot hubspot = new CustomerHubspot();
			hubspot.setCustomerId(customerId);
			hubspot.setHubspotId(Long.parseLong(String.valueOf(hubspotId)));
			hubspot.setCustomerData(dataJson);
			hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			hubspot.setAccountNo("10001");
			hubspot.setRegDttm(new Date());
			hubspot.setRegUser("admin");
			hubspot.setUpdDttm(new Date());
			hubspot.setUpdUser("admin");
			// Saving this mapping is what stops the overlapping window of the next run from
			// sending the customer again.
			customerHubspotManager.synchronizeCustomerHubspot(hubspot);

			br.close();

		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

}
