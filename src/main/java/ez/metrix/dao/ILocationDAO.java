/*
 * Declares one read: the Location list for an account, after setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.entity.Location;
import java.util.List;
import javax.sql.DataSource;

public interface ILocationDAO {

	void setDataSource(DataSource dataSource);

	List<Location> getListLocation(Long accountId);
}
