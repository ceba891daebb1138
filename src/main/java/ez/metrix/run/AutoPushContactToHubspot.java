/*
 * Synchronises CRM customers and HubSpot in both directions as a Quartz job plus three static
 * entry points. The scheduled run reads the HubSpot token from the option table. It maps user
 * names to HubSpot owner ids by matching emails and maps state ids to state names. It then
 * re-pushes basic properties for customers already linked to a HubSpot contact, in batches.
 * createContactInfoToHubspot handles customers that have no link yet and records the link from
 * HubSpot's reply. synchronizeDealWithHubspot and synchronizeActivity pull recent deals and
 * engagements into local projects, posts and tasks. synchronizeCallToHubspot pushes the last
 * hour's call tasks out as engagements. The static managers and TOKEN_PRO are reassigned by
 * whichever entry point runs. The two instance maps are filled only by executeInternal, so the
 * contact builders need it to have run first on the same instance.
 */
package ez.metrix.run;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.Associations;
import ez.integrationagent.hubspotApi.domain.Engagement;
import ez.integrationagent.hubspotApi.domain.HSCall;
import ez.integrationagent.hubspotApi.domain.HSContact;
import ez.integrationagent.hubspotApi.domain.HSDeal;
import ez.integrationagent.hubspotApi.domain.HSDealPipeline;
import ez.integrationagent.hubspotApi.domain.HSDealPipelineStage;
import ez.integrationagent.hubspotApi.domain.HSEngagement;
import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.domain.Metadata;
import ez.integrationagent.hubspotApi.service.HSDealService;
import ez.integrationagent.hubspotApi.service.HSEngagementService;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HSPipelineService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.integrationagent.hubspotApi.service.HubSpot;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.data.HubspotData;
import ez.metrix.data.HubspotListData;
import ez.metrix.entity.ActivityHubspot;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.CustomerPost;
import ez.metrix.entity.CustomerTask;
import ez.metrix.entity.DealHubspot;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.Location;
import ez.metrix.entity.State;
import ez.metrix.entity.UserCcall;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.ViewCrmCustomerProject;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.manager.ActivityHubspotManager;
import ez.metrix.manager.CustomerAttachmentManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.CustomerPostManager;
import ez.metrix.manager.CustomerProjectManager;
import ez.metrix.manager.CustomerTaskManager;
import ez.metrix.manager.DealHubspotManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.IActivityHubspotManager;
import ez.metrix.manager.ICustomerAttachmentManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerManager;
import ez.metrix.manager.ICustomerPostManager;
import ez.metrix.manager.ICustomerProjectManager;
import ez.metrix.manager.ICustomerTaskManager;
import ez.metrix.manager.IDealHubspotManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.channel.ChannelUtil;
import ez.metrix.utils.string.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Stateful Quartz job whose instance fields carry lookup maps from executeInternal into the
 * contact-building helpers.
 */
public class AutoPushContactToHubspot extends BaseStatefulJob {

	/**
	 * Static so that the static push helpers can reach customerHubspotManager and
	 * activityHubspotManager; each entry point assigns the managers it needs before using them,
	 * and a manager left unassigned stays null.
	 */
	private static ICustomerManager customerManager = null;
	private static IEzOptionManager ezOptionManager = null;
	private static IUserManager usermanager = null;
	private static ICustomerHubspotManager customerHubspotManager = null;
	private static IActivityHubspotManager activityHubspotManager = null;
	private static IDealHubspotManager dealHubspotManager = null;
	private static ICustomerTaskManager customerTaskManager = null;
	private static ICustomerPostManager customerPostManager = null;
	private static ICustomerProjectManager customerProjectManager = null;
	private static ICustomerAttachmentManager customerAttachmentManager = null;

	/**
	 * Read once at class load; the request methods append relative paths such as
	 * "contacts/v1/contact/batch/" directly to it, so every URL depends on how this value ends.
	 */
	private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");
	/**
	 * Overwritten from the option list by every entry point and sent as the Bearer token on every
	 * raw HTTP call, and also handed to HttpService and HubSpot; whichever entry point ran last
	 * determines the token in use.
	 */
	private static String TOKEN_PRO = "";
	/**
	 * Keyed by local user name, valued by HubSpot owner id; built only in executeInternal and read
	 * by buildCustomerHubspotOwnerProperty. The static sync methods build their own local maps of
	 * the same name with different keys.
	 */
	Map<String, Long> mapHSOwner = null;
	/**
	 * State id to state name, built in executeInternal and read by
	 * buildBasicCustomerHubspotProperties to emit state_name.
	 */
	Map<Long, String> mapStates = null;
	Map<Long, String> mapUsers = null;

	/**
	 * Builds the owner and state lookups, then runs the update pass. An exception raised here is
	 * tracked and rethrown as JobExecutionException so Quartz records the failure.
	 * updateContactInfoToHubspot catches its own exceptions, so failures inside it do not reach
	 * this catch.
	 */
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			System.out.println("AutoPushContactToHubspot start...");
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			// The option rows are converted into EzOptionData so the HubSpot key can be read by
			// name; the same three steps are repeated in every entry point.
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			// Owner list comes from the HubSpot API through HSOwnerService using the token just
			// loaded, so the token must be set before this call.
			List<HSOwner> listHSOwner = hSOwnerService.getAll();

			// Map<email, user_name>
			List<UserContract> listUser = usermanager.getListUser(EzLightMetrixConsts.EZ_ACCOUNT_ID, null, null, null, 0, 0);
			// Users without an email are skipped; if two users share an email the later one in the
			// list wins, because put overwrites.
			Map<String, String> mapUser = new HashMap<String, String>();
			for (UserContract userContract : listUser) {
				if (!StringUtils.isNull(userContract.getEmail())) {
					mapUser.put(userContract.getEmail(), userContract.getUserName());
				}
			}

			// Map<user_name, ownerId>
			mapHSOwner = new HashMap<String, Long>();
			// Joins HubSpot owners to local users by email. For example, an owner with id 77 whose
			// email matches a user named "an" yields "an" -> 77. Owners with no matching local
			// user are dropped, and a null or empty owner list leaves the map empty.
			if (listHSOwner != null && listHSOwner.size() > 0) {
				for (HSOwner hsOwner : listHSOwner) {
					if (mapUser.containsKey(hsOwner.getEmail())) {
						mapHSOwner.put(mapUser.get(hsOwner.getEmail()), hsOwner.getOwnerId());
					}
				}
			}

			// The containsKey check below keeps the first name seen for a duplicated state id,
			// unlike the user map above, where the last one wins.
			List<State> listStates = usermanager.getListStates();
			mapStates = new HashMap<Long, String>();
			if (listStates != null && listStates.size() > 0) {
				for (State state : listStates) {
					if (!mapStates.containsKey(state.getStateId())) {
						mapStates.put(state.getStateId(), state.getStateName());
					}
				}
			}
			
			// Must come after both maps are filled, because the property builders it calls read
			// mapStates and the owner map.
			updateContactInfoToHubspot();
			System.out.println("AutoPushContactToHubspot finish!");
		} catch (Exception ex) {
			TrackError.trackBug(ex);
			throw new JobExecutionException(ex);
		}
	}

	/**
	 * Pushes customers that have no HubSpot link row. Customers with an email go to createOrUpdate
	 * by email; those without go to the plain create endpoint. Each successful push stores a link
	 * via pushContactToHubspot. The owner property and buildBasicCustomerHubspotProperties read
	 * mapHSOwner, mapStates and usermanager, none of which this method sets.
	 */
	public void createContactInfoToHubspot() {

		// ----------------------
		// Insert contact information
		// ----------------------
		try {
			customerManager = new CustomerManager();
			customerHubspotManager = new CustomerHubspotManager();
			// The filter values from here down to toSqlDate are passed unchanged, in this exact
			// positional order, to searchCrmCustomer. Reordering them would silently change which
			// filter each value feeds.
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
			Date fromRegDttm = null;
			Date toRegDttm = null;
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

			// Results come newest customer id first, per the order clause; the trailing 0 and 1
			// are forwarded as given.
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
			List<CustomerHubspot> allHubspotCustomers = customerHubspotManager.getAllHubspotCustomer();
			// Map<customerId, customerHubspot>
			Map<Long, CustomerHubspot> mapHubspotCustomers = new HashMap<Long, CustomerHubspot>();
			// Indexes links by local customer id so the split below is a constant-time lookup per
			// customer; a duplicated customer id keeps the last link.
			for (CustomerHubspot aHubspotCustomer : allHubspotCustomers) {
				mapHubspotCustomers.put(aHubspotCustomer.getCustomerId(), aHubspotCustomer);
			}
			// Only customers absent from the link table are selected here, the exact complement of
			// the set updateContactInfoToHubspot works on.
			List<ViewCrmCustomer> customersToCreate = new ArrayList<ViewCrmCustomer>();
			for (ViewCrmCustomer customer : listAllCustomers) {
				if (!mapHubspotCustomers.containsKey(customer.getCustomerId())) {
					customersToCreate.add(customer);
				}
			}
			for (ViewCrmCustomer customer : customersToCreate) {
				HubspotListData listData = new HubspotListData();
				List<HubspotData> properties = new ArrayList<>();
				// The list allocated on the previous line is discarded and replaced by the
				// builder's result.
				properties = buildBasicCustomerHubspotProperties(customer);
				listData.setProperties(properties);

				// With an email, the existing HubSpot contact is looked up first so that owner and
				// lifecycle are not overwritten blindly.
				if (!StringUtils.isNull(customer.getEmail())) {
					// retrieve the existing contact by email
					HubSpot hub = new HubSpot(TOKEN_PRO);
					// A fresh HubSpot client is created for each customer with the current token.
					HSContact hsContact = hub.contact().getByEmail(customer.getEmail());

					// No contact exists yet for this email, so owner and lifecycle are both sent.
					// Entries whose value is null are skipped so they do not blank fields.
					if (hsContact == null) {
						// update owner
						HubspotData ownerData = buildCustomerHubspotOwnerProperty(customer);
						// add owner info
						if (ownerData != null && ownerData.getValue() != null) {
							listData.add(ownerData);
						}
						// add lifecycle info
						List<HubspotData> lifcyleProperties = buildCustomerHubspotLifecycleProperties(customer);
						// Holds the property list that pushContactToHubspot will serialise.
						for (HubspotData data : lifcyleProperties) {
							if (data != null && data.getValue() != null) {
								listData.add(data);
							}
						}
						// update all
						pushContactToHubspot(listData, customer.getEmail(), customer.getCustomerId());
					} else {
						// An existing contact keeps its HubSpot owner; one is only supplied when
						// the contact has none.
						if (hsContact.getProperty("hubspot_owner_id") == null) {
							HubspotData ownerData = buildCustomerHubspotOwnerProperty(customer);
							// add owner info
							if (ownerData != null && ownerData.getValue() != null) {
								listData.add(ownerData);
							}

						}

						// Lifecycle fields are only sent while the contact is still at
						// "subscriber", so a contact already advanced in HubSpot is not moved by
						// this path.
						if ("subscriber".equals(hsContact.getProperty("lifecyclestage"))) {
							// add lifecycle info
							List<HubspotData> lifcyleProperties = buildCustomerHubspotLifecycleProperties(customer);
							for (HubspotData data : lifcyleProperties) {
								if (data != null && data.getValue() != null) {
									listData.add(data);
								}
							}
						}

						// update basic info + lifcycle
						pushContactToHubspot(listData, customer.getEmail(), customer.getCustomerId());
					}
				} else { // khong co email
					// update basic info only
					pushContactToHubspot(listData, customer.getEmail(), customer.getCustomerId());
				}
			}
		} catch (Exception e) {
			// A single exception, from the search or any customer's lookup, ends the whole loop;
			// pushContactToHubspot catches its own errors, so a failed push does not.
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Re-sends basic properties for customers that already have a link row, addressing each
	 * contact by its stored HubSpot vid. Owner and lifecycle fields are not rebuilt here beyond
	 * what the basic builder emits. The method reloads its own token and managers, but still
	 * relies on mapStates from executeInternal.
	 */
	public void updateContactInfoToHubspot() {
		// ----------------------
		// Update contact information
		// ----------------------
		try {
			customerManager = new CustomerManager();
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			// Token is reloaded here too, so this method also works when called after a static
			// entry point has changed TOKEN_PRO.
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			// Same positional filter set as in createContactInfoToHubspot, forwarded unchanged to
			// searchCrmCustomer.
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
			Date fromRegDttm = null;
			Date toRegDttm = null;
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
			List<CustomerHubspot> allHubspotCustomers = customerHubspotManager.getAllHubspotCustomer();
			// Map<customerId, customerHubspot>
			Map<Long, CustomerHubspot> mapHubspotCustomers = new HashMap<Long, CustomerHubspot>();
			// customerId -> link; the vid for each update is taken from here.
			for (CustomerHubspot aHubspotCustomer : allHubspotCustomers) {
				mapHubspotCustomers.put(aHubspotCustomer.getCustomerId(), aHubspotCustomer);
			}
			// Keeps only linked customers, the complement of the create pass.
			List<ViewCrmCustomer> customersToUpdate = new ArrayList<ViewCrmCustomer>();
			for (ViewCrmCustomer customer : listAllCustomers) {
				if (mapHubspotCustomers.containsKey(customer.getCustomerId())) {
					customersToUpdate.add(customer);
				}
			}
			List<HubspotListData> listHubspotListData = new ArrayList<>();
			for (ViewCrmCustomer customer : customersToUpdate) {
				HubspotListData listData = new HubspotListData();
				List<HubspotData> properties = new ArrayList<>();
				properties = buildBasicCustomerHubspotProperties(customer);
				listData.setProperties(properties);
				CustomerHubspot customerHubspot = mapHubspotCustomers.get(customer.getCustomerId());
				// The stored HubSpot id becomes the batch entry's vid, which tells the batch
				// endpoint which contact to update.
				listData.setVid(String.valueOf(customerHubspot.getHubspotId()));
				listHubspotListData.add(listData);
				// Flushes every 300 entries, then the call after the loop sends the remainder. For
				// example, 650 customers give calls of 300, 300 and 50; exactly 600 gives two full
				// calls and then a call with an empty list.
				if (listHubspotListData.size() == 300) {
					pushBatchContactToHubspot(listHubspotListData);
					listHubspotListData = new ArrayList<>();
				}
			}
			// Push the remaining batch
			pushBatchContactToHubspot(listHubspotListData);
		} catch (Exception e) {
			// Errors from the search, the builders or a batch call raised outside
			// pushBatchContactToHubspot's own catch stop the remaining batches.
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Chooses whose HubSpot owner id to send from the status fields and returns null whenever no
	 * owner id is found. The branches are: useStatus "1" with successStatus "1" uses the support
	 * user. useStatus "1" with successStatus "0" uses the setup user, unless customerSuccessStatus
	 * is "1", in which case it uses the follower. In every other case the first non-null of
	 * follower, SDR and BANT user is used.
	 */
	private HubspotData buildCustomerHubspotOwnerProperty(ViewCrmCustomer customer) {
		HubspotData data = new HubspotData();
		data.setProperty("hubspot_owner_id");
		// Example: useStatus "1", successStatus "1", support user "an" mapped to 77 gives
		// hubspot_owner_id "77"; if "an" is not in the map, the value stays null and the method
		// returns null.
		if ("1".equals(customer.getUseStatus()) && "1".equals(customer.getSuccessStatus())) {
			if (mapHSOwner.containsKey(customer.getSupportUser())) {
				data.setValue(mapHSOwner.get(customer.getSupportUser()).toString());
			}
		} else if ("1".equals(customer.getUseStatus()) && "0".equals(customer.getSuccessStatus())
				&& !"1".equals(customer.getCustomerSuccessStatus())) {
			// Reached for useStatus "1", successStatus "0" and customerSuccessStatus other than
			// "1", including null.
			if (mapHSOwner.containsKey(customer.getSetupUser())) {
				data.setValue(mapHSOwner.get(customer.getSetupUser()).toString());
			}
		} else if ("1".equals(customer.getUseStatus()) && "0".equals(customer.getSuccessStatus())
				&& "1".equals(customer.getCustomerSuccessStatus())) {
			// Same status pair as the previous branch, but with customerSuccessStatus "1", so the
			// follower owns the contact.
			if (mapHSOwner.containsKey(customer.getFollowerUser())) {
				data.setValue(mapHSOwner.get(customer.getFollowerUser()).toString());
			}
		} else {
			// Only the first non-null user is tried; if the follower is set but unmapped, the SDR
			// and BANT users are not consulted and the result is null.
			if (customer.getFollowerUser() != null) {
				if (mapHSOwner.containsKey(customer.getFollowerUser())) {
					data.setValue(mapHSOwner.get(customer.getFollowerUser()).toString());
				}
			} else if (customer.getSdrUser() != null) {
				if (mapHSOwner.containsKey(customer.getSdrUser())) {
					data.setValue(mapHSOwner.get(customer.getSdrUser()).toString());
				}
			} else if (customer.getCheckBantUser() != null) {
				if (mapHSOwner.containsKey(customer.getCheckBantUser())) {
					data.setValue(mapHSOwner.get(customer.getCheckBantUser()).toString());
				}
			} else {
				// No candidate user at all.
				data = null;
			}
		}

		// Folds the "no owner found" cases into a null return, so callers only need a null check;
		// they also check the value as a second guard.
		if (data != null && data.getValue() == null) {
			data = null;
		}

		return data;
	}

	/**
	 * Derives lifecyclestage and hs_lead_status from the first matching rule, in order: official
	 * date gives customer, sqlStatus "2" gives salesqualifiedlead, sqlStatus "3" gives lead with
	 * lead_status UNQUALIFIED, leadStatus "3" gives lead, channel type other than "3" gives lead,
	 * and anything else gives subscriber. The list always holds two or three entries, each with a
	 * non-null value.
	 */
	private List<HubspotData> buildCustomerHubspotLifecycleProperties(ViewCrmCustomer customer) {
		List<HubspotData> properties = new ArrayList<>();
		HubspotData data;

		// Lifecycle
		if (customer.getOfficialDate() != null) {
			// An official date outranks every status code, and it also adds mbh_official_date.
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("customer");
			properties.add(data);

			// Dates are sent as epoch milliseconds at UTC midnight. For example, 90,000,000 ms
			// (one day plus one hour) is truncated to 86,400,000.
			Instant instant = Instant.ofEpochMilli(customer.getOfficialDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_official_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		} else if (("2").equals(customer.getSqlStatus())) { // SQL
			// Checked only when there is no official date, so a customer with an official date and
			// sqlStatus "2" still gets customer.
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("salesqualifiedlead");
			properties.add(data);
		} else if (("3").equals(customer.getSqlStatus())) { // REJECT
			// The REJECT case sets lead_status here, and the block below also sets hs_lead_status
			// to UNQUALIFIED for the same sqlStatus.
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
			data = new HubspotData();

			data.setProperty("lead_status");
			data.setValue("UNQUALIFIED");
			properties.add(data);
		} else if (("3").equals(customer.getLeadStatus())) { // CANCEL
			// Reached only when sqlStatus is neither "2" nor "3".
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
		} else if (!("3").equals(customer.getChannelType())) { // EVENT
			// Catches every channel type other than "3", including null or empty, so subscriber is
			// reached only for channel type "3" with none of the earlier conditions.
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("lead");
			properties.add(data);
		} else { // sst
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("subscriber");
			properties.add(data);
		}

		// Independent of the lifecycle chain: UNQUALIFIED for sqlStatus "3", NEW for everything
		// else, including customers with an official date.
		if (("3").equals(customer.getSqlStatus())) { // REJECT
			data = new HubspotData();
			data.setProperty("hs_lead_status");
			data.setValue("UNQUALIFIED");
			properties.add(data);
		} else {
			data = new HubspotData();
			data.setProperty("hs_lead_status");
			data.setValue("NEW");
			properties.add(data);
		}

		return properties;
	}

	/**
	 * Builds the property list sent for every customer on both paths. firstname, lastname,
	 * full_name, phone, address, mbh_account and mbh_type are always present, even when their
	 * value is null; the other entries are added only when their source field is set. It reads
	 * mapStates and calls usermanager once per customer for the location, so both must be ready
	 * before it runs.
	 */
	private List<HubspotData> buildBasicCustomerHubspotProperties(ViewCrmCustomer customer) {
		List<HubspotData> properties = new ArrayList<>();
		HubspotData data = new HubspotData();
		data.setProperty("firstname");
		// The full name is split into first name and the rest by the two StringUtils helpers;
		// full_name also carries the unsplit value.
		data.setValue(StringUtils.getFirstName(customer.getCustomerFullName()));
		properties.add(data);
		data = new HubspotData();
		data.setProperty("lastname");
		data.setValue(StringUtils.getMiddleLastName(customer.getCustomerFullName()));
		properties.add(data);

		// FullName
		data = new HubspotData();
		data.setProperty("full_name");
		data.setValue(customer.getCustomerFullName());
		properties.add(data);
		// Phone
		data = new HubspotData();
		data.setProperty("phone");
		data.setValue(customer.getContactPhone());
		properties.add(data);

		// Email
		if (!StringUtils.isNull(customer.getEmail())) {
			// Email is only sent when present, so an existing HubSpot email is not blanked.
			data = new HubspotData();
			data.setProperty("email");
			data.setValue(customer.getEmail());
			properties.add(data);
		}

		// State Id, state_name
		if (customer.getStateId() != null) {
			// A state id missing from mapStates yields no state_name entry rather than a null one.
			if (mapStates.containsKey(customer.getStateId())) {
				data = new HubspotData();
				data.setProperty("state_name");
				data.setValue(mapStates.get(customer.getStateId()));
				properties.add(data);
			}
		}

		// Address
		data = new HubspotData();
		data.setProperty("address");
		data.setValue(customer.getAddress());
		properties.add(data);
		// Account
		data = new HubspotData();
		data.setProperty("mbh_account");
		data.setValue("yes");
		properties.add(data);
		// Account No
		if (!StringUtils.isNull(customer.getCustomerCode())) {
			data = new HubspotData();
			data.setProperty("mbh_account_no");
			data.setValue(customer.getCustomerCode());
			properties.add(data);
		}

		// Account Domain
		if (!StringUtils.isNull(customer.getAccountDomain())) {
			data = new HubspotData();
			data.setProperty("mbh_account_domain");
			data.setValue(customer.getAccountDomain());
			properties.add(data);
		}

		// Create Date
		if (customer.getRegDttm() != null) {
			// Same UTC-midnight epoch-millisecond encoding as the other date properties below.
			Instant instant = Instant.ofEpochMilli(customer.getRegDttm().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_create_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}

		// ExpireDate
		if (customer.getExpireDate() != null) {
			Instant instant = Instant.ofEpochMilli(customer.getExpireDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_expired_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}

		// Channel type/ Channel name
		if (!StringUtils.isNull(customer.getChannelType())) {
			data = new HubspotData();
			data.setProperty("mbh_channel_type");
			data.setValue(customer.getChannelType());
			properties.add(data);

			data = new HubspotData();
			data.setProperty("mbh_channel");
			data.setValue(ChannelUtil.getChannelName(customer.getChannelType()));
			properties.add(data);
		}

		// Duplicates the first lifecycle rule, so even the update path marks customers with an
		// official date as customer. On the create path, the lifecycle builder then appends
		// lifecyclestage and mbh_official_date again with the same values.
		if (customer.getOfficialDate() != null) {
			data = new HubspotData();
			data.setProperty("lifecyclestage");
			data.setValue("customer");
			properties.add(data);

			Instant instant = Instant.ofEpochMilli(customer.getOfficialDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_official_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		
		// mbh_sales
		if (customer.getFollowerUser() != null) {
			data = new HubspotData();
			data.setProperty("mbh_sales");
			data.setValue(customer.getFollowerUser().toString());
			properties.add(data);
		}

		// mbh_cs
		if (customer.getSupportUser() != null) {
			data = new HubspotData();
			data.setProperty("mbh_cs");
			data.setValue(customer.getSupportUser().toString());
			properties.add(data);
		}
		
		//mbh_cs_group
		if (customer.getSupportGroupId() != null && customer.getSupportGroupId() > 0L) {
			// Zero and negative group ids are treated as no group.
			data = new HubspotData();
			data.setProperty("mbh_cs_group");
			data.setValue(customer.getSupportGroupId().toString());
			properties.add(data);
		}
		
		// mbh_setup_executive
		if (customer.getSetupUser() != null) {
			data = new HubspotData();
			data.setProperty("mbh_setup_executive");
			data.setValue(customer.getSetupUser().toString());
			properties.add(data);
		}
		
		// mbh_setup_status
		if (customer.getSetupStatus() != null) {
			data = new HubspotData();
			data.setProperty("mbh_setup_status");
			data.setValue(customer.getSetupStatus().toString());
			properties.add(data);
		}
		
		// mbh_setup_date
		if (customer.getSetupDate() != null) {
			Instant instant = Instant.ofEpochMilli(customer.getSetupDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_setup_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		
		// mbh_success_status
		if (customer.getSuccessStatus() != null) {
			data = new HubspotData();
			data.setProperty("mbh_success_status");
			data.setValue(customer.getSuccessStatus().toString());
			properties.add(data);
		}
		
		// mbh_success_date
		if (customer.getSuccessDate() != null) {
			Instant instant = Instant.ofEpochMilli(customer.getSuccessDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_success_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		
		// mbh_cs_status
		if (customer.getCustomerSuccessStatus() != null) {
			data = new HubspotData();
			data.setProperty("mbh_cs_status");
			data.setValue(customer.getCustomerSuccessStatus().toString());
			properties.add(data);
		}
		
		// mbh_cs_date
		if (customer.getCustomerSuccessDate() != null) {
			Instant instant = Instant.ofEpochMilli(customer.getCustomerSuccessDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_cs_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		
		// mbh_bant_user
		if (customer.getCheckBantUser() != null) {
			data = new HubspotData();
			data.setProperty("mbh_bant_user");
			data.setValue(customer.getCheckBantUser().toString());
			properties.add(data);
		}
		
		// mbh_bant_date
		if (customer.getCheckBantDate() != null) {
			Instant instant = Instant.ofEpochMilli(customer.getCheckBantDate().getTime()).truncatedTo(ChronoUnit.DAYS);
			data = new HubspotData();
			data.setProperty("mbh_bant_date");
			data.setValue(String.valueOf(instant.toEpochMilli()));
			properties.add(data);
		}
		
		// mbh_sdr
		if (customer.getSdrUser() != null) {
			data = new HubspotData();
			data.setProperty("mbh_sdr");
			data.setValue(customer.getSdrUser().toString());
			properties.add(data);
		}
		
		// mbh_quit_reason
		if (customer.getQuitReason() != null) {
			data = new HubspotData();
			data.setProperty("mbh_quit_reason");
			data.setValue(customer.getQuitReason().toString());
			properties.add(data);
		}
		
		// mbh_number_of_login
		if (customer.getNumOfLogin() != null) {
			data = new HubspotData();
			data.setProperty("mbh_number_of_login");
			data.setValue(customer.getNumOfLogin().toString());
			properties.add(data);
		}
		
		// mbh_number_of_login_day
		if (customer.getNumOfLoginDay() != null) {
			data = new HubspotData();
			data.setProperty("mbh_number_of_login_day");
			data.setValue(customer.getNumOfLoginDay().toString());
			properties.add(data);
		}
		
		// mbh_use_status
		if (customer.getUseStatus() != null) {
			data = new HubspotData();
			data.setProperty("mbh_use_status");
			data.setValue(customer.getUseStatus().toString());
			properties.add(data);
		}

		// mbh_location_name and mbh_location_type
		List<Location> listLocation = usermanager.getListLocation(customer.getCustomerCode(), "1");
		// Only the first location returned for the customer code, with the "1" argument, is used;
		// an empty or null list sends neither location property.
		String locationName = null;
		String type = null;
		if (listLocation != null && listLocation.size() > 0) {
			Location location = listLocation.get(0);
			locationName = location.getLocationName();
			type = location.getLocationType().toString();
		}
		if(!StringUtils.isNull(locationName)) {
			data = new HubspotData();
			data.setProperty("mbh_location_name");
			data.setValue(locationName);
			properties.add(data);
		}
		
		if(!StringUtils.isNull(type)) {
			data = new HubspotData();
			data.setProperty("mbh_location_type");
			data.setValue(type);
			properties.add(data);
		}
		
		// mbh_type
		if(!StringUtils.isNull(customer.getCustomerType()) && !"0".equals(customer.getCustomerType())) {
			// A non-empty type other than "0" is sent as is.
			data = new HubspotData();
			data.setProperty("mbh_type");
			data.setValue(customer.getCustomerType());
			properties.add(data);
		} else {
			// An empty or "0" type still adds an mbh_type entry with a null value, unlike most
			// other optional fields, which are omitted.
			data = new HubspotData();
			data.setProperty("mbh_type");
			data.setValue(null);
			properties.add(data);
		}
		
		// mbh_title
		if(!StringUtils.isNull(customer.getCompanyTitle())) {
			data = new HubspotData();
			data.setProperty("mbh_title");
			data.setValue(customer.getCompanyTitle());
			properties.add(data);
		} 

		return properties;
	}

	/**
	 * POSTs any object as JSON to the batch contact endpoint. Status codes above 300 are turned
	 * into an exception, but this method's own catch tracks and prints it, so the declared throws
	 * never reaches callers. The response body is not read, and no link rows are written.
	 */
	private static void pushBatchContactToHubspot(Object object) throws Exception {
		String url = HUBSPOT_BASE + "contacts/v1/contact/batch/";
		// Create URL
		try {
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
			// Only a connect timeout of 10 seconds is set; no read timeout is configured.
			conn.setConnectTimeout(10000);

			ObjectMapper mapper = new ObjectMapper();
			String dataJson = mapper.writeValueAsString(object);
			// The whole payload, including names, emails and phones, is printed to standard
			// output.
			System.out.println(dataJson);
			OutputStream os = conn.getOutputStream();
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();

			// The check is strictly greater than 300, so 2xx codes and 300 itself pass, while 400
			// or 500 raise the exception.
			if (conn.getResponseCode() > 300) {
				throw new RuntimeException(
						"Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}
			BufferedReader br = null;
			// Gzip is requested explicitly in the headers, and HttpURLConnection does not
			// decompress it, so the stream is unwrapped by hand when the server used it.
			if ("gzip".equals(conn.getContentEncoding())) {
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else {
				br = new BufferedReader(new InputStreamReader((conn.getInputStream()), "UTF-8"));
			}

			// The reader is opened only to be closed.
			br.close();
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends one contact and records the returned vid as the link for customerId. A failure at any
	 * step, including HTTP status, parsing or saving, is tracked and printed, and no link is
	 * stored. It uses the static customerHubspotManager, which the caller must have assigned.
	 */
	private static void pushContactToHubspot(HubspotListData data, String email, Long customerId) {
		String url = "";
		try {
			// Null or empty email posts to the plain create endpoint; otherwise createOrUpdate is
			// keyed by the URL-encoded email, so a re-run for the same email updates rather than
			// duplicates.
			if (StringUtils.isNull(email)) {
				url = HUBSPOT_BASE + "contacts/v1/contact/";
			} else {
				url = HUBSPOT_BASE + "contacts/v1/contact/createOrUpdate/email/" + URLEncoder.encode(email, "UTF-8") + "/";
			}
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
			conn.setConnectTimeout(10000);

			ObjectMapper mapper = new ObjectMapper();
			String dataJson = mapper.writeValueAsString(data);
			System.out.println(dataJson);
			OutputStream os = conn.getOutputStream();
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();

			if (conn.getResponseCode() > 300) {
				throw new RuntimeException(
						"Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}
			BufferedReader br = null;
			if ("gzip".equals(conn.getContentEncoding())) {
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else {
				br = new BufferedReader(new InputStreamReader((conn.getInputStream()), "UTF-8"));
			}
			StringBuilder sbOutput = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				sbOutput.append(output);
			}

			// HubSpot's reply is parsed with org.json, and "vid" is read as an int before being
			// widened to the Long id stored in the link.
			JSONObject dataJSONObject = new JSONObject(sbOutput.toString());
			int hubspotId = (Integer) dataJSONObject.get("vid");
			// The link row uses the fixed account number "10001" and "admin" as both registering
			// and updating user.
			CustomerHubspot hubspot = new CustomerHubspot();
			hubspot.setCustomerId(customerId);
			hubspot.setHubspotId(Long.parseLong(String.valueOf(hubspotId)));
			hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			hubspot.setAccountNo("10001");
			hubspot.setRegDttm(new Date());
			hubspot.setRegUser("admin");
			hubspot.setUpdDttm(new Date());
			hubspot.setUpdUser("admin");
			// Persisting this link is what moves the customer from the create pass to the update
			// pass on later runs.
			customerHubspotManager.synchronizeCustomerHubspot(hubspot);

			br.close();
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Posts one call engagement and links the returned engagement id to the local task id callId.
	 * It uses the same header, timeout and status rules as the other request methods, and reads
	 * the response with Jackson into HSCall. It requires activityHubspotManager to be assigned;
	 * synchronizeCallToHubspot does that.
	 */
	private static void pushCallToSite(Object object, Long callId) {

		String url = HUBSPOT_BASE + "/engagements/v1/engagements/";
		try {
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
			conn.setConnectTimeout(10000);

			ObjectMapper mapper = new ObjectMapper();
			String dataJson = mapper.writeValueAsString(object);
			System.out.println(dataJson);
			OutputStream os = conn.getOutputStream();
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();

			if (conn.getResponseCode() > 300) {
				throw new RuntimeException(
						"Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}
			BufferedReader br = null;
			if ("gzip".equals(conn.getContentEncoding())) {
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else {
				br = new BufferedReader(new InputStreamReader((conn.getInputStream()), "UTF-8"));
			}
			StringBuilder sbOutput = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				sbOutput.append(output);
			}
			// The same ObjectMapper that serialised the request deserialises the reply into
			// HSCall.
			HSCall call = mapper.readValue(sbOutput.toString(), HSCall.class);
			// A null parse result stores task id 0 instead of an engagement id.
			Long taskId = (call == null) ? 0L : call.getEngagement().getId().longValue();
			ActivityHubspot hubspot = new ActivityHubspot();
			hubspot.setTaskId(taskId);
			hubspot.setActivityId(callId);
			hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			hubspot.setAccountNo("10001");
			hubspot.setRegDttm(new Date());
			hubspot.setRegUser("admin");
			hubspot.setUpdDttm(new Date());
			hubspot.setUpdUser("admin");
			// taskId holds the HubSpot engagement id and activityId holds the local task id, the
			// same pairing synchronizeActivity uses when it checks for existing links.
			activityHubspotManager.synchronizeActivityHubspot(hubspot);

			br.close();
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Imports HubSpot deals modified recently as local customer projects. Deal owners are resolved
	 * to local users by email, associated contacts to local customers through the link table, and
	 * pipeline stages to project state and stage ids. A deal is inserted only when no link row
	 * with a positive deal id exists, and each deal runs in its own try/catch so one bad deal does
	 * not stop the rest.
	 */
	public static void synchronizeDealWithHubspot() {
		try {
			customerManager = new CustomerManager();
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			dealHubspotManager = new DealHubspotManager();
			customerProjectManager = new CustomerProjectManager();
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			// Assigns the static token and managers that the code below and the static push
			// helpers share.
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			HSDealService service = new HSDealService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			// The look-back is 360,000 seconds, which is 100 hours, so each call fetches deals
			// recent within roughly the last four days and four hours.
			Long lastTimestamp = Instant.now().minusSeconds(360000L).toEpochMilli();
			List<HSDeal> listDeals = service.getRecentDeals(lastTimestamp);
			Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
			String accountNo = "10001";
			// Map<ownerId, email>
			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();
			// Keyed by owner id with email values, the reverse direction of the instance
			// mapHSOwner.
			Map<Long, String> mapHSOwner = new HashMap<Long, String>();
			if (listHSOwner != null && listHSOwner.size() > 0) {
				for (HSOwner hsOwner : listHSOwner) {
					mapHSOwner.put(hsOwner.getOwnerId(), hsOwner.getEmail());
				}
			}
			if (listDeals != null && listDeals.size() > 0) {
				HSPipelineService pipelineService = new HSPipelineService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
				List<HSDealPipeline> listHSDealPipeline = pipelineService.getAll();
				// Pipelines are indexed by id so each deal's "pipeline" property can be resolved
				// without another request.
				Map<String, HSDealPipeline> mapHSDealPipeline = new HashMap<String, HSDealPipeline>();
				if (listHSDealPipeline != null && listHSDealPipeline.size() > 0) {
					for (HSDealPipeline hsDealPipeline : listHSDealPipeline) {
						mapHSDealPipeline.put(hsDealPipeline.getPipelineId(), hsDealPipeline);
					}
				}
				for (HSDeal deal : listDeals) {
					// Per-deal catch: a missing or non-numeric owner id, a failed lookup or a
					// failed insert skips just this deal.
					try {
						// get pipeline
						String pipelineId = deal.getProperties().get("pipeline");
						// Deals without a pipeline property are skipped entirely and get no link
						// row.
						if (!StringUtils.isNull(pipelineId)) {
							HSDealPipeline hSDealPipeline = mapHSDealPipeline.get(pipelineId);
							// get user email
							Long ownerId = Long.parseLong(deal.getProperties().get("hubspot_owner_id"));
							// Owner id, then owner email, then local user, in three steps; a
							// missing step leaves user null for the calls below.
							String email = mapHSOwner.get(ownerId);
							UserContract user = usermanager.getUserByEmail(accountId, email);

							// Build project info
							ViewCrmCustomerProject project = new ViewCrmCustomerProject();
							// get Project name
							project.setProjectName(deal.getProperties().get("dealname"));
							// A missing amount becomes 0; createdate and closedate are HubSpot
							// epoch-millisecond strings turned into Dates, with a missing
							// closedate giving a null end date.
							project.setProjectValue(Long.parseLong(
									deal.getProperties().get("amount") == null ? "0" : deal.getProperties().get("amount")));
							project.setStartDate(new Date(Long.parseLong(deal.getProperties().get("createdate"))));
							project.setEndDate(deal.getProperties().get("closedate") == null ? null : new Date(Long.parseLong(deal.getProperties().get("closedate"))));
							project.setDispStatus("1");
							// Only the first associated contact vid is used; null or empty
							// associations give 0, which falls to customer id 0 below.
							Long contactId = (deal.getAssociationVids() != null)
									? (deal.getAssociationVids().size() == 0 ? 0L : deal.getAssociationVids().get(0).longValue())
									: 0L;

							// The HubSpot contact id is mapped back through the link table to the
							// local customer, whose code, name, email and phone are copied onto
							// the project.
							if (contactId != null && contactId > 0) {
								CustomerHubspot customerHubspot = customerHubspotManager
										.getCustomerHubspotByHubspotId(contactId);
								ViewCrmCustomer viewCrmCustomer = customerManager.getCustomer(accountId,
										customerHubspot.getCustomerId());
								if (viewCrmCustomer != null) {
									project.setCustomerId(viewCrmCustomer.getCustomerId());
									project.setCustomerCode(viewCrmCustomer.getCustomerCode());
									project.setCustomerFullName(viewCrmCustomer.getCustomerFullName());
									project.setCustomerEmail(viewCrmCustomer.getEmail());
									project.setCustomerPhone(viewCrmCustomer.getContactPhone());
								}
							} else {
								project.setCustomerId(0L);
							}
							project.setProjectType("1");
							String dealstage = deal.getProperties().get("dealstage");
							// The deal's stage is matched by id within its pipeline; if nothing
							// matches, project state and stage are left unset.
							for (HSDealPipelineStage hSDealPipelineStage : hSDealPipeline.getStages()) {
								if (hSDealPipelineStage.getStageId().equals(dealstage)) {
									// Display order 3 gives project state 1 and order 4 gives
									// state 0, both with stage 0. Any other order gives state 2
									// and stage 3 + order; for example, order 1 gives stage 4.
									if (hSDealPipelineStage.getDisplayOrder().intValue() == 3) {
										project.setProjectStateId(Long.parseLong("1"));
										project.setStageId(0L);
									} else if (hSDealPipelineStage.getDisplayOrder().intValue() == 4) {
										project.setProjectStateId(Long.parseLong("0"));
										project.setStageId(0L);
									} else {
										Long stageId = 3L + hSDealPipelineStage.getDisplayOrder().intValue();
										project.setStageId(stageId);
										project.setProjectStateId(Long.parseLong("2"));
									}
								}
							}

							project.setFollowerId(user.getUserId());
							project.setFollowerUser(user.getUserName());
							project.setFollowerName(user.getUserFullName());
							project.setLocationId(0L);
							project.setAccountId(accountId);
							project.setAccountNo(accountNo);
							project.setRegUser(user.getUserName());
							project.setRegDttm(new Date(Long.parseLong(deal.getProperties().get("createdate"))));
							project.setUpdUser(user.getUserName());
							project.setUpdDttm(
									new Date(Long.parseLong(deal.getProperties().get("hs_lastmodifieddate"))));
							// An existing link whose deal id is null or below 1 counts as not yet
							// imported.
							DealHubspot dealHubspot = dealHubspotManager.getDealHubspotByHubspotId(deal.getId());
							if (dealHubspot == null || dealHubspot.getDealId() == null || dealHubspot.getDealId() < 1) {
								Long dealId = null;
								// insert project
								if (!hSDealPipeline.getLabel().contains("MAYTINHTIEN")) {
									// For pipelines whose label contains that text, no project is
									// inserted, and the link row is written with a null deal id;
									// by the check above, such deals come back through this branch
									// whenever they are fetched again.
									dealId = customerProjectManager.insertCustomerProject(accountId, project);
								}
								// Stores the raw deal JSON alongside the mapping, using account
								// "10001" and "admin" as the audit user.
								DealHubspot hubspot = new DealHubspot();
								hubspot.setHubspotId(deal.getId());
								hubspot.setDealId(dealId);
								hubspot.setDealData(deal.getJson());
								hubspot.setAccountId(accountId);
								hubspot.setAccountNo(accountNo);
								hubspot.setRegDttm(new Date());
								hubspot.setRegUser("admin");
								hubspot.setUpdDttm(new Date());
								hubspot.setUpdUser("admin");
								dealHubspotManager.synchronizeDealHubspot(hubspot);
							}

						}
					} catch (Exception e) {
						TrackError.trackBug(e);
						e.printStackTrace();
					}
				}
			}

			System.out.print("Done!");
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Imports every HubSpot engagement returned by getAll(0L). Notes become customer posts; tasks,
	 * meetings and calls become customer tasks with types "1", "2" and "3"; other types are
	 * ignored. An engagement is inserted only when no link row with a positive activity id exists
	 * for its id. There is no per-engagement catch, so one exception stops the remaining
	 * engagements.
	 */
	public static void synchronizeActivity() {
		try {
			customerManager = new CustomerManager();
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			activityHubspotManager = new ActivityHubspotManager();
			customerPostManager = new CustomerPostManager();
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
			String accountNo = "10001";
			HSEngagementService service = new HSEngagementService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSEngagement> listEngagement = service.getAll(0L);
			if (listEngagement != null && listEngagement.size() > 0) {
				HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
				List<HSOwner> listHSOwner = hSOwnerService.getAll();

				// Map<ownerId, email>
				Map<Long, String> mapHSOwner = new HashMap<Long, String>();
				// Owner id to email, used to find the local user behind each engagement.
				if (listHSOwner != null && listHSOwner.size() > 0) {
					for (HSOwner hsOwner : listHSOwner) {
						mapHSOwner.put(hsOwner.getOwnerId(), hsOwner.getEmail());
					}
				}
				for (HSEngagement hsEngagement : listEngagement) {
					// Get user by owner email
					Long ownerId = hsEngagement.getOwnerId();
					// If the owner or email is unknown, user is looked up with a null email, and
					// the later user.get calls depend on that lookup's result.
					String email = mapHSOwner.get(ownerId);
					UserContract user = usermanager.getUserByEmail(accountId, email);

					// Retrieve note from HSEngagement
					if (HSEngagement.Type.NOTE.equals(hsEngagement.getType())) {
						// Note subject and body become the post title and description.
						CustomerPost note = new CustomerPost();
						note.setTitle(hsEngagement.getSubject());
						note.setDescription(hsEngagement.getBody());
						note.setDispStatus("1");

						// get customer id by hubspot contact id
						Long contactId = hsEngagement.getContactIds().isEmpty() ? null : hsEngagement.getContactIds().get(0);
						// Only the first associated contact is used; with no contacts, the post
						// keeps no customer fields.
						if (contactId != null && contactId > 0) {
							CustomerHubspot customerHubspot = customerHubspotManager
									.getCustomerHubspotByHubspotId(contactId);
							ViewCrmCustomer viewCrmCustomer = customerManager.getCustomer(accountId,
									customerHubspot.getCustomerId());
							if (viewCrmCustomer != null) {
								note.setCustomerId(viewCrmCustomer.getCustomerId());
								note.setCustomerCode(viewCrmCustomer.getCustomerCode());
								note.setCustomerFullName(viewCrmCustomer.getCustomerFullName());
								note.setCustomerEmail(viewCrmCustomer.getEmail());
								note.setCustomerPhone(viewCrmCustomer.getContactPhone());
							}
						}

						// The post's id, user and name fields all come from the owner-matched
						// local user.
						note.setPostId(user.getUserId());
						note.setPostUser(user.getUserName());
						note.setPostName(user.getUserFullName());
						note.setLocationId(0L);
						note.setAccountId(accountId);
						note.setAccountNo(accountNo);
						note.setRegUser(user.getUserName());
						// Both registration and update times take HubSpot's creation time in
						// milliseconds, not the import time.
						note.setRegDttm(new Date(hsEngagement.getCreatedAt()));
						note.setUpdUser(user.getUserName());
						note.setUpdDttm(new Date(hsEngagement.getCreatedAt()));

						ActivityHubspot activityHubspot = activityHubspotManager
								.getActivityHubspotByTaskId(hsEngagement.getId());
						// Deduplication is by the engagement id stored as taskId, so running again
						// does not re-insert engagements already linked.
						if (activityHubspot == null || activityHubspot.getActivityId() == null
								|| activityHubspot.getActivityId() < 1) {
							Long activityId = customerPostManager.insertCustomerPost(accountId, note);
							ActivityHubspot hubspot = new ActivityHubspot();
							hubspot.setTaskId(hsEngagement.getId());
							hubspot.setActivityId(activityId);
							hubspot.setAccountId(accountId);
							hubspot.setAccountNo(accountNo);
							hubspot.setRegDttm(new Date());
							hubspot.setRegUser("admin");
							hubspot.setUpdDttm(new Date());
							hubspot.setUpdUser("admin");
							activityHubspotManager.synchronizeActivityHubspot(hubspot);
						}

						// Retrieve Task, Meeting, Call information
					} else if (HSEngagement.Type.TASK.equals(hsEngagement.getType())
							|| HSEngagement.Type.MEETING.equals(hsEngagement.getType())
							|| HSEngagement.Type.CALL.equals(hsEngagement.getType())) {
						// The task type codes here ("3" for CALL) are the same ones
						// synchronizeCallToHubspot filters on when pushing calls back.
						CustomerTask task = new CustomerTask();
						task.setTaskName(hsEngagement.getSubject());
						if (HSEngagement.Type.TASK.equals(hsEngagement.getType())) {
							task.setTaskType("1");
						} else if (HSEngagement.Type.MEETING.equals(hsEngagement.getType())) {
							task.setTaskType("2");
						} else if (HSEngagement.Type.CALL.equals(hsEngagement.getType())) {
							task.setTaskType("3");
						}
						task.setDescription(hsEngagement.getBody());
						// HubSpot status to display status: NOT_STARTED 0, IN_PROGRESS 1, WAITING
						// 2, COMPLETED 3. Any other status is only printed, and display status is
						// left unset.
						if ("NOT_STARTED".equals(hsEngagement.getStatus())) {
							task.setDispStatus("0");
						} else if ("IN_PROGRESS".equals(hsEngagement.getStatus())) {
							task.setDispStatus("1");
						} else if ("WAITING".equals(hsEngagement.getStatus())) {
							task.setDispStatus("2");
						} else if ("COMPLETED".equals(hsEngagement.getStatus())) {
							task.setDispStatus("3");
						} else {
							System.out.println("Status: " + hsEngagement.getStatus());
						}

						// get customer id by hubspot contact id
						Long contactId = hsEngagement.getContactIds().isEmpty() ? null : hsEngagement.getContactIds().get(0);
						if (contactId != null && contactId > 0) {
							CustomerHubspot customerHubspot = customerHubspotManager
									.getCustomerHubspotByHubspotId(contactId);

							ViewCrmCustomer viewCrmCustomer = customerManager.getCustomer(accountId,
									customerHubspot.getCustomerId());
							if (viewCrmCustomer != null) {
								task.setCustomerId(viewCrmCustomer.getCustomerId());
								task.setCustomerCode(viewCrmCustomer.getCustomerCode());
								task.setCustomerFullName(viewCrmCustomer.getCustomerFullName());
								task.setCustomerEmail(viewCrmCustomer.getEmail());
								task.setCustomerPhone(viewCrmCustomer.getContactPhone());
							}
						}

						// The engagement timestamp becomes the due date, while createdAt below
						// drives the audit dates.
						task.setDueDate(new Date(hsEngagement.getTimestamp()));
						task.setCreateId(user.getUserId());
						task.setCreateUser(user.getUserName());
						task.setCreateName(user.getUserFullName());
						task.setLocationId(0L);
						task.setAccountId(accountId);
						task.setAccountNo(accountNo);
						task.setRegUser(user.getUserName());
						task.setRegDttm(new Date(hsEngagement.getCreatedAt()));
						task.setUpdUser(user.getUserName());
						task.setUpdDttm(new Date(hsEngagement.getCreatedAt()));

						ActivityHubspot activityHubspot = activityHubspotManager
								.getActivityHubspotByTaskId(hsEngagement.getId());
						// Same link-based deduplication as for notes, sharing one link table for
						// posts and tasks.
						if (activityHubspot == null || activityHubspot.getActivityId() == null
								|| activityHubspot.getActivityId() < 1) {
							Long activityId = customerTaskManager.insertCustomerTask(accountId, task);
							ActivityHubspot hubspot = new ActivityHubspot();
							hubspot.setTaskId(hsEngagement.getId());
							hubspot.setActivityId(activityId);
							hubspot.setAccountId(accountId);
							hubspot.setAccountNo(accountNo);
							hubspot.setRegDttm(new Date());
							hubspot.setRegUser("admin");
							hubspot.setUpdDttm(new Date());
							hubspot.setUpdUser("admin");
							activityHubspotManager.synchronizeActivityHubspot(hubspot);
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception, including one from a single engagement, ends the whole import here.
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Pushes call tasks (type "3") from the last hour to HubSpot as CALL engagements. The owner is
	 * resolved from the task creator's email, the contact from the link table, and the phone
	 * numbers and recording from the creator's extension and the task's first attachment. Each
	 * call is sent through pushCallToSite, which records the engagement-to-task link.
	 */
	public static void synchronizeCallToHubspot() {
		try {
			customerManager = new CustomerManager();
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			activityHubspotManager = new ActivityHubspotManager();
			customerPostManager = new CustomerPostManager();
			customerAttachmentManager = new CustomerAttachmentManager();
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			// The window is now minus one hour, up to now, passed as the date range argument pair
			// of getListCustomerTask.
			Date toDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(toDate);
			calendar.add(Calendar.HOUR, -1);
			Date fromDate = calendar.getTime();

			Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
			String keyword = "";
			Long customerId = -1L;
			String taskType = "3";
			String dispStatus = "";
			Long followerId = -1L;
			Long assignId = -1L;
			Long workflowId = -1L;
			Long createId = -1L;
			Date fromDueDate = null;
			Date toDueDate = null;
			int taskPriority = -1;
			String regUser = "";
			
			List<CustomerTask> listCustomerTasks = customerTaskManager.getListCustomerTask(accountId, taskType, keyword, customerId, assignId, workflowId, createId, 
					followerId, regUser, fromDueDate, toDueDate, dispStatus, taskPriority, fromDate, toDate, null, null, 0, 0);
			// Owner and user lookups are only fetched when at least one call task exists.
			if(listCustomerTasks!=null && listCustomerTasks.size()>0) {
				HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
				List<HSOwner> listHSOwner = hSOwnerService.getAll();

				// Build Map<email, ownerId>
				Map<String, Long> mapHSOwner = new HashMap<String, Long>();
				// Email to owner id; if two owners share an email, the later one wins.
				if (listHSOwner != null && listHSOwner.size() > 0) {
					for (HSOwner hsOwner : listHSOwner) {
						mapHSOwner.put(hsOwner.getEmail(), hsOwner.getOwnerId());
					}
				}
				// Build Map<userId, email>
				List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
				// User id to email; users without an email are left out, which later gives a null
				// owner id.
				Map<Long, String> mapUser = new HashMap<Long, String>();
				for (UserContract userContract : listUser) {
					if (!StringUtils.isNull(userContract.getEmail())) {
						mapUser.put(userContract.getUserId(), userContract.getEmail());
					}
				}
				
				// Build Map<userId, phone>
				List<UserCcall> listUserCcall = usermanager.getListUserCcall(accountId);
				// User id to the call extension recorded for that user.
				Map<Long, String> mapUserCcall = new HashMap<Long, String>();
				for (UserCcall userCcall: listUserCcall) {
					mapUserCcall.put(userCcall.getUserId(), userCcall.getUserExtend());
				}
				
				for(CustomerTask customerTask : listCustomerTasks) {
					// Only the first attachment is used; with none, an empty contract gives null
					// file URL and length.
					List<CustomerAttachmentContract> listCustomerAttachmentContract = customerAttachmentManager.getCustomerAttachmentByTaskId(accountId, customerTask.getTaskId());
					CustomerAttachmentContract customerAttachmentContract = listCustomerAttachmentContract.size()==0 ? new CustomerAttachmentContract(): listCustomerAttachmentContract.get(0);
					HSCall call = new HSCall();
					
					Engagement engagement = new Engagement();
					engagement.setActive(true);
					// Creator id, then email, then HubSpot owner id; a miss at either step sends a
					// null owner.
					engagement.setOwnerId(mapHSOwner.get(mapUser.get(customerTask.getCreateId())));
					engagement.setType("CALL");
					// The engagement timestamp is the task's registration time truncated to UTC
					// midnight, so every call from one day carries the same timestamp.
					Instant instant = Instant.ofEpochMilli(customerTask.getRegDttm().getTime()).truncatedTo(ChronoUnit.DAYS);
					engagement.setTimestamp(instant.toEpochMilli());
					call.setEngagement(engagement);
					
					Associations associations = new Associations();
					List<Long> listCustomerId = new ArrayList<>();
					// With a customer id, the linked HubSpot contact id is associated; without
					// one, an empty contact list is sent.
					if(customerTask.getCustomerId()!=null) {
						CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByCustomerId(customerTask.getCustomerId());
						listCustomerId.add(customerHubspot.getHubspotId());
					}
					associations.setContactIds(listCustomerId);
					call.setAssociations(associations);
					
					Metadata metadata = new Metadata();
					// fromNumber depends on the customer phone being set, and toNumber on the
					// creator having an extension; each field is left unset when its condition
					// fails.
					if(!StringUtils.isNull(customerTask.getCustomerPhone())) {
						metadata.setFromNumber(mapUserCcall.get(customerTask.getCreateId()));
					}
					if(!StringUtils.isNull(mapUserCcall.get(customerTask.getCreateId()))) {
						metadata.setToNumber(customerTask.getCustomerPhone());
					}
					// Every pushed call is marked COMPLETED regardless of the task's own display
					// status.
					metadata.setStatus("COMPLETED");
					// The attachment's file length is sent as the duration in milliseconds,
					// converted through its string form to int; 0 when there is no length.
					metadata.setDurationMilliseconds((customerAttachmentContract.getFileLength() == null) ? 0 : new Integer(String.valueOf(customerAttachmentContract.getFileLength())).intValue());
					metadata.setRecordingUrl(customerAttachmentContract.getFileUrl());
					// The body prefixes the creator's name with "Caller: " and an HTML line break
					// before the task description.
					metadata.setBody("Caller: " + customerTask.getCreateName() + " <br/> " + customerTask.getDescription());
					call.setMetadata(metadata);
					
					// Each call is posted separately; request failures are caught inside
					// pushCallToSite, so one failed call does not stop the others.
					pushCallToSite(call, customerTask.getTaskId());
				}
			}
			
			
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

}
