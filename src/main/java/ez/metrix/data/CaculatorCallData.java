/*
 * Carries two nullable Long call figures, a time to first call and a number of calls, and both
 * read null until set.
 */
package ez.metrix.data;

public class CaculatorCallData {

	private Long timeToFirstCall;
	
	private Long numOfCall;

	public Long getTimeToFirstCall() {
		return timeToFirstCall;
	}

	public void setTimeToFirstCall(Long timeToFirstCall) {
		this.timeToFirstCall = timeToFirstCall;
	}

	public Long getNumOfCall() {
		return numOfCall;
	}

	public void setNumOfCall(Long numOfCall) {
		this.numOfCall = numOfCall;
	}
}
