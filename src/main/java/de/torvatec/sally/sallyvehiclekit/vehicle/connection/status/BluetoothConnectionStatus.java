/*
 * Derives a single public connection status from two mutable flag holders, one for the Bluetooth
 * manager and one for the vehicle link. Each call to getCurrentStatus copies the ten current flags
 * into a row with a fixed column order. It then narrows a static table of candidate statuses
 * column by column: a table cell must equal the flag, or be null to accept any value. Other code
 * changes the holders through their setters, so consecutive calls can return different statuses
 * without anything changing in this class.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.connection.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * When calling getCurrentStatus() this class evaluates the current connection status based in the public available {@link de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.ConnectionStatus.Status}
 */
public class BluetoothConnectionStatus implements ConnectionStatus {

    /**
     * Shared by all instances and filled once in the static initializer. Every row holds ten cells
     * whose positions must match the order built in generateCurrentStatusRow, so adding a flag
     * means widening every row and the generated row together.
     */
    private static final Map<ConnectionStatus.Status, Boolean[]> connectionStatusMatrix = new HashMap<ConnectionStatus.Status, Boolean[]>();

    /**
     * Only read here; its flags are set by whichever code holds the same instance.
     */
    private final BluetoothManagerConnectionStatus managerConnectionStatus;
    private final BluetoothVehicleConnectionStatus vehicleConnectionStatus;

    /**
     * Map containing boolean rows representing manager connection status values and vehicle connection status values. NULL value means irregard this status when evaluating the logical status
     * State: running, scanning, restarting, powered-off, not-supported, maxreconnectsreached, correctvehiclefound, connectedtovehicle, servicereachable, characteristicsreachable
     */
    static {
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusDidStartScanning, new Boolean[]{true, true, false, false, false, false, false, false, false, false});
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusDidDiscoverVehicle, new Boolean[]{true, true, false, false, false, false, true, false, false, false});
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusDidConnectToVehicle, new Boolean[]{true, false, false, false, false, false, true, true, false, false});
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusDidCompleteConnection, new Boolean[]{true, false, false, false, false, false, true, true, true, true});
        // The stopped-manager row ignores the restarting column, and every other flag must be
        // false.
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusDidStopManager, new Boolean[]{false, false, null, false, false, false, false, false, false, false});
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusDidLoseConnection, new Boolean[]{true, false, false, false, false, false, false, false, false, false});
        // Error matches whenever running and maximum reconnects reached are true and
        // characteristics reachable is false. Scanning and the found, connected and service flags
        // are ignored, while restarting, powered off and not supported must still be false.
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusOnConnectionError, new Boolean[]{true, null, false, false, false, true, null, null, null, false});
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusOnConnectionInterfacePoweredOff, new Boolean[]{true, false, null, true, false, false, false, false, false, false});
        // This row ignores powered off, and the powered-off row demands not supported false. So
        // when both interface flags are true, only this row can survive.
        connectionStatusMatrix.put(ConnectionStatus.Status.ConnectionStatusOnConnectionInterfaceNotSupported, new Boolean[]{true, false, null, null, true, false, false, false, false, false});
    }


    public BluetoothConnectionStatus(BluetoothManagerConnectionStatus managerConnectionStatus, BluetoothVehicleConnectionStatus vehicleConnectionStatus) {
        this.managerConnectionStatus = managerConnectionStatus;
        this.vehicleConnectionStatus = vehicleConnectionStatus;
    }

    /**
     * Filters the entries of {@link #connectionStatusMatrix} column by column against the current status row.
     * Returns state ConnectionStatusUnknown if not exactly one entry is left.
     * @return the matching status
     */
    @Override
    public Status getCurrentStatus() {
        Boolean[] row = generateCurrentStatusRow();

        Set<Map.Entry<Status, Boolean[]>> rowEntries = getConnectionStatusMatrix().entrySet();
        // Example: running and scanning true, all else false. Column 0 drops the stopped-manager
        // row, and column 1 drops every row requiring scanning false. Column 5 then drops the
        // error row and column 6 drops discover-vehicle, leaving only DidStartScanning.
        for (int column = 0; column < row.length; column++) {
            // Each pass builds a fresh set from the previous survivors, so the candidate set can
            // only shrink.
            Set<Map.Entry<Status, Boolean[]>> filteredEntries = new HashSet<Map.Entry<Status, Boolean[]>>();

            for (Map.Entry<Status, Boolean[]> statusEntry : rowEntries) {
                final Boolean[] entryRow = statusEntry.getValue();
                // Both sides come from boxing primitive or literal booleans, so they are the
                // shared Boolean.TRUE or Boolean.FALSE instances and == compares their truth
                // values.
                if (entryRow[column] == null || entryRow[column] == row[column]) {
                    filteredEntries.add(statusEntry);
                }
            }
            rowEntries = filteredEntries;


        }

        List<Map.Entry<Status, Boolean[]>> rowList = new ArrayList<Map.Entry<Status, Boolean[]>>(rowEntries);
        // Zero survivors fall through to Unknown, as when running is false but scanning is true;
        // so does more than one survivor. The HashMap's iteration order therefore never decides
        // the answer.
        if (rowList.size() == 1) {
            return rowList.get(0).getKey();
        }

        return ConnectionStatus.Status.ConnectionStatusUnknown;
    }

    private Boolean[] generateCurrentStatusRow() {

        // The column order here is the contract with the table rows: six manager flags first, then
        // four vehicle flags.
        if (managerConnectionStatus != null && vehicleConnectionStatus != null) {
            return new Boolean[]{
                    managerConnectionStatus.isRunning(),
                    managerConnectionStatus.isScanning(),
                    managerConnectionStatus.isRestarting(),
                    managerConnectionStatus.isBluetoothPoweredOff(),
                    managerConnectionStatus.isBluetoothNotSupported(),
                    managerConnectionStatus.isMaximumConnectionRecoversReached(),
                    vehicleConnectionStatus.isCorrectVehicleFound(),
                    vehicleConnectionStatus.isConnectedToVehicle(),
                    vehicleConnectionStatus.isServiceReachable(),
                    vehicleConnectionStatus.isCharacteristicsReachable()
            };
        }
        return null;
    }

    private Map<Status, Boolean[]> getConnectionStatusMatrix() {
        return connectionStatusMatrix;
    }
}
