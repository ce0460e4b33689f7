/*
 * Parses the door open or close reply, skipping the first byte and reading lock sequence, result
 * and parking number from the next three.
 */
package com.telnerex.module_base.bluetooh.ble.message.lock;

import java.util.Arrays;

/**
 * ClassName: Message8005
 * 车辆开关门回复内容
 * 1、车辆开门 应答:8005
 * 2、车辆关门 应答:8005
 */

public class Message8005{

    private short lockSeq;// 锁序号
    private byte result = 1; // 结果
    private byte parkNum; // 车位号


    public Message8005(byte[] data) {
        // Arrays shorter than four bytes get zero-filled fields; an empty array throws.
        byte[] messageBody = Arrays.copyOfRange(data, 1, 4);
        byte[] lockseqByte = Arrays.copyOfRange(messageBody,0,1);
        // Masking keeps the sequence unsigned, 0 to 255, so byte 0xC8 reads as 200 rather than
        // -56.
        lockSeq = (short) (0x00ff & lockseqByte[0]);
        result = messageBody[1];
        parkNum = messageBody[2];

    }

    public short getLockSeq() {
        return lockSeq;
    }

    public void setLockSeq(short lockSeq) {
        this.lockSeq = lockSeq;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public byte getParkNum() {
        return parkNum;
    }

    public void setParkNum(byte parkNum) {
        this.parkNum = parkNum;
    }




}
