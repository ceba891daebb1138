/*
 * Declares a serializable type with no fields or methods of its own.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class EzParam implements Serializable {

	private static final long serialVersionUID = 1L;
}
