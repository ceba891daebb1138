/*
 * Subclass of CustomerFollower that adds no fields or methods.
 */
package ez.metrix.entity.contract;

import ez.metrix.entity.CustomerFollower;

public class CustomerFollowerContract extends CustomerFollower {

	private static final long serialVersionUID = 1L;
}
