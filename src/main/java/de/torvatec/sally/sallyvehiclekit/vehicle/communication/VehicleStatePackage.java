/*
 * Pairs a state protobuf with its signature as split by the legacy state request, where the first
 * 32 response bytes are the signature; both are exposed raw or Base64-encoded.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import de.torvatec.sally.sallyvehiclekit.util.CipherUtil;

public class VehicleStatePackage {

	private final byte[] protobuf;
	private final byte[] signature;

	public VehicleStatePackage(byte[] protobuf, byte[] signature) {
		this.protobuf = protobuf;
		this.signature = signature;
	}

	public byte[] getProtobuf() {
		return protobuf;
	}

	public byte[] getSignature() {
		return signature;
	}

	public String getProtobufBase64() {
		return CipherUtil.encodeBase64(protobuf);
	}

	public String getSignatureBase64() {
		return CipherUtil.encodeBase64(signature);
	}
}
