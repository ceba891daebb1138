/*
 * Declares one lookup of attachment contracts by account and task id, which may throw
 * DatabaseException.
 */
package ez.metrix.manager;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.contract.CustomerAttachmentContract;
import java.util.List;

public interface ICustomerAttachmentManager extends IBaseManager {

	List<CustomerAttachmentContract> getCustomerAttachmentByTaskId(Long accountId, Long taskId) throws DatabaseException;
}
