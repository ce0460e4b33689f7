/*
 * Checks the framing of door messages both by round trip and by unpacking a frame by hand.
 * openDoor builds a door command with fixed key code, order time, state, flag and card id.
 * encodeMsg produces a flagged frame, and AbstractMessage.decodeMsg reads it back or returns null
 * once a byte is flipped. The tests also check that message ids pick message classes, and that
 * DataPackageUtil's lock framing round-trips and refuses a changed frame.
 */
package com.telnerex.module_base.bluetooh.ble;

import com.telnerex.hainan.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.telnerex.module_base.bluetooh.ble.message.AbstractMessage;
import com.telnerex.module_base.bluetooh.ble.message.ControlDoorMessage;
import com.telnerex.module_base.bluetooh.ble.message.NoBodyMessage;
import com.telnerex.module_base.bluetooh.ble.message.ReturnCarMessage;
import com.telnerex.module_base.bluetooh.ble.message.lock.DataPackageUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecUtilsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The secret key is a parameter because one test needs a key that begins with characters the
     * escaping must handle.
     */
    static ControlDoorMessage openDoor(String secretKey) {
        ControlDoorMessage message = new ControlDoorMessage();
        message.getMsgHeader().setMsgId(Constants.CONTROL_DOOE);
        message.getMsgHeader().setSecretKey(secretKey);
        message.getMsgHeader().setSecretKeyCode("20481024");
        message.getMsgHeader().setOrderTimeHex("65a1b2c3");
        message.setState((byte) 1);
        message.setFlag((byte) 1);
        message.setCardId("A0123");
        return message;
    }

    @Test
    public void controlDoorFrameDecodesBackToTheSameCommand() {
        ControlDoorMessage sent = openDoor("0123456789abcdef0123456789abcdef");
        byte[] frame = sent.encodeMsg();

        AbstractMessage got = AbstractMessage.decodeMsg(ByteBuffer.wrap(frame));

        assertTrue(got instanceof ControlDoorMessage);
        assertEquals(Constants.CONTROL_DOOE, got.getMsgHeader().getMsgId());
        // The header length is 12, the body length; the frame test below finds the same 12 in the
        // content's second short.
        assertEquals(12, got.getMsgHeader().getMsgLength());
        assertEquals("0123456789abcdef0123456789abcdef", got.getMsgHeader().getSecretKey());
        assertEquals("20481024", got.getMsgHeader().getSecretKeyCode());
        assertEquals(sent.getCheckSum(), got.getCheckSum());
    }

    @Test
    public void frameIsFlaggedEscapedLengthPrefixedAndChecksummed() {
        // The key begins with '~' and '}'. After unescaping, content[4] must again be '~', the
        // key's first character.
        byte[] frame = openDoor("~}23456789abcdef0123456789abcdef").encodeMsg();

        assertEquals(Constants.MARK, frame[0]);
        assertEquals(Constants.MARK, frame[frame.length - 1]);
        for (int i = 1; i < frame.length - 1; i++) {
            assertTrue("unescaped flag at " + i, frame[i] != Constants.MARK);
        }
        // Strips the two flags and reverses the escaping, which gives the raw content that the
        // checksum covers.
        byte[] content = CodecUtils.escapeToTrue(Arrays.copyOfRange(frame, 1, frame.length - 1));
        // 56 header bytes, a 12-byte body and one checksum byte: 69 in all.
        assertEquals(56 + 12 + 1, content.length);
        assertEquals(Constants.CONTROL_DOOE, CodecUtils.byteToShort(Arrays.copyOfRange(content, 0, 2)));
        assertEquals(12, CodecUtils.byteToShort(Arrays.copyOfRange(content, 2, 4)));
        assertEquals('~', content[4]);
        // The last content byte must be the checksum of every byte before it.
        assertEquals(CodecUtils.countCheckSum(Arrays.copyOf(content, content.length - 1)), content[content.length - 1]);
    }

    @Test
    public void messageIdPicksTheMessageType() {
        assertTrue(CodecUtils.getObjectFromMsgID(Constants.CONTROL_DOOE) instanceof ControlDoorMessage);
        assertTrue(CodecUtils.getObjectFromMsgID(Constants.RETURN_VEHICLE) instanceof ReturnCarMessage);
        assertTrue(CodecUtils.getObjectFromMsgID(Constants.GET_VEHICLE_INFO) instanceof NoBodyMessage);
    }

    @Test
    public void corruptFrameIsRefused() {
        byte[] frame = openDoor("0123456789abcdef0123456789abcdef").encodeMsg();
        // Flipping the low bit of frame byte 10 must make decodeMsg return null rather than a
        // message.
        frame[10] ^= 0x01;
        assertNull(AbstractMessage.decodeMsg(ByteBuffer.wrap(frame)));

        // The payload includes 0x7e and 0x7d, and the round trip must return it unchanged.
        byte[] answer = DataPackageUtil.EscapeAndMsgEncapsulation(new byte[]{0x08, 0x01, 0x7e, 0x7d, 0});
        assertArrayEquals(new byte[]{0x08, 0x01, 0x7e, 0x7d, 0}, DataPackageUtil.escapeAndMsgDecapsulation(answer));
        // Changing answer[2] to 0x09 after framing must make decapsulation return null.
        answer[2] = 0x09;
        assertNull(DataPackageUtil.escapeAndMsgDecapsulation(answer));
    }
}
