/*
 * Serializable per-user settings record keyed by userCcallId and linked to a user by userId. It
 * holds the connection strings wsServers, server and port, plus userExtend and passwordExtend.
 * Every value, including port, is a String stored exactly as set.
 */
package ez.metrix.entity;

import java.io.Serializable;

public class UserCcall implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userCcallId;
	private Long userId;
	private String wsServers;
	/**
	 * Port is a String, so converting it to a number is left to the reader, and that conversion
	 * fails on non-numeric text.
	 */
	private String port;
	private String userExtend;
	private String server;
	private String passwordExtend;

	public Long getUserCcallId() {
		return userCcallId;
	}

	public void setUserCcallId(Long userCcallId) {
		this.userCcallId = userCcallId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getWsServers() {
		return wsServers;
	}

	public void setWsServers(String wsServers) {
		this.wsServers = wsServers;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUserExtend() {
		return userExtend;
	}

	public void setUserExtend(String userExtend) {
		this.userExtend = userExtend;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPasswordExtend() {
		return passwordExtend;
	}

	public void setPasswordExtend(String passwordExtend) {
		this.passwordExtend = passwordExtend;
	}
}
