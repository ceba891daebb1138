/*
 * Delegates each NoteHubspot operation to the NoteHubspotDAO bean from the shared Spring context.
 * The operations are synchronizing a note, looking one up by engagement id or note id, and taking
 * the first per account.
 */
package ez.metrix.manager;

import ez.metrix.dao.INoteHubspotDAO;
import ez.metrix.entity.NoteHubspot;

public class NoteHubspotManager implements INoteHubspotManager {

	private INoteHubspotDAO noteHubspotDAO = (INoteHubspotDAO) context.getBean("NoteHubspotDAO");

	@Override
	public void synchronizeNoteHubspot(NoteHubspot noteHubspot) {
		noteHubspotDAO.synchronizeNoteHubspot(noteHubspot);
	}

	@Override
	public NoteHubspot getNoteHubspotByEngagementId(Long engagementId) {
		return noteHubspotDAO.getNoteHubspotByEngagementId(engagementId);
	}

	@Override
	public NoteHubspot getNoteHubspotByNoteId(Long noteId) {
		return noteHubspotDAO.getNoteHubspotByNoteId(noteId);
	}

	@Override
	public NoteHubspot getFirstNoteId(Long accountId) {
		// Per account, unlike the argument-free last-record lookups of the other note manager.
		return noteHubspotDAO.getFirstNoteId(accountId);
	}

}
