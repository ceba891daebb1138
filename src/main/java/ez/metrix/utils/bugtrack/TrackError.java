/*
 * Logs any Throwable at SEVERE through java.util.logging, with its message, which may be null, and
 * its stack trace. A null argument throws NullPointerException at getMessage.
 */
package ez.metrix.utils.bugtrack;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TrackError {

	private static final Logger LOGGER = Logger.getLogger(TrackError.class.getName());

	public static void trackBug(Throwable error) {
		LOGGER.log(Level.SEVERE, error.getMessage(), error);
	}
}
