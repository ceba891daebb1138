/*
 * Declares inserting a customer project for an account, returning a Long or throwing
 * DatabaseException.
 */
package ez.metrix.manager;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.ViewCrmCustomerProject;

public interface ICustomerProjectManager extends IBaseManager {

	Long insertCustomerProject(Long accountId, ViewCrmCustomerProject cusProject) throws DatabaseException;
}
