/*
 * Builds the body of a door open or close command: a header holding message ID 5, then the lock
 * sequence byte, the door control byte and the vehicle number as eight GB2312 bytes, eleven bytes
 * in all.
 */
package com.telnerex.module_base.bluetooh.ble.message.lock;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: Message0005
 * 1、车辆开门 应答:8005
 * 2、车辆关门 应答:8005
 */

public class Message0005 extends BaseMessage {
    private String vehicleNo;  // 车辆编号  8byte
    private byte lockSeq = 0;  // 锁序号

    private byte control;  // 车门控制

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public byte getLockSeq() {
        return lockSeq;
    }

    public void setLockSeq(byte lockSeq) {
        this.lockSeq = lockSeq;
    }

    public byte getControl() {
        return control;
    }

    public void setControl(byte control) {
        this.control = control;
    }

    public Message0005() {
        setMessageId((byte) 5);  //设置消息ID
    }

    public byte[] getBytes() {
        setHeadSize(17);  // 消息头大小
        List<Byte> list = new ArrayList<Byte>();
        generateMessageHead(list);

        // The field order after the ID is fixed: lock sequence, then control, then vehicle number.
        list.add(lockSeq);
        list.add(control);

        // A null or blank vehicle number becomes eight zero bytes; longer numbers are truncated to
        // eight.
        byte[] NoBytes = DataPackageUtil.StringToByte(vehicleNo, 8);
        for (int i = 0; i < NoBytes.length; i++) {
            list.add(NoBytes[i]);
        }
        byte[] data = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i);
        }
        return data;
    }

}
