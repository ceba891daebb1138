/*
 * Reads HubSpot deals through an HttpService and turns each JSON deal into an HSDeal. getByID
 * builds the single-deal path and hands it to getDeal, while getRecentDeals pages through the
 * recently modified endpoint. Both routes end in parseDealData, which copies the properties, the
 * dealname sourceId and the association ids.
 */
package ez.integrationagent.hubspotApi.service;

import ez.integrationagent.hubspotApi.domain.HSDeal;
import ez.integrationagent.hubspotApi.utils.HubSpotException;
import ez.metrix.utils.bugtrack.TrackError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HSDealService {
	
	private HttpService httpService;

    public HSDealService(HttpService httpService) {
        this.httpService = httpService;
    }
    
    public HSDeal getByID(long id) throws HubSpotException {
        StringBuilder url = new StringBuilder("/deals/v1/deal/").append(id);

        return getDeal(url.toString());
    }

    public List<HSDeal> getRecentDeals(Long since) throws HubSpotException {
      
    	List<HSDeal> result = new ArrayList<>();
    	
        String url = "deals/v1/deal/recent/modified";
        
        // Each response's offset is sent with the next request, and the loop stops once a response
        // reports hasMore as false.
        Long offset = 0L;
        Boolean hasMore = true;
        
        while(hasMore) {
	        url = String.format("deals/v1/deal/recent/modified?offset=%d&since=%d&count=1000", offset, since);
	        
	        final JSONObject jsonResponse = (JSONObject) httpService.getRequest(url);
	        
	        final JSONArray jsonDeals = (JSONArray) jsonResponse.get("results");
	        
	        hasMore = (Boolean) jsonResponse.get("hasMore");
	        offset = jsonResponse.getLong("offset");
	        
	        for (int i = 0; i < jsonDeals.length(); i++) {
	        	final JSONObject dealObject = (JSONObject) jsonDeals.get(i);
	        	final HSDeal hsDeal = parseDealData(dealObject);
	            result.add(hsDeal);
	        }

	    	// The cap is checked only after a whole page has been added, so the result can pass
	    	// 5000: 4500 deals plus a full page of 1000 returns 5500.
	    	if(result.size()>=5000) {
	    		return result;
        	}

        }
        
        return result;
    }
    
    private HSDeal getDeal(String url) throws HubSpotException {
    	try {
            return parseDealData((JSONObject)httpService.getRequest(url));
    	} catch (HubSpotException e) {
            // Only the exact message "Not Found" becomes null; every other HubSpot error still
            // reaches the caller.
            if (e.getMessage().equals("Not Found")) {
                return null;
            } else {
                throw e;
            }
        }
	}
    
    private HSDeal parseDealData(JSONObject jsonObject) {
    	try {
    		final HSDeal hsDeal = new HSDeal();
	    	hsDeal.setId(jsonObject.getLong("dealId"));
	    	
        	final JSONObject jsonProperties = jsonObject.getJSONObject("properties");
        	final Set<String> keys = jsonProperties.keySet();
        	
        	 // A property whose value is a nested object is stored as that object's "value"
        	 // string; any other value is stored as its string form.
        	 keys.stream().forEach(key -> {
        		 hsDeal.setProperty
        		 	(key, 
        		 	jsonProperties.get(key) instanceof JSONObject? 
        		 		((JSONObject)jsonProperties.get(key)).getString("value") : 
        		 		jsonProperties.get(key).toString()
        		 	);
        	});
        	 
        	 // A dealname without a sourceId gives an empty sourceId, and without a dealname the
        	 // sourceId is never set.
        	 if(jsonProperties.has("dealname")) {
        		 JSONObject jsonDealname = jsonProperties.getJSONObject("dealname");
        		 
        		 String sourceId = jsonDealname.has("sourceId") ? jsonDealname.optString("sourceId", "") : "";
        		 
        		 hsDeal.setSourceId(sourceId);
        	 }

        	// Both association arrays are required; if either is missing, the lookup throws and
        	// the catch below makes the whole deal null.
        	final JSONObject jsonAssociations = jsonObject.getJSONObject("associations");
        	final JSONArray jsonAssociationVids = jsonAssociations.getJSONArray("associatedVids");
        	final List<Long> associationVids = new ArrayList<>();
        	for(int i = 0; i<jsonAssociationVids.length(); i++) {
        		associationVids.add(jsonAssociationVids.getLong(i));
        	}
        	hsDeal.setAssociationVids(associationVids);
        	
        	final JSONArray jsonAssociationDeals = jsonAssociations.getJSONArray("associatedDealIds");
    		final List<Long> associationDealIds = new ArrayList<>();
        	for(int i = 0; i<jsonAssociationDeals.length(); i++) {
        		associationDealIds.add(jsonAssociationDeals.getLong(i));
        	}
        	hsDeal.setAssociationDeals(associationDealIds);
        	
        	hsDeal.setJson(jsonObject.toString());
        	
        	return hsDeal;
    	} catch(Exception e) {
    		TrackError.trackBug(new Exception(jsonObject.toString()));
    		return null;
    	}
	}

}
