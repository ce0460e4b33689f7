/*
 * Builds carsharing request messages, sends each through the synchronizer as one blocking request
 * and reply exchange, and hands the result to a success or failure callback. Each new request gets
 * the next value of a wrapping one-byte counter. A busy reply makes the driver resend the request
 * with a fresh counter. Call start before any exchange so the driver is registered as the
 * synchronizer's push callback. Incoming pushes then arrive at accept, are decoded into status
 * flags and are passed on to the notification listener.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import de.torvatec.sally.sallyvehiclekit.types.Out;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ClientErrorCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.NotificationType;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ServerStatusCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;

import java.util.EnumSet;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarsharingCommunicationDriver implements VehicleCallback<byte[]> {

    private static final Logger logger = LoggerFactory.getLogger(CarsharingCommunicationDriver.class);
    /**
     * Timeouts are in milliseconds, since the synchronizer waits with TimeUnit.MILLISECONDS.
     */
    public static final int DEFAULT_TX_TIMEOUT = 1500;
    public static final int DEFAULT_RX_TIMEOUT = 1500;

    private final int txTimeout, rxTimeout;
    /**
     * Sequence value for the next message, always kept in 0..255 and not reset by start or stop.
     */
    private int counter;
    private CarsharingCommunicationSynchronizer synchronizer;
    private VehicleCallback<EnumSet<NotificationType>> notificationListener;

    private int getAndIncrementCounter() {
        int result = counter;
        // Masking wraps the value into one byte: after 255 the next stored value is (255 + 1) &
        // 0xFF = 0, so the byte cast at the call sites loses no bits.
        counter = (counter + 1) & 0xFF;
        return result;
    }

    public CarsharingCommunicationDriver(int txTimeout, int rxTimeout, CarsharingCommunicationSynchronizer synchronizer) {
        this.txTimeout = txTimeout;
        this.rxTimeout = rxTimeout;
        this.synchronizer = synchronizer;
    }

    public CarsharingCommunicationDriver(CarsharingCommunicationSynchronizer synchronizer) {
        this(DEFAULT_TX_TIMEOUT, DEFAULT_RX_TIMEOUT, synchronizer);
    }

    private boolean txRxCycle(byte[] data, Out<byte[]> responseOut, Out<CommunicationException> errorOut, VehicleProgressCallback progressDelegate) {
        // Uses this driver's fixed timeouts and returns false, with the exception in errorOut,
        // when the write or the read step fails or times out.
        return synchronizer.txRxCycle(data, responseOut, errorOut, txTimeout, rxTimeout, progressDelegate);
    }

    private boolean txRxCycle(CarsharingMessage message, Out<CarsharingMessage> responseOut, Out<CommunicationException> errorOut, VehicleProgressCallback progressDelegate) {
        final Out<byte[]> dataOut = Out.create();
        if (txRxCycle(message.getBytes(), dataOut, errorOut, progressDelegate)) {
            CarsharingMessage response = CarsharingMessage.createMessage(dataOut.getValue());
            // A busy status means the vehicle did not take the request, so it is resent as a
            // repeat carrying the next counter value. This recurses until a reply that is not
            // busy, or a failure, ends the chain.
            if (response.hasStatus(ServerStatusCode.RESULT_BUSY.getValue())) {
                return txRxCycle(message.repeat((byte) this.getAndIncrementCounter()), responseOut, errorOut, progressDelegate);
            }
            // Any other status, error codes included, is passed up, and the caller's validation
            // decides on it.
            responseOut.setValue(response);
            return true;
        }

        return false;
    }

    public void start() {
        // Registering before starting means a push delivered as soon as the synchronizer runs
        // already reaches accept.
        synchronizer.setPushNotificationCallback(this);
        synchronizer.start();
    }

    public void stop() {
        if (this.synchronizer != null) {
            this.synchronizer.stop();
        }
    }

    /**
     * Status commands succeed with a null payload only when the reply carries RESULT_OK. Data
     * commands succeed with the reply's data when it passes the command's minimum data length
     * check. Validation failures report VALIDATION_ERROR with the reply's status code and the
     * collected error texts, while transport failures pass on the synchronizer's exception.
     */
    public void txRxCycle(CarsharingMessage.VehicleCommandStructure command, byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progressDelegate) {
        CarsharingMessage message = CarsharingMessage.createMessageRaw(command.getCategory().getValue(), command.getCommandId().getValue(), (byte) getAndIncrementCounter(), data);
        Out<CarsharingMessage> response = Out.create();
        Out<CommunicationException> error = Out.create();
        if (txRxCycle(message, response, error, progressDelegate)) {
            Vector<String> errors = new Vector<>();
            if (command.getResponseType() == CarsharingMessage.ResponseType.Status) {
                if (message.validateStatusResponse(response.getValue(), ServerStatusCode.RESULT_OK.getValue(), errors)) {
                    callback.accept(null);
                } else {
                    failure.accept(new CommunicationException("validation error", ClientErrorCode.VALIDATION_ERROR, response.getValue().getStatusCode(), errors));
                }
            } else {
                if (message.validateDataResponse(response.getValue(), command.getMinDataLength(), errors)) {
                    callback.accept(response.getValue().getData());
                } else {
                    failure.accept(new CommunicationException("validation error", ClientErrorCode.VALIDATION_ERROR, response.getValue().getStatusCode(), errors));
                }
            }
        } else {
            failure.accept(error.getValue());
        }
    }

    /**
     * Skips response validation and returns the whole reply message bytes rather than its data
     * section, though the busy retry still applies.
     */
    public void txRxCycleRaw(byte commandType, byte commandId, byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progressDelegate) {
        CarsharingMessage message = CarsharingMessage.createMessageRaw(commandType, commandId, (byte) getAndIncrementCounter(), data);
        Out<CarsharingMessage> response = Out.create();
        Out<CommunicationException> error = Out.create();
        if (txRxCycle(message, response, error, progressDelegate)) {
            callback.accept(response.getValue().getBytes());
        } else {
            failure.accept(error.getValue());
        }
    }

    public void txRxCycleRaw(byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progressDelegate) {
        // The caller's bytes are parsed as a complete message, so their own counter is sent as
        // given, and this driver's counter advances only if a busy reply forces a repeat.
        CarsharingMessage message = CarsharingMessage.createMessage(data);
        Out<CarsharingMessage> response = Out.create();
        Out<CommunicationException> error = Out.create();
        if (txRxCycle(message, response, error, progressDelegate)) {
            callback.accept(response.getValue().getBytes());
        } else {
            failure.accept(error.getValue());
        }
    }

    /**
     * Without a listener, valid pushes are decoded and then dropped.
     */
    public void setNotificationListener(VehicleCallback<EnumSet<NotificationType>> notificationListener) {
        this.notificationListener = notificationListener;
    }

    @Override
    public void accept(byte[] data) {
        final CarsharingMessage message = CarsharingMessage.createMessage(data);
        final Vector<String> errors = new Vector<>();
        // Only pushes that pass both the base check and the length check with 6 are decoded, and
        // their first data byte supplies the flags. Others are only logged, so the listener never
        // sees them.
        if (message.validateBase(errors) && message.validateLength(6, errors)) {
            EnumSet<NotificationType> flags = NotificationType.getStatusFlags(message.getData()[0]);
            if (notificationListener != null) {
                notificationListener.accept(flags);
            }
        } else {
            logger.warn("push notification is not valid: {}", StringUtils.join(errors, ", "));
        }
    }
}
