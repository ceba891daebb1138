/*
 * Carries three BigDecimal values, an amount and two reduction figures, as a serializable bean.
 * Each getter returns the stored reference and each setter replaces it, with no arithmetic or
 * check linking the three.
 */
package ez.metrix.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Invoice implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal reductionAmount;
	private BigDecimal amount;
	private BigDecimal reductionPercent;

	public BigDecimal getReductionAmount() {
		return reductionAmount;
	}

	public void setReductionAmount(BigDecimal reductionAmount) {
		this.reductionAmount = reductionAmount;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getReductionPercent() {
		return reductionPercent;
	}

	public void setReductionPercent(BigDecimal reductionPercent) {
		this.reductionPercent = reductionPercent;
	}
}
