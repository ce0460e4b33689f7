package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import java.util.EnumSet;

public enum NotificationType {
	VehicleStateChanged((byte) 1),
	NewChainItemsAvailable((byte) 2),
	EngineStarted((byte) 3),
	EngineStopped((byte) 4);

	private byte type;

	NotificationType(int value) {
		type = (byte) value;
	}

	public byte getValue() {
		return type;
	}

	/**
	 * The status is a code, not a set of bits: a type is included when its value equals status,
	 * so a status of 3 yields EngineStarted alone.
	 */
	public static EnumSet<NotificationType> getStatusFlags(byte status) {
		EnumSet<NotificationType> flags = EnumSet.noneOf(NotificationType.class);

		for(NotificationType notificationType : NotificationType.values()){
			if(notificationType.type == status) flags.add(notificationType);
		}

		return flags;
	}
}
