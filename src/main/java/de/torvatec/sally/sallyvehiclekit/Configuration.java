/*
 * Holds the communication and Bluetooth connection settings, and each getter puts in a built-in
 * default when its value is unset. Numeric fields start at Java's 0 and string fields at null. The
 * getters treat any number of 0 or below, or a null string, as unset, so a new instance reports
 * every default without the constructor assigning them. The two boolean flags have no such marker,
 * so the constructor copies their defaults in directly. Setters store values without checks and
 * the fallback happens only on read, so a later setter call with 0 or null brings the default
 * back.
 */
package de.torvatec.sally.sallyvehiclekit;

/**
 * Configuration holding the customizable options for the {@link VehicleManager}.
 */
public class Configuration {
    /**
     * Default request timeout. Timeout is measured in double seconds.
     *
     * @see Configuration#getCommunicationRequestTimeout()
     */
    public static final double defaultCommunicationRequestTimeout = 5.0;

    /**
     * Default write confirmation timeout. Timeout is measured in double seconds.
     *
     * @see Configuration#getCommunicationWriteConfirmationTimeout()
     */
    public static final double defaultCommunicationWriteConfirmationTimeout = 2;

    /**
     * Default read confirmation timeout. Timeout is measured in double seconds.
     *
     * @see Configuration#getCommunicationReadConfirmationTimeout()
     */
    public static final double defaultCommunicationReadConfirmationTimeout = 2;

    /**
     * Default request retry count.
     *
     * @see Configuration#getCommunicationRequestRetryCount()
     */
    public static final int defaultCommunicationRequestRetryCount = 1;

    /**
     * Default controls whether challenge / response is used.
     *
     * @see Configuration#isCommunicationChallengeResponseEnabled()
     */
    public static final boolean defaultCommunicationChallengeResponseEnabled = true;

    /**
     * Default BLE service UUID.
     *
     * @see Configuration#getBleConnectionServiceUUID()
     */
    public static final String defaultBleConnectionServiceUUID = "6ce3a8c8-6be3-4700-9bad-4a3b329f009d";

    /**
     * Default write characteristic UUID.
     *
     * @see Configuration#getBleConnectionWriteCharacteristicUUID()
     */
    public static final String defaultBleConnectionWriteCharacteristicUUID = "1e94bcf5-00e2-4ff1-bf9e-acaefa779516";

    /**
     * Default read characteristic UUID.
     *
     * @see Configuration#getBleConnectionReadCharacteristicUUID()
     */
    public static final String defaultBleConnectionReadCharacteristicUUID = "a944aeed-a3e5-4911-a1ca-8c4f174d240e";

    /**
     * Default push characteristic UUID.
     *
     * @see Configuration#getBleConnectionPushCharacteristicUUID()
     */
    public static final String defaultBleConnectionPushCharacteristicUUID = "157d84af-ecfc-4dc2-887c-1b67f6f39f7a";

    /**
     * Default connection establishment timeout in seconds.
     *
     * @see Configuration#getBleConnectionEstablishmentTimeout()
     */
    public static final int defaultBleConnectionEstablishmentTimeout = 2;

    /**
     * Default service discovery timeout in seconds.
     *
     * @see Configuration#getBleConnectionServiceDiscoveryTimeout()
     */
    public static final int defaultBleConnectionServiceDiscoveryTimeout = 2;

    /**
     * Default maximum amount of connection recovers.
     *
     * @see Configuration#getBleConnectionMaximumConnectionRecovers()
     */
    public static final int defaultBleConnectionMaximumConnectionRecovers = 10;

    /**
     * Default controls whether vehicle verification is used.
     *
     * @see Configuration#isConnectionVehicleVerificationEnabled()
     */
    public static final boolean defaultConnectionVehicleVerificationEnabled = true;

    /**
     * This flag has no fallback in its getter, so its default comes only from the constructor. A
     * false set later is returned as false.
     */
    private boolean communicationChallengeResponseEnabled;

    /**
     * Seconds, as a double. The initial 0 counts as unset, so the getter returns 5.0 until a
     * positive value is stored.
     */
    private double communicationRequestTimeout;

    private double communicationWriteConfirmationTimeout;

    private double communicationReadConfirmationTimeout;

    /**
     * A stored 0 or negative count is replaced by 1 on read.
     */
    private int communicationRequestRetryCount;

    /**
     * Like the challenge/response flag, this gets its true default from the constructor, not from
     * the getter.
     */
    private boolean connectionVehicleVerificationEnabled;

    /**
     * Starts null, and null is the only value the matching getter replaces with the default UUID
     * constant. The same holds for the other three UUID fields.
     */
    private String bleConnectionServiceUUID;

    private String bleConnectionWriteCharacteristicUUID;

    private String bleConnectionReadCharacteristicUUID;

    private String bleConnectionPushCharacteristicUUID;

    /**
     * Whole seconds as an int, unlike the double-valued communication timeouts, so fractions such
     * as 1.5 cannot be set.
     */
    private int bleConnectionEstablishmentTimeout;

    private int bleConnectionServiceDiscoveryTimeout;

    private int bleConnectionMaximumConnectionRecovers;

    /**
     * Only the booleans are assigned here because false is a real setting that a getter could not
     * tell apart from unset. All other fields rely on their 0 or null start plus the getter
     * fallback.
     */
    public Configuration() {
        setCommunicationChallengeResponseEnabled(defaultCommunicationChallengeResponseEnabled);
        setConnectionVehicleVerificationEnabled(defaultConnectionVehicleVerificationEnabled);
    }

    public boolean isCommunicationChallengeResponseEnabled() {
        return communicationChallengeResponseEnabled;
    }

    public double getCommunicationRequestTimeout() {
        // Example: with no setter call, or after setCommunicationRequestTimeout(-1.5), this
        // returns 5.0. After setCommunicationRequestTimeout(0.5) it returns 0.5.
        return communicationRequestTimeout <= 0 ? defaultCommunicationRequestTimeout : communicationRequestTimeout;
    }

    public double getCommunicationWriteConfirmationTimeout() {
        // A stored 0 or negative value yields 2.0. A value such as 0.25 is returned unchanged,
        // since only values of 0 or below are replaced.
        return communicationWriteConfirmationTimeout <= 0 ? defaultCommunicationWriteConfirmationTimeout : communicationWriteConfirmationTimeout;
    }

    public double getCommunicationReadConfirmationTimeout() {
        return communicationReadConfirmationTimeout <= 0 ? defaultCommunicationReadConfirmationTimeout : communicationReadConfirmationTimeout;
    }

    public int getCommunicationRequestRetryCount() {
        // Because 0 is read as unset, a stored 0 comes back as 1, and 1 is the lowest count this
        // getter can report.
        return communicationRequestRetryCount <= 0 ? defaultCommunicationRequestRetryCount : communicationRequestRetryCount;
    }

    public boolean isConnectionVehicleVerificationEnabled() {
        return connectionVehicleVerificationEnabled;
    }

    public String getBleConnectionServiceUUID() {
        // Only null triggers the fallback. An empty or malformed string is returned as stored,
        // since the format is not checked here.
        return bleConnectionServiceUUID == null ? defaultBleConnectionServiceUUID : bleConnectionServiceUUID;
    }

    public String getBleConnectionWriteCharacteristicUUID() {
        return bleConnectionWriteCharacteristicUUID == null ? defaultBleConnectionWriteCharacteristicUUID : bleConnectionWriteCharacteristicUUID;
    }

    public String getBleConnectionReadCharacteristicUUID() {
        return bleConnectionReadCharacteristicUUID == null ? defaultBleConnectionReadCharacteristicUUID : bleConnectionReadCharacteristicUUID;
    }

    public String getBleConnectionPushCharacteristicUUID() {
        return bleConnectionPushCharacteristicUUID == null ? defaultBleConnectionPushCharacteristicUUID : bleConnectionPushCharacteristicUUID;
    }

    public int getBleConnectionEstablishmentTimeout() {
        // Example: after setBleConnectionEstablishmentTimeout(0) this returns 2. After
        // setBleConnectionEstablishmentTimeout(7) it returns 7.
        return bleConnectionEstablishmentTimeout <= 0 ? defaultBleConnectionEstablishmentTimeout : bleConnectionEstablishmentTimeout;
    }

    public int getBleConnectionServiceDiscoveryTimeout() {
        return bleConnectionServiceDiscoveryTimeout <= 0 ? defaultBleConnectionServiceDiscoveryTimeout : bleConnectionServiceDiscoveryTimeout;
    }

    /**
     * Like the other numeric getters, values of 0 or below fall back, to 10. This includes the
     * field's initial 0 when no setter was called.
     */
    public int getBleConnectionMaximumConnectionRecovers() {
        return bleConnectionMaximumConnectionRecovers <= 0 ? defaultBleConnectionMaximumConnectionRecovers : bleConnectionMaximumConnectionRecovers;
    }

    /**
     * Takes effect on the next read. Nothing is cached, so calling this after construction
     * overrides the default set by the constructor.
     */
    public void setCommunicationChallengeResponseEnabled(boolean communicationChallengeResponseEnabled) {
        this.communicationChallengeResponseEnabled = communicationChallengeResponseEnabled;
    }

    /**
     * Stored without validation. A non-positive value stays in the field, but the getter hides it
     * and reports 5.0.
     */
    public void setCommunicationRequestTimeout(double communicationRequestTimeout) {
        this.communicationRequestTimeout = communicationRequestTimeout;
    }

    public void setCommunicationWriteConfirmationTimeout(double communicationWriteConfirmationTimeout) {
        this.communicationWriteConfirmationTimeout = communicationWriteConfirmationTimeout;
    }

    public void setCommunicationReadConfirmationTimeout(double communicationReadConfirmationTimeout) {
        this.communicationReadConfirmationTimeout = communicationReadConfirmationTimeout;
    }

    /**
     * Passing 0 or a negative number does not give zero retries: the getter reports 1 instead.
     */
    public void setCommunicationRequestRetryCount(int communicationRequestRetryCount) {
        this.communicationRequestRetryCount = communicationRequestRetryCount;
    }

    public void setConnectionVehicleVerificationEnabled(boolean connectionVehicleVerificationEnabled) {
        this.connectionVehicleVerificationEnabled = connectionVehicleVerificationEnabled;
    }

    /**
     * Passing null brings the default service UUID back on the next read. Any other string,
     * including an empty one, is kept and returned as it is.
     */
    public void setBleConnectionServiceUUID(String bleConnectionServiceUUID) {
        this.bleConnectionServiceUUID = bleConnectionServiceUUID;
    }

    public void setBleConnectionWriteCharacteristicUUID(String bleConnectionWriteCharacteristicUUID) {
        this.bleConnectionWriteCharacteristicUUID = bleConnectionWriteCharacteristicUUID;
    }

    public void setBleConnectionReadCharacteristicUUID(String bleConnectionReadCharacteristicUUID) {
        this.bleConnectionReadCharacteristicUUID = bleConnectionReadCharacteristicUUID;
    }

    public void setBleConnectionPushCharacteristicUUID(String bleConnectionPushCharacteristicUUID) {
        this.bleConnectionPushCharacteristicUUID = bleConnectionPushCharacteristicUUID;
    }

    /**
     * Because 0 or below reads back as 2, there is no way to set a zero or unbounded establishment
     * timeout here.
     */
    public void setBleConnectionEstablishmentTimeout(int bleConnectionEstablishmentTimeout) {
        this.bleConnectionEstablishmentTimeout = bleConnectionEstablishmentTimeout;
    }

    public void setBleConnectionServiceDiscoveryTimeout(int bleConnectionServiceDiscoveryTimeout) {
        this.bleConnectionServiceDiscoveryTimeout = bleConnectionServiceDiscoveryTimeout;
    }

    /**
     * Passing 0 or a negative value makes the getter report the default of 10 again.
     */
    public void setBleConnectionMaximumConnectionRecovers(int bleConnectionMaximumConnectionRecovers) {
        this.bleConnectionMaximumConnectionRecovers = bleConnectionMaximumConnectionRecovers;
    }
}
