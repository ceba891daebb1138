/*
 * Declares synchronizing a NoteHubspot and reading one by engagement id, by note id, or as the
 * first per account.
 */
package ez.metrix.manager;

import ez.metrix.entity.NoteHubspot;

public interface INoteHubspotManager extends IBaseManager {

	void synchronizeNoteHubspot(NoteHubspot noteHubspot);

	NoteHubspot getNoteHubspotByEngagementId(Long engagementId);

	NoteHubspot getNoteHubspotByNoteId(Long noteId);

	NoteHubspot getFirstNoteId(Long accountId);
}
