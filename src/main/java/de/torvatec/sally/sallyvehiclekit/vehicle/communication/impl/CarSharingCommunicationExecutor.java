/*
 * Queues each request onto a single worker thread, so request methods return at once and the
 * adapter is called one request after another in submission order. Each request method wraps its
 * arguments in a task that calls the matching adapter method; only setNotificationListener
 * bypasses the queue. start and stop control both the adapter and the queue. acquireAtomicService
 * occupies the queue with a waiting task while the caller works through a second executor of its
 * own over the same adapter, until the caller releases the token.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.AcquireUnitCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ChainItem;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.NotificationType;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.RawCarsharingCommunicationService;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReleaseToken;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationParameter;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCommunicationService;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleStatePackage;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class CarSharingCommunicationExecutor implements VehicleCommunicationService, RawCarsharingCommunicationService {

	/**
	 * Not final, because start replaces it with a fresh single-thread executor once it has been
	 * shut down; until then, request methods called after stop throw RejectedExecutionException.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	private CarsharingCommunicationAdapter adapter;

	public CarSharingCommunicationExecutor(CarsharingCommunicationAdapter adapter) {
		this.adapter = adapter;
	}


	/**
	 * The caller's thread only enqueues; the adapter call, and any callback it makes
	 * synchronously, runs on the worker thread.
	 */
	@Override
	public void vin(final VehicleCallback<String> success, final VehicleCallback<CommunicationException> failure, final VehicleProgressCallback progress) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeVin(success, failure, progress);
			}
		});
	}

	@Override
	public void vehicleStateLegacy(final VehicleCallback<VehicleStatePackage> success, final VehicleCallback<CommunicationException> failure, final VehicleProgressCallback progress) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeVehicleStateLegacy(success, failure, progress);
			}
		});
	}

	@Override
	public void vehicleState(final VehicleCallback<byte[]> success, final VehicleCallback<CommunicationException> failure, final VehicleProgressCallback progress) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeVehicleState(success, failure, progress);
			}
		});
	}

	/**
	 * chainItemNumber is passed on unchanged; the adapter does the narrowing to int.
	 */
	@Override
	public void chainItem(final long chainItemNumber, final VehicleCallback<ChainItem> success, final VehicleCallback<CommunicationException> failure, final VehicleProgressCallback progress) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeChainItem(chainItemNumber, success, failure, progress);
			}
		});
	}

	/**
	 * The two-step challenge-and-command exchange happens inside the adapter; here it is queued as
	 * a single task.
	 */
	@Override
	public void command(final ReservationCommand command, final ReservationParameter reservation, final VehicleCallback<Void> callback, final VehicleCallback<CommunicationException> failure, final VehicleProgressCallback progress) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeCommand(command, reservation, callback, failure, progress);
			}
		});
	}

	@Override
	public void raw(final byte[] data, final VehicleCallback<byte[]> callback, final VehicleCallback<CommunicationException> failureCallback, final VehicleProgressCallback vehicleProgressCallback) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeRaw(data,callback,failureCallback,vehicleProgressCallback);
			}
		});
	}

	/**
	 * Category and command bytes are supplied separately, and framing is left to the driver.
	 */
	@Override
	public void raw(final byte category, final byte command, final byte[] data, final VehicleCallback<byte[]> callback, final VehicleCallback<CommunicationException> failureCallback, final VehicleProgressCallback vehicleProgressCallback) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeRaw(category, command, data,callback,failureCallback,vehicleProgressCallback);
			}
		});
	}


	@Override
	public void flashAndHonk(final int flashCount, final int honkCount, final VehicleCallback<Void> callback, final VehicleCallback<CommunicationException> failure, final VehicleProgressCallback progress) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				adapter.executeFlashAndHonk(flashCount, honkCount, callback, failure, progress );
			}
		});
	}

	/**
	 * Set directly rather than queued, so it takes effect immediately, even while tasks are
	 * pending or the queue is held by a session.
	 */
	@Override
	public void setNotificationListener(final VehicleCallback<EnumSet<NotificationType>> callback) {
		adapter.setNotificationListener(callback);
	}

	/**
	 * Starts the adapter first, then recreates the queue only if it was shut down, so calling
	 * start on a running executor keeps the existing queue and its pending tasks.
	 */
	@Override
	public void start() {
		adapter.start();
		if(executorService.isShutdown()) {
			executorService = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * shutdownNow discards queued tasks, so their adapter calls and callbacks never happen, and it
	 * interrupts the running task, which ends a blocked session; the adapter is stopped
	 * afterwards.
	 */
	@Override
	public void stop() {
		executorService.shutdownNow();
		adapter.stop();
	}

	/**
	 * Graceful shutdown for a session executor: tasks it has already queued still run, and later
	 * submissions are rejected.
	 */
	private void release() {
		executorService.shutdown();
	}

	/**
	 * The session runs as one task on this queue, so requests queued here afterwards wait until
	 * the token is released. The callback's own requests go through a separate executor with its
	 * own thread.
	 */
	@Override
	public void acquireAtomicService(final AcquireUnitCallback callback) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// blocks this executor until the callback releases the token
				Semaphore lock = new Semaphore(1);
				// Taking the only permit first makes the later acquire block until release is
				// called on the token.
				lock.acquireUninterruptibly();
				// A nested executor with its own worker thread and the same adapter; its requests
				// are not queued behind the blocked task.
				CarSharingCommunicationExecutor communicationExecutor = new CarSharingCommunicationExecutor(adapter);
				// The callback runs on this worker thread; if it calls release before returning,
				// the acquire below returns at once.
				callback.accept(communicationExecutor, new ReleaseToken() {
					@Override
					public void release() {
						lock.release();
					}
				});
				try {
					// Interruptible wait, so stop's shutdownNow can end a session whose token was
					// never released.
					lock.acquire();
					// Shuts the session executor down gracefully, so requests it already accepted
					// still run after the token is released.
					communicationExecutor.release();
				} catch (InterruptedException e) {
					communicationExecutor.release();
					if(lock.availablePermits() == 0) {
						lock.release();
					}
				} finally {
					// Returns the permit to the local semaphore if it is still held; because the
					// catch block makes the same check, at most one of the two adds it back.
					if(lock.availablePermits() == 0) {
						lock.release();
					}
				}
			}
		});
	}
}
