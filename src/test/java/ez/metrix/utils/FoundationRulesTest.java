/*
 * Checks the shared helper rules in isolation: blank detection, name splitting, analytics channel
 * codes, and date parsing and formatting. It also covers making text storable, generating ids and
 * looking up settings. Only the settings test touches global state, a system property that it
 * clears in finally.
 */
package ez.metrix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ez.metrix.utils.channel.ChannelUtil;
import ez.metrix.utils.common.CommonUtil;
import ez.metrix.utils.date.DateUtil;
import ez.metrix.utils.string.StringUtils;

import java.util.Date;

import org.junit.jupiter.api.Test;

class FoundationRulesTest {

	@Test
	void isNullTakesNullAndBlankAsEmpty() {
		assertTrue(StringUtils.isNull(null));
		assertTrue(StringUtils.isNull(" \t"));
		assertFalse(StringUtils.isNull("0"));
		// isNull accepts any object, and a non-null number counts as present.
		assertFalse(StringUtils.isNull(0L));
	}

	@Test
	void namesSplitGivenNameFromFamilyAndMiddleNames() {
		// The given name is the last word and the family and middle names are the words before it,
		// with outer and repeated spaces dropped. A single word has an empty family part, and null
		// gives an empty given name.
		assertEquals("An", StringUtils.getFirstName(" Nguyễn Văn  An "));
		assertEquals("Nguyễn Văn", StringUtils.getMiddleLastName(" Nguyễn Văn  An "));
		assertEquals("An", StringUtils.getFirstName("An"));
		assertEquals("", StringUtils.getMiddleLastName("An"));
		assertEquals("", StringUtils.getFirstName(null));
	}

	@Test
	void channelTypeOfAnalyticsSourceAndItsName() {
		assertEquals("1", ChannelUtil.getChannelType("ORGANIC_SEARCH"));
		assertEquals("4", ChannelUtil.getChannelType("social_media"));
		assertEquals(ChannelUtil.CHANNEL_OFFLINE, ChannelUtil.getChannelType(null));
		// A null or unknown source falls back to the offline channel, and getChannelName returns
		// an unknown code unchanged, as "42" shows.
		assertEquals(ChannelUtil.CHANNEL_OFFLINE, ChannelUtil.getChannelType("SOMETHING_NEW"));
		assertEquals("Event", ChannelUtil.getChannelName("3"));
		assertEquals("42", ChannelUtil.getChannelName("42"));
	}

	@Test
	void dueDateAndTimeMakeOneDate() {
		Date dueDate = DateUtil.convertString2Date("2026-03-05", "yyyy-MM-dd");
		String day = DateUtil.convertDate2String(dueDate, "yyyy-MM-dd");
		Date start = DateUtil.convertString2Date(day + " " + "09:30:00", "yyyy-MM-dd HH:mm:ss");
		assertEquals("2026-03-05 09:30", DateUtil.convertDate2String(start, "yyyy-MM-dd HH:mm"));
		// A time part of "null" fails to parse and yields null rather than an exception.
		assertNull(DateUtil.convertString2Date(day + " null", "yyyy-MM-dd HH:mm:ss"));
		assertNull(DateUtil.convertDate2String(null, "yyyy-MM-dd"));
	}

	@Test
	void textForTheDatabaseAndNewIds() {
		// The emoji is a surrogate pair, four bytes in UTF-8, and is dropped so the text fits
		// three-byte UTF-8.
		assertEquals("ok ", CommonUtil.toValid3ByteUTF8String("ok \uD83D\uDE00"));
		String first = CommonUtil.generateUID("EZ10001");
		String second = CommonUtil.generateUID("EZ10001");
		// The id parses as a positive long, and two calls with the same input give different ids.
		assertTrue(Long.parseLong(first) > 0);
		assertNotEquals(first, second);
	}

	@Test
	void settingsComeFromTheFileUnlessASystemPropertyOverrides() {
		assertEquals("ezmetrix", CommonUtil.getSetting("jdbc.username"));
		// A system property of the same name takes precedence over the settings file, and clearing
		// it in finally returns later tests to the file value.
		System.setProperty("service.port", "18999");
		try {
			assertEquals("18999", CommonUtil.getSetting("service.port"));
		} finally {
			System.clearProperty("service.port");
		}
	}
}
