/*
 * Adds a single nullable currentExpireDate to the fields inherited from ViewCrmLead; the setter
 * stores the given Date reference.
 */
package ez.metrix.entity;

import java.util.Date;

// row of view_crm_customer_locations
public class ViewCrmCustomerLocation extends ViewCrmLead {

	private static final long serialVersionUID = 1L;

	private Date currentExpireDate;

	public Date getCurrentExpireDate() {
		return currentExpireDate;
	}

	public void setCurrentExpireDate(Date currentExpireDate) {
		this.currentExpireDate = currentExpireDate;
	}
}
