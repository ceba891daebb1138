/*
 * A scheduled Quartz job that pushes customer tasks of type "3" to HubSpot as CALL engagements.
 * synchronizeCallToHubspot reads the API token from stored options and sets a time window from the
 * last recorded run. It loads the matching tasks and builds lookup maps from HubSpot owners, local
 * users and their call extensions. For each task not yet linked to an engagement it builds an
 * HSCall and hands it to createCallToSite, which posts it and records the returned engagement id.
 * The static managers and TOKEN_PRO are set at the start of each synchronize run and then read by
 * createCallToSite. At the end of the run the start time is stored as the new last-sync time.
 */
package ez.metrix.run;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.Associations;
import ez.integrationagent.hubspotApi.domain.Engagement;
import ez.integrationagent.hubspotApi.domain.HSCall;
import ez.integrationagent.hubspotApi.domain.HSEngagement;
import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.domain.Metadata;
import ez.integrationagent.hubspotApi.service.HSEngagementService;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.entity.ActivityHubspot;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.CustomerTask;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.HubspotActivity;
import ez.metrix.entity.LastTimeSynchHubspot;
import ez.metrix.entity.UserCcall;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.manager.ActivityHubspotManager;
import ez.metrix.manager.CustomerAttachmentManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerTaskManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.HubspotActivityManager;
import ez.metrix.manager.IActivityHubspotManager;
import ez.metrix.manager.ICustomerAttachmentManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerTaskManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.IHubspotActivityManager;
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
import java.nio.charset.Charset;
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

public class AutoPushCallToHubspot extends BaseStatefulJob {

	/**
	 * Static and shared across job runs; they stay null until synchronizeCallToHubspot assigns
	 * fresh instances at its start.
	 */
	private static IEzOptionManager ezOptionManager = null;
	private static IUserManager usermanager = null;
	private static ICustomerHubspotManager customerHubspotManager = null;
	private static IActivityHubspotManager activityHubspotManager = null;
	private static ICustomerTaskManager customerTaskManager = null;
	private static ICustomerAttachmentManager customerAttachmentManager = null;
	private static ILastTimeSynchHubspotManager lastTimeSynchHubspotManager = null;
	private static IHubspotActivityManager hubspotActivityManager = null;
	/**
	 * Read once when the class loads, so changing the setting takes effect only after a restart.
	 */
	private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");
	/**
	 * Empty until synchronizeCallToHubspot copies the HubSpot key from the options; both the
	 * direct POST and every HttpService here use it as a bearer token.
	 */
	private static String TOKEN_PRO = "";
	
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		// All work and error handling happen inside; exceptions are caught there, so this never
		// throws JobExecutionException.
		synchronizeCallToHubspot();
	}
	
	@SuppressWarnings("deprecation")
	private static void createCallToSite(Object object, Long callId) {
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

			// A status above 300 throws and lands in the catch below, so no ActivityHubspot row is
			// written for that call.
			if (conn.getResponseCode() > 300) {
				throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}

			BufferedReader br = null;

			// Gzip was requested, so the body is decompressed only when the server says it used
			// gzip; that branch reads with the platform default charset.
			if ("gzip".equals(conn.getContentEncoding())) {
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			StringBuilder sbOutput = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				sbOutput.append(output);
			}

			HSEngagementService service = new HSEngagementService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			HSEngagement engagement = service.parseEngagementData(new JSONObject(sbOutput.toString()));
			// A null parse result gives 0. Because the push loop skips only tasks whose stored
			// task id is 1 or more, a row saved with 0 does not block a later push of the same
			// task.
			Long taskId = (engagement == null) ? 0L : engagement.getId().longValue();
			ActivityHubspot hubspot = new ActivityHubspot();
			hubspot.setTaskId(taskId);
			hubspot.setActivityId(callId);
			hubspot.setActivityData(dataJson);
			hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			hubspot.setAccountNo("10001");
			hubspot.setRegDttm(new Date());
			hubspot.setRegUser("admin");
			hubspot.setUpdDttm(new Date());
			hubspot.setUpdUser("admin");
			activityHubspotManager.synchronizeActivityHubspot(hubspot);
			br.close();
			return;
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void synchronizeCallToHubspot() {
		try {
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			activityHubspotManager = new ActivityHubspotManager();
			customerAttachmentManager = new CustomerAttachmentManager();
			lastTimeSynchHubspotManager = new LastTimeSynchHubspotManager();
			hubspotActivityManager = new HubspotActivityManager();

			// Captured before any work, so tasks registered while this run is busy still fall
			// inside the next run's window.
			Date lastTimeSynchronize = new Date();
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			Date fromDate = new Date();
			Date toDate = new Date();
			LastTimeSynchHubspot lastTime = lastTimeSynchHubspotManager.getLastTimeSynchHubspotByActionName("ACTION_CALL_CREATE_TO_HUBSPOT");
			// Example: a last run at 10:00 gives fromDate 09:00 and toDate now. With no stored
			// time, fromDate stays now and the window is almost empty.
			if (lastTime.getLastTime() != null) {
				// start one hour before the last run so that no task is missed
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(lastTime.getLastTime());
				calendar.add(Calendar.MINUTE, -60);
				fromDate = calendar.getTime();
			}

			Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
			String keyword = "";
			Long customerId = new Long(-1);
			String taskType = "3";
			String dispStatus = "";
			Long followerId = new Long(-1);
			Long assignId = new Long(-1);
			Long workflowId = new Long(-1);
			Long createId = new Long(-1);
			Date fromDueDate = null;
			Date toDueDate = null;
			int taskPriority = -1;
			String regUser = "";

			// Only taskType and the fromDate/toDate window differ from the fixed values set above.
			List<CustomerTask> listCustomerTasks = customerTaskManager.getListCustomerTask(accountId, taskType, keyword, customerId, assignId, workflowId, createId, followerId, regUser, fromDueDate,
					toDueDate, dispStatus, taskPriority, fromDate, toDate, null, null, 0, 0);

			// HubSpot owners and user data are fetched only when there is at least one task to
			// push.
			if (listCustomerTasks != null && listCustomerTasks.size() > 0) {
				HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
				List<HSOwner> listHSOwner = hSOwnerService.getAll();
				// Owner email to HubSpot owner id; if two owners share an email, the later one
				// wins.
				Map<String, Long> mapHSOwner = new HashMap<String, Long>();
				if (listHSOwner != null && listHSOwner.size() > 0) {
					for (HSOwner hsOwner : listHSOwner) {
						mapHSOwner.put(hsOwner.getEmail(), hsOwner.getOwnerId());
					}
				}

				List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
				// User id to email, skipping users without an email; the first link in the chain
				// to an owner id.
				Map<Long, String> mapUser = new HashMap<Long, String>();
				for (UserContract userContract : listUser) {
					if (!StringUtils.isNull(userContract.getEmail())) {
						mapUser.put(userContract.getUserId(), userContract.getEmail());
					}
				}

				List<UserCcall> listUserCcall = usermanager.getListUserCcall(accountId);
				// User id to call extension, used as the phone number on the call's side.
				Map<Long, String> mapUserCcall = new HashMap<Long, String>();
				for (UserCcall userCcall : listUserCcall) {
					mapUserCcall.put(userCcall.getUserId(), userCcall.getUserExtend());
				}

				// User name to email, so the task's regUser can be turned into a HubSpot owner for
				// createdBy.
				Map<String, String> mapUserName = new HashMap<String, String>();
				for (UserContract userContract : listUser) {
					if (!StringUtils.isNull(userContract.getEmail())) {
						mapUserName.put(userContract.getUserName(), userContract.getEmail());
					}
				}

				for (CustomerTask customerTask : listCustomerTasks) {
					HubspotActivity hubspotActivity = hubspotActivityManager.getHubspotActivityByActivityId(customerTask.getTaskId());
					ActivityHubspot activityHubspot = activityHubspotManager.getActivityHubspotByActivityId(customerTask.getTaskId());

					// only push calls that are not yet linked to a HubSpot engagement
					if ((activityHubspot.getTaskId() == null || activityHubspot.getTaskId() < 1) && (hubspotActivity.getTaskId() == null || hubspotActivity.getTaskId() < 1)) {
						List<CustomerAttachmentContract> listCustomerAttachmentContract = customerAttachmentManager.getCustomerAttachmentByTaskId(accountId, customerTask.getTaskId());
						// Only the first attachment is used; with none, an empty contract is used
						// and the duration becomes 0.
						CustomerAttachmentContract customerAttachmentContract = (listCustomerAttachmentContract.size() == 0) ? (new CustomerAttachmentContract()) : listCustomerAttachmentContract.get(0);

						HSCall call = new HSCall();

						Engagement engagement = new Engagement();
						engagement.setActive(true);
						// Resolved in two steps, createId to email to owner id; a miss at either
						// step leaves the owner null.
						engagement.setOwnerId(mapHSOwner.get(mapUser.get(customerTask.getCreateId())));
						engagement.setType("CALL");
						// Milliseconds are dropped, e.g. 1700000000123 becomes 1700000000000;
						// timestamp and createdAt get the same value.
						Instant instant = Instant.ofEpochMilli(customerTask.getRegDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
						engagement.setTimestamp(instant.toEpochMilli());
						engagement.setCreatedBy(mapHSOwner.get(mapUserName.get(customerTask.getRegUser())));
						instant = Instant.ofEpochMilli(customerTask.getRegDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
						engagement.setCreatedAt(instant.toEpochMilli());
						call.setEngagement(engagement);

						Associations associations = new Associations();
						List<Long> listCustomerId = new ArrayList<Long>();
						// A task without a customer gets an empty contact list instead of a
						// lookup.
						if (customerTask.getCustomerId() != null) {
							CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByCustomerId(customerTask.getCustomerId());
							listCustomerId.add(customerHubspot.getHubspotId());
						}
						associations.setContactIds(listCustomerId);
						call.setAssociations(associations);

						Metadata metadata = new Metadata();
						// fromNumber is set only when the customer has a phone, and toNumber only
						// when the creator has an extension.
						if (!StringUtils.isNull(customerTask.getCustomerPhone())) {
							metadata.setFromNumber(mapUserCcall.get(customerTask.getCreateId()));
						}
						if (!StringUtils.isNull(mapUserCcall.get(customerTask.getCreateId()))) {
							metadata.setToNumber(customerTask.getCustomerPhone());
						}
						metadata.setStatus("COMPLETED");
						// File length is used as the duration in milliseconds. A value outside the
						// Integer range throws here, which ends the whole run in the outer catch
						// and leaves the sync time unchanged.
						metadata.setDurationMilliseconds((customerAttachmentContract.getFileLength() == null) ? 0 : new Integer(String.valueOf(customerAttachmentContract.getFileLength())));
						metadata.setRecordingUrl(customerAttachmentContract.getFileUrl());
						metadata.setBody("Caller: " + customerTask.getCreateName() + " <br/> " + customerTask.getDescription());
						call.setMetadata(metadata);
						// Failures inside are caught there, so the loop goes on with the next
						// task.
						createCallToSite(call, customerTask.getTaskId());
					}
				}
			}

			// Saved after the loop even when individual pushes failed, since createCallToSite
			// swallows its own errors.
			LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
			lastTimeSynchHubspot.setActionName("ACTION_CALL_CREATE_TO_HUBSPOT");
			lastTimeSynchHubspot.setLastTime(lastTimeSynchronize);
			lastTimeSynchHubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			lastTimeSynchHubspot.setAccountNo("10001");
			lastTimeSynchHubspot.setRegDttm(new Date());
			lastTimeSynchHubspot.setRegUser("admin");
			lastTimeSynchHubspot.setUpdDttm(new Date());
			lastTimeSynchHubspot.setUpdUser("admin");
			lastTimeSynchHubspotManager.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);
		} catch (Exception e) {
			// Any exception escaping the steps above ends the run here, before the last-sync time
			// is saved.
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
	
}
