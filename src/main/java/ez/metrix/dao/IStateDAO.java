/*
 * Declares a no-argument read of the State list after setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.entity.State;
import java.util.List;
import javax.sql.DataSource;

public interface IStateDAO {

	void setDataSource(DataSource dataSource);

	List<State> getListState();
}
