/*
 * Delegates storing HubspotNote records and reading them by engagement id, by note id or as the
 * last one to the HubspotNoteDAO bean. The bean comes from the shared Spring context.
 */
package ez.metrix.manager;

import ez.metrix.dao.IHubspotNoteDAO;
import ez.metrix.entity.HubspotNote;

public class HubspotNoteManager implements IHubspotNoteManager {

	private IHubspotNoteDAO hubspotNoteDAO = (IHubspotNoteDAO) context.getBean("HubspotNoteDAO");

	@Override
	public void synchronizeHubspotNote(HubspotNote hubspotNote) {
		hubspotNoteDAO.synchronizeHubspotNote(hubspotNote);
	}

	@Override
	public HubspotNote getHubspotNoteByEngagementId(Long engagementId) {
		return hubspotNoteDAO.getHubspotNoteByEngagementId(engagementId);
	}

	@Override
	public HubspotNote getHubspotNoteByNoteId(Long noteId) {
		return hubspotNoteDAO.getHubspotNoteByNoteId(noteId);
	}

	@Override
	public HubspotNote getLastHubspotNote() {
		// Takes no argument; the DAO alone decides which note it returns.
		return hubspotNoteDAO.getLastHubspotNote();
	}

}
