/*
 * Holds a message's one-byte ID, header size and reserved bytes, and writes its header into a byte
 * list. cmdSeq is static, so its getter and setter share one value across every instance.
 */
package com.telnerex.module_base.bluetooh;

import java.util.List;

public class BaseMessage {
	//消息ID
	private byte messageId;
	//消息头大小
	private int headSize=0;
	//预留为
	private byte[] tbd=new byte[6];
	
	private static short cmdSeq;
	
	
	
	

	public byte getMessageId() {
		return messageId;
	}

	public void setMessageId(byte messageId) {
		this.messageId = messageId;
	}

	public int getHeadSize() {
		return headSize;
	}

	public void setHeadSize(int headSize) {
		this.headSize = headSize;
	}

	public byte[] getTbd() {
		return tbd;
	}

	public void setTbd(byte[] tbd) {
		this.tbd = tbd;
	}

	

	public short getCmdSeq() {
		return cmdSeq;
	}

	public void setCmdSeq(short cmdSeq) {
		BaseMessage.cmdSeq = cmdSeq;
	}

	//base 消息
	public void generateMessageHead(List<Byte> bodyList) {
		bodyList.add(getMessageId());
		// headSize becomes the list's total size after the ID is appended, so any bytes already in
		// the list are counted too.
		this.setHeadSize(bodyList.size());
		}

	
	
}
