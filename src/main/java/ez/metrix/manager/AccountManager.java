/*
 * Forwards each account call unchanged to an account DAO and returns the DAO's result as is, with
 * no checks or caching.
 */
package ez.metrix.manager;

import ez.metrix.dao.IAccountDAO;
import ez.metrix.entity.EzParam;
import ez.metrix.entity.Service;
import ez.metrix.entity.ViewCrmCustomer;

import java.util.List;

public class AccountManager implements IAccountManager {

	/**
	 * Looked up by the bean name AccountDAO when the manager is built, and a bean of another type
	 * fails the cast right then.
	 */
	private IAccountDAO accountDAO = (IAccountDAO) context.getBean("AccountDAO");

	@Override
	public List<Service> getAllService() {
		return accountDAO.getAllService();
	}

	@Override
	public List<EzParam> getEzParams() {
		return accountDAO.getEzParams();
	}

	@Override
	public Long insertCustomer(ViewCrmCustomer customer) {
		return accountDAO.insertCustomer(customer);
	}

	@Override
	public Long registerAccount(ViewCrmCustomer customer) {
		return accountDAO.registerAccount(customer);
	}

}
