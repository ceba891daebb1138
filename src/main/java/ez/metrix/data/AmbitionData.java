/*
 * Holds one row of activity and sales figures for one email and one date string, as a serializable
 * bean with a getter and setter for each field. Counts are nullable Long and money amounts are
 * BigDecimal, so unset values read back as null, while cr90 alone is a primitive double.
 */
package ez.metrix.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class AmbitionData implements Serializable {

	
	/**
	 * Fixed serialization id, so stored or transmitted instances stay readable only while the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String email;
	
	/**
	 * Kept as a raw String, so no parsing or format check happens here and callers decide the
	 * format.
	 */
	private String date;

	private Long calls;

	private Long books;

	private Long comments;

	private Long talktime;

	private Long deals_created;

	private Long demos_set;

	private Long demos_completed;

	private Long potential_customers;

	private Long deals_won;

	/**
	 * Revenue and total_revenue are set independently, and nothing in this class derives one from
	 * the other.
	 */
	private BigDecimal revenue;
	
	private BigDecimal total_revenue;

	private Long contracts;

	/**
	 * Being primitive, cr90 reads 0.0 on a fresh instance instead of null, unlike every other
	 * numeric field.
	 */
	private double cr90;

	private Long direct_leads;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Long getCalls() {
		return calls;
	}

	public void setCalls(Long calls) {
		this.calls = calls;
	}

	public Long getBooks() {
		return books;
	}

	public void setBooks(Long books) {
		this.books = books;
	}

	public Long getComments() {
		return comments;
	}

	public void setComments(Long comments) {
		this.comments = comments;
	}

	public Long getTalktime() {
		return talktime;
	}

	public void setTalktime(Long talktime) {
		this.talktime = talktime;
	}

	public Long getDeals_created() {
		return deals_created;
	}

	public void setDeals_created(Long deals_created) {
		this.deals_created = deals_created;
	}

	public Long getDemos_set() {
		return demos_set;
	}

	public void setDemos_set(Long demos_set) {
		this.demos_set = demos_set;
	}

	public Long getDemos_completed() {
		return demos_completed;
	}

	public void setDemos_completed(Long demos_completed) {
		this.demos_completed = demos_completed;
	}

	public Long getPotential_customers() {
		return potential_customers;
	}

	public void setPotential_customers(Long potential_customers) {
		this.potential_customers = potential_customers;
	}

	public Long getDeals_won() {
		return deals_won;
	}

	public void setDeals_won(Long deals_won) {
		this.deals_won = deals_won;
	}

	public BigDecimal getRevenue() {
		return revenue;
	}

	public void setRevenue(BigDecimal revenue) {
		this.revenue = revenue;
	}

	public Long getContracts() {
		return contracts;
	}

	public void setContracts(Long contracts) {
		this.contracts = contracts;
	}

	/**
	 * Callers cannot tell an unset cr90 from a real zero, because the primitive never holds null.
	 */
	public double getCr90() {
		return cr90;
	}

	public void setCr90(double cr90) {
		this.cr90 = cr90;
	}

	public BigDecimal getTotal_revenue() {
		return total_revenue;
	}

	public void setTotal_revenue(BigDecimal total_revenue) {
		this.total_revenue = total_revenue;
	}

	public Long getDirect_leads() {
		return direct_leads;
	}

	public void setDirect_leads(Long direct_leads) {
		this.direct_leads = direct_leads;
	}
	

}
