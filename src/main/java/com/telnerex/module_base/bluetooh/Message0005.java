/*
 * Builds the lock request: the base message head with message ID 0x05, then lock number, control
 * byte and the vehicle number packed into 8 bytes.
 */
package com.telnerex.module_base.bluetooh;

import java.util.ArrayList;
import java.util.List;

public class Message0005 extends BaseMessage {
    //车辆编号
    private String vehicleNo;
    //地锁编号
    private byte lockSeq = 0x00;
    //操作
    private byte control;
    /**
     * 设置消息 ID
     */
    public Message0005() {
        super();
        setMessageId((byte) 0x05);
    }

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


    /**
     * The head size is set before generateMessageHead writes the head into the list. The body
     * follows in fixed order: lockSeq, control, then the vehicle-number bytes from StringToByte.
     * The boxed list is then copied into a byte array.
     */
    public byte[] getBytes() {
        setHeadSize(17);
        List<Byte> list = new ArrayList<Byte>();
        generateMessageHead(list);

        list.add(lockSeq);
        list.add(control);
        byte[] b = DataPackageUtil.StringToByte(vehicleNo, 8);
        for (int i = 0; i < b.length; i++) {
            list.add(b[i]);
        }

        byte[] datas = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            datas[i] = list.get(i).byteValue();
        }
        return datas;
    }
}
