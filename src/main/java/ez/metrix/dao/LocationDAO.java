/*
 * Lists the locations of one account from tbl_locations. setDataSource must run before
 * getListLocation, since it creates the template the query uses.
 */
package ez.metrix.dao;

import ez.metrix.dao.jdbc.mapper.LocationMapper;
import ez.metrix.entity.Location;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class LocationDAO implements ILocationDAO{

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Override
	public void setDataSource(DataSource dataSource) {
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}
	
	@Override
	public List<Location> getListLocation(Long accountId) {
		StringBuilder sqlBuider = new StringBuilder();
		sqlBuider.append("select location_id, location_name, location_type,");
		sqlBuider.append(" description, disp_status, is_default,");
		sqlBuider.append(" reg_user, reg_dttm, upd_user, upd_dttm");
		sqlBuider.append(" from tbl_locations where account_id = :accountId");
		
		SqlParameterSource parameters = new MapSqlParameterSource().addValue("accountId", accountId);
        
        // The query has no order by clause, so rows come back in whatever order the database
        // yields them.
        List<Location> locationList = namedParameterJdbcTemplate.query(sqlBuider.toString(), parameters, new LocationMapper());
        
        // When nothing matches, a fresh empty ArrayList is returned instead of the query's own
        // empty list.
        return (locationList.size() > 0) ? locationList : new ArrayList<Location>();
	}

}
