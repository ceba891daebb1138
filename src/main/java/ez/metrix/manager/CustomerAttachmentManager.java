/*
 * Serves attachment lookups for a task by passing the account id and task id straight to a DAO
 * bean taken from the shared Spring context. The manager adds no filtering, caching or handling of
 * its own.
 */
package ez.metrix.manager;

import ez.metrix.dao.ICustomerAttachmentDAO;
import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import java.util.List;

public class CustomerAttachmentManager implements ICustomerAttachmentManager {

	/**
	 * Looked up by bean name each time a manager is constructed. A missing bean or one of another
	 * type makes construction fail.
	 */
	private ICustomerAttachmentDAO customerAttachmentDAO = (ICustomerAttachmentDAO) context.getBean("CustomerAttachmentDAO");

	@Override
	public List<CustomerAttachmentContract> getCustomerAttachmentByTaskId(Long accountId, Long taskId) throws DatabaseException {
		// A DatabaseException from the DAO reaches the caller unchanged.
		return customerAttachmentDAO.getCustomerAttachmentByTaskId(accountId, taskId);
	}

}
