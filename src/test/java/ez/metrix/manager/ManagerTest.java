/*
 * Runs EzOptionManager the way the jobs construct it, against the shared test database from
 * TestSupport. It checks that getListEzOption returns rows that were inserted straight into
 * tbl_ez_options.
 */
package ez.metrix.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ez.metrix.TestSupport;
import ez.metrix.entity.EzOption;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

// The managers as the jobs create them (new XxxManager()), on the test database; their reads and writes through
// the DAOs are in ez.metrix.dao.DaoRulesTest. Ids 100000-199999.
class ManagerTest {

	private final JdbcTemplate db = TestSupport.db();

	@AfterEach
	void removeOwnRows() {
		// Deletes only this class's id range rather than emptying the table, so options that other
		// tests and the jobs read survive.
		db.update("delete from tbl_ez_options where option_id between 100000 and 199999");
	}

	@Test
	void ezOptionManagerAnswersTheOptionsStoredInMariaDB() {
		db.update("insert into tbl_ez_options (option_id, option_key, option_value) values (100501, 't1_key_a', 'value a'),"
				+ " (100502, 't1_key_b', null)");

		// The table can hold other rows, so the result is narrowed to the two inserted ids. A null
		// option_value prints as "=null", and sorting makes the comparison independent of row
		// order.
		List<EzOption> options = new EzOptionManager().getListEzOption().stream()
				.filter(option -> option.getOptionId() >= 100501L && option.getOptionId() <= 100502L).collect(Collectors.toList());
		assertEquals(List.of("t1_key_a=value a", "t1_key_b=null"),
				options.stream().map(option -> option.getOptionKey() + "=" + option.getOptionValue()).sorted().collect(Collectors.toList()));
	}
}
