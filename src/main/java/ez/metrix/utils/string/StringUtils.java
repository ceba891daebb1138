package ez.metrix.utils.string;

public class StringUtils {

	// null, or nothing but white space
	public static boolean isNull(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	// Vietnamese names are written family name first: the given name is the last word
	public static String getFirstName(String fullName) {
		if (isNull(fullName)) {
			return "";
		}
		String[] words = fullName.trim().split("\\s+");
		return words[words.length - 1];
	}

	// the family and middle names: every word but the last
	public static String getMiddleLastName(String fullName) {
		if (isNull(fullName)) {
			return "";
		}
		String name = fullName.trim();
		int last = name.lastIndexOf(' ');
		return last < 0 ? "" : name.substring(0, last).trim();
	}
}
