/*
 * Declares a single listing of State rows.
 */
package ez.metrix.manager;

import ez.metrix.entity.State;
import java.util.List;

public interface IStateManager extends IBaseManager {

	List<State> getListState();
}
