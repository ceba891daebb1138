/*
 * Declares a no-argument read returning the EzOption list after setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.entity.EzOption;
import java.util.List;
import javax.sql.DataSource;

public interface IEzOptionDAO {

	void setDataSource(DataSource dataSource);

	List<EzOption> getListEzOption();
}
