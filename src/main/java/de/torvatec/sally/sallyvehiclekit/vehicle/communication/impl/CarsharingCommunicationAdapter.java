/*
 * Turns each typed request into one or two request/response cycles on the driver, looking up the
 * command descriptor in CarsharingMessage.commandCatalogue and building request bodies with
 * CarsharingMessage helpers. Each success callback handed to the driver decodes the raw response
 * bytes into the caller's type before passing it on. Failures go straight through, and so does
 * progress, except for reservation commands: those send a challenge request first, sign the
 * returned challenge, then send the command, and rescale progress across both cycles. Lifecycle
 * calls and the notification listener are forwarded unchanged to the driver.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import de.torvatec.sally.sallyvehiclekit.util.ByteUtil;
import de.torvatec.sally.sallyvehiclekit.util.CipherUtil;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ChainItem;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.NotificationType;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationParameter;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleProgressCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleStatePackage;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.EnumSet;

public class CarsharingCommunicationAdapter {

	private CarsharingCommunicationDriver driver;

	public CarsharingCommunicationAdapter(CarsharingCommunicationDriver driver) {
		this.driver = driver;
	}


	/**
	 * The response body is ignored, and success reports completion with null.
	 */
	public void executeFlashAndHonk(int flashCount, int honkCount, final VehicleCallback<Void> success, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progress) {
		driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.FlashAndHonk), CarsharingMessage.createFlashAndHonkData(flashCount, honkCount), new VehicleCallback<byte[]>() {
			@Override
			public void accept(byte[] response) {
				success.accept(null);
			}
		}, failure, progress);
	}


	/**
	 * Sends no request body and decodes the response as US-ASCII, so any non-ASCII byte becomes
	 * the replacement character.
	 */
	public void executeVin(final VehicleCallback<String> success, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progress) {
		driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.Vin), null, new VehicleCallback<byte[]>() {
			@Override
			public void accept(byte[] input) {
				success.accept(new String(input, Charset.forName("US-ASCII")));
			}
		}, failure, progress);
	}

	/**
	 * Splits the response at byte 32: the first 32 bytes are the signature and the rest the
	 * protobuf, so a 100-byte response gives a 32-byte signature and a 68-byte protobuf. A
	 * response shorter than 32 bytes makes the first copyOfRange throw IllegalArgumentException
	 * inside the callback.
	 */
	public void executeVehicleStateLegacy(final VehicleCallback<VehicleStatePackage> success, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progress) {
		driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.VehicleState), null, new VehicleCallback<byte[]>() {
			@Override
			public void accept(byte[] input) {
				byte[] protobuf = Arrays.copyOfRange(input, 32, input.length);
				byte[] signature = Arrays.copyOfRange(input, 0, 32);

				success.accept(new VehicleStatePackage(protobuf, signature));
			}
		}, failure, progress);
	}

	/**
	 * Uses the second state command and passes the whole response through undivided, with no
	 * signature split.
	 */
	public void executeVehicleState(final VehicleCallback<byte[]> success, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progress) {
		driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.VehicleState2), null, new VehicleCallback<byte[]>() {
			@Override
			public void accept(byte[] input) {
				byte[] protobuf = input;

				success.accept(protobuf);
			}
		}, failure, progress);
	}

	/**
	 * Sends the item number narrowed to int, so only its low 32 bits are used. The response starts
	 * with a 4-byte identifier followed by the payload, so a 10-byte response gives a 6-byte
	 * payload.
	 */
	public void executeChainItem(final long chainItemNumber, final VehicleCallback<ChainItem> success, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progress) {
		driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.ChainItem), ByteUtil.toArray((int)chainItemNumber), new VehicleCallback<byte[]>() {
			@Override
			public void accept(byte[] input) {
				int chainId = ByteUtil.toInt(input, 0, 4);
				byte[] data = Arrays.copyOfRange(input, 4, input.length);

				// The int identifier is widened through ByteUtil.longValue before the ChainItem is
				// built.
				success.accept(new ChainItem(ByteUtil.longValue(chainId), data));
			}
		}, failure, progress);
	}

	/**
	 * Chains two cycles. The challenge request's success callback computes an HMAC from the
	 * challenge and the reservation signature, then sends the command, the access key and that
	 * HMAC. Only the second cycle's success reaches the caller, while a failure in either cycle
	 * goes to the same failure callback.
	 */
	public void executeCommand(final ReservationCommand command, final ReservationParameter reservation, final VehicleCallback<Void> success, VehicleCallback<CommunicationException> failure, VehicleProgressCallback progress) {
		driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.Challenge), null,
				new VehicleCallback<byte[]>() { //first received challenge
					@Override
					public void accept(final byte[] challenge) {
						// Computed from each received challenge, so every command needs its own
						// challenge cycle.
						byte[] signature = CipherUtil.calculateHmacBytesWithBytes(challenge, reservation.getSignature());

						driver.txRxCycle(CarsharingMessage.commandCatalogue.get(CarsharingMessage.Command.ReservationCommand),
								CarsharingMessage.createCommandRequestData(command, reservation.getAccessKey(),signature),
								new VehicleCallback<byte[]>() { //received success
									@Override
									public void accept(byte[] input) {
										success.accept(null);
									}
								}, failure, new VehicleProgressCallback() { // first transmission half successful
									@Override
									public void accept(double progressPercent) {
										// Maps the second cycle into the upper half of the range:
										// 0 becomes 0.5, 0.4 becomes 0.7 and 1 becomes 1.
										progress.accept((1 + progressPercent) * 0.5);
									}
								});

					}
				}, failure, new VehicleProgressCallback() {
					@Override
					public void accept(double progressPercent) {
						// Maps the challenge cycle into the lower half of the range, so its
						// completion at 1 reports 0.5.
						progress.accept( progressPercent * 0.5 );
					}
				});
	}

	/**
	 * Raw variants bypass the catalogue and any decoding; the driver receives the bytes and
	 * callbacks exactly as given.
	 */
	public void executeRaw(byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback) {
		driver.txRxCycleRaw(data, callback, failureCallback, vehicleProgressCallback);
	}
	public void executeRaw(byte category, byte command, byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback) {
		driver.txRxCycleRaw(category, command, data, callback, failureCallback, vehicleProgressCallback);
	}


	public void setNotificationListener(VehicleCallback<EnumSet<NotificationType>> callback) {
		driver.setNotificationListener(callback);
	}

	/**
	 * start and stop only forward to the driver; the executor calls them from its own start and
	 * stop.
	 */
	public void start() {
		driver.start();
	}

	public void stop() {
		driver.stop();
	}
}
