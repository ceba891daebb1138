/*
 * Pushes local customer posts and customer tasks to HubSpot as engagements, run as a Quartz
 * stateful job. executeInternal rebuilds the managers, reads the HubSpot token from the stored
 * options, and fills three static lookup maps: HubSpot owner email to owner id, user id to email,
 * and user name to email. Posts are synchronized first, then tasks; both static sync methods read
 * the token and maps, so they depend on executeInternal having run. Each item with no stored
 * HubSpot record becomes an HSEngagement passed to createActivity, which POSTs it and saves the
 * returned engagement id so later runs skip that item.
 */
package ez.metrix.run;

import ez.integrationagent.hubspotApi.domain.HSEngagement;
import ez.integrationagent.hubspotApi.domain.HSOwner;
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
import ez.metrix.entity.HubspotNote;
import ez.metrix.entity.NoteHubspot;
import ez.metrix.entity.contract.CustomerPostContract;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.manager.ActivityHubspotManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerPostManager;
import ez.metrix.manager.CustomerTaskManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.HubspotActivityManager;
import ez.metrix.manager.HubspotNoteManager;
import ez.metrix.manager.IActivityHubspotManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerPostManager;
import ez.metrix.manager.ICustomerTaskManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.IHubspotActivityManager;
import ez.metrix.manager.IHubspotNoteManager;
import ez.metrix.manager.INoteHubspotManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.NoteHubspotManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.date.DateUtil;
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
 * Static fields carry state between executeInternal and the static sync methods; every field
 * except HUBSPOT_BASE and accountId is reassigned on each execution.
 */
public class AutoSynchronizeActivityHistoryToHubspot extends BaseStatefulJob {
	
	private static IEzOptionManager ezOptionManager = null;
	private static IUserManager usermanager = null;
	private static ICustomerHubspotManager customerHubspotManager = null;
	private static IActivityHubspotManager activityHubspotManager = null;
	private static ICustomerTaskManager customerTaskManager = null;
	private static ICustomerPostManager customerPostManager = null;
	private static INoteHubspotManager noteHubspotManager = null;
	/**
	 * Keyed by HubSpot owner email. Owners are found by chaining two lookups, e.g.
	 * mapHSOwner.get(mapUser.get(userId)): user id to email, then email to owner id. A user with
	 * no email, or an email with no HubSpot owner, gives a null owner id.
	 */
	private static Map<String, Long> mapHSOwner = null;
	private static Map<Long, String> mapUser = null;
	private static Map<String, String> mapUserName = null;
	/**
	 * Read once when the class loads; serves both as the owner service base and as the prefix of
	 * the engagement POST URL.
	 */
	private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");
	private static String TOKEN_PRO = "";
	/**
	 * Scratch value reused for every timestamp conversion across both sync methods; each use
	 * overwrites it before reading.
	 */
	private static Instant instant = null;
	private static Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
	private EzOptionData ezOptionData = null;
	private static IHubspotActivityManager hubspotActivityManager = null;
	private static IHubspotNoteManager hubspotNoteManager = null;
	
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			
			// Managers are created fresh on every run, replacing the static instances the sync
			// methods use.
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			activityHubspotManager = new ActivityHubspotManager();
			customerPostManager = new CustomerPostManager();
			noteHubspotManager = new NoteHubspotManager();
			hubspotActivityManager = new HubspotActivityManager();
			hubspotNoteManager = new HubspotNoteManager();
			
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			// Must be set before any HTTP call, because createActivity reads TOKEN_PRO directly
			// for its bearer header.
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
			
			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();
			
			mapHSOwner = new HashMap<>();
			// A null or empty owner list leaves the map empty, so every owner and creator lookup
			// later yields null. Duplicate emails keep the last owner id put.
			if(listHSOwner != null && listHSOwner.size() > 0) {
				for (Iterator iterator = listHSOwner.iterator(); iterator.hasNext();) {
					HSOwner hsOwner = (HSOwner) iterator.next();
					mapHSOwner.put(hsOwner.getEmail(), hsOwner.getOwnerId());
				}
			}
			
			// Users of the fixed account; the remaining filter arguments are passed as null or
			// zero.
			List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
			mapUser = new HashMap<>();
			for (Iterator iterator = listUser.iterator(); iterator.hasNext();) {
				UserContract userContract = (UserContract) iterator.next();
				// Users without an email are left out, so the map never holds a null email to look
				// up in mapHSOwner.
				if(StringUtils.isNull(userContract.getEmail())) {
					continue;
				}
				mapUser.put(userContract.getUserId(), userContract.getEmail());
			}
			
			// Second map keyed by user name, because createdBy and modifiedBy come from the
			// records' registering and updating user names rather than ids.
			mapUserName = new HashMap<>();
			for (Iterator iterator = listUser.iterator(); iterator.hasNext();) {
				UserContract userContract = (UserContract) iterator.next();
				if(StringUtils.isNull(userContract.getEmail())) {
					continue;
				}
				mapUserName.put(userContract.getUserName(), userContract.getEmail());
			}
			
			// Posts run before activities. Post sync has no catch of its own, so an exception
			// there reaches the catch below and activity sync is not reached in that run.
			AutoSynchronizeActivityHistoryToHubspot.synchronizePostToHubspot();
			AutoSynchronizeActivityHistoryToHubspot.synchronizeActivityToHubspot();
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Starts from the id given by getFirstNoteId; a null record or an id that is null or not
	 * positive means there is nothing to send. Each post in the history list that has no
	 * HubspotNote mapping is built into a NOTE engagement.
	 */
	public static void synchronizePostToHubspot() {
		NoteHubspot noteHubspot = noteHubspotManager.getFirstNoteId(accountId);
		if(noteHubspot == null || noteHubspot.getNoteId() == null || noteHubspot.getNoteId() <= 0) {
			return;
		}
		List<CustomerPostContract> listCustomerPost = customerPostManager.getListCustomerPostHistory(accountId, noteHubspot.getNoteId());
		if(listCustomerPost.size() <= 0) {
			return;
		}
		// Synchronize note to hubspot
		for (Iterator iterator = listCustomerPost.iterator(); iterator.hasNext();) {
			CustomerPostContract customerPostContract = (CustomerPostContract) iterator.next();
			HubspotNote hubspotNote = hubspotNoteManager.getHubspotNoteByNoteId(customerPostContract.getCustomerPostId());
			// A post whose HubspotNote record exists with a note id of 1 or more is treated as
			// already sent and skipped.
			if(hubspotNote == null || hubspotNote.getNoteId() == null || hubspotNote.getNoteId() < 1) {
				HSEngagement engagement = new HSEngagement();
				engagement.setType(HSEngagement.Type.NOTE);
				engagement.setActive(true);
				// The owner is resolved by passing the post's getPostId value into mapUser, then
				// the resulting email into mapHSOwner.
				engagement.setOwnerId(mapHSOwner.get(mapUser.get(customerPostContract.getPostId())));
				// Uses the update time, falling back to registration time, truncated to whole
				// seconds, e.g. 1700000000123 ms becomes 1700000000000. Lines below overwrite this
				// timestamp with the registration time.
				instant = Instant.ofEpochMilli(customerPostContract.getUpdDttm() == null ? customerPostContract.getRegDttm().getTime() : customerPostContract.getUpdDttm().getTime())
						.truncatedTo(ChronoUnit.SECONDS);
				engagement.setTimestamp(instant.toEpochMilli());
				// Contacts are linked only when the post has a positive customer id and that
				// customer's stored HubSpot id is positive; otherwise no contact list is set.
				if(customerPostContract.getCustomerId() != null && customerPostContract.getCustomerId() > 0) {
					CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByCustomerId(customerPostContract.getCustomerId());
					if(customerHubspot.getHubspotId() != null && customerHubspot.getHubspotId() > 0) {
						List<Long> listContactIds = new ArrayList<>();
						listContactIds.add(customerHubspot.getHubspotId());
						engagement.setContactIds(listContactIds);
					}
				}
				engagement.setSubject(customerPostContract.getTitle());
				engagement.setBody(customerPostContract.getDescription());
				engagement.setStatus("COMPLETED");
				// The creator goes from registering user name to email to HubSpot owner id; any
				// missing link gives null.
				engagement.setCreatedBy(mapHSOwner.get(mapUserName.get(customerPostContract.getRegUser())));
				instant = Instant.ofEpochMilli(customerPostContract.getRegDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
				engagement.setCreatedAt(instant.toEpochMilli());
				engagement.setTimestamp(instant.toEpochMilli());
				
				
				// A second check on the NoteHubspot record for this post; only when its engagement
				// id is null or below 1 is the engagement sent.
				noteHubspot = noteHubspotManager.getNoteHubspotByNoteId(customerPostContract.getCustomerPostId());
				if(noteHubspot.getEngagementId() == null || noteHubspot.getEngagementId() < 1) {
					createActivity(engagement, customerPostContract.getCustomerPostId());	
				}
				
			}
		}
	}

	/**
	 * Mirrors the post sync for customer tasks, starting from getFirstActivityId. The try covers
	 * the whole loop, so one failing task ends the remaining tasks for this run.
	 */
	public static void synchronizeActivityToHubspot() {
		try {
			ActivityHubspot activityHubspot = activityHubspotManager.getFirstActivityId(accountId);
			if(activityHubspot == null || activityHubspot.getActivityId() == null || activityHubspot.getActivityId() <= 0) {
				return;
			}
			List<CustomerTask> listCustomerTasks = customerTaskManager.getListCustomerTaskHistory(accountId, activityHubspot.getActivityId());
			if(listCustomerTasks.size() <= 0) {
				return;
			}

			// Synchronize activity to hubspot
			for (Iterator iterator = listCustomerTasks.iterator(); iterator.hasNext();) {
				CustomerTask customerTask = (CustomerTask) iterator.next();
				HubspotActivity hubspotActivity = hubspotActivityManager.getHubspotActivityByActivityId(customerTask.getTaskId());
				if(hubspotActivity != null && hubspotActivity.getTaskId() != null && hubspotActivity.getTaskId() >= 1) {
					continue;
				}
				// Type "3" is never sent. Type "1" becomes a TASK with a status and "2" a MEETING
				// with start and end times; any other type gets no engagement type set here.
				if("3".equals(customerTask.getTaskType())) {
					continue;
				}
				Date startDate;
				Date endDate;
				HSEngagement engagement = new HSEngagement();
				if("1".equals(customerTask.getTaskType())) {
					engagement.setType(HSEngagement.Type.TASK);
					String status = "";
					// Display status "0" to "3" map to NOT_STARTED, IN_PROGRESS, WAITING and
					// COMPLETED; any other value, null included, becomes DEFERRED.
					if("0".equals(customerTask.getDispStatus())) {
						status = "NOT_STARTED";
					}
					else if("1".equals(customerTask.getDispStatus())) {
						status = "IN_PROGRESS";
					}
					else if("2".equals(customerTask.getDispStatus())) {
						status = "WAITING";
					}
					else if("3".equals(customerTask.getDispStatus())) {
						status = "COMPLETED";
					}
					else {
						status = "DEFERRED";
					}
					engagement.setStatus(status);
				}
				else if("2".equals(customerTask.getTaskType())) {
					engagement.setType(HSEngagement.Type.MEETING);
					
					// Start and end share the due date's day and differ only in time, e.g. day
					// plus " 09:00:00" and day plus " 10:00:00", parsed with the "yyyy-MM-dd
					// HH:mm:ss" pattern.
					String dueDay = DateUtil.convertDate2String(customerTask.getDueDate(), "yyyy-MM-dd");
					startDate = DateUtil.convertString2Date(dueDay+" "+customerTask.getDueTime(), "yyyy-MM-dd HH:mm:ss");
					endDate = DateUtil.convertString2Date(dueDay+" "+customerTask.getDueTimeEnd(), "yyyy-MM-dd HH:mm:ss");
					instant = Instant.ofEpochMilli(startDate.getTime()).truncatedTo(ChronoUnit.SECONDS);
					engagement.setStartTime(instant.toEpochMilli());
					instant = Instant.ofEpochMilli(endDate.getTime()).truncatedTo(ChronoUnit.SECONDS);
					engagement.setEndTime(instant.toEpochMilli());
				}
				
				// Update time with registration time as fallback, in whole seconds; replaced a few
				// lines below by the registration time.
				instant = Instant.ofEpochMilli(customerTask.getUpdDttm() == null ? customerTask.getRegDttm().getTime() : customerTask.getUpdDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
				engagement.setTimestamp(instant.toEpochMilli());
				engagement.setActive(true);
				engagement.setOwnerId(mapHSOwner.get(mapUser.get(customerTask.getCreateId())));
				engagement.setCreatedBy(mapHSOwner.get(mapUserName.get(customerTask.getRegUser())));
				instant = Instant.ofEpochMilli(customerTask.getRegDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
				engagement.setCreatedAt(instant.toEpochMilli());
				engagement.setTimestamp(instant.toEpochMilli());
				// modifiedBy and lastUpdated are set only when an updating user is recorded;
				// getUpdDttm is then read with no null fallback.
				if(customerTask.getUpdUser() != null) {
					engagement.setModifiedBy(mapHSOwner.get(mapUserName.get(customerTask.getUpdUser())));
					instant = Instant.ofEpochMilli(customerTask.getUpdDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
					engagement.setLastUpdated(instant.toEpochMilli());
				}
				if(customerTask.getCustomerId() != null && customerTask.getCustomerId() > 0) {
					CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByCustomerId(customerTask.getCustomerId());
					if(customerHubspot.getHubspotId() != null && customerHubspot.getHubspotId() > 0) {
						List<Long> listContactIds = new ArrayList<>();
						listContactIds.add(customerHubspot.getHubspotId());
						engagement.setContactIds(listContactIds);
					}
				}
				engagement.setSubject(customerTask.getTaskName());
				engagement.setBody(customerTask.getDescription());
				
				// Rechecks the stored ActivityHubspot record for this task; only a task id that is
				// null or below 1 leads to a send.
				activityHubspot = activityHubspotManager.getActivityHubspotByActivityId(customerTask.getTaskId());
				
				if(activityHubspot.getTaskId() == null || activityHubspot.getTaskId() < 1) {
					createActivity(engagement, customerTask.getTaskId());
				}
			}
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
	/**
	 * POSTs the engagement JSON to the v1 engagements endpoint with the bearer token, reads the
	 * reply, and stores a note or activity record holding the new engagement id and the JSON sent.
	 * Any exception is caught here, so no record is stored and the item stays eligible on the next
	 * run.
	 */
	private static void createActivity(HSEngagement engagement, Long activityId) {
		String url = HUBSPOT_BASE+"/engagements/v1/engagements/";
		try {
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
	        conn.setDoOutput(true);
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Content-Type", "application/json");
	        conn.setRequestProperty("Accept-Encoding", "gzip");
	        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
	        conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
	        // Only the connect time is bounded at 10 seconds; no read timeout is set.
	        conn.setConnectTimeout(10000);
	        OutputStream os = conn.getOutputStream();
	        String dataJson = engagement.toJson().toString();
	        System.out.println(dataJson);
	        os.write(dataJson.getBytes(Charset.forName("UTF-8")));
	        os.flush();
	        
	        // Codes above 300 throw, skipping the read and the record save below; the message
	        // carries the status code, URL and payload.
	        if (conn.getResponseCode() > 300 ) {
	        	throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode()+", url: "+ url +", data: "+dataJson);
	        }
	        
	        BufferedReader br = null;
	        // gzip is requested above, so the reply is unzipped only when the server reports that
	        // encoding; otherwise it is read as UTF-8.
	        if ("gzip".equals(conn.getContentEncoding())) {
	            br = new BufferedReader(new InputStreamReader(new GZIPInputStream((conn.getInputStream()) ) ) );
	        } else {
	            br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8") );
	        }
	        
	        StringBuilder sbOutput = new StringBuilder();
	        String output;
	        while ((output = br.readLine()) != null) {
	        	sbOutput.append(output);
	        }
	        HSEngagementService service = new HSEngagementService(new HttpService(TOKEN_PRO, HUBSPOT_BASE) );
			HSEngagement engagementResult = service.parseEngagementData(new JSONObject(sbOutput.toString()));
			// A reply that parses to null gives id 0, and the sync checks treat a stored id below
			// 1 as not yet sent.
			Long taskId = engagementResult == null ? 0 : engagementResult.getId();
	        
	        // NOTE engagements are stored in the note table keyed by the post id; every other type
	        // goes to the activity table keyed by the task id.
	        if(HSEngagement.Type.NOTE.equals(engagement.getType())){
        		NoteHubspot hubspot = new NoteHubspot();
        		hubspot.setNoteId(activityId);
        		hubspot.setEngagementId(taskId);
        		hubspot.setNoteData(dataJson);
        		hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
        		hubspot.setAccountNo("10001");
        		hubspot.setRegDttm(new Date());
        		hubspot.setRegUser("admin");
        		hubspot.setUpdDttm(new Date());
        		hubspot.setUpdUser("admin");
        		noteHubspotManager.synchronizeNoteHubspot(hubspot);
        	}
        	else {
        		ActivityHubspot hubspot = new ActivityHubspot();
        		hubspot.setTaskId(taskId);
        		hubspot.setActivityId(activityId);
        		hubspot.setActivityData(dataJson);
        		hubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
        		hubspot.setAccountNo("10001");
        		hubspot.setRegDttm(new Date());
        		hubspot.setRegUser("admin");
        		hubspot.setUpdDttm(new Date());
        		hubspot.setUpdUser("admin");
        		activityHubspotManager.synchronizeActivityHubspot(hubspot);
        	}
	        br.close();
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
	
}
