/*
 * Lists every state in tbl_states with its id and name. setDataSource must be called first to
 * create the template.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.StateMapper;
import ez.metrix.entity.State;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class StateDAO implements IStateDAO{

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}
	
	@Override
	public List<State> getListState() {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select state_id, state_name");
		sqlBuider.append(" from tbl_states");
		
		// The query has no placeholders, so the parameter source is empty.
		SqlParameterSource parameters = new MapSqlParameterSource();
        
        List<State> stateList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new StateMapper());
        
        // An empty result is swapped for a new ArrayList. No order by clause is used, so row order
        // is whatever the database returns.
        return (stateList.size() > 0) ? stateList : new ArrayList<State>();
	}

}
