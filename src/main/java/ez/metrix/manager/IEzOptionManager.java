/*
 * Declares a single listing of EzOption values.
 */
package ez.metrix.manager;

import ez.metrix.entity.EzOption;
import java.util.List;

public interface IEzOptionManager extends IBaseManager {

	List<EzOption> getListEzOption();
}
