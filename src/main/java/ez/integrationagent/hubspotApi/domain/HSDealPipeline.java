/*
 * Groups a deal pipeline's id and label with its stages, in the order the list was set;
 * HSPipelineService fills them in the order the API's array lists them.
 */
package ez.integrationagent.hubspotApi.domain;

import java.util.List;

public class HSDealPipeline {
	private String pipelineId;
	private String label;
	/**
	 * Null until setStages is called.
	 */
	private List<HSDealPipelineStage> stages;

	public String getPipelineId() {
		return pipelineId;
	}

	public void setPipelineId(String pipelineId) {
		this.pipelineId = pipelineId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<HSDealPipelineStage> getStages() {
		return stages;
	}

	public void setStages(List<HSDealPipelineStage> stages) {
		this.stages = stages;
	}
}
