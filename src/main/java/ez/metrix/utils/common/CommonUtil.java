package ez.metrix.utils.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonUtil {

	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	private static Properties settings;

	// a numeric id that fits a BIGINT: the last digits of the account number, the time in milliseconds and a sequence
	public static String generateUID(String accountNo) {
		String digits = accountNo == null ? "" : accountNo.replaceAll("\\D", "");
		return digits.substring(Math.max(0, digits.length() - 3)) + System.currentTimeMillis()
				+ String.format("%02d", SEQUENCE.getAndIncrement() % 100);
	}

	// MySQL's utf8 holds 3 bytes a character at most: drops the characters outside the basic plane (emoji)
	public static String toValid3ByteUTF8String(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder valid = new StringBuilder();
		value.codePoints().filter(c -> c <= 0xFFFF).forEach(valid::appendCodePoint);
		return valid.toString();
	}

	// a setting of ezmetrix.properties, overridden by a JVM system property of the same name
	public static synchronized String getSetting(String name) {
		if (settings == null) {
			settings = load("/ezmetrix.properties");
		}
		return System.getProperty(name, settings.getProperty(name));
	}

	// the labels of messages.properties (countries, Totango actions)
	public Properties getProperties() {
		return load("/messages.properties");
	}

	private static Properties load(String resource) {
		Properties properties = new Properties();
		try (InputStream in = CommonUtil.class.getResourceAsStream(resource)) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return properties;
	}
}
