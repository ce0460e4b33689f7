/*
 * Carries the details of a failed vehicle exchange to the failure callbacks: an optional
 * client-side cause, an optional raw server status and an optional list of validation messages,
 * any of which may be null.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommunicationException extends IOException {
	private ClientErrorCode clientErrorCode;
	/**
	 * Kept as the raw integer, so a status with no matching constant is still exposed by
	 * getServerStatusValue.
	 */
	private Integer serverStatusCode;
	private List<String> validationErrors;

	public CommunicationException(String message, ClientErrorCode clientErrorCode, Integer serverStatusCode, List<String> validationErrors) {
		super(message);
		this.clientErrorCode = clientErrorCode;
		this.serverStatusCode = serverStatusCode;
		this.validationErrors = validationErrors;
	}

	public ClientErrorCode getClientErrorCode() {
		return clientErrorCode;
	}

	/**
	 * Resolves the stored integer through ServerStatusCode.fromInt, so this returns null both when
	 * no status was given and when the value has no constant, such as 0x02.
	 */
	public ServerStatusCode getServerStatusCode() {
		return serverStatusCode == null? null: ServerStatusCode.fromInt(serverStatusCode);
	}

	public Integer getServerStatusValue() {
		return serverStatusCode;
	}

	public List<String> getValidationErrors() {
		return validationErrors;
	}

	@Override
	public String toString() {
		// Any null part prints as none, so the string can always be built.
		return "CommunicationException{" +
				"message=" + super.getMessage() +
				", clientStatusCode=" + (clientErrorCode == null ? "none" : clientErrorCode) +
				", serverStatusCode=" + (serverStatusCode == null ? "none" : serverStatusCode) +
				", validationErrors=" + (validationErrors != null ? StringUtils.join(validationErrors, ", ") : "none" ) +
				'}';
	}
}
