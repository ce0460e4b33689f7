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
	 * A type is included when all of its bits are set in status. The values are not single bits,
	 * so a status of 3 yields VehicleStateChanged, NewChainItemsAvailable and EngineStarted.
	 */
	public static EnumSet<NotificationType> getStatusFlags(byte status) {
		EnumSet<NotificationType> flags = EnumSet.noneOf(NotificationType.class);

		for(NotificationType notificationType : NotificationType.values()){
			if((notificationType.type & status) == notificationType.type) flags.add(notificationType);
		}

		return flags;
	}
}
