/*
 * Reads every row of tbl_ez_options as EzOption objects through EzOptionMapper, with no filter and
 * no transaction; setDataSource must run first to create the template.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.EzOptionMapper;
import ez.metrix.entity.EzOption;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class EzOptionDAO implements IEzOptionDAO {
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public void setDataSource(DataSource dataSource) {
        this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    /**
     * No order by is given, so the row order is whatever the database returns; an empty table
     * yields a new empty list.
     */
    @Override
    public List<EzOption> getListEzOption() {

        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("select option_id, option_key, option_value");
        sqlBuider.append(" from tbl_ez_options");

        SqlParameterSource parameters = new MapSqlParameterSource();

        List<EzOption> ezOptionList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters,
                new EzOptionMapper());

        return ezOptionList.size() > 0 ? ezOptionList : new ArrayList<EzOption>();
    }
}
