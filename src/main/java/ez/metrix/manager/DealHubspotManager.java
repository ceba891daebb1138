/*
 * Stores and looks up DealHubspot records by delegating each call to the DealHubspotDAO bean from
 * the shared Spring context.
 */
package ez.metrix.manager;

import ez.metrix.dao.IDealHubspotDAO;
import ez.metrix.entity.DealHubspot;

/**
 * Holds no state beyond the DAO reference.
 */
public class DealHubspotManager implements IDealHubspotManager {

	private IDealHubspotDAO dealHubspotDAO = (IDealHubspotDAO) context.getBean("DealHubspotDAO");

	@Override
	public void synchronizeDealHubspot(DealHubspot dealHubspot) {
		dealHubspotDAO.synchronizeDealHubspot(dealHubspot);
	}

	@Override
	public DealHubspot getDealHubspotByHubspotId(Long hubspotId) {
		return dealHubspotDAO.getDealHubspotByHubspotId(hubspotId);
	}

}
