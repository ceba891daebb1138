/*
 * Fetches the deal pipelines in one request and builds each pipeline with its stages, keeping the
 * order of the JSON arrays. Pipeline id, stage list, stage id and display order are required, and
 * a missing one throws org.json's unchecked JSONException out of getAll. The label is optional.
 */
package ez.integrationagent.hubspotApi.service;

import ez.integrationagent.hubspotApi.domain.HSDealPipeline;
import ez.integrationagent.hubspotApi.domain.HSDealPipelineStage;
import ez.integrationagent.hubspotApi.utils.HubSpotException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSPipelineService {

	private HttpService httpService;

	public HSPipelineService(HttpService httpService) {
		this.httpService = httpService;
	}

	// the deal pipelines with their stages
	public List<HSDealPipeline> getAll() throws HubSpotException {
		List<HSDealPipeline> result = new ArrayList<>();
		JSONArray jsonPipelines = (JSONArray) httpService.getRequest("deals/v1/pipelines");
		for (int i = 0; i < jsonPipelines.length(); i++) {
			JSONObject jsonPipeline = jsonPipelines.getJSONObject(i);
			HSDealPipeline pipeline = new HSDealPipeline();
			// toString accepts an id sent either as a number or as a string, so 7 and "7" both
			// become "7".
			pipeline.setPipelineId(jsonPipeline.get("pipelineId").toString());
			pipeline.setLabel(jsonPipeline.optString("label", null));

			List<HSDealPipelineStage> stages = new ArrayList<>();
			JSONArray jsonStages = jsonPipeline.getJSONArray("stages");
			for (int j = 0; j < jsonStages.length(); j++) {
				JSONObject jsonStage = jsonStages.getJSONObject(j);
				HSDealPipelineStage stage = new HSDealPipelineStage();
				stage.setStageId(jsonStage.get("stageId").toString());
				// getInt converts a numeric string such as "2" as well, but fails on non-numeric
				// text.
				stage.setDisplayOrder(jsonStage.getInt("displayOrder"));
				stages.add(stage);
			}
			pipeline.setStages(stages);
			result.add(pipeline);
		}
		return result;
	}
}
