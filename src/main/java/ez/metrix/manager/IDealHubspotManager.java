/*
 * Declares synchronizing a DealHubspot and fetching one by hubspot id.
 */
package ez.metrix.manager;

import ez.metrix.entity.DealHubspot;

public interface IDealHubspotManager extends IBaseManager {

	void synchronizeDealHubspot(DealHubspot dealHubspot);

	DealHubspot getDealHubspotByHubspotId(Long hubspotId);
}
