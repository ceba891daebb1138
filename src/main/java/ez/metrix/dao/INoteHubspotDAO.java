/*
 * Declares note-to-HubSpot links: synchronize or update, look up by engagement or note id, and
 * getFirstNoteId, which returns a whole NoteHubspot for an account.
 */
package ez.metrix.dao;

import ez.metrix.entity.NoteHubspot;
import javax.sql.DataSource;

public interface INoteHubspotDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeNoteHubspot(NoteHubspot noteHubspot);

	void updateNoteHubspot(NoteHubspot noteHubspot);

	NoteHubspot getNoteHubspotByEngagementId(Long engagementId);

	NoteHubspot getNoteHubspotByNoteId(Long noteId);

	NoteHubspot getFirstNoteId(Long accountId);
}
