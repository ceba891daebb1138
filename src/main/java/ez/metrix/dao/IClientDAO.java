/*
 * Declares storage of client devices per account. Clients can be saved, updated, listed by device
 * and user, listed when they lack an endpoint, and given a new endpoint or display status. Every
 * write declares DatabaseException, and the list reads declare none.
 */
package ez.metrix.dao;

import ez.metrix.dao.exception.DatabaseException;
import ez.metrix.entity.Client;
import java.util.List;
import javax.sql.DataSource;

public interface IClientDAO {

	void setDataSource(DataSource dataSource);

	/**
	 * Unlike the update methods, which return an int, saving returns a String.
	 */
	String saveClient(Long accountId, Client client) throws DatabaseException;

	int updateClient(Long accountId, Client client) throws DatabaseException;

	List<Client> getListClient(Long accountId, String deviceId, Long userId);

	int updateClientEndPoint(Long accountId, String deviceId, String endPoint) throws DatabaseException;

	List<Client> getListClientNotHasEndPoint(Long accountId, String deviceId, Long userId);

	int updateClientDispStatus(Long accountId, String deviceId) throws DatabaseException;
}
