/*
 * Declares synchronizing a HubspotNote and reading one by engagement id, by note id, or as the
 * last one.
 */
package ez.metrix.manager;

import ez.metrix.entity.HubspotNote;

public interface IHubspotNoteManager extends IBaseManager {

	void synchronizeHubspotNote(HubspotNote hubspotNote);

	HubspotNote getHubspotNoteByEngagementId(Long engagementId);

	HubspotNote getHubspotNoteByNoteId(Long noteId);

	HubspotNote getLastHubspotNote();
}
