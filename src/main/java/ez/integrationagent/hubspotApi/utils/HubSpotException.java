/*
 * A checked exception for failed HubSpot calls, carrying a message alone or a message with the
 * underlying cause.
 */
package ez.integrationagent.hubspotApi.utils;

public class HubSpotException extends Exception {

	private static final long serialVersionUID = 1L;

	public HubSpotException(String message) {
		super(message);
	}

	public HubSpotException(String message, Throwable cause) {
		super(message, cause);
	}
}
