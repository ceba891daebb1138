/*
 * Keeps rows in tbl_deal_hubspots that pair a deal id with a hubspot id, along with the deal data
 * and audit fields. synchronizeDealHubspot updates the matching row and inserts one when none
 * matched. updateDealHubspot only refreshes the update stamp, and the lookup returns the first row
 * for a hubspot id. Both writes use a serializable transaction, roll back on any exception and
 * rethrow it unchanged. setDataSource must be called first to build the template and the
 * transaction manager.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.DealHubspotMapper;
import ez.metrix.entity.DealHubspot;

import java.sql.Connection;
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

public class DealHubspotDAO implements IDealHubspotDAO {
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;



    private PlatformTransactionManager transactionManager = null;

    @Override
    public void setDataSource(DataSource dataSource) {
        this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        this.transactionManager = new DataSourceTransactionManager(dataSource);
    }

    /**
     * Update-then-insert inside one serializable transaction, so the miss check and the insert see
     * the same state of the table. All timestamps and users come from the entity; none are
     * generated here.
     */
    @Override
    public void synchronizeDealHubspot(DealHubspot dealHubspot) {

        DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
        // The transaction is opened outside the try. If getTransaction fails, there is nothing to
        // roll back and its exception propagates as is.
        TransactionStatus status = transactionManager.getTransaction(td);

        try {
            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("update tbl_deal_hubspots set deal_data =:dealData, account_id =:accountId, account_no =:accountNo,");
            // <=> is MySQL's null-safe equality, so a null deal id matches rows whose deal_id is
            // null. hubspot_id uses plain =, so a null hubspot id matches no row and falls through
            // to the insert.
            sqlBuider.append(" upd_user =:updUser, upd_dttm =:updDttm where deal_id <=> :dealId and hubspot_id =:hubspotId");

            SqlParameterSource parameters = new MapSqlParameterSource("updUser", dealHubspot.getUpdUser())
                    .addValue("updDttm", dealHubspot.getUpdDttm()).addValue("dealId", dealHubspot.getDealId())
                    .addValue("hubspotId", dealHubspot.getHubspotId()).addValue("dealData", dealHubspot.getDealData())
                    .addValue("accountId", dealHubspot.getAccountId()).addValue("accountNo", dealHubspot.getAccountNo());

            int result = namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);

            // No existing row was updated, so insert a new one
            if (result < 1) {
                // Unlike the update, the insert also fills reg_user and reg_dttm from the entity.
                StringBuilder sqlBuiderInsert = new StringBuilder();
                sqlBuiderInsert.append("insert into tbl_deal_hubspots (deal_id, hubspot_id, deal_data,");
                sqlBuiderInsert.append(" account_id, account_no, reg_user, reg_dttm, upd_user, upd_dttm)");
                sqlBuiderInsert.append(" values(:dealId, :hubspotId, :dealData,");
                sqlBuiderInsert.append(" :accountId, :accountNo, :regUser, :regDttm, :updUser, :updDttm)");

                parameters = new MapSqlParameterSource().addValue("dealId", dealHubspot.getDealId())
                        .addValue("hubspotId", dealHubspot.getHubspotId())
                        .addValue("dealData", dealHubspot.getDealData())
                        .addValue("accountId", dealHubspot.getAccountId())
                        .addValue("accountNo", dealHubspot.getAccountNo())
                        .addValue("regUser", dealHubspot.getRegUser()).addValue("regDttm", dealHubspot.getRegDttm())
                        .addValue("updUser", dealHubspot.getUpdUser()).addValue("updDttm", dealHubspot.getUpdDttm());

                // The generated key is collected but never read, so the method returns nothing
                // about the new row.
                GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
                namedParameterJdbcTemplate.update(sqlBuiderInsert.toString(), parameters, keyHolder);
            }

            transactionManager.commit(status);
        } catch (Exception e) {
            // Only unchecked exceptions can reach this point, since the try block declares none,
            // so rethrowing e keeps the method free of a throws clause.
            transactionManager.rollback(status);
            throw e;
        }
    }

    /**
     * Refreshes only upd_user and upd_dttm, and never inserts. deal_id uses plain = here, so a
     * null deal id matches no row; the affected-row count is ignored.
     */
    @Override
    public void updateDealHubspot(DealHubspot dealHubspot) {
        DefaultTransactionDefinition td = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        td.setIsolationLevel(Connection.TRANSACTION_SERIALIZABLE);
        TransactionStatus status = transactionManager.getTransaction(td);

        try {
            StringBuilder sqlBuider = new StringBuilder();
            sqlBuider.append("update tbl_deal_hubspots set upd_user =:updUser, upd_dttm =:updDttm");
            sqlBuider.append(" where deal_id =:dealId and hubspot_id =:hubspotId");

            SqlParameterSource parameters = new MapSqlParameterSource("updUser", dealHubspot.getUpdUser())
                    .addValue("updDttm", dealHubspot.getUpdDttm()).addValue("dealId", dealHubspot.getDealId())
                    .addValue("hubspotId", dealHubspot.getHubspotId());

            namedParameterJdbcTemplate.update(sqlBuider.toString(), parameters);

            transactionManager.commit(status);
        } catch (Exception e) {
            transactionManager.rollback(status);
            throw e;
        }
    }

    /**
     * Reads only the id columns. If several rows share the hubspot id, the first returned wins.
     * When none match, it returns a new, empty DealHubspot instead of null.
     */
    @Override
    public DealHubspot getDealHubspotByHubspotId(Long hubspotId) {
        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select deal_hubspot_id, deal_id, hubspot_id");
        sqlBuider.append(" from tbl_deal_hubspots");
        sqlBuider.append(" where hubspot_id = :hubspotId");

        SqlParameterSource parameters = new MapSqlParameterSource().addValue("hubspotId", hubspotId);

        List<DealHubspot> DealHubspotList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
                new DealHubspotMapper());

        return (DealHubspotList != null && DealHubspotList.size() > 0) ? DealHubspotList.get(0) : new DealHubspot();
    }
}
