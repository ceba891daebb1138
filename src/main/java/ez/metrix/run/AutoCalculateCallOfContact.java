/*
 * Counts each customer's logged call tasks since the previous run, keeps a running call total and
 * a time-to-first-call figure in a per-customer call log, and sends both values to HubSpot as
 * contact properties. executeInternal reads the API token from the stored options into a static
 * field, then calls calculateCallOfContact. That method loads all CRM customers and all
 * customer-to-HubSpot links, walks the call tasks in the time window and saves each customer's
 * log. It then posts the figures in batches and finally stores the run time as the start of the
 * next window. The token must be set before any batch is posted.
 */
package ez.metrix.run;

import com.fasterxml.jackson.databind.ObjectMapper;

import ez.metrix.consts.EzLightMetrixConsts;
import ez.metrix.data.CalculateCallData;
import ez.metrix.data.EzOptionData;
import ez.metrix.data.HubspotData;
import ez.metrix.data.HubspotListData;
import ez.metrix.entity.CustomerCalculateCallLog;
import ez.metrix.entity.CustomerHubspot;
import ez.metrix.entity.CustomerTask;
import ez.metrix.entity.EzOption;
import ez.metrix.entity.LastTimeSynchHubspot;
import ez.metrix.entity.ViewCrmCustomer;
import ez.metrix.manager.CustomerCalculateCallLogManager;
import ez.metrix.manager.CustomerHubspotManager;
import ez.metrix.manager.CustomerManager;
import ez.metrix.manager.CustomerTaskManager;
import ez.metrix.manager.EzOptionManager;
import ez.metrix.manager.ICustomerCalculateCallLogManager;
import ez.metrix.manager.ICustomerHubspotManager;
import ez.metrix.manager.ICustomerManager;
import ez.metrix.manager.ICustomerTaskManager;
import ez.metrix.manager.IEzOptionManager;
import ez.metrix.manager.ILastTimeSynchHubspotManager;
import ez.metrix.manager.LastTimeSynchHubspotManager;
import ez.metrix.utils.bugtrack.TrackError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job whose entry point is executeInternal; the managers and token are static and shared by
 * every instance, while the two maps belong to one instance and are rebuilt on each run.
 */
public class AutoCalculateCallOfContact extends BaseStatefulJob {

	private static ICustomerManager customerManager = null;

	private static IEzOptionManager ezOptionManager = null;

	private static ICustomerHubspotManager customerHubspotManager = null;

	private static ILastTimeSynchHubspotManager lastTimeSynchHubspotManager = null;

	private static ICustomerTaskManager customerTaskManager = null;

	private static ICustomerCalculateCallLogManager customerCalculateCallLogManager = null;

	/**
	 * Bearer token for the HubSpot calls, set only by executeInternal; calling
	 * calculateCallOfContact directly posts with whatever value the field already holds, which
	 * starts as empty.
	 */
	private static String TOKEN_PRO = "";

	/**
	 * Customer id to registration time in epoch milliseconds, holding only customers whose regDttm
	 * is set; a missing entry counts as 0 when the time to first call is worked out.
	 */
	Map<Long, Long> mapCustomers = null;

	/**
	 * HubSpot id to customer id, rebuilt from the HubSpot link table on each run.
	 */
	Map<Long, Long> mapHubspotId = null;

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {

		try {
			// Get token
			ezOptionManager = new EzOptionManager();
			// The raw option rows are turned into EzOptionData so the HubSpot key can be read by
			// name.
			List<EzOption> listOption = ezOptionManager.getListEzOption();
			EzOptionData ezOptionData = new EzOptionData();
			ezOptionData.convertListParam(listOption);
			TOKEN_PRO = ezOptionData.getEzHubspotHapikey();

			calculateCallOfContact();
		} catch (Exception e) {
			// The error is recorded, then rethrown as JobExecutionException so Quartz treats the
			// run as failed; failures inside calculateCallOfContact arrive here wrapped in
			// RuntimeException.
			TrackError.trackBug(e);
			throw new JobExecutionException(e);
		}
	}

	public void calculateCallOfContact() {
		try {
			// init manager
			customerManager = new CustomerManager();
			customerHubspotManager = new CustomerHubspotManager();
			lastTimeSynchHubspotManager = new LastTimeSynchHubspotManager();
			customerTaskManager = new CustomerTaskManager();
			customerCalculateCallLogManager = new CustomerCalculateCallLogManager();

			// Taken once, so the same instant is both the upper bound of the task query and the
			// stored last time; the next run then starts exactly where this one ended.
			Date lastTimeSynchronize = new Date();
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
			// The list comes back ordered by customer id, newest first, though only its
			// registration times are used below.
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

			// get list all customers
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

			// Keyed by customer id; if one customer has several HubSpot rows, the last one read
			// wins.
			List<CustomerHubspot> allHubspotCustomers = customerHubspotManager.getAllHubspotCustomer();
			Map<Long, CustomerHubspot> mapHubspotCustomers = new HashMap<>();
			mapHubspotId = new HashMap<>();
			for (CustomerHubspot aHubspotCustomer : allHubspotCustomers) {
				mapHubspotCustomers.put(aHubspotCustomer.getCustomerId(), aHubspotCustomer);
				mapHubspotId.put(aHubspotCustomer.getHubspotId(), aHubspotCustomer.getCustomerId());
			}
			mapCustomers = new HashMap<>();
			// Customers without a registration timestamp are left out of the map.
			for (ViewCrmCustomer customer : listAllCustomers) {
				if (customer.getRegDttm() != null) {
					mapCustomers.put(customer.getCustomerId(), customer.getRegDttm().getTime());
				}
			}

			// get task call by customer
			Long accountId = EzLightMetrixConsts.EZ_ACCOUNT_ID;
			// The search locals are reused as arguments for the call-task query; only tasks of
			// type "3" are requested.
			keyword = "";
			Long customerId = -1L;
			String taskType = "3";
			fromRegDate = null;
			toRegDttm = lastTimeSynchronize;

			// get last time
			LastTimeSynchHubspot lastTime = lastTimeSynchHubspotManager
					.getLastTimeSynchHubspotByActionName("ACTION_CALCULATE_CALL_OF_CONTACT");
			// With no stored time, fromRegDate stays null for both the task query and the
			// first-call lookup; the returned record itself is dereferenced, so the lookup must
			// return an object. The Calendar round trip yields the same instant.
			if (lastTime.getLastTime() != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(lastTime.getLastTime());
				fromRegDate = calendar.getTime();
			}
			// Tasks are fetched in ascending task_id order, so each customer's first task in the
			// window reaches the else branch before any repeats.
			List<CustomerTask> listCustomerTasks = customerTaskManager.getListCallLog(accountId, taskType, keyword,
					customerId, fromRegDate, toRegDttm, "task_id", "asc", 0, 0);

			// One entry per customer that has at least one call in the window; these entries
			// become the HubSpot updates.
			Map<Long, CalculateCallData> mapCalculateCall = new HashMap<>();

			for (CustomerTask customerTask : listCustomerTasks) {
				// Tasks with no customer, or with a customer id of zero or below, are skipped.
				if (customerTask.getCustomerId() != null && customerTask.getCustomerId() > 0) {
					CalculateCallData data = mapCalculateCall.get(customerTask.getCustomerId());
					// A repeat customer in this run only has the call count raised; the time to
					// first call was already settled on that customer's first task.
					if (data != null) {
						// The log is reloaded on every task. Each save below is visible to the
						// next read, so the count adds up both within a run and across runs: a
						// stored 4 plus three tasks saves 5, 6 and 7, and 7 is sent.
						List<CustomerCalculateCallLog> listCustomerCalculateCallLog = customerCalculateCallLogManager
								.getAllCustomerCalculateCallLog(accountId, customerTask.getCustomerId());
						CustomerCalculateCallLog callLog = null;
						if (listCustomerCalculateCallLog != null && listCustomerCalculateCallLog.size() > 0) {
							callLog = listCustomerCalculateCallLog.get(0);
						} else {
							callLog = new CustomerCalculateCallLog();
							callLog.setCustomerId(customerTask.getCustomerId());
						}
						// A log with no count yet starts from 0.
						Long numOfCall = callLog.getNumOfCall() == null ? 0l : callLog.getNumOfCall();
						numOfCall += 1;
						data.setNumOfCall(numOfCall);

						callLog.setNumOfCall(numOfCall);
						callLog.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
						callLog.setAccountNo("10001");
						// Both registration and update stamps are reset on every save, including
						// updates to an existing log.
						callLog.setRegDttm(new Date());
						callLog.setRegUser("admin");
						callLog.setUpdDttm(new Date());
						callLog.setUpdUser("admin");
						customerCalculateCallLogManager.synchronizeCustomerCalculateCallLog(callLog);
					} else {
						data = new CalculateCallData();
						CustomerCalculateCallLog callLog = null;

						List<CustomerCalculateCallLog> listCustomerCalculateCallLog = customerCalculateCallLogManager
								.getAllCustomerCalculateCallLog(accountId, customerTask.getCustomerId());
						if (listCustomerCalculateCallLog != null && listCustomerCalculateCallLog.size() > 0) {
							callLog = listCustomerCalculateCallLog.get(0);
						} else {
							callLog = new CustomerCalculateCallLog();
							callLog.setCustomerId(customerTask.getCustomerId());
						}

						// time to first call
						CustomerTask task = customerTaskManager.hasFirstCallByCustomer(customerTask.getCustomerId(),
								fromRegDate);

						// When hasFirstCallByCustomer finds no earlier call, this task counts as
						// the first call. Its value is the call time minus the contact's
						// registration time in milliseconds: registration at 1,000,000 and a call
						// at 1,360,000 give 360,000 (six minutes). With no registration time, the
						// raw epoch milliseconds of the call are stored.
						if (task == null) {
							Long timeRegContact = mapCustomers.get(customerTask.getCustomerId()) == null ? 0
									: mapCustomers.get(customerTask.getCustomerId());
							Long timeToFirstCall = customerTask.getRegDttm().getTime() - timeRegContact;
							data.setTimeToFirstCall(timeToFirstCall);
							callLog.setTimeFirstOfCall(timeToFirstCall);
						} else {
							// An earlier call was found, so its time is used, but only when the
							// log has none yet. If the log already has a value, data's
							// timeToFirstCall stays null and that property is left out of the
							// push.
							if (callLog.getTimeFirstOfCall() == null) {
								Long timeRegContact = mapCustomers.get(task.getCustomerId()) == null ? 0
										: mapCustomers.get(task.getCustomerId());
								Long timeToFirstCall = task.getRegDttm().getTime() - timeRegContact;
								data.setTimeToFirstCall(timeToFirstCall);
								callLog.setTimeFirstOfCall(timeToFirstCall);
							}
						}

						// num of call
						Long numOfCall = callLog.getNumOfCall() == null ? 0l : callLog.getNumOfCall();
						numOfCall += 1;
						data.setNumOfCall(numOfCall);

						callLog.setNumOfCall(numOfCall);
						callLog.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
						callLog.setAccountNo("10001");
						callLog.setRegDttm(new Date());
						callLog.setRegUser("admin");
						callLog.setUpdDttm(new Date());
						callLog.setUpdUser("admin");
						customerCalculateCallLogManager.synchronizeCustomerCalculateCallLog(callLog);
					}
					// For a repeat customer this puts back the same object that was just updated.
					mapCalculateCall.put(customerTask.getCustomerId(), data);
				}
			}

			List<HubspotListData> listHubspotListData = new ArrayList<>();
			// Only customers with a HubSpot link are sent; the rest still had their logs saved
			// above.
			for (Map.Entry<Long, CalculateCallData> entry : mapCalculateCall.entrySet()) {
				Long key = entry.getKey();
				CalculateCallData data = entry.getValue();

				HubspotListData listData = new HubspotListData();
				List<HubspotData> properties = new ArrayList<>();

				CustomerHubspot customerHubspot = mapHubspotCustomers.get(key);
				if (customerHubspot != null) {
					Long vid = customerHubspot.getHubspotId();
					properties = buildCallInforCustomerHubspotProperties(data);
					listData.setProperties(properties);
					// The HubSpot id is sent as the contact's vid, in string form.
					listData.setVid(String.valueOf(vid));
					listHubspotListData.add(listData);

					// Batches are flushed at exactly 300 entries: 650 linked customers go out as
					// 300, then 300, and the remaining 50 after the loop.
					if (listHubspotListData.size() == 300) {
						pushBatchContactToHubspot(listHubspotListData);
						listHubspotListData = new ArrayList<>();
					}
				}
			}
			if (listHubspotListData.size() > 0) {
				pushBatchContactToHubspot(listHubspotListData);
			}

			// update last time
			LastTimeSynchHubspot lastTimeSynchHubspot = new LastTimeSynchHubspot();
			lastTimeSynchHubspot.setActionName("ACTION_CALCULATE_CALL_OF_CONTACT");
			lastTimeSynchHubspot.setLastTime(lastTimeSynchronize);
			lastTimeSynchHubspot.setAccountId(EzLightMetrixConsts.EZ_ACCOUNT_ID);
			lastTimeSynchHubspot.setAccountNo("10001");
			lastTimeSynchHubspot.setRegDttm(new Date());
			lastTimeSynchHubspot.setRegUser("admin");
			lastTimeSynchHubspot.setUpdDttm(new Date());
			lastTimeSynchHubspot.setUpdUser("admin");
			lastTimeSynchHubspotManager.synchronizeLastTimeSynchHubspot(lastTimeSynchHubspot);

		} catch (Exception e) {
			// The checked exception is wrapped as unchecked; executeInternal catches it, records
			// it and fails the job.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each property is added only when its value is non-null, so the result may hold zero, one or
	 * two entries; values are sent as their decimal string form.
	 */
	private List<HubspotData> buildCallInforCustomerHubspotProperties(CalculateCallData calculateCallData) {
		List<HubspotData> properties = new ArrayList<>();
		HubspotData data = null;

		if (calculateCallData.getTimeToFirstCall() != null) {
			data = new HubspotData();
			data.setProperty("time_to_first_call");
			data.setValue(calculateCallData.getTimeToFirstCall().toString());
			properties.add(data);
		}

		if (calculateCallData.getNumOfCall() != null) {
			data = new HubspotData();
			data.setProperty("num_of_call");
			data.setValue(calculateCallData.getNumOfCall().toString());
			properties.add(data);
		}
		return properties;
	}

	private void pushBatchContactToHubspot(List<HubspotListData> listHubspotListData) throws Exception {
		// The base address comes from the hubspot.base setting and must end with a slash for the
		// appended path to join correctly.
		String url = ez.metrix.utils.common.CommonUtil.getSetting("hubspot.base") + "contacts/v1/contact/batch/";
		HttpURLConnection conn = null;
		BufferedReader br = null;
		try {
			URL urlConnect = new URL(url);
			conn = (HttpURLConnection) urlConnect.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Authorization", "Bearer " + TOKEN_PRO);
			// Only a 10-second connect timeout is set; reading the response uses the connection's
			// default.
			conn.setConnectTimeout(10000);

			ObjectMapper mapper = new ObjectMapper();
			// Jackson serializes the batch as a JSON array built from each HubspotListData's
			// getters, giving one element per contact.
			String dataJson = mapper.writeValueAsString(listHubspotListData);
			System.out.println(dataJson);

			OutputStream os = conn.getOutputStream();
			os.write(dataJson.getBytes(Charset.forName("UTF-8")));
			os.flush();
			// Any status above 300 is treated as failure, while 300 itself passes. The exception
			// thrown here is caught at the bottom of this method, so it is recorded but not passed
			// to the caller.
			if (conn.getResponseCode() > 300) {
				throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode() + ", url: " + url
						+ ", data: " + dataJson);
			}
			br = null;
			// The body is decompressed when the server honours the gzip request. It is never read:
			// the reader is only opened and closed.
			if ("gzip".equals(conn.getContentEncoding())) {
				br = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			} else {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			br.close();

		} catch (Exception e) {
			// Errors are recorded and printed, then swallowed, so the caller goes on to the next
			// batch.
			TrackError.trackBug(e);
			e.printStackTrace();
		}
	}

}
