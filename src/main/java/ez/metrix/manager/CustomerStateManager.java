/*
 * Returns the customer state list exactly as the CustomerStateDAO bean from the shared Spring
 * context produces it.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerStateDAO;
import ez.metrix.entity.contract.CustomerStateContract;
import java.util.List;

public class CustomerStateManager implements ICustomerStateManager {

	private ICustomerStateDAO customerStateDAO = (ICustomerStateDAO) context.getBean("CustomerStateDAO");

	@Override
	public List<CustomerStateContract> getListCustomerState() {
		return customerStateDAO.getListCustomerState();
	}

}
