/*
 * Plain data holder that Jackson fills from a HubSpot call engagement, keeping the engagement, its
 * associations, metadata and scheduled task ids while skipping any JSON fields it does not map.
 */
package ez.integrationagent.hubspotApi.domain;

import java.util.List;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class HSCall {
    private Engagement engagement;
    private Associations associations;
    private Metadata metadata;
    /**
     * Ids of tasks scheduled with the call; stays null when the JSON has no such field.
     */
    private List<Long> scheduledTasks;

    public Engagement getEngagement() {
        return engagement;
    }

    public void setEngagement(Engagement engagement) {
        this.engagement = engagement;
    }

    public Associations getAssociations() {
        return associations;
    }

    public void setAssociations(Associations associations) {
        this.associations = associations;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public List<Long> getScheduledTasks() {
        return scheduledTasks;
    }

    public void setScheduledTasks(List<Long> scheduledTasks) {
        this.scheduledTasks = scheduledTasks;
    }
}
