/*
 * Serializable id and name pair for a service; both fields start null, and the accessors only read
 * or replace them without validation.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class Service implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long serviceId;

	private String serviceName;

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
