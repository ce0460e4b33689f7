/*
 * Runs the carsharing command exchange end to end against an in-memory vehicle. command builds an
 * adapter over a driver and synchronizer that wrap the Vehicle, then executes one reservation
 * command. The adapter first requests the vehicle's challenge, then sends the command signed over
 * it, and the callbacks record success in done or the failure in error. The vehicle's flags make
 * it stay silent or drop the status byte. Two further tests check the message framing and the
 * decoding of a notification directly.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import com.telnerex.hainan.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import de.torvatec.sally.sallyvehiclekit.util.ByteUtil;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ClientErrorCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.NotificationType;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationParameter;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ServerStatusCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarsharingCommunicationAdapterTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static final byte[] ACCESS_KEY = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final byte[] SIGNATURE = "booking-signature-from-server-32".getBytes();

    /** The vehicle: answers a challenge, then accepts a command only when signed with the booking's signature. */
    static class Vehicle implements CarsharingCommunicationTransceiver {
        /**
         * Fixed challenge the vehicle hands out; the test side computes the expected signature
         * over these same bytes.
         */
        final byte[] challenge = "challenge-of-the-vehicle-32bytes".getBytes();
        CarsharingCommunicationListener listener;
        /**
         * Reply built by transceiveData and handed back only when receiveData is called, the order
         * in which the send and read steps come.
         */
        byte[] answer;
        byte command;
        boolean silent;
        boolean noStatusByte;

        @Override public void start() { }
        @Override public void stop() { }
        @Override public void setListener(CarsharingCommunicationListener listener) { this.listener = listener; }
        @Override public CarsharingCommunicationListener getListener() { return listener; }

        @Override
        public void transceiveData(byte[] data) {
            listener.didTransceiveData(data, null);
            CarsharingMessage request = CarsharingMessage.createMessage(data);
            byte category = request.getCategory();
            if (request.getCommand() == RequestType.CHALLENGE.getValue()) {
                answer = CarsharingMessage.createMessageRaw((byte) (category | 0x40), request.getCommand(), request.getCycleCounter(), challenge).getBytes();
                return;
            }
            byte[] body = request.getData();
            command = body[0];
            boolean signed = Arrays.equals(Arrays.copyOfRange(body, 1, 33), hmacSha256(challenge, SIGNATURE))
                    && Arrays.equals(Arrays.copyOfRange(body, 33, body.length), ACCESS_KEY);
            byte status = signed ? ServerStatusCode.RESULT_OK.getValue() : ServerStatusCode.RESULT_AUTHENTIFICATION_FAILED.getValue();
            // With noStatusByte set, the reply carries no data at all, which the adapter must
            // reject.
            answer = CarsharingMessage.createMessageRaw((byte) (category | 0x80), request.getCommand(), request.getCycleCounter(), noStatusByte ? null : new byte[]{status}).getBytes();
        }

        @Override
        public void receiveData() {
            // A silent vehicle never delivers the reply, which drives the timeout test.
            if (!silent) {
                listener.didReceiveData(answer, null);
            }
        }
    }

    /**
     * Computes the HMAC with the signature bytes as key; any failure becomes an AssertionError, so
     * the test fails rather than declaring checked exceptions.
     */
    static byte[] hmacSha256(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private final Vehicle vehicle = new Vehicle();
    private boolean done;
    private CommunicationException error;

    /**
     * The assertions read done and error straight after this returns, without waiting, so each
     * test depends on the callbacks having fired by then.
     */
    private void command(ReservationCommand command, byte[] signature) {
        CarsharingCommunicationAdapter adapter = new CarsharingCommunicationAdapter(
                new CarsharingCommunicationDriver(200, 200, new CarsharingCommunicationSynchronizer(vehicle)));
        adapter.start();
        // The booking carries the access key and signature Base64-encoded without line breaks,
        // while the vehicle compares the raw bytes.
        ReservationParameter booking = new ReservationParameter(
                Base64.encodeToString(ACCESS_KEY, Base64.NO_WRAP), Base64.encodeToString(signature, Base64.NO_WRAP));
        adapter.executeCommand(command, booking,
                new VehicleCallback<Void>() { public void accept(Void result) { done = true; } },
                new VehicleCallback<CommunicationException>() { public void accept(CommunicationException e) { error = e; } },
                progress -> { });
    }

    @Test
    public void unlockAndEnableIsSignedOverTheVehiclesChallenge() {
        command(ReservationCommand.UnlockAndEnable, SIGNATURE);

        assertNull(error);
        assertTrue(done);
        assertEquals(ReservationCommand.UnlockAndEnable.getValue(), vehicle.command);
    }

    @Test
    public void aWrongSignatureIsRefused() {
        // The vehicle checks against SIGNATURE, so a different signature of the same length yields
        // the authentication-failed status, which the adapter reports as a validation error.
        command(ReservationCommand.DisableAndLock, "another-booking-signature-32byte".getBytes());

        assertFalse(done);
        assertEquals(ClientErrorCode.VALIDATION_ERROR, error.getClientErrorCode());
        assertEquals(ServerStatusCode.RESULT_AUTHENTIFICATION_FAILED, error.getServerStatusCode());
    }

    @Test
    public void aSilentVehicleTimesOut() {
        vehicle.silent = true;
        command(ReservationCommand.EndBooking, SIGNATURE);

        assertFalse(done);
        assertEquals(ClientErrorCode.TIMEOUT, error.getClientErrorCode());
    }

    @Test
    public void aStatusAnswerWithoutStatusByteIsRefused() {
        vehicle.noStatusByte = true;
        command(ReservationCommand.UnlockAndEnable, SIGNATURE);

        assertFalse(done);
        assertEquals(ClientErrorCode.VALIDATION_ERROR, error.getClientErrorCode());
    }

    @Test
    public void frameCarriesLengthCounterAndOnesComplementChecksum() {
        CarsharingMessage request = CarsharingMessage.createChallengeRequest((byte) 1);
        // Builds a challenge request with cycle counter 1 and compares its frame with a fixed
        // expected byte string.
        assertEquals("1c 20 05 01 bd", ByteUtil.prettyPrint(request.getBytes()));

        byte[] answer = CarsharingMessage.createMessageRaw((byte) 0x5c, (byte) 0x20, (byte) 1, new byte[32]).getBytes();
        // An answer is accepted only with the request's counter and the expected 32 data bytes:
        // counter 0 or 16 bytes is refused.
        assertTrue(request.validateDataResponse(CarsharingMessage.createMessage(answer), 32, new Vector<String>()));
        byte[] stale = CarsharingMessage.createMessageRaw((byte) 0x5c, (byte) 0x20, (byte) 0, new byte[32]).getBytes();
        assertFalse(request.validateDataResponse(CarsharingMessage.createMessage(stale), 32, new Vector<String>()));
        byte[] tooShort = CarsharingMessage.createMessageRaw((byte) 0x5c, (byte) 0x20, (byte) 1, new byte[16]).getBytes();
        assertFalse(request.validateDataResponse(CarsharingMessage.createMessage(tooShort), 32, new Vector<String>()));
        // Changing one byte after the frame was built leaves its checksum stale, and the first
        // reported error names it.
        answer[10] = 7;
        Vector<String> errors = new Vector<>();
        assertFalse(request.validateDataResponse(CarsharingMessage.createMessage(answer), 32, errors));
        assertTrue(errors.get(0).startsWith("wrong checksum"));
    }

    /** Status 3 is the code of an engine start, not the bits of two other notifications. */
    @Test
    public void engineStartNotificationReportsOnlyEngineStarted() {
        CarsharingCommunicationAdapter adapter = new CarsharingCommunicationAdapter(
                new CarsharingCommunicationDriver(200, 200, new CarsharingCommunicationSynchronizer(vehicle)));
        Vector<EnumSet<NotificationType>> got = new Vector<>();
        adapter.setNotificationListener(got::add);
        adapter.start();
        // Delivers an unsolicited notification with a single status byte 3 through the listener
        // the vehicle holds.
        vehicle.listener.didReceiveNotification(CarsharingMessage.createMessageRaw((byte) 0x1c, (byte) 1, (byte) 0, new byte[]{3}).getBytes());

        assertEquals(Arrays.asList(EnumSet.of(NotificationType.EngineStarted)), got);
    }
}
