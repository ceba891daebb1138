/*
 * Declares storage of HubSpot notes: synchronize one, look one up by engagement id or note id, or
 * fetch the last; there is no update.
 */
package ez.metrix.dao;

import ez.metrix.entity.HubspotNote;
import javax.sql.DataSource;

public interface IHubspotNoteDAO {

	void setDataSource(DataSource dataSource);

	void synchronizeHubspotNote(HubspotNote hubspotNote);

	HubspotNote getHubspotNoteByEngagementId(Long engagementId);

	HubspotNote getHubspotNoteByNoteId(Long noteId);

	HubspotNote getLastHubspotNote();
}
