package ez.metrix.dao.jdbc.mapper;

import ez.metrix.entity.Customer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// tbl_customers rows (select *): the columns present that match ViewCrmLead properties
public class CustomerTableMapper implements RowMapper<Customer> {

	/**
	 * A fresh Customer is built per row and filled by CustomerMapper.mapLead with the column set
	 * taken from this result set.
	 */
	@Override
	public Customer mapRow(ResultSet rs, int rowNum) throws SQLException {
		Customer customer = new Customer();
		CustomerMapper.mapLead(rs, CustomerMapper.columns(rs), customer);
		return customer;
	}
}
