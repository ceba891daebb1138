/*
 * Keeps note records in tbl_note_hubspots, keyed by note_id and linked to an engagement_id.
 * setDataSource creates the named-parameter template and a transaction manager over one data
 * source, and must be called before any other method. synchronizeNoteHubspot performs an upsert:
 * it tries an update by note_id and inserts only when no row was changed. updateNoteHubspot
 * refreshes just the audit columns. Each write runs in its own serializable transaction. The three
 * getters return the first matching row, or an empty entity when there is none.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.NoteHubspotMapper;
import ez.metrix.entity.NoteHubspot;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class NoteHubspotDAO implements INoteHubspotDAO {

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private PlatformTransactionManager transactionManager = null;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
		transactionManager = new DataSourceTransactionManager(dataSource);
	}

	/**
	 * Unlike the last-sync DAO, this method is not synchronized; it relies on the serializable
	 * transaction alone. The update and a possible insert share one transaction, so both are
	 * committed or rolled back together.
	 */
	@Override
	public void synchronizeNoteHubspot(NoteHubspot noteHubspot) {
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);
		
		try {
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_note_hubspots set note_data =:noteData, upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where note_id =:noteId"); 
			
			SqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("noteData", noteHubspot.getNoteData())
					.addValue("updUser", noteHubspot.getUpdUser())
					.addValue("updDttm", noteHubspot.getUpdDttm())
					.addValue("noteId", noteHubspot.getNoteId());
	        
			// The result is the number of rows the update changed.
			int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			
			// Zero changed rows means no record with this note_id exists yet. For example, a first
			// sync of note 55 updates 0 rows and then inserts it, while a later sync of note 55
			// updates 1 row and skips the insert.
			if(result < 1) {
				StringBuilder sqlBuiderInsert = new StringBuilder();
				sqlBuiderInsert.append("insert into tbl_note_hubspots (note_id, engagement_id, note_data,");
				sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
				sqlBuiderInsert.append(" values(:noteId, :engagementId, :noteData,"); 
				sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");
				
				// The insert also stores engagement_id, account and registration fields, which the
				// update above leaves untouched.
				parameters = new MapSqlParameterSource()
						.addValue("noteId", noteHubspot.getNoteId())
						.addValue("engagementId", noteHubspot.getEngagementId())
						.addValue("noteData", noteHubspot.getNoteData())
						.addValue("accountId", noteHubspot.getAccountId())
						.addValue("accountNo", noteHubspot.getAccountNo())
						.addValue("regUser", noteHubspot.getRegUser())
						.addValue("regDttm", noteHubspot.getRegDttm())
						.addValue("updUser", noteHubspot.getUpdUser())
						.addValue("updDttm", noteHubspot.getUpdDttm());

				KeyHolder keyHolder = new GeneratedKeyHolder();
		        namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
			}
			
	        // A single commit covers both branches, whether only the update ran or the update was
	        // followed by the insert.
	        transactionManager.commit(status);
		} catch (Exception e) {
			transactionManager.rollback(status); 
			throw e;
		}
		
	}

	/**
	 * Only upd_user and upd_dttm change, and only on a row where both note_id and engagement_id
	 * match. If no row matches, nothing is written and no error is raised.
	 */
	@Override
	public void updateNoteHubspot(NoteHubspot noteHubspot) {
		DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(TransactionDefinition.ISOLATION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);
		
		try {
			StringBuilder sqlBuider = new StringBuilder();
			sqlBuider.append("update tbl_note_hubspots set upd_user =:updUser, upd_dttm =:updDttm");
			sqlBuider.append(" where note_id =:noteId and engagement_id =:engagementId"); 
			
			SqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("updUser", noteHubspot.getUpdUser())
					.addValue("updDttm", noteHubspot.getUpdDttm())
					.addValue("noteId", noteHubspot.getNoteId())
					.addValue("engagementId", noteHubspot.getEngagementId());
	        
			namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);
			
	        transactionManager.commit(status);
		} catch (Exception e) {
			transactionManager.rollback(status); 
			throw e;
		}
	}
	
	/**
	 * Returns the first row for the engagement, or a new empty entity with null fields when none
	 * exists.
	 */
	@Override
	public NoteHubspot getNoteHubspotByEngagementId(Long engagementId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select note_hubspot_id, note_id, engagement_id");
		sqlBuider.append(" from tbl_note_hubspots");
		sqlBuider.append(" where engagement_id = :engagementId");
		
		SqlParameterSource parameters = new MapSqlParameterSource().addValue("engagementId", engagementId);
        
        List<NoteHubspot> noteHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new NoteHubspotMapper());
        
        return (noteHubspotList != null && noteHubspotList.size() > 0) ? noteHubspotList.get(0) : new NoteHubspot();
	}
	
	/**
	 * Same shape as the engagement lookup, but filtered on note_id.
	 */
	@Override
	public NoteHubspot getNoteHubspotByNoteId(Long noteId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select note_hubspot_id, note_id, engagement_id");
		sqlBuider.append(" from tbl_note_hubspots");
		sqlBuider.append(" where note_id = :noteId");
		
		SqlParameterSource parameters = new MapSqlParameterSource().addValue("noteId", noteId);
        
        List<NoteHubspot> noteHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new NoteHubspotMapper());
        
        return (noteHubspotList != null && noteHubspotList.size() > 0) ? noteHubspotList.get(0) : new NoteHubspot();
	}
	
	/**
	 * accountId is not used. The query returns the row with the smallest note_id in the whole
	 * table, and "limit 1" keeps the result to at most one row.
	 */
	@Override
	public NoteHubspot getFirstNoteId(Long accountId) {
		//NOT USE accountId
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select note_hubspot_id, note_id, engagement_id");
		sqlBuider.append(" from tbl_note_hubspots");
		sqlBuider.append(" order by note_id asc limit 1");
		
		// The statement has no placeholders, so an empty parameter source is passed.
		SqlParameterSource parameters = new MapSqlParameterSource();
        
        List<NoteHubspot> noteHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new NoteHubspotMapper());
        
        return (noteHubspotList != null && noteHubspotList.size() > 0) ? noteHubspotList.get(0) : new NoteHubspot();
	}

}
