/*
 * Returns the EzOption list as the EzOptionDAO bean from the shared Spring context supplies it.
 */
package ez.metrix.manager;

import ez.metrix.dao.IEzOptionDAO;
import ez.metrix.entity.EzOption;
import java.util.List;

public class EzOptionManager implements IEzOptionManager {

	private IEzOptionDAO ezOptionDAO = (IEzOptionDAO) context.getBean("EzOptionDAO");

	@Override
	public List<EzOption> getListEzOption() {
		return ezOptionDAO.getListEzOption();
	}

}
