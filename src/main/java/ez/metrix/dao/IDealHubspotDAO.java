/*
 * Declares storage for deal-to-HubSpot links: synchronize, update, and look up by HubSpot id,
 * after setDataSource.
 */
package ez.metrix.dao;

import ez.metrix.entity.DealHubspot;
import javax.sql.DataSource;

public interface IDealHubspotDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeDealHubspot(DealHubspot dealHubspot);

	void updateDealHubspot(DealHubspot dealHubspot);

	DealHubspot getDealHubspotByHubspotId(Long hubspotId);
}
