package ez.metrix.entity.contract;

import ez.metrix.entity.CustomerState;

// CustomerState as read back from tbl_customer_states
public class CustomerStateContract extends CustomerState {

	private static final long serialVersionUID = 1L;
}
