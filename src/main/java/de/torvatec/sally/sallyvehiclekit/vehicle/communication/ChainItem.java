/*
 * Holds one chain entry: the identifier read from the first four response bytes and the payload
 * bytes that followed it, with a printable form for logging.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import de.torvatec.sally.sallyvehiclekit.util.ByteUtil;

public class ChainItem {
	private long chainItemId;
	private byte[] data;

	public ChainItem(long chainItemId, byte[] data) {
		this.chainItemId = chainItemId;
		this.data = data;
	}


	public byte[] getData() {
		return data;
	}

	public long getChainItemId() {
		return chainItemId;
	}

	@Override
	public String toString() {
		return "id: " + chainItemId + " data: " + ByteUtil.prettyPrint(data);
	}
}
