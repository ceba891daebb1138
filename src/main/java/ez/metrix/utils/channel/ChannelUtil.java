package ez.metrix.utils.channel;

import java.util.LinkedHashMap;
import java.util.Map;

// EZ Light's channel types (customers' channel_type) and HubSpot's original sources (hs_analytics_source)
public class ChannelUtil {

	public static final String CHANNEL_OFFLINE = "10";

	private static final Map<String, String> CHANNEL_NAMES = new LinkedHashMap<>();
	private static final Map<String, String> ANALYTICS_SOURCES = new LinkedHashMap<>();

	static {
		CHANNEL_NAMES.put("1", "Organic Search");
		CHANNEL_NAMES.put("2", "Paid Search");
		CHANNEL_NAMES.put("3", "Event");
		CHANNEL_NAMES.put("4", "Social Media");
		CHANNEL_NAMES.put("5", "Email Marketing");
		CHANNEL_NAMES.put("6", "Referrals");
		CHANNEL_NAMES.put("7", "Direct Traffic");
		CHANNEL_NAMES.put("8", "Other Campaigns");
		CHANNEL_NAMES.put("9", "Paid Social");
		CHANNEL_NAMES.put(CHANNEL_OFFLINE, "Offline Sources");
		CHANNEL_NAMES.put("11", "Sales");

		ANALYTICS_SOURCES.put("ORGANIC_SEARCH", "1");
		ANALYTICS_SOURCES.put("PAID_SEARCH", "2");
		ANALYTICS_SOURCES.put("SOCIAL_MEDIA", "4");
		ANALYTICS_SOURCES.put("EMAIL_MARKETING", "5");
		ANALYTICS_SOURCES.put("REFERRALS", "6");
		ANALYTICS_SOURCES.put("DIRECT_TRAFFIC", "7");
		ANALYTICS_SOURCES.put("OTHER_CAMPAIGNS", "8");
		ANALYTICS_SOURCES.put("PAID_SOCIAL", "9");
		ANALYTICS_SOURCES.put("OFFLINE", CHANNEL_OFFLINE);
	}

	// the channel type of a HubSpot analytics source; an unknown or missing source counts as offline
	public static String getChannelType(String analyticsSource) {
		String channelType = analyticsSource == null ? null : ANALYTICS_SOURCES.get(analyticsSource.trim().toUpperCase());
		return channelType == null ? CHANNEL_OFFLINE : channelType;
	}

	// the name of a channel type, or the type itself where it has none
	public static String getChannelName(String channelType) {
		return CHANNEL_NAMES.getOrDefault(channelType, channelType);
	}
}
