/*
 * Turns the fields of a customer into a map from Totango attribute name to text, in the shape that
 * TotangoCollection.trackAttributes takes. getIdentifyAttributes stores one entry for each of its
 * fifty-six parameters. Each value passes through text, which writes dates as yyyy-MM-dd, other
 * values by toString, and null as null.
 */
package ez.metrix.utils.totango;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class TotangoUtil {

	// the Totango account attributes of a customer, by attribute name; dates as yyyy-MM-dd
	public static Map<String, String> getIdentifyAttributes(String fullName, String language, String phone, String email,
			String mobile, String fax, String companyName, String customerType, String companyTitle, Long stateId,
			String stateName, String address, Long industryId, String industryName, Long serviceId, String serviceName,
			String description, String saleManager, String saleManagerEmail, String successManager,
			String successManagerEmail, String useStatus, Date createDate, Date registerDate, Date contractDate,
			Date officialDate, Date expireDate, Date extendDate, Date suspendDate, String channelType, String quitReason,
			String dispStatus, String setupStatus, Date setupDate, String isInvite, String inviteStatus,
			Long totalLocation, Long countryId, String countryName, String paymentPeriod, String successStatus,
			Date successDate, String setupManager, Long activeLocation, String leadStatus, Long leadScore,
			Date qualifiedDate, String customerState, Long locationType, String customerSuccessStatus,
			Date customerSuccessDate, Date customerStateDate, String saleGroup, String saleBranch, String successGroup,
			String successBranch) {
		// A LinkedHashMap keeps entries in the order they are put, so the query that
		// TotangoCollection builds lists the attributes in this same order.
		Map<String, String> attributes = new LinkedHashMap<>();
		// Every key is put even when its value is null; the null stays in the map and is only left
		// out when TotangoCollection.send skips null values.
		attributes.put("Full Name", text(fullName));
		attributes.put("Language", text(language));
		attributes.put("Phone", text(phone));
		attributes.put("Email", text(email));
		attributes.put("Mobile", text(mobile));
		attributes.put("Fax", text(fax));
		attributes.put("Company Name", text(companyName));
		attributes.put("Customer Type", text(customerType));
		attributes.put("Company Title", text(companyTitle));
		// Id and count fields arrive as Long and become their decimal text, so 42L gives 42.
		attributes.put("State Id", text(stateId));
		attributes.put("State", text(stateName));
		attributes.put("Address", text(address));
		attributes.put("Industry Id", text(industryId));
		attributes.put("Industry", text(industryName));
		attributes.put("Service Id", text(serviceId));
		attributes.put("Service", text(serviceName));
		attributes.put("Description", text(description));
		attributes.put("Sale Manager", text(saleManager));
		attributes.put("Sale Manager Email", text(saleManagerEmail));
		attributes.put("Success Manager", text(successManager));
		attributes.put("Success Manager Email", text(successManagerEmail));
		attributes.put("Use Status", text(useStatus));
		// Dates keep only the day, and the time of day is lost; the day is taken in the JVM
		// default time zone that SimpleDateFormat uses.
		attributes.put("Create Date", text(createDate));
		attributes.put("Register Date", text(registerDate));
		attributes.put("Contract Date", text(contractDate));
		attributes.put("Official Date", text(officialDate));
		attributes.put("Expire Date", text(expireDate));
		attributes.put("Extend Date", text(extendDate));
		attributes.put("Suspend Date", text(suspendDate));
		attributes.put("Channel Type", text(channelType));
		attributes.put("Quit Reason", text(quitReason));
		// The key does not follow the parameter name: dispStatus is stored as Display Status, so
		// renaming a key changes which attribute receives the value.
		attributes.put("Display Status", text(dispStatus));
		attributes.put("Setup Status", text(setupStatus));
		attributes.put("Setup Date", text(setupDate));
		attributes.put("Is Invite", text(isInvite));
		attributes.put("Invite Status", text(inviteStatus));
		attributes.put("Total Location", text(totalLocation));
		attributes.put("Country Id", text(countryId));
		attributes.put("Country", text(countryName));
		attributes.put("Payment Period", text(paymentPeriod));
		attributes.put("Success Status", text(successStatus));
		attributes.put("Success Date", text(successDate));
		attributes.put("Setup Manager", text(setupManager));
		attributes.put("Active Location", text(activeLocation));
		attributes.put("Lead Status", text(leadStatus));
		attributes.put("Lead Score", text(leadScore));
		attributes.put("Qualified Date", text(qualifiedDate));
		attributes.put("Customer State", text(customerState));
		attributes.put("Location Type", text(locationType));
		attributes.put("Customer Success Status", text(customerSuccessStatus));
		attributes.put("Customer Success Date", text(customerSuccessDate));
		attributes.put("Customer State Date", text(customerStateDate));
		attributes.put("Sale Group", text(saleGroup));
		attributes.put("Sale Branch", text(saleBranch));
		attributes.put("Success Group", text(successGroup));
		attributes.put("Success Branch", text(successBranch));
		// A new map is built on each call, so the caller may change it freely.
		return attributes;
	}

	/**
	 * Date is tested first because its toString would give a longer form with the time and zone.
	 */
	private static String text(Object value) {
		if (value instanceof Date) {
			// SimpleDateFormat is not thread-safe, so a new instance on each call keeps concurrent
			// callers of this static method apart.
			return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
		}
		// Strings pass through unchanged, so an empty or blank string is kept as it is, unlike
		// null, which is dropped later.
		return value == null ? null : value.toString();
	}
}
