/*
 * Serializable pair of a Long total and a BigDecimal amount. Both are null until set, and no
 * relation between them is computed or checked here.
 */
package ez.metrix.entity.contract;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustomerProjectValueContract implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long total;
	private BigDecimal amount;

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
