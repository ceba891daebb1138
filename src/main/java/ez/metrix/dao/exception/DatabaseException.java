/*
 * A checked exception whose one constructor wraps an underlying cause, so a database failure
 * surfaces as a declared exception.
 */
package ez.metrix.dao.exception;

public class DatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
