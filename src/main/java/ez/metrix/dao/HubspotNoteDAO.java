/*
 * Keeps the tbl_hubspot_notes rows that link a note to a HubSpot engagement. One method writes a
 * note's HubSpot data as an update-or-insert inside its own transaction. Three readers fetch the
 * hubspot_id, note_id and engagement_id of one row, found by engagement, by note, or by the
 * highest engagement_id. setDataSource must run first, because it builds both the query template
 * and the transaction manager, and the other methods need them. The readers never return null;
 * when no row matches they return a freshly constructed HubspotNote.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.HubspotNoteMapper;
import ez.metrix.entity.HubspotNote;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class HubspotNoteDAO implements IHubspotNoteDAO {

	/**
	 * Null until setDataSource runs; it is used by every method.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;



	/**
	 * It is built from the same DataSource as the template, so the template's statements in
	 * synchronizeHubspotNote run on the connection this manager binds to the transaction.
	 */
	private PlatformTransactionManager transactionManager = null;

	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		this.transactionManager = new DataSourceTransactionManager(dataSource);
	}

	@Override
	public void synchronizeHubspotNote(HubspotNote hubspotNote) {
		// REQUIRED joins a transaction the caller already has open. In that case the commit below
		// does not end it, and the isolation level set next is not applied to the joined
		// transaction.
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
		td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
		TransactionStatus status = transactionManager.getTransaction(td);

		try {
			StringBuilder sqlBuider = new StringBuilder();
			// An existing row gets only its data and update audit columns changed; its
			// engagement_id, account and registration columns are kept.
			sqlBuider.append("update tbl_hubspot_notes set hubspot_data =:hubspotData, upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where note_id =:noteId");

			SqlParameterSource parameters = new MapSqlParameterSource("hubspotData", hubspotNote.getHubspotData())
					.addValue("updUser", hubspotNote.getUpdUser())
					.addValue("updDttm", hubspotNote.getUpdDttm())
					.addValue("noteId", hubspotNote.getNoteId());

			// The result is the count of rows matched by note_id. For a stored note 42 it is 1 and
			// no insert follows; for a new note 43 it is 0 and the insert below runs.
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);

			// No existing row was updated, so insert a new one
			if (result < 1) {
				// The insert writes every column, including engagement_id and the registration
				// fields that the update never touches.
				StringBuilder sqlBuiderInsert = new StringBuilder();
				sqlBuiderInsert.append("insert into tbl_hubspot_notes (note_id, engagement_id, hubspot_data,");
				sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderInsert.append(" values(:noteId, :engagementId, :hubspotData,");
				sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");

				parameters = new MapSqlParameterSource().addValue("noteId", hubspotNote.getNoteId())
						.addValue("engagementId", hubspotNote.getEngagementId())
						.addValue("hubspotData", hubspotNote.getHubspotData())
						.addValue("accountId", hubspotNote.getAccountId())
						.addValue("accountNo", hubspotNote.getAccountNo())
						.addValue("regUser", hubspotNote.getRegUser())
						.addValue("regDttm", hubspotNote.getRegDttm())
						.addValue("updUser", hubspotNote.getUpdUser())
						.addValue("updDttm", hubspotNote.getUpdDttm());

				GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
				namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
			}

			// The commit is reached only after the update and any insert have both succeeded, so
			// the two are stored together or not at all.
			transactionManager.commit(status);
		} catch (Exception e) {
			// The original exception is rethrown after the rollback. This compiles without a
			// throws clause because the try body throws no checked exception, so only unchecked
			// ones can reach here.
			transactionManager.rollback(status);
			throw e;
		}
	}

	@Override
	public HubspotNote getHubspotNoteByEngagementId(Long engagementId) {
		StringBuilder sqlBuider = new StringBuilder();
		// Only these three columns are selected, so hubspot_data and the audit columns are not
		// available to the mapper.
		sqlBuider.append("select hubspot_id, note_id, engagement_id");
		sqlBuider.append(" from tbl_hubspot_notes");
		sqlBuider.append(" where engagement_id = :engagementId");

		SqlParameterSource parameters = new MapSqlParameterSource().addValue("engagementId", engagementId);

		List<HubspotNote> hubspotNoteList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
				new HubspotNoteMapper());

		// With no order by, if several rows share the engagement_id, which one comes first is up
		// to the database. With none, the caller gets a new HubspotNote rather than null.
		return (hubspotNoteList != null && hubspotNoteList.size() > 0) ? hubspotNoteList.get(0) : new HubspotNote();
	}

	@Override
	public HubspotNote getHubspotNoteByNoteId(Long noteId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select hubspot_id, note_id, engagement_id");
		sqlBuider.append(" from tbl_hubspot_notes");
		sqlBuider.append(" where note_id = :noteId");

		SqlParameterSource parameters = new MapSqlParameterSource().addValue("noteId", noteId);

		List<HubspotNote> hubspotNoteList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
				new HubspotNoteMapper());

		// As above, keyed by note_id: the first row if any, otherwise a new HubspotNote.
		return (hubspotNoteList != null && hubspotNoteList.size() > 0) ? hubspotNoteList.get(0) : new HubspotNote();
	}

	@Override
	public HubspotNote getLastHubspotNote() {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select hubspot_id, note_id, engagement_id");
		sqlBuider.append(" from tbl_hubspot_notes");
		// This returns the row with the largest engagement_id. Where rows with a NULL
		// engagement_id sort in descending order depends on the database.
		sqlBuider.append(" order by engagement_id desc limit 1");

		// The query has no placeholders, so an empty parameter source is passed.
		SqlParameterSource parameters = new MapSqlParameterSource();

		List<HubspotNote> hubspotNoteList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
				new HubspotNoteMapper());

		return (hubspotNoteList != null && hubspotNoteList.size() > 0) ? hubspotNoteList.get(0) : new HubspotNote();
	}
}
