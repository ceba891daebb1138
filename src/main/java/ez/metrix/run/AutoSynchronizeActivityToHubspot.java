/*
 * Pushes locally changed customer posts and customer tasks to HubSpot as engagements on each
 * scheduled Quartz run. Each run loads the API key from stored options, builds lookup maps from
 * local users to HubSpot owner ids, and derives a change window from the saved last-sync time.
 * Posts become NOTE engagements and tasks become TASK or MEETING engagements; each is sent with
 * POST when no HubSpot engagement id is stored for it and with PUT otherwise, and the id from the
 * response is saved back locally. The managers, maps and token are static fields that
 * executeInternal must fill before either sync method is called, and the new last-sync time is
 * saved only when both syncs finish without throwing.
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
import ez.metrix.entity.LastTimeSynchHubspot;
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
import ez.metrix.manager.ILastTimeSynchHubspotManager;
import ez.metrix.manager.INoteHubspotManager;
import ez.metrix.manager.IUserManager;
import ez.metrix.manager.LastTimeSynchHubspotManager;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class AutoSynchronizeActivityToHubspot extends BaseStatefulJob {

    /**
     * The managers and lookup maps are recreated on every run by executeInternal; the public
     * static sync methods read them and hit null references if called before a run has set them.
     */
    private static IEzOptionManager ezOptionManager = null;
    private static IUserManager usermanager = null;
    private static ICustomerHubspotManager customerHubspotManager = null;
    private static IActivityHubspotManager activityHubspotManager = null;
    private static ICustomerTaskManager customerTaskManager = null;
    private static ICustomerPostManager customerPostManager = null;
    private static INoteHubspotManager noteHubspotManager = null;
    /**
     * HubSpot owner id keyed by owner email; if two owners share an email, the one later in the
     * fetched list wins.
     */
    private static Map<String, Long> mapHSOwner = null;
    /**
     * Local user id to email, filled only for users with a non-empty email, so a lookup for a user
     * without one yields null and leaves the engagement owner unset.
     */
    private static Map<Long, String> mapUser = null;
    /**
     * Like mapUser but keyed by user name, used to resolve the regUser and updUser strings on
     * posts and tasks.
     */
    private static Map<String, String> mapUserName = null;
    
    private static final String HUBSPOT_BASE = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base");
    /**
     * Read from the options on each run and sent as the Bearer token by createActivity and
     * updateActivity.
     */
    private static String TOKEN_PRO = "";
    /**
     * Scratch value reused for every timestamp conversion; each use truncates to whole seconds
     * before converting back to epoch milliseconds, so 12345 ms becomes 12000 ms.
     */
    private static Instant instant = null;
    private static Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
    
    private EzOptionData ezOptionData = null;
    
    private static IHubspotActivityManager hubspotActivityManager = null;
    private static IHubspotNoteManager hubspotNoteManager = null;
	private static ILastTimeSynchHubspotManager lastTimeSynchHubspotManager = null;

    @Override
    protected void executeInternal(JobExecutionContext context)
            throws JobExecutionException {

        try {
        	ezOptionManager = new EzOptionManager();
	    	usermanager = new UserManager();
			customerHubspotManager = new CustomerHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			activityHubspotManager = new ActivityHubspotManager();
			customerPostManager = new CustomerPostManager();
			noteHubspotManager = new NoteHubspotManager();
			hubspotActivityManager = new HubspotActivityManager();
			hubspotNoteManager = new HubspotNoteManager();
			lastTimeSynchHubspotManager = new LastTimeSynchHubspotManager();
			
			// Captured before any HubSpot call, so records changed while this run is working fall
			// inside the next run's window instead of being skipped.
			Date lastTimeSynchronize = new Date();
			
			//Get configs
			List<EzOption> listOption = ezOptionManager.getListEzOption();
	        ezOptionData = new EzOptionData();
	        ezOptionData.convertListParam(listOption);
	        TOKEN_PRO = ezOptionData.getEzHubspotHapikey();
	        
	        // Owners are fetched once per run; a null or empty list leaves mapHSOwner empty, so
	        // every owner and creator lookup returns null.
	        HSOwnerService hSOwnerService = new HSOwnerService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
	        List<HSOwner> listHSOwner = hSOwnerService.getAll();
	        mapHSOwner = new HashMap<>();
	        if (listHSOwner != null && listHSOwner.size() > 0) {
	        	for(HSOwner hsOwner: listHSOwner){
	        		mapHSOwner.put(hsOwner.getEmail(), hsOwner.getOwnerId());
	        	}
	        }
	        
	        List<UserContract> listUser = usermanager.getListUser(accountId, null, null, null, 0, 0);
	        mapUser = new HashMap<>();
	        for(UserContract user: listUser) {
	        	if (!StringUtils.isNull(user.getEmail())) {
	        		mapUser.put(user.getUserId(), user.getEmail());
	        	}
	        }
	        
	        mapUserName = new HashMap<>();
	        for(UserContract user: listUser) {
	        	if (!StringUtils.isNull(user.getEmail())) {
	        		mapUserName.put(user.getUserName(), user.getEmail());
	        	}
	        }
        	      	      	
	        // When no last-sync time is stored, fromDate and toDate are both the current time, so
	        // the first run's window covers almost nothing.
	        Date toDate = new Date();
	        Date fromDate = new Date();
	        
	        // The action name must match the one written when saving below, or each run would read
	        // a different record than the last one wrote.
	        LastTimeSynchHubspot lastTime = lastTimeSynchHubspotManager.getLastTimeSynchHubspotByActionName("ACTION_ACTIVITY_CREATE_TO_HUBSPOT");
	        if(lastTime.getLastTime() != null) {
	        	Calendar calendar = Calendar.getInstance();
	    		calendar.setTime(lastTime.getLastTime());		
	    		// Steps back one minute for overlap: a saved time of 10:00:00 gives a window
	    		// starting at 09:59:00, so records touched around the previous cut-off are read
	    		// again.
	    		calendar.add(Calendar.MINUTE , -1);
	        	fromDate = calendar.getTime();
	        }
	        
	        //Synchronize changed note to hubspot
	        synchronizePostToHubspot(fromDate, toDate);
	        
	        //Synchronize changed activity to hubspot
	        synchronizeActivityToHubspot(fromDate, toDate);
	                            
	        //Update to db
	        LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
			lastTimeSynchHubspot.setActionName("ACTION_ACTIVITY_CREATE_TO_HUBSPOT");
			lastTimeSynchHubspot.setLastTime(lastTimeSynchronize);
			lastTimeSynchHubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			lastTimeSynchHubspot.setAccountNo("10001");
			lastTimeSynchHubspot.setRegDttm(new Date());
			lastTimeSynchHubspot.setRegUser("admin");
			lastTimeSynchHubspot.setUpdDttm(new Date());
			lastTimeSynchHubspot.setUpdUser("admin");
			// Saves the time taken at the start of the run, not the time the syncs finished.
			lastTimeSynchHubspotManager.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);
	        
        } catch (Exception e) {
        	// Errors are reported and printed but not rethrown, so the job does not fail.
        	TrackError.trackBug(e);
        	e.printStackTrace();
        }
    }
    
    /**
     * synchronize Post To Hubspot
     *
     * @param fromDate start of the changed period
     * @param toDate end of the changed period
     */
    public static void synchronizePostToHubspot(Date fromDate, Date toDate) {
    	
		// Posts changed between fromDate and toDate for the fixed account; the size check below
		// assumes a non-null list.
		List<CustomerPostContract> listCustomerPost = customerPostManager.getListCustomerPost(accountId, fromDate, toDate);
		if (listCustomerPost.size() > 0) {
			for (CustomerPostContract customerPostContract : listCustomerPost) {		
				//Check if exists in hubspot
				HubspotNote hubspotNote = hubspotNoteManager.getHubspotNoteByNoteId(customerPostContract.getCustomerPostId());
				// Only posts with no HubspotNote record, or one whose note id is null or below 1,
				// are sent; all others are skipped.
				if (hubspotNote == null || hubspotNote.getNoteId() == null || hubspotNote.getNoteId() < 1) {
					//Information of hubspot
					HSEngagement engagement = new HSEngagement();
					engagement.setType(HSEngagement.Type.NOTE);
					engagement.setActive(true);
					// Owner is resolved in two hops: the post id is looked up as a user id in
					// mapUser to get an email, then that email in mapHSOwner; a miss at either
					// step gives a null owner.
					engagement.setOwnerId(mapHSOwner.get(mapUser.get(customerPostContract.getPostId())));
					// Uses the update time, falling back to the registration time; the timestamp
					// is set again further down from the registration time, and that later value
					// is what gets sent.
					instant = Instant.ofEpochMilli(customerPostContract.getUpdDttm() == null ? customerPostContract.getRegDttm().getTime() : customerPostContract.getUpdDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
					engagement.setTimestamp(instant.toEpochMilli());
					
					// The contact link is added only when the customer has a HubSpot id above 0;
					// otherwise no contact ids are set on the note.
					if (customerPostContract.getCustomerId() != null && customerPostContract.getCustomerId() > 0) {
						CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByCustomerId(customerPostContract.getCustomerId());
						if (customerHubspot.getHubspotId() != null && customerHubspot.getHubspotId() > 0) {
							List<Long> listContactIds = new ArrayList<>();
							listContactIds.add(customerHubspot.getHubspotId());
							engagement.setContactIds(listContactIds);
						}
					}
			        
					engagement.setSubject(customerPostContract.getTitle());
					engagement.setBody(customerPostContract.getDescription());
					engagement.setStatus("COMPLETED");
					// Creator is resolved from the registering user name through mapUserName and
					// then mapHSOwner.
					engagement.setCreatedBy(mapHSOwner.get(mapUserName.get(customerPostContract.getRegUser())));
					instant = Instant.ofEpochMilli(customerPostContract.getRegDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
					engagement.setCreatedAt(instant.toEpochMilli());
					engagement.setTimestamp(instant.toEpochMilli());
					
					// A stored engagement id above 0 means the note already exists in HubSpot, so
					// it is updated with PUT; otherwise a new engagement is created and its id
					// recorded.
					NoteHubspot noteHubspot = noteHubspotManager.getNoteHubspotByNoteId(customerPostContract.getCustomerPostId());
					if (noteHubspot.getEngagementId() != null && noteHubspot.getEngagementId() > 0) {
						updateActivity(engagement, noteHubspot.getEngagementId(), customerPostContract.getCustomerPostId());
					} else {
						createActivity(engagement, customerPostContract.getCustomerPostId());
					}
				}
			}			
		}
	}
       
    /**
     * synchronize Activity To Hubspot
     *
     * @param fromDate start of the changed period
     * @param toDate end of the changed period
     */
    public static void synchronizeActivityToHubspot(Date fromDate, Date toDate) {
    	try {
    		//Get changed activity from db
        	String keyword = "";
        	// Only the account and the fromDate and toDate window carry real values in the query
        	// below; the other filters are given empty strings, -1 or null.
        	Long customerId = -1l;
        	String taskType = "";
        	String dispStatus = "";
        	Long followerId = -1l;
        	Long assignId = -1l;
        	Long workflowId = -1l;
        	Long createId = -1l;
        	Date fromDueDate = null;
        	Date toDueDate = null;
        	int taskPriority = -1;        	
        	String regUser = "";        	  	
    		
        	List<CustomerTask> listCustomerTasks = customerTaskManager.getListCustomerTask(accountId, taskType, keyword, customerId, assignId, workflowId, createId, followerId, regUser, fromDueDate, toDueDate, dispStatus, taskPriority, fromDate, toDate, null, null, 0, 0);
    		
        	if (listCustomerTasks.size() > 0) {
        		for (CustomerTask customerTask : listCustomerTasks) {
        			//Check if exists in hubspot
        			HubspotActivity hubspotActivity = hubspotActivityManager.getHubspotActivityByActivityId(customerTask.getTaskId());
        			// A task is sent only if no HubspotActivity record exists for its id and its
        			// type is not "3".
        			if ((hubspotActivity == null || hubspotActivity.getTaskId() == null || hubspotActivity.getTaskId() < 1) && !"3".equals(customerTask.getTaskType())) {
            			//Information of hubspot
    					HSEngagement engagement = new HSEngagement();
    					
    					// Type "1" becomes a TASK engagement with a status; type "2" becomes a
    					// MEETING; any other type leaves the engagement type unset.
    					if ("1".equals(customerTask.getTaskType())) {
    						//Just add to hubspot type TASK
        					engagement.setType(HSEngagement.Type.TASK);
        					String status = "";
        					// Display status codes map as "0" NOT_STARTED, "1" IN_PROGRESS, "2"
        					// WAITING and "3" COMPLETED; any other value, including null, becomes
        					// DEFERRED.
        					if ("0".equals(customerTask.getDispStatus())) {
        						status = "NOT_STARTED";
        					} else if ("1".equals(customerTask.getDispStatus())) {
        						status = "IN_PROGRESS";
        					} else if ("2".equals(customerTask.getDispStatus())) {
        						status = "WAITING";
        					} else if ("3".equals(customerTask.getDispStatus())) {
        						status = "COMPLETED";
        					} else {
        						status = "DEFERRED";
        					}
        					engagement.setStatus(status);
        				} else if ("2".equals(customerTask.getTaskType())) {
        					//Just add to hubspot type MEETING
        					engagement.setType(HSEngagement.Type.MEETING);        					
        					// Start and end are built by joining the due date, formatted as
        					// yyyy-MM-dd, with the due time strings, which must parse as HH:mm:ss;
        					// a due time of 09:30:00 and an end time of 10:00:00 give a half-hour
        					// meeting on the due day.
        					String dueDay = DateUtil.convertDate2String(customerTask.getDueDate(), "yyyy-MM-dd");
        					Date startDate = DateUtil.convertString2Date(dueDay + " " + customerTask.getDueTime(), "yyyy-MM-dd HH:mm:ss");
        					Date endDate = DateUtil.convertString2Date(dueDay + " " + customerTask.getDueTimeEnd(), "yyyy-MM-dd HH:mm:ss");
        					instant = Instant.ofEpochMilli(startDate.getTime()).truncatedTo(ChronoUnit.SECONDS);
            				engagement.setStartTime(instant.toEpochMilli());
            				instant = Instant.ofEpochMilli(endDate.getTime()).truncatedTo(ChronoUnit.SECONDS);
            				engagement.setEndTime(instant.toEpochMilli());
        				}

        				// Uses the update time with a fallback to the registration time; the
        				// timestamp is set again below from the registration time, and that later
        				// value is what gets sent.
        				instant = Instant.ofEpochMilli(customerTask.getUpdDttm() == null ? customerTask.getRegDttm().getTime() : customerTask.getUpdDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
        				engagement.setTimestamp(instant.toEpochMilli());
        				engagement.setActive(true);
        				// Owner comes from the creator id through mapUser then mapHSOwner, and is
        				// null on a miss at either step.
        				engagement.setOwnerId(mapHSOwner.get(mapUser.get(customerTask.getCreateId())));
        				
        				engagement.setCreatedBy(mapHSOwner.get(mapUserName.get(customerTask.getRegUser())));
        				instant = Instant.ofEpochMilli(customerTask.getRegDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
        				engagement.setCreatedAt(instant.toEpochMilli());
        				engagement.setTimestamp(instant.toEpochMilli());
        				
        				// Modifier fields are filled only when an update user is present, and then
        				// updDttm must also be non-null.
        				if (customerTask.getUpdUser() != null) {
        					engagement.setModifiedBy(mapHSOwner.get(mapUserName.get(customerTask.getUpdUser())));
            				instant = Instant.ofEpochMilli(customerTask.getUpdDttm().getTime()).truncatedTo(ChronoUnit.SECONDS);
            				engagement.setLastUpdated(instant.toEpochMilli());
        				}
        				
        				if (customerTask.getCustomerId() != null && customerTask.getCustomerId() > 0) {
        					CustomerHubspot customerHubspot = customerHubspotManager.getCustomerHubspotByCustomerId(customerTask.getCustomerId());
        					if (customerHubspot.getHubspotId() != null && customerHubspot.getHubspotId() > 0) {
        						List<Long> listContactIds = new ArrayList<>();
        						listContactIds.add(customerHubspot.getHubspotId());
        						engagement.setContactIds(listContactIds);
        					}
        				}
	        			
        				engagement.setSubject(customerTask.getTaskName());
        				engagement.setBody(customerTask.getDescription());
    					
    					// In ActivityHubspot, taskId holds the HubSpot engagement id and
    					// activityId the local task id, as written by createActivity and
    					// updateActivity; a taskId above 0 therefore selects a PUT to that
    					// engagement.
    					ActivityHubspot activityHubspot = activityHubspotManager.getActivityHubspotByActivityId(customerTask.getTaskId());
        				if (activityHubspot.getTaskId() != null && activityHubspot.getTaskId() > 0) {
    						updateActivity(engagement, activityHubspot.getTaskId(), activityHubspot.getActivityId());
    					} else {
    						createActivity(engagement, customerTask.getTaskId());
    					}        				
            		}
        		}
        	}	
    	} catch (Exception ex) {
    		// Rethrowing unchecked lets the failure reach executeInternal's catch, which then
    		// skips saving the last-sync time.
    		throw new RuntimeException(ex);
    	}
	}
    
    /**
     * Sends a new engagement with POST, reads the created engagement from the response, and
     * records its id against the local record id. NOTE engagements are stored as NoteHubspot rows
     * and all other types as ActivityHubspot rows. Any failure, including an HTTP status above 300
     * or a response that cannot be parsed, is rethrown as a RuntimeException.
     */
    private static void createActivity(HSEngagement engagement, Long activityId) {
    	String url = HUBSPOT_BASE + "/engagements/v1/engagements/";
    	try{
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
			// The 10-second limit applies to connecting; no read timeout is set here.
			conn.setConnectTimeout(10000);

			OutputStream os = conn.getOutputStream();
			String dataJson = engagement.toJson().toString();
			System.out.println(dataJson);
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();
			
			// Status codes up to and including 300 pass as success; the error message carries the
			// full JSON body for diagnosis.
			if (conn.getResponseCode() > 300) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}

			BufferedReader br = null;
			// The body is decompressed only when the server reports gzip encoding, which it may do
			// because the request advertises gzip support.
			if("gzip".equals(conn.getContentEncoding())){
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			}else{
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			
			String output;
			StringBuilder sbOutput = new StringBuilder();
			while ((output = br.readLine()) != null) {
				sbOutput.append(output);
			}

			HSEngagementService service = new HSEngagementService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			HSEngagement engagementResult = service.parseEngagementData(new JSONObject(sbOutput.toString()));
			// If parsing yields no engagement, 0 is stored, and the lookups that require an id
			// above 0 treat the record as not yet in HubSpot, so its next change is sent with POST
			// again.
			Long taskId = engagementResult == null ? 0l : engagementResult.getId().longValue();
			
			// The request's engagement type decides which mapping table records the result.
			if (HSEngagement.Type.NOTE.equals(engagement.getType())) {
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
			} else {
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
		} catch(Exception ex){
			throw new RuntimeException(ex);
		}
    }
    
    /**
     * Same request and bookkeeping as createActivity, but with PUT to the engagement's own URL;
     * the id read back from the response is saved with the local id passed in.
     */
    private static void updateActivity(HSEngagement engagement, Long engagementId, Long activityId) {
    	// engagementId is the HubSpot id stored earlier by createActivity, appended as the last
    	// path segment.
    	String url = HUBSPOT_BASE + "/engagements/v1/engagements/" + engagementId;
    	try{
			URL urlConnect = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
			conn.setConnectTimeout(10000);

			OutputStream os = conn.getOutputStream();
			String dataJson = engagement.toJson().toString();
			System.out.println(dataJson);
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();
			
			if (conn.getResponseCode() > 300) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode() + ", url: " + url + ", data: " + dataJson);
			}

			BufferedReader br = null;
			if("gzip".equals(conn.getContentEncoding())){
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			}else{
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			
			String output;
			StringBuilder sbOutput = new StringBuilder();
			while ((output = br.readLine()) != null) {
				sbOutput.append(output);
			}

			HSEngagementService service = new HSEngagementService(new HttpService(TOKEN_PRO, HUBSPOT_BASE));
			HSEngagement engagementResult = service.parseEngagementData(new JSONObject(sbOutput.toString()));
			// As in createActivity, a missing parsed engagement stores 0, which makes the next
			// change for this record go through POST instead.
			Long taskId = engagementResult == null ? 0l : engagementResult.getId().longValue();
			
			if (HSEngagement.Type.NOTE.equals(engagement.getType())) {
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
			} else {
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
		} catch(Exception ex){
			throw new RuntimeException(ex);
		}
    }
}
