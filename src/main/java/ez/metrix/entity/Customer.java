package ez.metrix.entity;

// row of tbl_customers
public class Customer extends ViewCrmLead {

	private static final long serialVersionUID = 1L;
}
