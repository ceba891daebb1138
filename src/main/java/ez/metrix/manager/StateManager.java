/*
 * Returns the State list as supplied by the StateDAO bean from the shared Spring context.
 */
package ez.metrix.manager;

import ez.metrix.dao.IStateDAO;
import ez.metrix.entity.State;
import java.util.List;

public class StateManager implements IStateManager {

	private IStateDAO stateDAO = (IStateDAO) context.getBean("StateDAO");

	@Override
	public List<State> getListState() {
		return stateDAO.getListState();
	}

}
