/*
 * Inserts a customer project for an account by delegating to the CustomerProjectDAO bean and
 * returning the Long the DAO yields.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerProjectDAO;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.ViewCrmCustomerProject;

public class CustomerProjectManager implements ICustomerProjectManager {

	private ICustomerProjectDAO customerProjectDAO = (ICustomerProjectDAO) context.getBean("CustomerProjectDAO");

	@Override
	public Long insertCustomerProject(Long accountId, ViewCrmCustomerProject cusProject) throws DatabaseException {
		// The DAO's result and any DatabaseException pass through untouched.
		return customerProjectDAO.insertCustomerProject(accountId, cusProject);
	}

}
