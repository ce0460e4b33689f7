/*
 * Turns the transceiver's asynchronous write and read completions into blocking calls, so a
 * request and its reply form one sequential exchange. A single-permit semaphore does the waiting.
 * Each step takes the permit, starts the transceiver operation with a stored one-shot consumer,
 * and then waits for the permit again, which only the consumer's release or a timeout ends.
 * Listener callbacks route each completion to the pending consumer, while notifications go
 * straight to the push callback. start must run first so the transceiver reports here.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import de.torvatec.sally.sallyvehiclekit.types.BiConsumer;
import de.torvatec.sally.sallyvehiclekit.types.Consumer;
import de.torvatec.sally.sallyvehiclekit.types.Out;
import de.torvatec.sally.sallyvehiclekit.util.ProgressReporterUtil;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ClientErrorCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ServerStatusCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CarsharingCommunicationSynchronizer implements CarsharingCommunicationListener {

    private CarsharingCommunicationTransceiver transceiver;
    private VehicleCallback<byte[]> pushNotificationCallback;
    /**
     * One-shot handlers for the pending write and read, where null means no step is waiting and a
     * late completion is dropped.
     */
    private Consumer<CommunicationException> lastWriteConsumer = null;
    private BiConsumer<byte[], CommunicationException> lastReadConsumer = null;
    /**
     * Starts with one permit and is left free between steps. During a step the caller holds it
     * until the completion releases it.
     */
    private Semaphore semaphore = new Semaphore(1);

    public CarsharingCommunicationSynchronizer(CarsharingCommunicationTransceiver transceiver) {
        this.transceiver = transceiver;
    }

    public VehicleCallback<byte[]> getPushNotificationCallback() {
        return pushNotificationCallback;
    }

    public void setPushNotificationCallback(VehicleCallback<byte[]> pushNotificationCallback) {
        this.pushNotificationCallback = pushNotificationCallback;
    }

    public void start() {
        transceiver.setListener(this);
        transceiver.start();
    }

    public void stop() {
        if (this.transceiver != null) {
            transceiver.stop();
            // The listener is cleared after stopping, so completions that still arrive no longer
            // reach this synchronizer.
            this.transceiver.setListener(null);
        }
    }

    /**
     * Reads replies repeatedly while they carry RESULT_RESPONSE_PENDING, and each read gets the
     * full timeout anew, so the total wait can exceed it.
     */
    public boolean rxRepetition(final Out<byte[]> dataOut, final Out<CommunicationException> errorOut, final int timeout, final VehicleProgressCallback progressDelegate) {
        if (receiveData(dataOut, errorOut, timeout, progressDelegate)) {
            CarsharingMessage response = CarsharingMessage.createMessage(dataOut.getValue());
            if (response.hasStatus(ServerStatusCode.RESULT_RESPONSE_PENDING.getValue())) {
                // Clearing the old reply matters because awaitResponse counts a read as successful
                // only if dataOut holds a value, and a stale one would hide an empty new read.
                dataOut.setValue(null);
                return rxRepetition(dataOut, errorOut, timeout, progressDelegate);
            }
            return true;
        }
        return false;
    }

    public boolean txRxCycle(byte[] data, final Out<byte[]> responseOut, final Out<CommunicationException> errorOut, final int txTimeout, final int rxTimeout, final VehicleProgressCallback progressDelegate) {
        // The read starts only once the write has completed without error, and a failure in either
        // step leaves its exception in errorOut.
        if (transceiveData(data, errorOut, txTimeout, progressDelegate)) {
            if (rxRepetition(responseOut, errorOut, rxTimeout, progressDelegate)) {
                return true;
            }
        }

        return false;
    }

    private boolean receiveData(final Out<byte[]> dataOut, final Out<CommunicationException> errorOut, int timeout, VehicleProgressCallback progressDelegate) {
        // Taking the permit here makes the wait in awaitResponse block until the read consumer
        // releases it.
        semaphore.acquireUninterruptibly();

        this.receiveData(new BiConsumer<byte[], CommunicationException>() {
            @Override
            public void call(byte[] dataValue, CommunicationException errorValue) {
                dataOut.setValue(dataValue);
                errorOut.setValue(errorValue);
                semaphore.release();
            }
        });

        // Progress runs 0.0 before the write, 0.25 once it is issued, 0.5 when it completes, 0.75
        // once the read is issued and 1.0 when a reply arrives, and pending replies repeat the
        // last two.
        ProgressReporterUtil.reportProgressAsync(progressDelegate, 0.75);

        if (awaitResponse(dataOut, errorOut, timeout)) {
            ProgressReporterUtil.reportProgressAsync(progressDelegate, 1.0);
            return true;
        }
        return false;
    }

    private boolean transceiveData(byte[] data, final Out<CommunicationException> errorOut, int timeout, VehicleProgressCallback progressDelegate) {
        semaphore.acquireUninterruptibly();

        ProgressReporterUtil.reportProgressAsync(progressDelegate, 0.0);
        this.transceiveData(data, new Consumer<CommunicationException>() {
            @Override
            public void call(CommunicationException e) {
                // A successful write leaves errorOut untouched, so awaitResponse finds no error
                // and succeeds because no data is expected.
                if (e != null) {
                    errorOut.setValue(e);
                }
                semaphore.release();
            }
        });
        ProgressReporterUtil.reportProgressAsync(progressDelegate, 0.25);
        // Passing null for dataOut tells awaitResponse that a write needs only the absence of an
        // error.
        if (awaitResponse(null, errorOut, timeout)) {
            ProgressReporterUtil.reportProgressAsync(progressDelegate, 0.50);
            return true;
        }
        return false;
    }

    private void transceiveData(byte[] data, Consumer<CommunicationException> callback) {
        this.lastWriteConsumer = callback;
        // The consumer is stored before the transceiver is called, so a completion reported
        // synchronously still finds it.
        this.transceiver.transceiveData(data);
    }

    private void receiveData(BiConsumer<byte[], CommunicationException> callback) {
        this.lastReadConsumer = callback;
        this.transceiver.receiveData();
    }

    private boolean awaitResponse(Out<byte[]> dataOut, Out<CommunicationException> errorOut, int timeout) {
        try {
            // Acquiring succeeds only after the consumer has released the permit taken by the
            // caller. For a read, a completion that brings neither an error nor data still counts
            // as a failure.
            if (semaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS)) {
                if (!errorOut.hasValue()) {
                    if (dataOut == null || dataOut.hasValue()) {
                        return true;
                    }
                }
                return false;
            }

            // On timeout the caller still holds the permit, and the finally block returns it.
            errorOut.setValue(new CommunicationException("response timed out error", ClientErrorCode.TIMEOUT, null, null));
        } catch (InterruptedException e) {
            errorOut.setValue(new CommunicationException("awaiting response interrupted unexpectedly", ClientErrorCode.TIMEOUT, null, null));
        } finally {
            // A completion that arrives after this point finds no pending consumer and is ignored.
            this.lastWriteConsumer = null;
            this.lastReadConsumer = null;
            // Leaves the permit free for the next step, whether it was acquired here or is still
            // held from a timed-out step. The check stops a second permit from being created.
            if (semaphore.availablePermits() == 0) {
                semaphore.release();
            }
        }

        return false;
    }

    @Override
    public void didTransceiveData(byte[] dataValue, CommunicationException errorValue) {
        // The consumer is cleared before it is called, so a duplicate completion for the same step
        // is ignored.
        Consumer<CommunicationException> writeConsumer = this.lastWriteConsumer;
        if (writeConsumer != null) {
            this.lastWriteConsumer = null;
            writeConsumer.call(errorValue);
        }
    }

    @Override
    public void didReceiveData(byte[] dataValue, CommunicationException errorValue) {
        BiConsumer<byte[], CommunicationException> readConsumer = this.lastReadConsumer;
        if (readConsumer != null) {
            this.lastReadConsumer = null;
            readConsumer.call(dataValue, errorValue);
        }
    }

    @Override
    public void didReceiveNotification(byte[] data) {
        // Notifications bypass the semaphore and are delivered even while an exchange is waiting.
        VehicleCallback<byte[]> pushCallback = this.pushNotificationCallback;
        if (pushCallback != null) {
            pushCallback.accept(data);
        }
    }
}
