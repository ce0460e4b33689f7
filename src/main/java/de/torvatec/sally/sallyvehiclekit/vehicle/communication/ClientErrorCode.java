/*
 * Enumerates failures detected on the client side, each carrying a one-byte code; getIntValue
 * widens that byte through ByteUtil.intValue.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import de.torvatec.sally.sallyvehiclekit.util.ByteUtil;

public enum ClientErrorCode {
	TIMEOUT((byte) 1),
	INVALID_PROTOBUF((byte) 2),
	VALIDATION_ERROR((byte)3),
	GATT_ERROR((byte)4);

	private byte value;

	ClientErrorCode(int value) {
		this.value = (byte) value;
	}

	public int getIntValue() {
		return ByteUtil.intValue(value);
	}

	public byte getValue() {
		return value;
	}
}
