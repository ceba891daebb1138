/*
 * Pairs a pipeline stage id with its display order; HSPipelineService fills both from the API's
 * JSON.
 */
package ez.integrationagent.hubspotApi.domain;

public class HSDealPipelineStage {
	private String stageId;
	private Integer displayOrder;

	public String getStageId() {
		return stageId;
	}

	public void setStageId(String stageId) {
		this.stageId = stageId;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}
}
