/*
 * Pulls HubSpot engagements into the local CRM as a Quartz job. executeInternal creates the
 * managers, reads the stored options to get the HubSpot key, builds an owner-id-to-email map and
 * then calls synchronizeActivity. That method resumes from the highest engagement id already
 * linked locally. For each engagement whose first contact maps to a known customer, it creates a
 * customer post for a note, or a customer task for a task, meeting or call, and records the link
 * together with the engagement's JSON. The managers, the owner map and the key live in static
 * fields, which executeInternal must fill before synchronizeActivity runs.
 */
package ez.metrix.run;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.integrationagent.hubspotApi.domain.HSEngagement;
import ez.integrationagent.hubspotApi.domain.HSEngagement.Type;
import ez.integrationagent.hubspotApi.domain.HSOwner;
import ez.integrationagent.hubspotApi.service.HSEngagementService;
import ez.integrationagent.hubspotApi.service.HSOwnerService;
import ez.integrationagent.hubspotApi.service.HttpService;
import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.EzOptionData;
import ez.metrix.entity.ActivityHubspot;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.CustomerPost;
import ez.metrix.entity.CustomerTask;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.HubspotActivity;
import ez.metrix.entity.HubspotNote;
import ez.metrix.entity.LastTimeSynchHubspot;
import ez.metrix.entity.NoteHubspot;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.entity.contract.UserContract;
import ez.metrix.manager.ActivityHubspotManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.CustomerPostManager;
import ez.metrix.manager.CustomerTaskManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.HubspotActivityManager;
import ez.metrix.manager.HubspotNoteManager;
import ez.metrix.manager.IActivityHubspotManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerManager;
import ez.metrix.manager.ICustomerPostManager;
import ez.metrix.manager.ICustomerTaskManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.IHubspotActivityManager;
import ez.metrix.manager.IHubspotNoteManager;
import ez.metrix.manager.ILastTimeSynchHubspotManager;
import ez.metrix.manager.INoteHubspotManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.LastTimeSynchHubspotManager;
import ez.metrix.manager.NoteHubspotManager;
import ez.metrix.manager.UserManager;
import ez.metrix.utils.bugtrack.TrackError;
import ez.metrix.utils.string.StringUtils;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class AutoSynchronizeActivityHubspotToEzLight extends BaseStatefulJob {

	private static IEzOptionManager ezOptionManager = null;

	private static IUserManager usermanager = null;

	private static ICustomerHubspotManager customerHubspotManager = null;

	private static IActivityHubspotManager activityHubspotManager = null;

	private static ICustomerTaskManager customerTaskManager = null;

	private static ICustomerPostManager customerPostManager = null;

	private static INoteHubspotManager noteHubspotManager = null;

	private static IHubspotNoteManager hubspotNoteManager = null;

	private static IHubspotActivityManager hubspotActivityManager = null;

	/**
	 * HubSpot owner id to owner email, rebuilt on every run; synchronizeActivity uses it to find
	 * the local user behind an engagement.
	 */
	private static Map<Long, String> mapHSOwner = null;

	/**
	 * Local user id to email, holding only users whose email is not empty.
	 */
	private static Map<Long, String> mapUser = null;

	/**
	 * Local user name to email, filled under the same non-empty-email rule as mapUser.
	 */
	private static Map<String, String> mapUserName = null;

	private static ICustomerManager customerManager = null;
	
	private static ILastTimeSynchHubspotManager lastTimeSynchHubspotManager = null;

	private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");
	/**
	 * HubSpot API key taken from the option table in executeInternal; both HttpService instances
	 * are built with it, so it must be set before synchronizeActivity is called.
	 */
	private static String TOKEN_PRO = "";

	private static Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
	private static String accountNo = "10001";
	
	/**
	 * Options loaded fresh at the start of each run from the option table.
	 */
	private EzOptionData ezOptionData = null;

	@SuppressWarnings("rawtypes")
	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		try {
			ezOptionManager = new EzOptionManager();
			usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			activityHubspotManager = new ActivityHubspotManager();
			customerPostManager = new CustomerPostManager();
			noteHubspotManager = new NoteHubspotManager();
			customerManager = new CustomerManager();
			hubspotNoteManager = new HubspotNoteManager();
			hubspotActivityManager = new HubspotActivityManager();
			lastTimeSynchHubspotManager = new LastTimeSynchHubspotManager();
			
			// Captured before anything is fetched, so the time saved at the end is this run's
			// start; engagements changed during the run fall inside the next window.
			Date lastTimeSynchronize = new Date();
			
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			List<HSOwner> listHSOwner = hSOwnerService.getAll();

			mapHSOwner = new HashMap<Long, String>();
			// A null or empty owner list leaves the map empty, so every later owner lookup yields
			// a null email.
			if (listHSOwner != null && listHSOwner.size() > 0) {
				Iterator itr = listHSOwner.iterator();
				while (itr.hasNext()) {
					HSOwner hsOwner = (HSOwner) itr.next();
					mapHSOwner.put(hsOwner.getOwnerId(), hsOwner.getEmail());
				}
			}

			List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);

			mapUser = new HashMap<Long, String>();
			for (Iterator itr = listUser.iterator(); itr.hasNext();) {
				UserContract userContract = (UserContract) itr.next();
				// Users without an email are left out, because the maps are keyed for email
				// lookups.
				if (!StringUtils.isNull(userContract.getEmail())) {
					mapUser.put(userContract.getUserId(), userContract.getEmail());
				}
			}

			mapUserName = new HashMap<String, String>();
			for (Iterator itr = listUser.iterator(); itr.hasNext();) {
				UserContract userContract = (UserContract) itr.next();
				if (!StringUtils.isNull(userContract.getEmail())) {
					mapUserName.put(userContract.getUserName(), userContract.getEmail());
				}
			}
			
    		Date toDate = new Date();
    		Date fromDate = new Date();
    		// On the first run getLastTime() is null and fromDate stays at the current time,
    		// giving an empty window.
    		LastTimeSynchHubspot lastTime = lastTimeSynchHubspotManager.getLastTimeSynchHubspotByActionName("ACTION_ACTIVITY_CREATE_TO_EZLIGHT");
    		if(lastTime.getLastTime() != null){
    			Calendar calendar = Calendar.getInstance();
    			calendar.setTime(lastTime.getLastTime());
    			// Steps back one minute so the windows overlap; a stored time of 10:00 gives a
    			// fromDate of 09:59.
    			calendar.add(Calendar.MINUTE, -1);
        		fromDate = calendar.getTime();
    		}

			// synchronizeActivity catches its own exceptions, so the time below is saved even if
			// the engagement loop stopped partway.
			synchronizeActivity(fromDate, toDate);
			
			// Saved under the same action name that is read above, so the next run starts from
			// this run's start time.
			LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
			lastTimeSynchHubspot.setActionName("ACTION_ACTIVITY_CREATE_TO_EZLIGHT");
			lastTimeSynchHubspot.setLastTime(lastTimeSynchronize);
			lastTimeSynchHubspot.setAccountId(accountId);
			lastTimeSynchHubspot.setAccountNo(accountNo);
			lastTimeSynchHubspot.setRegDttm(new Date());
			lastTimeSynchHubspot.setRegUser("admin");
			lastTimeSynchHubspot.setUpdDttm(new Date());
			lastTimeSynchHubspot.setUpdUser("admin");
			lastTimeSynchHubspotManager.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);
			
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Imports engagements into customer posts or tasks, skipping any already linked. It relies on
	 * the static managers, TOKEN_PRO and mapHSOwner having been set by executeInternal.
	 */
	public static void synchronizeActivity(Date fromDate, Date toDate) {
		try {
			HSEngagementService service = new HSEngagementService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			// Stays 0 when no note or activity link has been stored yet.
			Long offset = 0L;
			HubspotNote lastHubspotNote = hubspotNoteManager.getLastHubspotNote();
			HubspotActivity lastHubspotActivity = hubspotActivityManager.getLastHubspotActivity();

			// Continue from the highest engagement id already stored as a note or an activity
			if (lastHubspotNote.getEngagementId() != null) {
				offset = lastHubspotNote.getEngagementId();		
			}
			// Takes the larger of the two stored ids; a last note id of 500 and a last activity
			// task id of 620 give an offset of 620.
			if (lastHubspotActivity.getTaskId() != null && offset < lastHubspotActivity.getTaskId()) {
				offset = lastHubspotActivity.getTaskId();
			}
			ObjectMapper mapper = new ObjectMapper();
			List<HSEngagement> listEngagement = service.getAll(offset);
			if (listEngagement != null && listEngagement.size() > 0) {
				for (Iterator itr = listEngagement.iterator(); itr.hasNext();) {
					HSEngagement hsEngagement = (HSEngagement) itr.next();
					// Engagements with no contact cannot be tied to a customer and are passed
					// over.
					if (hsEngagement.getContactIds() != null && hsEngagement.getContactIds().size() > 0) {
						List<Long> contactIds = hsEngagement.getContactIds();

						// Only the first contact id is used, even when the engagement lists
						// several.
						CustomerHubspot customerHubspot = customerHubspotManager
								.getCustomerHubspotByHubspotId(contactIds.get(0));

						ViewCrmCustomer viewCrmCustomer = customerManager.getCustomer(accountId,
								customerHubspot.getCustomerId());

						// A contact with no matching local customer is skipped, and nothing is
						// recorded for it.
						if(viewCrmCustomer == null)
						{
							continue;
						}

						Long ownerId = hsEngagement.getOwnerId();
						// An owner id missing from mapHSOwner gives a null email, which is passed
						// to getUserByEmail as is.
						String email = mapHSOwner.get(ownerId);

						UserContract user = usermanager.getUserByEmail(accountId, email);

						// Types other than note, task, meeting and call match neither branch and
						// are neither imported nor linked.
						if (Type.NOTE.equals(hsEngagement.getType())) {

								// A null noteId means this engagement has no HubspotNote row yet;
								// this check keeps a note from being imported twice.
								HubspotNote hubspotNote = hubspotNoteManager.getHubspotNoteByEngagementId(hsEngagement.getId());
                                if(hubspotNote.getNoteId() == null)
                                {	
								CustomerPost note = new CustomerPost();

								note.setTitle(hsEngagement.getSubject());
								note.setDescription(hsEngagement.getBody());
								note.setDispStatus("1");
								note.setCustomerId(viewCrmCustomer.getCustomerId());
								note.setCustomerCode(viewCrmCustomer.getCustomerCode());
								note.setCustomerFullName(viewCrmCustomer.getCustomerFullName());
								note.setCustomerEmail(viewCrmCustomer.getEmail());
								note.setCustomerPhone(viewCrmCustomer.getContactPhone());

								// The post is attributed to the local user whose email matches the
								// HubSpot owner.
								note.setPostId(user.getUserId());
								note.setPostUser(user.getUserName());
								note.setPostName(user.getUserFullName());

								note.setLocationId(0L);
								note.setAccountId(accountId);
								note.setAccountNo(accountNo);
								note.setRegUser("admin");
								// The HubSpot created and updated values are treated as epoch
								// milliseconds by the Date constructor.
								note.setRegDttm(new Date(hsEngagement.getCreatedAt()));
								note.setUpdUser(user.getUserName());
								note.setUpdDttm(new Date(hsEngagement.getLastUpdated()));

								// A second link table is checked; if it already holds a note id of
								// 1 or more, that post is reused instead of inserting a new one.
								NoteHubspot noteHubspot = noteHubspotManager
										.getNoteHubspotByEngagementId(hsEngagement.getId());

								Long activityId = -1L;

								if (noteHubspot.getNoteId() != null && noteHubspot.getNoteId() >= 1) {
									activityId = noteHubspot.getNoteId();
								} else {
									activityId = customerPostManager.insertCustomerPost(accountId, note);
								}

								HubspotNote hubspot = new HubspotNote();
								hubspot.setEngagementId(hsEngagement.getId());
								// The whole engagement is stored as JSON next to the link.
								hubspot.setHubspotData(mapper.writeValueAsString(hsEngagement));
								hubspot.setNoteId(activityId);
								hubspot.setAccountId(accountId);
								hubspot.setAccountNo(accountNo);
								hubspot.setRegDttm(new Date());
								hubspot.setRegUser("admin");
								hubspot.setUpdDttm(new Date());
								hubspot.setUpdUser("admin");
								// Once this row is stored, the lookup above skips the engagement
								// on later runs, and its id counts toward the next offset.
								hubspotNoteManager.synchronizeHubspotNote(hubspot);
							}
						} else if (Type.TASK.equals(hsEngagement.getType()) || Type.MEETING.equals(hsEngagement.getType())
								|| Type.CALL.equals(hsEngagement.getType())) {
							// A null activityId means the engagement has no HubspotActivity row
							// yet, so it is imported now.
							HubspotActivity hubspotActivity = hubspotActivityManager
									.getHubspotActivityByTaskId(hsEngagement.getId());

							if (hubspotActivity.getActivityId() == null) {
								CustomerTask task = new CustomerTask();

								task.setTaskName(hsEngagement.getSubject());
								if (Type.TASK.equals(hsEngagement.getType())) {
									task.setTaskType("1");

									task.setDueDate(new Date(hsEngagement.getTimestamp()));

									// HubSpot task statuses map to display codes: NOT_STARTED is
									// 0, IN_PROGRESS 1, WAITING 2 and COMPLETED 3.
									if ("NOT_STARTED".equals(hsEngagement.getStatus())) {
										task.setDispStatus("0");
									} else if ("IN_PROGRESS".equals(hsEngagement.getStatus())) {
										task.setDispStatus("1");
									} else if ("WAITING".equals(hsEngagement.getStatus())) {
										task.setDispStatus("2");
									} else if ("COMPLETED".equals(hsEngagement.getStatus())) {
										task.setDispStatus("3");
									} else {
										// Any other status, null included, is printed and stored
										// as 4.
										System.out.println("Status: " + hsEngagement.getStatus());
										task.setDispStatus("4");
									}
								} else if (Type.MEETING.equals(hsEngagement.getType())) {
									task.setTaskType("2");

									task.setDispStatus("1");

									// Meetings take their due date from the start time rather than
									// from the timestamp used for tasks and calls.
									Date dueDate = new Date(hsEngagement.getStartTime());
									task.setDueDate(dueDate);

									Calendar calendar = Calendar.getInstance();
									calendar.setTime(dueDate);
									int hour = calendar.get(Calendar.HOUR_OF_DAY);
									int minute = calendar.get(Calendar.MINUTE);
									int second = calendar.get(Calendar.SECOND);

									// Keeps only the time of day in the default time zone, read
									// from the Calendar fields.
									Time dueTime = new Time(hour, minute, second);
									task.setDueTime(dueTime);

									// The end time adds the meeting length to the start time of
									// day; a 09:30:00 start with end minus start of 3,600,000 ms
									// gives 10:30:00.
									Time dueTimeEnd = new Time(dueTime.getTime()
											+ (hsEngagement.getEndTime() - hsEngagement.getStartTime()));
									task.setDueTimeEnd(dueTimeEnd);
									// The meeting's end instant doubles as its completion date.
									task.setCompleteDate(new Date(hsEngagement.getEndTime()));
								} else if (Type.CALL.equals(hsEngagement.getType())) {
									task.setTaskType("3");

									task.setDispStatus("1");

									// Calls are stored with status 1 and the engagement timestamp
									// as their due date.
									task.setDueDate(new Date(hsEngagement.getTimestamp()));
								}

								task.setDescription(hsEngagement.getBody());
								task.setCustomerId(viewCrmCustomer.getCustomerId());
								task.setCustomerCode(viewCrmCustomer.getCustomerCode());
								task.setCustomerFullName(viewCrmCustomer.getCustomerFullName());
								task.setCustomerEmail(viewCrmCustomer.getEmail());
								task.setCustomerPhone(viewCrmCustomer.getContactPhone());
								// The same owner-matched user is set as creator and as assignee.
								task.setCreateId(user.getUserId());
								task.setCreateUser(user.getUserName());
								task.setCreateName(user.getUserFullName());
								task.setAssignId(user.getUserId());
								task.setAssignUser(user.getUserName());
								task.setAssignName(user.getUserFullName());
								task.setLocationId(0L);
								task.setAccountId(accountId);
								task.setAccountNo(accountNo);
								task.setRegUser("admin");
								task.setRegDttm(new Date(hsEngagement.getCreatedAt()));
								task.setUpdUser(user.getUserName());
								task.setUpdDttm(new Date(hsEngagement.getLastUpdated()));

								// Checks a second link table; an activity id of 1 or more there is
								// reused rather than inserting a duplicate task.
								ActivityHubspot activityHubspot = activityHubspotManager
										.getActivityHubspotByTaskId(hsEngagement.getId());

								Long activityId = -1L;

								if (activityHubspot.getActivityId() != null && activityHubspot.getActivityId() >= 1) {
									activityId = activityHubspot.getActivityId();
								} else {
									activityId = customerTaskManager.insertCustomerTask(accountId, task);
								}

								HubspotActivity hubspot = new HubspotActivity();
								hubspot.setTaskId(hsEngagement.getId());
								hubspot.setActivityId(activityId);
								hubspot.setHubspotData(mapper.writeValueAsString(hsEngagement));
								hubspot.setAccountId(accountId);
								hubspot.setAccountNo(accountNo);
								hubspot.setRegDttm(new Date());
								hubspot.setRegUser("admin");
								hubspot.setUpdDttm(new Date());
								hubspot.setUpdUser("admin");
								// Once this row is stored, the engagement is skipped on later runs
								// and its id counts toward the offset.
								hubspotActivityManager.synchronizeHubspotActivity(hubspot);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}
}
