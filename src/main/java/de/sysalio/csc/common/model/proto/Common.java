/*
 * Defines five protocol-buffer-lite message types: a vehicle status that holds doors and extension
 * payloads, a door, an extension data record, a set of GPS quality flags and a GPS position. Each
 * type has an immutable message class, a mutable Builder and an OrBuilder read interface, and four
 * of them also have nested enums. Bytes come in through the static parseFrom overloads, which pass
 * a CodedInputStream to the type's PARSER. The PARSER's private stream constructor reads tags
 * until the input ends, stores the fields it knows and keeps all other fields as raw unknown
 * bytes. Bytes go out through writeTo, which first computes and caches the message size. Every
 * message and builder class records which optional fields are set in a private int bit mask.
 * Builders freeze their lists before sharing them with built messages, so a builder copies a list
 * again before its next change.
 */
package de.sysalio.csc.common.model.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class only. The private constructor stops anyone from creating instances, and all content
 * lives in the nested static types.
 */
public final class Common {
    private Common() {
    }

    /**
     * Declares no extensions, so the registry passed in is left as it was.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-only view shared by VehicleStatus and its Builder, so the same calls can inspect a
     * finished message or one still being built. Each hasX method reports whether an optional
     * field was set. Each getX method returns the stored value, which is the default when the
     * field is unset.
     */
    public static abstract interface VehicleStatusOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasMileage();

        public abstract int getMileage();

        public abstract boolean hasFuelLevel();

        public abstract int getFuelLevel();

        public abstract boolean hasFuelPercentage();

        public abstract int getFuelPercentage();

        public abstract boolean hasReach();

        public abstract int getReach();

        public abstract boolean hasVehicleBatteryPercentage();

        public abstract int getVehicleBatteryPercentage();

        public abstract boolean hasVehicleBatteryVoltage();

        public abstract double getVehicleBatteryVoltage();

        public abstract boolean hasHighVoltageBatteryPercentage();

        public abstract int getHighVoltageBatteryPercentage();

        /**
         * Repeated fields have no has-method. An empty list is the only sign that no element was
         * sent.
         */
        public abstract List<Common.Door> getDoorList();

        public abstract Common.Door getDoor(int paramInt);

        public abstract int getDoorCount();

        public abstract boolean hasChargingMode();

        public abstract Common.VehicleStatus.ChargingMode getChargingMode();

        public abstract boolean hasEngineState();

        public abstract Common.VehicleStatus.EngineState getEngineState();

        public abstract List<Common.ExtensionData> getExtensionDataList();

        public abstract Common.ExtensionData getExtensionData(int paramInt);

        public abstract int getExtensionDataCount();

        public abstract boolean hasVehicleBatteryHealth();

        public abstract double getVehicleBatteryHealth();

        public abstract boolean hasRunningFuelConsumption();

        public abstract int getRunningFuelConsumption();

        public abstract boolean hasRunningEnergyConsumption();

        public abstract int getRunningEnergyConsumption();

        public abstract boolean hasParkingLevel();

        public abstract int getParkingLevel();

        /**
         * Integer codes in the order they arrived on the wire. Duplicates are kept.
         */
        public abstract List<Integer> getCheckControlMessagesList();

        public abstract int getCheckControlMessagesCount();

        public abstract int getCheckControlMessages(int paramInt);

        public abstract List<Integer> getCbsMessagesList();

        public abstract int getCbsMessagesCount();

        public abstract int getCbsMessages(int paramInt);

        public abstract boolean hasEngineEnabledTime();

        public abstract int getEngineEnabledTime();
    }

    /**
     * Immutable vehicle snapshot with fourteen optional scalar or enum fields and four repeated
     * fields: doors, extension data records, check control codes and CBS codes. It has no required
     * fields of its own. It counts as complete only when every nested Door and ExtensionData is
     * complete, and parseFrom and build() enforce that.
     */
    public static final class VehicleStatus
            extends GeneratedMessageLite
            implements Common.VehicleStatusOrBuilder {
        /**
         * Presence mask for the fourteen optional fields. Bits 0x1 to 0x40 cover mileage through
         * high-voltage battery percentage in field order. After those come 0x80 charging mode,
         * 0x100 engine state, 0x200 battery health, 0x400 running fuel, 0x800 running energy,
         * 0x1000 parking level and 0x2000 engine enabled time. Repeated fields get no bit here.
         */
        private int bitField0_;
        /**
         * Field numbers identify fields on the wire. A tag is the field number shifted left by
         * three, with the wire type in the low three bits. Mileage is field 1 with varint type 0,
         * so it arrives as tag 8.
         */
        public static final int MILEAGE_FIELD_NUMBER = 1;
        private int mileage_;
        public static final int FUELLEVEL_FIELD_NUMBER = 2;
        private int fuelLevel_;
        public static final int FUELPERCENTAGE_FIELD_NUMBER = 3;
        private int fuelPercentage_;
        public static final int REACH_FIELD_NUMBER = 4;
        private int reach_;
        public static final int VEHICLEBATTERYPERCENTAGE_FIELD_NUMBER = 5;
        private int vehicleBatteryPercentage_;
        public static final int VEHICLEBATTERYVOLTAGE_FIELD_NUMBER = 6;
        /**
         * Read and written with wire type 1 as a fixed eight-byte double. Field 6 therefore
         * carries tag 49 (6 << 3 | 1) and always takes nine bytes including its tag.
         */
        private double vehicleBatteryVoltage_;
        public static final int HIGHVOLTAGEBATTERYPERCENTAGE_FIELD_NUMBER = 7;
        private int highVoltageBatteryPercentage_;
        public static final int DOOR_FIELD_NUMBER = 8;
        /**
         * Starts as the shared immutable empty list from initFields. The parser swaps in a fresh
         * ArrayList on the first door and wraps it unmodifiable when parsing ends, so getters only
         * ever hand out read-only lists.
         */
        private List<Common.Door> door_;
        public static final int CHARGINGMODE_FIELD_NUMBER = 9;
        private Common.VehicleStatus.ChargingMode chargingMode_;
        public static final int ENGINESTATE_FIELD_NUMBER = 10;
        private Common.VehicleStatus.EngineState engineState_;
        public static final int EXTENSIONDATA_FIELD_NUMBER = 11;
        private List<Common.ExtensionData> extensionData_;
        public static final int VEHICLEBATTERYHEALTH_FIELD_NUMBER = 12;
        private double vehicleBatteryHealth_;
        public static final int RUNNINGFUELCONSUMPTION_FIELD_NUMBER = 13;
        private int runningFuelConsumption_;
        public static final int RUNNINGENERGYCONSUMPTION_FIELD_NUMBER = 14;
        private int runningEnergyConsumption_;
        public static final int PARKINGLEVEL_FIELD_NUMBER = 15;
        private int parkingLevel_;
        public static final int CHECKCONTROLMESSAGES_FIELD_NUMBER = 16;
        /**
         * Unsigned 32-bit codes held as Integer. readUInt32 returns the raw 32 bits, so a code
         * above Integer.MAX_VALUE shows up as a negative int in Java.
         */
        private List<Integer> checkControlMessages_;
        public static final int CBSMESSAGES_FIELD_NUMBER = 17;
        private List<Integer> cbsMessages_;
        public static final int ENGINEENABLEDTIME_FIELD_NUMBER = 18;
        private int engineEnabledTime_;
        /**
         * -1 means not yet checked, 0 means checked and a nested required field is missing, and 1
         * means checked and complete. The message cannot change after construction, so the first
         * answer stays valid for its lifetime.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Stays -1 until getSerializedSize first runs. After that, later size queries and writeTo
         * reuse the cached byte count, so the per-field size arithmetic runs once per instance.
         */
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        /**
         * Entry point for every parseFrom overload. parsePartialFrom builds the message through
         * the private stream constructor. The parseFrom paths of the AbstractParser base then
         * reject any result whose isInitialized returns false.
         */
        public static Parser<VehicleStatus> PARSER = new AbstractParser<VehicleStatus>() {
            public Common.VehicleStatus parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.VehicleStatus(input, extensionRegistry);
            }
        };
        /**
         * Shared empty message built in the static block. getDefaultInstance returns it, and
         * Builder.mergeFrom checks for it by identity to skip copying.
         */
        private static final Common.VehicleStatus defaultInstance;
        /**
         * Raw bytes of every field this class does not recognise, plus enum values outside the
         * known numbers. They are kept so that writeTo can emit them unchanged after the known
         * fields and no data is lost when a message is read and written again.
         */
        private final ByteString unknownFields;

        /**
         * Used by Builder.buildPartial, which then copies the field values and the remapped
         * presence bits into the new instance. The only thing this constructor takes from the
         * builder is its unknown field bytes.
         */
        private VehicleStatus(GeneratedMessageLite.Builder<Common.VehicleStatus, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance. Fields keep their Java defaults until the static
         * block calls initFields, and the unknown bytes are empty.
         */
        private VehicleStatus(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static Common.VehicleStatus getDefaultInstance() {
            return defaultInstance;
        }

        public Common.VehicleStatus getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until tag 0 (end of input) or an end-group tag. Each case matches the full
         * tag value, so a field number sent with an unexpected wire type drops to the default
         * branch and is kept as unknown. For a singular field, a later value overwrites an earlier
         * one. The local mutable_bitField0_ records which repeated lists have been replaced by
         * fresh ArrayLists during this pass. Its bits are separate from bitField0_ and never reach
         * the message.
         */
        private VehicleStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults must be in place before reading. Fields missing from the input keep these
            // values, and repeated fields that never appear still need a non-null list for the
            // getters.
            initFields();
            int mutable_bitField0_ = 0;
            // Unknown fields are written through a coded stream into a growable byte buffer, so
            // they are stored in the same encoding they arrived in.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    Common.VehicleStatus.ChargingMode value;
                    Common.VehicleStatus.EngineState value1;
                    // Returns 0 when the input is exhausted, and the first case treats that as
                    // normal completion.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.mileage_ = input.readUInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.fuelLevel_ = input.readUInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.fuelPercentage_ = input.readUInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.reach_ = input.readUInt32();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.vehicleBatteryPercentage_ = input.readUInt32();
                            break;
                        // Tag 49 is field 6 with wire type 1: eight bytes read as a little-endian
                        // IEEE double. A varint sent for field 6 would arrive as tag 48 and be
                        // kept as unknown.
                        case 49:
                            this.bitField0_ |= 32;
                            this.vehicleBatteryVoltage_ = input.readDouble();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.highVoltageBatteryPercentage_ = input.readUInt32();
                            break;
                        // Tag 66 is field 8 with wire type 2. Each occurrence is one
                        // length-prefixed Door, appended in arrival order. Local bit 0x80 tells
                        // whether door_ is still the immutable empty list from initFields, which
                        // cannot be appended to and so is replaced first.
                        case 66:
                            if ((mutable_bitField0_ & 0x80) != 128) {
                                this.door_ = new ArrayList<Common.Door>();
                                mutable_bitField0_ |= 128;
                            }
                            // readMessage uses the Door parser's partial parse, so a Door without
                            // status or type is accepted at this point. The outer isInitialized
                            // check catches it afterwards.
                            this.door_.add(input.readMessage(Common.Door.PARSER, extensionRegistry));
                            break;
                        // Tag 72 is field 9. A number that ChargingMode.valueOf does not know,
                        // such as 9, is not stored. The tag and raw number are copied into the
                        // unknown bytes so they survive writing the message again, and
                        // hasChargingMode stays false.
                        case 72:
                            int rawValue = input.readEnum();
                            value = Common.VehicleStatus.ChargingMode.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                                break;
                            }
                            // In the message, charging mode's presence bit is 0x80. The builder
                            // keeps it at 0x100, and Builder.buildPartial translates between the
                            // two layouts.
                            this.bitField0_ |= 128;
                            this.chargingMode_ = value;
                            break;
                        case 80:
                            int rawValue1 = input.readEnum();
                            value1 = Common.VehicleStatus.EngineState.valueOf(rawValue1);
                            if (value1 == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue1);
                                break;
                            }
                            this.bitField0_ |= 256;
                            this.engineState_ = value1;
                            break;
                        // Tag 90 is field 11. Local bit 0x400 tracks the extension data list. It
                        // has nothing to do with presence bit 0x400 in bitField0_ (running fuel
                        // consumption), because the two masks are separate variables.
                        case 90:
                            if ((mutable_bitField0_ & 1024) != 1024) {
                                this.extensionData_ = new ArrayList<Common.ExtensionData>();
                                mutable_bitField0_ |= 1024;
                            }
                            this.extensionData_.add(input.readMessage(Common.ExtensionData.PARSER, extensionRegistry));
                            break;
                        // Tag 97 is field 12 with wire type 1, another fixed eight-byte double.
                        case 97:
                            this.bitField0_ |= 512;
                            this.vehicleBatteryHealth_ = input.readDouble();
                            break;
                        case 104:
                            this.bitField0_ |= 1024;
                            this.runningFuelConsumption_ = input.readUInt32();
                            break;
                        case 112:
                            this.bitField0_ |= 2048;
                            this.runningEnergyConsumption_ = input.readUInt32();
                            break;
                        case 120:
                            this.bitField0_ |= 4096;
                            this.parkingLevel_ = input.readUInt32();
                            break;
                        // Tag 128 is field 16 sent as a single varint. The number 128 needs two
                        // bytes as a varint, so each element written this way costs two tag bytes,
                        // as getSerializedSize assumes.
                        case 128:
                            if ((mutable_bitField0_ & 0x8000) != 32768) {
                                this.checkControlMessages_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 32768;
                            }
                            this.checkControlMessages_.add(Integer.valueOf(input.readUInt32()));
                            break;
                        // Tag 130 is field 16 packed: one length prefix followed by varints back
                        // to back. pushLimit limits reading to that length so the loop stops at
                        // the end of the block, and popLimit restores the outer limit. Packed and
                        // unpacked occurrences append to the same list. Example: a length of 3
                        // followed by bytes 05 C8 01 yields 5 and 200. A fresh list is created
                        // only when the block has bytes, so an empty block leaves the list as it
                        // was.
                        case 130:
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField0_ & 0x8000) != 32768
                                    && input.getBytesUntilLimit() > 0) {
                                this.checkControlMessages_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 32768;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.checkControlMessages_.add(Integer.valueOf(input.readUInt32()));
                            }
                            input.popLimit(limit);
                            break;
                        // Tag 136 is field 17 sent as a varint. It is handled like field 16, with
                        // local bit 0x10000 tracking the list.
                        case 136:
                            if ((mutable_bitField0_ & 0x10000) != 65536) {
                                this.cbsMessages_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 65536;
                            }
                            this.cbsMessages_.add(Integer.valueOf(input.readUInt32()));
                            break;
                        // Tag 138 is field 17 packed. It uses the same length-bounded loop as tag
                        // 130.
                        case 138:
                            int length1 = input.readRawVarint32();
                            int limit1 = input.pushLimit(length1);
                            if ((mutable_bitField0_ & 0x10000) != 65536
                                    && input.getBytesUntilLimit() > 0) {
                                this.cbsMessages_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 65536;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.cbsMessages_.add(Integer.valueOf(input.readUInt32()));
                            }
                            input.popLimit(limit1);
                            break;
                        // Tag 144 is field 18 as a varint. Its message presence bit is 0x2000, the
                        // highest one used.
                        case 144:
                            this.bitField0_ |= 8192;
                            this.engineEnabledTime_ = input.readUInt32();
                            break;
                        // parseUnknownField copies the field into the unknown output and skips
                        // past it. It returns false only for an end-group tag, which ends this
                        // message.
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry,
                                    tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets Builder.mergeFrom(CodedInputStream,
                // ...) merge whatever was read before the exception propagates.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped so that callers always see
                // InvalidProtocolBufferException carrying the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike. Each list created in this pass is wrapped
                // unmodifiable, so neither a finished message nor a partial one can be changed
                // through its getters. Lists that are still the immutable empty list are left
                // alone.
                if ((mutable_bitField0_ & 0x80) == 128) {
                    this.door_ = Collections.unmodifiableList(this.door_);
                }
                if ((mutable_bitField0_ & 0x400) == 1024) {
                    this.extensionData_ = Collections.unmodifiableList(this.extensionData_);
                }
                if ((mutable_bitField0_ & 0x8000) == 32768) {
                    this.checkControlMessages_ = Collections.unmodifiableList(this.checkControlMessages_);
                }
                if ((mutable_bitField0_ & 0x10000) == 65536) {
                    this.cbsMessages_ = Collections.unmodifiableList(this.cbsMessages_);
                }
                try {
                    // Flushing moves buffered unknown bytes into the output buffer. A failure here
                    // is swallowed so that the inner finally still stores whatever reached the
                    // buffer.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<VehicleStatus> getParserForType() {
            return PARSER;
        }

        /**
         * Presence comes only from bitField0_. A mileage explicitly sent as 0 reports true, while
         * an absent one reports false, even though getMileage returns 0 in both cases.
         */
        public boolean hasMileage() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public int getMileage() {
            return this.mileage_;
        }

        public boolean hasFuelLevel() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int getFuelLevel() {
            return this.fuelLevel_;
        }

        public boolean hasFuelPercentage() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public int getFuelPercentage() {
            return this.fuelPercentage_;
        }

        public boolean hasReach() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public int getReach() {
            return this.reach_;
        }

        public boolean hasVehicleBatteryPercentage() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public int getVehicleBatteryPercentage() {
            return this.vehicleBatteryPercentage_;
        }

        public boolean hasVehicleBatteryVoltage() {
            return (this.bitField0_ & 0x20) == 32;
        }

        public double getVehicleBatteryVoltage() {
            return this.vehicleBatteryVoltage_;
        }

        public boolean hasHighVoltageBatteryPercentage() {
            return (this.bitField0_ & 0x40) == 64;
        }

        public int getHighVoltageBatteryPercentage() {
            return this.highVoltageBatteryPercentage_;
        }

        /**
         * Returns the internal list itself. After parsing or building it is read-only, so callers
         * cannot change the message through it.
         */
        public List<Common.Door> getDoorList() {
            return this.door_;
        }

        /**
         * The same list typed through the read interface, for code that accepts either messages or
         * builders.
         */
        public List<? extends Common.DoorOrBuilder> getDoorOrBuilderList() {
            return this.door_;
        }

        public int getDoorCount() {
            return this.door_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for any index outside 0 to getDoorCount() - 1.
         */
        public Common.Door getDoor(int index) {
            return this.door_.get(index);
        }

        public Common.DoorOrBuilder getDoorOrBuilder(int index) {
            return this.door_.get(index);
        }

        /**
         * Message bit 0x80. The builder's matching check tests 0x100.
         */
        public boolean hasChargingMode() {
            return (this.bitField0_ & 0x80) == 128;
        }

        /**
         * Returns CHARGINGMODE_UNKNOWN (number 1) when unset, because initFields sets it. Only
         * hasChargingMode tells that apart from an explicitly sent 1.
         */
        public Common.VehicleStatus.ChargingMode getChargingMode() {
            return this.chargingMode_;
        }

        public boolean hasEngineState() {
            return (this.bitField0_ & 0x100) == 256;
        }

        public Common.VehicleStatus.EngineState getEngineState() {
            return this.engineState_;
        }

        public List<Common.ExtensionData> getExtensionDataList() {
            return this.extensionData_;
        }

        public List<? extends Common.ExtensionDataOrBuilder> getExtensionDataOrBuilderList() {
            return this.extensionData_;
        }

        public int getExtensionDataCount() {
            return this.extensionData_.size();
        }

        public Common.ExtensionData getExtensionData(int index) {
            return this.extensionData_.get(index);
        }

        public Common.ExtensionDataOrBuilder getExtensionDataOrBuilder(int index) {
            return this.extensionData_.get(index);
        }

        public boolean hasVehicleBatteryHealth() {
            return (this.bitField0_ & 0x200) == 512;
        }

        public double getVehicleBatteryHealth() {
            return this.vehicleBatteryHealth_;
        }

        public boolean hasRunningFuelConsumption() {
            return (this.bitField0_ & 0x400) == 1024;
        }

        public int getRunningFuelConsumption() {
            return this.runningFuelConsumption_;
        }

        public boolean hasRunningEnergyConsumption() {
            return (this.bitField0_ & 0x800) == 2048;
        }

        public int getRunningEnergyConsumption() {
            return this.runningEnergyConsumption_;
        }

        public boolean hasParkingLevel() {
            return (this.bitField0_ & 0x1000) == 4096;
        }

        public int getParkingLevel() {
            return this.parkingLevel_;
        }

        public List<Integer> getCheckControlMessagesList() {
            return this.checkControlMessages_;
        }

        public int getCheckControlMessagesCount() {
            return this.checkControlMessages_.size();
        }

        public int getCheckControlMessages(int index) {
            return this.checkControlMessages_.get(index).intValue();
        }

        public List<Integer> getCbsMessagesList() {
            return this.cbsMessages_;
        }

        public int getCbsMessagesCount() {
            return this.cbsMessages_.size();
        }

        public int getCbsMessages(int index) {
            return this.cbsMessages_.get(index).intValue();
        }

        /**
         * Message bit 0x2000. The builder keeps this field at bit 0x20000.
         */
        public boolean hasEngineEnabledTime() {
            return (this.bitField0_ & 0x2000) == 8192;
        }

        public int getEngineEnabledTime() {
            return this.engineEnabledTime_;
        }

        /**
         * Sets every field to its default without touching bitField0_, so no field reports
         * presence. Both the parsing constructor and the default instance use it. Enum fields
         * default to a constant and lists to an empty list, so getters never return null.
         */
        private void initFields() {
            this.mileage_ = 0;
            this.fuelLevel_ = 0;
            this.fuelPercentage_ = 0;
            this.reach_ = 0;
            this.vehicleBatteryPercentage_ = 0;
            this.vehicleBatteryVoltage_ = 0.0D;
            this.highVoltageBatteryPercentage_ = 0;
            this.door_ = Collections.emptyList();
            this.chargingMode_ = Common.VehicleStatus.ChargingMode.CHARGINGMODE_UNKNOWN;
            this.engineState_ = Common.VehicleStatus.EngineState.ENGINESTATE_UNKNOWN;
            this.extensionData_ = Collections.emptyList();
            this.vehicleBatteryHealth_ = 0.0D;
            this.runningFuelConsumption_ = 0;
            this.runningEnergyConsumption_ = 0;
            this.parkingLevel_ = 0;
            this.checkControlMessages_ = Collections.emptyList();
            this.cbsMessages_ = Collections.emptyList();
            this.engineEnabledTime_ = 0;
        }

        /**
         * This type has no required fields of its own, so completeness depends only on nested
         * messages. Each Door needs door status and type, and each ExtensionData needs data. The
         * first failing element ends the scan, and the result is cached either way.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0) {
                return false;
            }
            for (int i = 0; i < getDoorCount(); i++)
                if (!getDoor(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            for (int i = 0; i < getExtensionDataCount(); i++)
                if (!getExtensionData(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set fields in field-number order and repeated messages in list order, then the
         * raw unknown bytes. Calling getSerializedSize first caches this message's size.
         * writeMessage asks each nested Door and ExtensionData for its size to write the length
         * prefix. Repeated integers go out unpacked, with one tag per element, even if they
         * arrived packed.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeUInt32(1, this.mileage_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeUInt32(2, this.fuelLevel_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeUInt32(3, this.fuelPercentage_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeUInt32(4, this.reach_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeUInt32(5, this.vehicleBatteryPercentage_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeDouble(6, this.vehicleBatteryVoltage_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeUInt32(7, this.highVoltageBatteryPercentage_);
            }
            // Doors sit between field 7 and field 9, keeping field-number order. An empty list
            // writes nothing.
            for (int i = 0; i < this.door_.size(); i++) {
                output.writeMessage(8, this.door_.get(i));
            }
            if ((this.bitField0_ & 0x80) == 128) {
                output.writeEnum(9, this.chargingMode_.getNumber());
            }
            if ((this.bitField0_ & 0x100) == 256) {
                output.writeEnum(10, this.engineState_.getNumber());
            }
            for (int i = 0; i < this.extensionData_.size(); i++) {
                output.writeMessage(11, this.extensionData_.get(i));
            }
            if ((this.bitField0_ & 0x200) == 512) {
                output.writeDouble(12, this.vehicleBatteryHealth_);
            }
            if ((this.bitField0_ & 0x400) == 1024) {
                output.writeUInt32(13, this.runningFuelConsumption_);
            }
            if ((this.bitField0_ & 0x800) == 2048) {
                output.writeUInt32(14, this.runningEnergyConsumption_);
            }
            if ((this.bitField0_ & 0x1000) == 4096) {
                output.writeUInt32(15, this.parkingLevel_);
            }
            // Each code gets its own two-byte tag. Example: the list [5, 200] is written as 80 01
            // 05 80 01 C8 01, which is seven bytes.
            for (int i = 0; i < this.checkControlMessages_.size(); i++) {
                output.writeUInt32(16, this.checkControlMessages_.get(i).intValue());
            }
            for (int i = 0; i < this.cbsMessages_.size(); i++) {
                output.writeUInt32(17, this.cbsMessages_.get(i).intValue());
            }
            if ((this.bitField0_ & 0x2000) == 8192) {
                output.writeUInt32(18, this.engineEnabledTime_);
            }
            // Unknown fields always go last. On re-serialisation they move behind the known
            // fields, whatever their original position.
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Sums the tag and value bytes of every set field and every list element, then caches the
         * total. The result must equal exactly what writeTo produces, because a parent message
         * writes this number as the length prefix just before this message's bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            // computeUInt32Size includes the one-byte tag. Example: a mileage of 300 costs 1 + 2 =
            // 3 bytes, because 300 needs two varint bytes.
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeUInt32Size(1, this.mileage_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.fuelLevel_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.fuelPercentage_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeUInt32Size(4, this.reach_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeUInt32Size(5, this.vehicleBatteryPercentage_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeDoubleSize(6, this.vehicleBatteryVoltage_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeUInt32Size(7, this.highVoltageBatteryPercentage_);
            }
            for (int i = 0; i < this.door_.size(); i++) {
                // computeMessageSize counts the tag, the length prefix and the Door's own cached
                // size.
                size += CodedOutputStream.computeMessageSize(8, this.door_.get(i));
            }
            if ((this.bitField0_ & 0x80) == 128) {
                // Enum numbers are sized as varints. ChargingMode numbers 1 to 6 each take one
                // byte, so a set charging mode adds 2.
                size += CodedOutputStream.computeEnumSize(9, this.chargingMode_.getNumber());
            }
            if ((this.bitField0_ & 0x100) == 256) {
                size += CodedOutputStream.computeEnumSize(10, this.engineState_.getNumber());
            }
            for (int i = 0; i < this.extensionData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(11, this.extensionData_.get(i));
            }
            if ((this.bitField0_ & 0x200) == 512) {
                size += CodedOutputStream.computeDoubleSize(12, this.vehicleBatteryHealth_);
            }
            if ((this.bitField0_ & 0x400) == 1024) {
                size += CodedOutputStream.computeUInt32Size(13, this.runningFuelConsumption_);
            }
            if ((this.bitField0_ & 0x800) == 2048) {
                size += CodedOutputStream.computeUInt32Size(14, this.runningEnergyConsumption_);
            }
            if ((this.bitField0_ & 0x1000) == 4096) {
                size += CodedOutputStream.computeUInt32Size(15, this.parkingLevel_);
            }
            // Repeated integers are sized in two parts: the varint bytes of all values, then two
            // tag bytes per element, because tag 128 needs two varint bytes. Example: codes [5,
            // 200, 1] give 1 + 2 + 1 = 4 data bytes plus 3 × 2 = 6 tag bytes, 10 in total.
            int dataSize = 0;
            for (int i = 0; i < this.checkControlMessages_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(this.checkControlMessages_.get(i).intValue());
            }
            size += dataSize;
            size += 2 * getCheckControlMessagesList().size();

            // dataSize is reset for field 17, whose tag 136 also takes two bytes per element.
            dataSize = 0;
            for (int i = 0; i < this.cbsMessages_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(this.cbsMessages_.get(i).intValue());
            }
            size += dataSize;
            size += 2 * getCbsMessagesList().size();
            if ((this.bitField0_ & 0x2000) == 8192) {
                size += CodedOutputStream.computeUInt32Size(18, this.engineEnabledTime_);
            }
            // Unknown bytes are counted as stored, because writeTo copies them verbatim.
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a whole VehicleStatus. Throws InvalidProtocolBufferException when the bytes are
         * malformed or a nested Door or ExtensionData lacks a required field.
         */
        public static Common.VehicleStatus parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return (Common.VehicleStatus) PARSER.parseFrom(data);
        }

        public static Common.VehicleStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.VehicleStatus) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.VehicleStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (Common.VehicleStatus) PARSER.parseFrom(data);
        }

        public static Common.VehicleStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.VehicleStatus) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.VehicleStatus parseFrom(InputStream input)
                throws IOException {
            return (Common.VehicleStatus) PARSER.parseFrom(input);
        }

        public static Common.VehicleStatus parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.VehicleStatus) PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then exactly that many bytes as one message, so several
         * messages can be read one after another from one stream. Returns null if the stream is
         * already at its end.
         */
        public static Common.VehicleStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            return (Common.VehicleStatus) PARSER.parseDelimitedFrom(input);
        }

        public static Common.VehicleStatus parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.VehicleStatus) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Common.VehicleStatus parseFrom(CodedInputStream input)
                throws IOException {
            return (Common.VehicleStatus) PARSER.parseFrom(input);
        }

        public static Common.VehicleStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.VehicleStatus) PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder with every field unset and every list empty.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies every set field and all list contents from prototype. Lists are shared read-only
         * until the builder first changes them.
         */
        public static Builder newBuilder(Common.VehicleStatus prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Changes made on the returned builder never affect this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Runs after the static fields above it are initialised. initFields must run before
            // anyone reads the default instance, otherwise its lists and enums would be null.
            defaultInstance = new Common.VehicleStatus(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart whose presence mask uses a different layout from the message. Bit
         * 0x80 marks door_ as a private mutable copy, 0x400 does the same for extensionData_, and
         * 0x8000 and 0x10000 for the two integer lists. Bits 0x1 to 0x40 match the message. The
         * optional fields after the door list use 0x100, 0x200, 0x800, 0x1000, 0x2000, 0x4000 and
         * 0x20000. buildPartial translates this layout to the message's.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Common.VehicleStatus, Builder> implements Common.VehicleStatusOrBuilder {
            private int bitField0_;
            private int mileage_;
            private int fuelLevel_;
            private int fuelPercentage_;
            private int reach_;
            private int vehicleBatteryPercentage_;
            private double vehicleBatteryVoltage_;
            private int highVoltageBatteryPercentage_;
            /**
             * Starts as the immutable empty list. ensureDoorIsMutable swaps in a private ArrayList
             * before the first change.
             */
            private List<Common.Door> door_ = Collections.emptyList();
            private Common.VehicleStatus.ChargingMode chargingMode_ = Common.VehicleStatus.ChargingMode.CHARGINGMODE_UNKNOWN;

            private Common.VehicleStatus.EngineState engineState_ = Common.VehicleStatus.EngineState.ENGINESTATE_UNKNOWN;

            private List<Common.ExtensionData> extensionData_ = Collections.emptyList();
            private double vehicleBatteryHealth_;
            private int runningFuelConsumption_;
            private int runningEnergyConsumption_;
            private int parkingLevel_;
            private List<Integer> checkControlMessages_ = Collections.emptyList();

            private List<Integer> cbsMessages_ = Collections.emptyList();
            private int engineEnabledTime_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores every field to the message default and clears each presence and ownership
             * bit. Each mask is the complement of one bit: -2 is ~0x1, -129 is ~0x80 and -131073
             * is ~0x20000, so each line removes exactly one bit.
             */
            public Builder clear() {
                super.clear();
                this.mileage_ = 0;
                this.bitField0_ &= -2;
                this.fuelLevel_ = 0;
                this.bitField0_ &= -3;
                this.fuelPercentage_ = 0;
                this.bitField0_ &= -5;
                this.reach_ = 0;
                this.bitField0_ &= -9;
                this.vehicleBatteryPercentage_ = 0;
                this.bitField0_ &= -17;
                this.vehicleBatteryVoltage_ = 0.0D;
                this.bitField0_ &= -33;
                this.highVoltageBatteryPercentage_ = 0;
                this.bitField0_ &= -65;
                this.door_ = Collections.emptyList();
                this.bitField0_ &= -129;
                this.chargingMode_ = Common.VehicleStatus.ChargingMode.CHARGINGMODE_UNKNOWN;
                this.bitField0_ &= -257;
                this.engineState_ = Common.VehicleStatus.EngineState.ENGINESTATE_UNKNOWN;
                this.bitField0_ &= -513;
                this.extensionData_ = Collections.emptyList();
                this.bitField0_ &= -1025;
                this.vehicleBatteryHealth_ = 0.0D;
                this.bitField0_ &= -2049;
                this.runningFuelConsumption_ = 0;
                this.bitField0_ &= -4097;
                this.runningEnergyConsumption_ = 0;
                this.bitField0_ &= -8193;
                this.parkingLevel_ = 0;
                this.bitField0_ &= -16385;
                this.checkControlMessages_ = Collections.emptyList();
                this.bitField0_ &= -32769;
                this.cbsMessages_ = Collections.emptyList();
                this.bitField0_ &= -65537;
                this.engineEnabledTime_ = 0;
                this.bitField0_ &= -131073;
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a fresh builder. The two
             * builders then share their lists read-only, and each one copies before its next
             * change.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Common.VehicleStatus getDefaultInstanceForType() {
                return Common.VehicleStatus.getDefaultInstance();
            }

            /**
             * Throws an UninitializedMessageException when any Door lacks status or type or any
             * ExtensionData lacks data. buildPartial skips that check.
             */
            public Common.VehicleStatus build() {
                Common.VehicleStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the message and then translates presence bits to the message layout. Builder
             * bits 0x1 to 0x40 keep their values. 0x100 becomes 0x80, 0x200 becomes 0x100, 0x800
             * becomes 0x200, 0x1000 becomes 0x400, 0x2000 becomes 0x800, 0x4000 becomes 0x1000 and
             * 0x20000 becomes 0x2000. Values are copied whether set or not, so unset fields carry
             * their defaults.
             */
            public Common.VehicleStatus buildPartial() {
                Common.VehicleStatus result = new Common.VehicleStatus(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.mileage_ = this.mileage_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.fuelLevel_ = this.fuelLevel_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.fuelPercentage_ = this.fuelPercentage_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.reach_ = this.reach_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.vehicleBatteryPercentage_ = this.vehicleBatteryPercentage_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.vehicleBatteryVoltage_ = this.vehicleBatteryVoltage_;
                if ((from_bitField0_ & 0x40) == 64) {
                    to_bitField0_ |= 64;
                }
                result.highVoltageBatteryPercentage_ = this.highVoltageBatteryPercentage_;
                // Ownership hand-off. A list this builder owns is frozen and its bit cleared, so
                // the message and the builder share it read-only and any later builder change
                // copies it first. If the bit stayed set, adding another door after build() would
                // also change the built message.
                if ((this.bitField0_ & 0x80) == 128) {
                    this.door_ = Collections.unmodifiableList(this.door_);
                    this.bitField0_ &= -129;
                }
                result.door_ = this.door_;
                if ((from_bitField0_ & 0x100) == 256) {
                    to_bitField0_ |= 128;
                }
                result.chargingMode_ = this.chargingMode_;
                if ((from_bitField0_ & 0x200) == 512) {
                    to_bitField0_ |= 256;
                }
                result.engineState_ = this.engineState_;
                // Same hand-off for extension data, using builder bit 0x400.
                if ((this.bitField0_ & 0x400) == 1024) {
                    this.extensionData_ = Collections.unmodifiableList(this.extensionData_);
                    this.bitField0_ &= -1025;
                }
                result.extensionData_ = this.extensionData_;
                if ((from_bitField0_ & 0x800) == 2048) {
                    to_bitField0_ |= 512;
                }
                result.vehicleBatteryHealth_ = this.vehicleBatteryHealth_;
                if ((from_bitField0_ & 0x1000) == 4096) {
                    to_bitField0_ |= 1024;
                }
                result.runningFuelConsumption_ = this.runningFuelConsumption_;
                if ((from_bitField0_ & 0x2000) == 8192) {
                    to_bitField0_ |= 2048;
                }
                result.runningEnergyConsumption_ = this.runningEnergyConsumption_;
                if ((from_bitField0_ & 0x4000) == 16384) {
                    to_bitField0_ |= 4096;
                }
                result.parkingLevel_ = this.parkingLevel_;
                // Same hand-off for check control codes, using builder bit 0x8000.
                if ((this.bitField0_ & 0x8000) == 32768) {
                    this.checkControlMessages_ = Collections.unmodifiableList(this.checkControlMessages_);
                    this.bitField0_ &= -32769;
                }
                result.checkControlMessages_ = this.checkControlMessages_;
                // Same hand-off for CBS codes, using builder bit 0x10000.
                if ((this.bitField0_ & 0x10000) == 65536) {
                    this.cbsMessages_ = Collections.unmodifiableList(this.cbsMessages_);
                    this.bitField0_ &= -65537;
                }
                result.cbsMessages_ = this.cbsMessages_;
                if ((from_bitField0_ & 0x20000) == 131072) {
                    to_bitField0_ |= 8192;
                }
                result.engineEnabledTime_ = this.engineEnabledTime_;
                // Installs the translated mask in one step, after all values are copied.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields set in other overwrite this builder's values, and fields unset in
             * other are left alone. Repeated fields are appended after existing elements, and
             * unknown bytes are concatenated. Merging the default instance does nothing; the check
             * is by identity.
             */
            public Builder mergeFrom(Common.VehicleStatus other) {
                if (other == Common.VehicleStatus.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMileage()) {
                    setMileage(other.getMileage());
                }
                if (other.hasFuelLevel()) {
                    setFuelLevel(other.getFuelLevel());
                }
                if (other.hasFuelPercentage()) {
                    setFuelPercentage(other.getFuelPercentage());
                }
                if (other.hasReach()) {
                    setReach(other.getReach());
                }
                if (other.hasVehicleBatteryPercentage()) {
                    setVehicleBatteryPercentage(other.getVehicleBatteryPercentage());
                }
                if (other.hasVehicleBatteryVoltage()) {
                    setVehicleBatteryVoltage(other.getVehicleBatteryVoltage());
                }
                if (other.hasHighVoltageBatteryPercentage()) {
                    setHighVoltageBatteryPercentage(other.getHighVoltageBatteryPercentage());
                }
                // When this builder has no doors, it adopts other's read-only list without copying
                // and clears bit 0x80 so the next change copies it. Otherwise it secures its own
                // mutable list and appends. Example: 2 doors here merged with 3 from other give 5
                // doors, in that order.
                if (!other.door_.isEmpty()) {
                    if (this.door_.isEmpty()) {
                        this.door_ = other.door_;
                        this.bitField0_ &= -129;
                    } else {
                        ensureDoorIsMutable();
                        this.door_.addAll(other.door_);
                    }
                }
                if (other.hasChargingMode()) {
                    setChargingMode(other.getChargingMode());
                }
                if (other.hasEngineState()) {
                    setEngineState(other.getEngineState());
                }
                if (!other.extensionData_.isEmpty()) {
                    if (this.extensionData_.isEmpty()) {
                        this.extensionData_ = other.extensionData_;
                        this.bitField0_ &= -1025;
                    } else {
                        ensureExtensionDataIsMutable();
                        this.extensionData_.addAll(other.extensionData_);
                    }
                }
                if (other.hasVehicleBatteryHealth()) {
                    setVehicleBatteryHealth(other.getVehicleBatteryHealth());
                }
                if (other.hasRunningFuelConsumption()) {
                    setRunningFuelConsumption(other.getRunningFuelConsumption());
                }
                if (other.hasRunningEnergyConsumption()) {
                    setRunningEnergyConsumption(
                            other.getRunningEnergyConsumption());
                }
                if (other.hasParkingLevel()) {
                    setParkingLevel(other.getParkingLevel());
                }
                // Integer lists follow the same adopt-or-append rule. Duplicate codes from both
                // sides are all kept.
                if (!other.checkControlMessages_.isEmpty()) {

                    if (this.checkControlMessages_.isEmpty()) {
                        this.checkControlMessages_ = other.checkControlMessages_;
                        this.bitField0_ &= -32769;
                    } else {
                        ensureCheckControlMessagesIsMutable();
                        this.checkControlMessages_.addAll(other.checkControlMessages_);
                    }
                }
                if (!other.cbsMessages_.isEmpty()) {

                    if (this.cbsMessages_.isEmpty()) {
                        this.cbsMessages_ = other.cbsMessages_;
                        this.bitField0_ &= -65537;
                    } else {
                        ensureCbsMessagesIsMutable();
                        this.cbsMessages_.addAll(other.cbsMessages_);
                    }
                }
                if (other.hasEngineEnabledTime()) {
                    setEngineEnabledTime(other.getEngineEnabledTime());
                }
                // other's unknown bytes are placed after this builder's, so they are written in
                // the order the merges happened.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Checks the same nested conditions as the message but caches nothing, because builder
             * contents can change between calls.
             */
            public final boolean isInitialized() {
                int i;
                for (i = 0; i < getDoorCount(); i++)
                    if (!getDoor(i).isInitialized())
                        return false;
                for (i = 0; i < getExtensionDataCount(); i++)
                    if (!getExtensionData(i).isInitialized())
                        return false;
                return true;
            }

            /**
             * Parses a complete VehicleStatus first and then merges it in one step. On a parse
             * error, the partial message attached to the exception is merged in the finally block
             * before the exception propagates, so fields read before the failure stay in the
             * builder.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Common.VehicleStatus parsedMessage = null;
                try {
                    parsedMessage = (Common.VehicleStatus) Common.VehicleStatus.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.VehicleStatus) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasMileage() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public int getMileage() {
                return this.mileage_;
            }

            /**
             * Accepts any int and writes it as an unsigned 32-bit varint. A negative value takes
             * five bytes on the wire and reads back as the same int.
             */
            public Builder setMileage(int value) {
                this.bitField0_ |= 1;
                this.mileage_ = value;
                return this;
            }

            /**
             * Removes presence, so the field is left out of the output, and restores 0 for
             * getMileage.
             */
            public Builder clearMileage() {
                this.bitField0_ &= -2;
                this.mileage_ = 0;
                return this;
            }

            public boolean hasFuelLevel() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public int getFuelLevel() {
                return this.fuelLevel_;
            }

            public Builder setFuelLevel(int value) {
                this.bitField0_ |= 2;
                this.fuelLevel_ = value;
                return this;
            }

            public Builder clearFuelLevel() {
                this.bitField0_ &= -3;
                this.fuelLevel_ = 0;
                return this;
            }

            public boolean hasFuelPercentage() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public int getFuelPercentage() {
                return this.fuelPercentage_;
            }

            public Builder setFuelPercentage(int value) {
                this.bitField0_ |= 4;
                this.fuelPercentage_ = value;
                return this;
            }

            public Builder clearFuelPercentage() {
                this.bitField0_ &= -5;
                this.fuelPercentage_ = 0;
                return this;
            }

            public boolean hasReach() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public int getReach() {
                return this.reach_;
            }

            public Builder setReach(int value) {
                this.bitField0_ |= 8;
                this.reach_ = value;
                return this;
            }

            public Builder clearReach() {
                this.bitField0_ &= -9;
                this.reach_ = 0;
                return this;
            }

            public boolean hasVehicleBatteryPercentage() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public int getVehicleBatteryPercentage() {
                return this.vehicleBatteryPercentage_;
            }

            public Builder setVehicleBatteryPercentage(int value) {
                this.bitField0_ |= 16;
                this.vehicleBatteryPercentage_ = value;
                return this;
            }

            public Builder clearVehicleBatteryPercentage() {
                this.bitField0_ &= -17;
                this.vehicleBatteryPercentage_ = 0;
                return this;
            }

            public boolean hasVehicleBatteryVoltage() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public double getVehicleBatteryVoltage() {
                return this.vehicleBatteryVoltage_;
            }

            /**
             * No range check. NaN and the infinities are stored and written as their eight-byte
             * bit patterns.
             */
            public Builder setVehicleBatteryVoltage(double value) {
                this.bitField0_ |= 32;
                this.vehicleBatteryVoltage_ = value;
                return this;
            }

            public Builder clearVehicleBatteryVoltage() {
                this.bitField0_ &= -33;
                this.vehicleBatteryVoltage_ = 0.0D;
                return this;
            }

            public boolean hasHighVoltageBatteryPercentage() {
                return (this.bitField0_ & 0x40) == 64;
            }

            public int getHighVoltageBatteryPercentage() {
                return this.highVoltageBatteryPercentage_;
            }

            public Builder setHighVoltageBatteryPercentage(int value) {
                this.bitField0_ |= 64;
                this.highVoltageBatteryPercentage_ = value;
                return this;
            }

            public Builder clearHighVoltageBatteryPercentage() {
                this.bitField0_ &= -65;
                this.highVoltageBatteryPercentage_ = 0;
                return this;
            }

            /**
             * Copy-on-write. While bit 0x80 is clear, door_ may be the immutable empty list or a
             * list shared with a built or merged message, so it is replaced by a private ArrayList
             * copy before any change. Each set, add and remove method for doors calls this first.
             */
            private void ensureDoorIsMutable() {
                if ((this.bitField0_ & 0x80) != 128) {
                    this.door_ = new ArrayList<Common.Door>(this.door_);
                    this.bitField0_ |= 128;
                }
            }

            /**
             * Wrapped read-only so callers cannot change the builder's list without going through
             * ensureDoorIsMutable.
             */
            public List<Common.Door> getDoorList() {
                return Collections.unmodifiableList(this.door_);
            }

            public int getDoorCount() {
                return this.door_.size();
            }

            public Common.Door getDoor(int index) {
                return this.door_.get(index);
            }

            /**
             * Rejects null before any copy is made. An index outside the list throws
             * IndexOutOfBoundsException after the copy.
             */
            public Builder setDoor(int index, Common.Door value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDoorIsMutable();
                this.door_.set(index, value);
                return this;
            }

            /**
             * Calls build() on the given builder, so a Door missing status or type throws here
             * rather than at the outer build.
             */
            public Builder setDoor(int index, Common.Door.Builder builderForValue) {
                ensureDoorIsMutable();
                this.door_.set(index, builderForValue.build());
                return this;
            }

            public Builder addDoor(Common.Door value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDoorIsMutable();
                this.door_.add(value);
                return this;
            }

            /**
             * Inserts before the element currently at index. An index equal to the count appends.
             */
            public Builder addDoor(int index, Common.Door value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDoorIsMutable();
                this.door_.add(index, value);
                return this;
            }

            public Builder addDoor(Common.Door.Builder builderForValue) {
                ensureDoorIsMutable();
                this.door_.add(builderForValue.build());
                return this;
            }

            public Builder addDoor(int index, Common.Door.Builder builderForValue) {
                ensureDoorIsMutable();
                this.door_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Appends each value through the library helper, which throws NullPointerException for
             * null elements.
             */
            public Builder addAllDoor(Iterable<? extends Common.Door> values) {
                ensureDoorIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.door_);
                return this;
            }

            /**
             * Replaces the list instead of clearing it in place, because the current list may be
             * shared with a built message.
             */
            public Builder clearDoor() {
                this.door_ = Collections.emptyList();
                this.bitField0_ &= -129;
                return this;
            }

            public Builder removeDoor(int index) {
                ensureDoorIsMutable();
                this.door_.remove(index);
                return this;
            }

            /**
             * Builder bit 0x100, which buildPartial maps to message bit 0x80.
             */
            public boolean hasChargingMode() {
                return (this.bitField0_ & 0x100) == 256;
            }

            public Common.VehicleStatus.ChargingMode getChargingMode() {
                return this.chargingMode_;
            }

            /**
             * Rejects null. To unset the field, use clearChargingMode, which also restores
             * CHARGINGMODE_UNKNOWN.
             */
            public Builder setChargingMode(Common.VehicleStatus.ChargingMode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 256;
                this.chargingMode_ = value;
                return this;
            }

            public Builder clearChargingMode() {
                this.bitField0_ &= -257;
                this.chargingMode_ = Common.VehicleStatus.ChargingMode.CHARGINGMODE_UNKNOWN;
                return this;
            }

            /**
             * Builder bit 0x200, which buildPartial maps to message bit 0x100.
             */
            public boolean hasEngineState() {
                return (this.bitField0_ & 0x200) == 512;
            }

            public Common.VehicleStatus.EngineState getEngineState() {
                return this.engineState_;
            }

            public Builder setEngineState(Common.VehicleStatus.EngineState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 512;
                this.engineState_ = value;
                return this;
            }

            public Builder clearEngineState() {
                this.bitField0_ &= -513;
                this.engineState_ = Common.VehicleStatus.EngineState.ENGINESTATE_UNKNOWN;
                return this;
            }

            /**
             * Copy-on-write for extensionData_, keyed by builder bit 0x400, for the same reasons
             * as ensureDoorIsMutable.
             */
            private void ensureExtensionDataIsMutable() {
                if ((this.bitField0_ & 0x400) != 1024) {
                    this.extensionData_ = new ArrayList<Common.ExtensionData>(this.extensionData_);
                    this.bitField0_ |= 1024;
                }
            }

            public List<Common.ExtensionData> getExtensionDataList() {
                return Collections.unmodifiableList(this.extensionData_);
            }

            public int getExtensionDataCount() {
                return this.extensionData_.size();
            }

            public Common.ExtensionData getExtensionData(int index) {
                return this.extensionData_.get(index);
            }

            public Builder setExtensionData(int index, Common.ExtensionData value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExtensionDataIsMutable();
                this.extensionData_.set(index, value);
                return this;
            }

            /**
             * Calls build() on the nested builder, which throws if its data field is unset.
             */
            public Builder setExtensionData(int index, Common.ExtensionData.Builder builderForValue) {
                ensureExtensionDataIsMutable();
                this.extensionData_.set(index, builderForValue.build());
                return this;
            }

            public Builder addExtensionData(Common.ExtensionData value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExtensionDataIsMutable();
                this.extensionData_.add(value);
                return this;
            }

            public Builder addExtensionData(int index, Common.ExtensionData value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureExtensionDataIsMutable();
                this.extensionData_.add(index, value);
                return this;
            }

            public Builder addExtensionData(Common.ExtensionData.Builder builderForValue) {
                ensureExtensionDataIsMutable();
                this.extensionData_.add(builderForValue.build());
                return this;
            }

            public Builder addExtensionData(int index, Common.ExtensionData.Builder builderForValue) {
                ensureExtensionDataIsMutable();
                this.extensionData_.add(index, builderForValue.build());
                return this;
            }

            public Builder addAllExtensionData(Iterable<? extends Common.ExtensionData> values) {
                ensureExtensionDataIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.extensionData_);
                return this;
            }

            public Builder clearExtensionData() {
                this.extensionData_ = Collections.emptyList();
                this.bitField0_ &= -1025;
                return this;
            }

            public Builder removeExtensionData(int index) {
                ensureExtensionDataIsMutable();
                this.extensionData_.remove(index);
                return this;
            }

            /**
             * Builder bit 0x800, which becomes message bit 0x200.
             */
            public boolean hasVehicleBatteryHealth() {
                return (this.bitField0_ & 0x800) == 2048;
            }

            public double getVehicleBatteryHealth() {
                return this.vehicleBatteryHealth_;
            }

            public Builder setVehicleBatteryHealth(double value) {
                this.bitField0_ |= 2048;
                this.vehicleBatteryHealth_ = value;
                return this;
            }

            public Builder clearVehicleBatteryHealth() {
                this.bitField0_ &= -2049;
                this.vehicleBatteryHealth_ = 0.0D;
                return this;
            }

            /**
             * Builder bit 0x1000, which becomes message bit 0x400.
             */
            public boolean hasRunningFuelConsumption() {
                return (this.bitField0_ & 0x1000) == 4096;
            }

            public int getRunningFuelConsumption() {
                return this.runningFuelConsumption_;
            }

            public Builder setRunningFuelConsumption(int value) {
                this.bitField0_ |= 4096;
                this.runningFuelConsumption_ = value;
                return this;
            }

            public Builder clearRunningFuelConsumption() {
                this.bitField0_ &= -4097;
                this.runningFuelConsumption_ = 0;
                return this;
            }

            /**
             * Builder bit 0x2000, which becomes message bit 0x800.
             */
            public boolean hasRunningEnergyConsumption() {
                return (this.bitField0_ & 0x2000) == 8192;
            }

            public int getRunningEnergyConsumption() {
                return this.runningEnergyConsumption_;
            }

            public Builder setRunningEnergyConsumption(int value) {
                this.bitField0_ |= 8192;
                this.runningEnergyConsumption_ = value;
                return this;
            }

            public Builder clearRunningEnergyConsumption() {
                this.bitField0_ &= -8193;
                this.runningEnergyConsumption_ = 0;
                return this;
            }

            /**
             * Builder bit 0x4000, which becomes message bit 0x1000.
             */
            public boolean hasParkingLevel() {
                return (this.bitField0_ & 0x4000) == 16384;
            }

            public int getParkingLevel() {
                return this.parkingLevel_;
            }

            public Builder setParkingLevel(int value) {
                this.bitField0_ |= 16384;
                this.parkingLevel_ = value;
                return this;
            }

            public Builder clearParkingLevel() {
                this.bitField0_ &= -16385;
                this.parkingLevel_ = 0;
                return this;
            }

            /**
             * Copy-on-write keyed by builder bit 0x8000, a bit with no counterpart in the message
             * mask.
             */
            private void ensureCheckControlMessagesIsMutable() {
                if ((this.bitField0_ & 0x8000) != 32768) {
                    this.checkControlMessages_ = new ArrayList<Integer>(this.checkControlMessages_);
                    this.bitField0_ |= 32768;
                }
            }

            public List<Integer> getCheckControlMessagesList() {
                return Collections.unmodifiableList(this.checkControlMessages_);
            }

            public int getCheckControlMessagesCount() {
                return this.checkControlMessages_.size();
            }

            public int getCheckControlMessages(int index) {
                return this.checkControlMessages_.get(index).intValue();
            }

            /**
             * Boxes the value. Any int is accepted and later written as an unsigned varint.
             */
            public Builder setCheckControlMessages(int index, int value) {
                ensureCheckControlMessagesIsMutable();
                this.checkControlMessages_.set(index, Integer.valueOf(value));
                return this;
            }

            public Builder addCheckControlMessages(int value) {
                ensureCheckControlMessagesIsMutable();
                this.checkControlMessages_.add(Integer.valueOf(value));
                return this;
            }

            /**
             * Appends in iteration order. The library helper throws NullPointerException for null
             * elements.
             */
            public Builder addAllCheckControlMessages(Iterable<? extends Integer> values) {
                ensureCheckControlMessagesIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.checkControlMessages_);
                return this;
            }

            /**
             * Swaps in the immutable empty list and gives up ownership. A list already handed to a
             * built message is left untouched.
             */
            public Builder clearCheckControlMessages() {
                this.checkControlMessages_ = Collections.emptyList();
                this.bitField0_ &= -32769;
                return this;
            }

            /**
             * Copy-on-write for CBS codes, keyed by builder bit 0x10000.
             */
            private void ensureCbsMessagesIsMutable() {
                if ((this.bitField0_ & 0x10000) != 65536) {
                    this.cbsMessages_ = new ArrayList<Integer>(this.cbsMessages_);
                    this.bitField0_ |= 65536;
                }
            }

            public List<Integer> getCbsMessagesList() {
                return Collections.unmodifiableList(this.cbsMessages_);
            }

            public int getCbsMessagesCount() {
                return this.cbsMessages_.size();
            }

            public int getCbsMessages(int index) {
                return this.cbsMessages_.get(index).intValue();
            }

            public Builder setCbsMessages(int index, int value) {
                ensureCbsMessagesIsMutable();
                this.cbsMessages_.set(index, Integer.valueOf(value));
                return this;
            }

            public Builder addCbsMessages(int value) {
                ensureCbsMessagesIsMutable();
                this.cbsMessages_.add(Integer.valueOf(value));
                return this;
            }

            public Builder addAllCbsMessages(Iterable<? extends Integer> values) {
                ensureCbsMessagesIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.cbsMessages_);
                return this;
            }

            public Builder clearCbsMessages() {
                this.cbsMessages_ = Collections.emptyList();
                this.bitField0_ &= -65537;
                return this;
            }

            /**
             * Builder bit 0x20000, which buildPartial maps to message bit 0x2000.
             */
            public boolean hasEngineEnabledTime() {
                return (this.bitField0_ & 0x20000) == 131072;
            }

            public int getEngineEnabledTime() {
                return this.engineEnabledTime_;
            }

            public Builder setEngineEnabledTime(int value) {
                this.bitField0_ |= 131072;
                this.engineEnabledTime_ = value;
                return this;
            }

            public Builder clearEngineEnabledTime() {
                this.bitField0_ &= -131073;
                this.engineEnabledTime_ = 0;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Engine state values. The second constructor argument is the wire number that getNumber
         * returns. Numbers run from 1 to 5, and ENGINESTATE_UNKNOWN (1) is what an absent field
         * reads as.
         */
        public enum EngineState
                implements Internal.EnumLite {
            ENGINESTATE_UNKNOWN(0, 1),
            ENGINESTATE_RUNNING(1, 2),
            ENGINESTATE_STARTING(2, 3),
            ENGINESTATE_STOPPED(3, 4),
            START_STOP_AUTOMATIK(4, 5),;

            public static final int ENGINESTATE_UNKNOWN_VALUE = 1;
            public static final int ENGINESTATE_RUNNING_VALUE = 2;
            public static final int ENGINESTATE_STARTING_VALUE = 3;
            public static final int ENGINESTATE_STOPPED_VALUE = 4;
            public static final int START_STOP_AUTOMATIK_VALUE = 5;
            private final int value;
            /**
             * Lookup by wire number for the protobuf runtime. It delegates to valueOf(int).
             */
            private static Internal.EnumLiteMap<EngineState> internalValueMap =
                    new Internal.EnumLiteMap<EngineState>() {
                        public EngineState findValueByNumber(int number) {
                            return EngineState.valueOf(number);
                        }
                    };

            /**
             * Maps a wire number to its constant and returns null for anything else, such as 0 or
             * 6. The parser relies on that null to move the value into the unknown bytes. This
             * overload takes an int and is separate from the name-based valueOf(String) that every
             * Java enum has.
             */
            public static EngineState valueOf(int value) {
                switch (value) {
                    case 1:
                        return ENGINESTATE_UNKNOWN;
                    case 2:
                        return ENGINESTATE_RUNNING;
                    case 3:
                        return ENGINESTATE_STARTING;
                    case 4:
                        return ENGINESTATE_STOPPED;
                    case 5:
                        return START_STOP_AUTOMATIK;
                }
                return null;
            }

            /**
             * Returns the wire number, not ordinal(). START_STOP_AUTOMATIK has ordinal 4 but
             * number 5.
             */
            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<EngineState> internalGetValueMap() {
                return internalValueMap;
            }

            private EngineState(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Charging mode values with wire numbers 1 to 6. CHARGINGMODE_UNKNOWN (1) is what an
         * absent field reads as.
         */
        public enum ChargingMode
                implements Internal.EnumLite {
            CHARGINGMODE_UNKNOWN(0, 1),
            NOT_APPLICABLE(1, 2),
            NOT_CHARGING(2, 3),
            CHARGING_HIGHVOLTAGE(3, 4),
            CHARGING_PAUSE(4, 5),
            CHARGING_ENDED(5, 6),;

            public static final int CHARGINGMODE_UNKNOWN_VALUE = 1;
            public static final int NOT_APPLICABLE_VALUE = 2;
            public static final int NOT_CHARGING_VALUE = 3;
            public static final int CHARGING_HIGHVOLTAGE_VALUE = 4;
            public static final int CHARGING_PAUSE_VALUE = 5;
            public static final int CHARGING_ENDED_VALUE = 6;
            private final int value;
            private static Internal.EnumLiteMap<ChargingMode> internalValueMap =
                    new Internal.EnumLiteMap<ChargingMode>() {
                        public ChargingMode findValueByNumber(int number) {
                            return ChargingMode.valueOf(number);
                        }
                    };

            /**
             * Returns null for numbers outside 1 to 6, such as 7, so the parser keeps such values
             * as unknown bytes.
             */
            public static ChargingMode valueOf(int value) {
                switch (value) {
                    case 1:
                        return CHARGINGMODE_UNKNOWN;
                    case 2:
                        return NOT_APPLICABLE;
                    case 3:
                        return NOT_CHARGING;
                    case 4:
                        return CHARGING_HIGHVOLTAGE;
                    case 5:
                        return CHARGING_PAUSE;
                    case 6:
                        return CHARGING_ENDED;
                }
                return null;
            }

            /**
             * Wire number, which is one more than ordinal(). CHARGING_ENDED has ordinal 5 and
             * number 6.
             */
            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<ChargingMode> internalGetValueMap() {
                return internalValueMap;
            }

            private ChargingMode(int index, int value) {
                this.value = value;
            }
        }
    }

    /**
     * Read interface shared by Door and Door.Builder for the three enum fields. An absent field
     * reads as its default constant.
     */
    public static abstract interface DoorOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasDoorStatus();

        public abstract Common.Door.DoorStatus getDoorStatus();

        public abstract boolean hasDoorType();

        public abstract Common.Door.DoorType getDoorType();

        public abstract boolean hasContactStatus();

        public abstract Common.Door.ContactStatus getContactStatus();
    }

    /**
     * One door record with three enum fields: status (field 1), type (field 2) and contact status
     * (field 3). isInitialized requires status and type, so a VehicleStatus containing a Door
     * without them fails build() and parseFrom. Contact status is optional.
     */
    public static final class Door
            extends GeneratedMessageLite
            implements Common.DoorOrBuilder {
        /**
         * Bit 0x1 is door status, 0x2 door type and 0x4 contact status. The builder uses the same
         * layout.
         */
        private int bitField0_;
        public static final int DOORSTATUS_FIELD_NUMBER = 1;
        private Common.Door.DoorStatus doorStatus_;
        public static final int DOORTYPE_FIELD_NUMBER = 2;
        private Common.Door.DoorType doorType_;
        public static final int CONTACTSTATUS_FIELD_NUMBER = 3;
        private Common.Door.ContactStatus contactStatus_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        public static Parser<Door> PARSER = new AbstractParser<Door>() {
            public Common.Door parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.Door(input, extensionRegistry);
            }
        };
        private static final Common.Door defaultInstance;

        /**
         * Mutable form of Door. Its presence bits match the message one to one, so buildPartial
         * copies them unchanged.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Common.Door, Builder>
                implements Common.DoorOrBuilder {
            private int bitField0_;

            private Common.Door.DoorStatus doorStatus_ = Common.Door.DoorStatus.DOORSTATUS_UNKNOWN;

            /**
             * Defaults to ALL, which has number 1, the lowest DoorType number. This matches the
             * message default.
             */
            private Common.Door.DoorType doorType_ = Common.Door.DoorType.ALL;

            private Common.Door.ContactStatus contactStatus_ = Common.Door.ContactStatus.CONTACTSTATUS_UNKNOWN;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores all three defaults and clears bits 0x1, 0x2 and 0x4 using masks -2, -3 and
             * -5.
             */
            public Builder clear() {
                super.clear();
                this.doorStatus_ = Common.Door.DoorStatus.DOORSTATUS_UNKNOWN;
                this.bitField0_ &= -2;
                this.doorType_ = Common.Door.DoorType.ALL;
                this.bitField0_ &= -3;
                this.contactStatus_ = Common.Door.ContactStatus.CONTACTSTATUS_UNKNOWN;
                this.bitField0_ &= -5;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Common.Door getDefaultInstanceForType() {
                return Common.Door.getDefaultInstance();
            }

            public Common.Door build() {
                Common.Door result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values and bits straight across. There are no lists, so the builder can keep
             * changing afterwards without affecting the result.
             */
            public Common.Door buildPartial() {
                Common.Door result = new Common.Door(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.doorStatus_ = this.doorStatus_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.doorType_ = this.doorType_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.contactStatus_ = this.contactStatus_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Each field set in other overwrites this builder's value, and unknown bytes are
             * appended.
             */
            public Builder mergeFrom(Common.Door other) {
                if (other == Common.Door.getDefaultInstance()) {
                    return this;
                }
                if (other.hasDoorStatus()) {
                    setDoorStatus(other.getDoorStatus());
                }
                if (other.hasDoorType()) {
                    setDoorType(other.getDoorType());
                }
                if (other.hasContactStatus()) {
                    setContactStatus(other.getContactStatus());
                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Checks the two required fields on every call. Contact status is not needed.
             */
            public final boolean isInitialized() {
                if (!hasDoorStatus()) {
                    return false;
                }
                if (!hasDoorType())
                    return false;
                return true;
            }

            /**
             * Fields read before a parse error are merged before the exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Common.Door parsedMessage = null;
                try {
                    parsedMessage = (Common.Door) Common.Door.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.Door) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasDoorStatus() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public Common.Door.DoorStatus getDoorStatus() {
                return this.doorStatus_;
            }

            /**
             * Rejects null. Setting DOORSTATUS_UNKNOWN still counts as present and satisfies
             * isInitialized.
             */
            public Builder setDoorStatus(Common.Door.DoorStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.doorStatus_ = value;
                return this;
            }

            public Builder clearDoorStatus() {
                this.bitField0_ &= -2;
                this.doorStatus_ = Common.Door.DoorStatus.DOORSTATUS_UNKNOWN;
                return this;
            }

            public boolean hasDoorType() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public Common.Door.DoorType getDoorType() {
                return this.doorType_;
            }

            public Builder setDoorType(Common.Door.DoorType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.doorType_ = value;
                return this;
            }

            public Builder clearDoorType() {
                this.bitField0_ &= -3;
                this.doorType_ = Common.Door.DoorType.ALL;
                return this;
            }

            public boolean hasContactStatus() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public Common.Door.ContactStatus getContactStatus() {
                return this.contactStatus_;
            }

            public Builder setContactStatus(Common.Door.ContactStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.contactStatus_ = value;
                return this;
            }

            public Builder clearContactStatus() {
                this.bitField0_ &= -5;
                this.contactStatus_ = Common.Door.ContactStatus.CONTACTSTATUS_UNKNOWN;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Contact status values. Wire numbers start at 0 here, so CONTACTSTATUS_UNKNOWN is 0, and
         * when set it is still written, as a zero byte after its tag.
         */
        public enum ContactStatus
                implements Internal.EnumLite {
            CONTACTSTATUS_UNKNOWN(0, 0),
            OPEN(1, 1),
            CLOSED(2, 2),;

            public static final int CONTACTSTATUS_UNKNOWN_VALUE = 0;
            public static final int OPEN_VALUE = 1;
            public static final int CLOSED_VALUE = 2;
            private final int value;
            private static Internal.EnumLiteMap<ContactStatus> internalValueMap =
                    new Internal.EnumLiteMap<ContactStatus>() {
                        public Common.Door.ContactStatus findValueByNumber(int number) {
                            return ContactStatus.valueOf(number);
                        }
                    };

            /**
             * Returns null for numbers other than 0, 1 and 2. A value of 3 on the wire ends up in
             * the unknown bytes.
             */
            public static ContactStatus valueOf(int value) {
                switch (value) {
                    case 0:
                        return CONTACTSTATUS_UNKNOWN;
                    case 1:
                        return OPEN;
                    case 2:
                        return CLOSED;
                }
                return null;
            }

            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<ContactStatus> internalGetValueMap() {
                return internalValueMap;
            }

            private ContactStatus(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Door type values with wire numbers 1 to 7. ALL (1) is what an absent type reads as.
         */
        public enum DoorType
                implements Internal.EnumLite {
            ALL(0, 1),
            DRIVER(1, 2),
            PASSENGER(2, 3),
            DRIVER_REAR(3, 4),
            PASSENGER_REAR(4, 5),
            TRUNK(5, 6),
            BONNET(6, 7),;

            public static final int ALL_VALUE = 1;
            public static final int DRIVER_VALUE = 2;
            public static final int PASSENGER_VALUE = 3;
            public static final int DRIVER_REAR_VALUE = 4;
            public static final int PASSENGER_REAR_VALUE = 5;
            public static final int TRUNK_VALUE = 6;
            public static final int BONNET_VALUE = 7;
            private final int value;
            private static Internal.EnumLiteMap<DoorType> internalValueMap =
                    new Internal.EnumLiteMap<DoorType>() {
                        public Common.Door.DoorType findValueByNumber(int number) {
                            return DoorType.valueOf(number);
                        }
                    };

            /**
             * Returns null for 0 and for anything above 7. A door type of 0 on the wire is
             * therefore kept as unknown bytes and leaves the door without a type, so it fails
             * isInitialized.
             */
            public static DoorType valueOf(int value) {
                switch (value) {
                    case 1:
                        return ALL;
                    case 2:
                        return DRIVER;
                    case 3:
                        return PASSENGER;
                    case 4:
                        return DRIVER_REAR;
                    case 5:
                        return PASSENGER_REAR;
                    case 6:
                        return TRUNK;
                    case 7:
                        return BONNET;
                }
                return null;
            }

            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<DoorType> internalGetValueMap() {
                return internalValueMap;
            }

            private DoorType(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Lock state values with wire numbers 0 to 3. DOORSTATUS_UNKNOWN is 0.
         */
        public enum DoorStatus
                implements Internal.EnumLite {
            DOORSTATUS_UNKNOWN(0, 0),
            UNLOCKED(1, 1),
            LOCKED(2, 2),
            SECURED(3, 3),;

            public static final int DOORSTATUS_UNKNOWN_VALUE = 0;
            public static final int UNLOCKED_VALUE = 1;
            public static final int LOCKED_VALUE = 2;
            public static final int SECURED_VALUE = 3;
            private final int value;
            private static Internal.EnumLiteMap<DoorStatus> internalValueMap =
                    new Internal.EnumLiteMap<DoorStatus>() {
                        public Common.Door.DoorStatus findValueByNumber(int number) {
                            return DoorStatus.valueOf(number);
                        }
                    };

            /**
             * Returns null outside 0 to 3, so a status of 4 on the wire leaves the door without a
             * status and fails isInitialized.
             */
            public static DoorStatus valueOf(int value) {
                switch (value) {
                    case 0:
                        return DOORSTATUS_UNKNOWN;
                    case 1:
                        return UNLOCKED;
                    case 2:
                        return LOCKED;
                    case 3:
                        return SECURED;
                }
                return null;
            }

            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<DoorStatus> internalGetValueMap() {
                return internalValueMap;
            }

            private DoorStatus(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Unrecognised fields and out-of-range enum values, written after the three known fields.
         */
        private final ByteString unknownFields;

        /**
         * Used by Builder.buildPartial, which copies the values and bits in afterwards.
         */
        private Door(GeneratedMessageLite.Builder<Common.Door, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Builds only the default instance. The static block then sets its defaults.
         */
        private Door(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static Common.Door getDefaultInstance() {
            return defaultInstance;
        }

        public Common.Door getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Same read loop as VehicleStatus but with enum fields only. Tags 8, 16 and 24 are fields
         * 1, 2 and 3 as varints. An unknown enum number is copied as tag plus raw varint into the
         * unknown bytes, and its presence bit stays clear. There are no lists, so no local mask is
         * needed.
         */
        private Door(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    Common.Door.ContactStatus value2;
                    Common.Door.DoorType value1;
                    Common.Door.DoorStatus value;
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            int rawValue = input.readEnum();
                            value = Common.Door.DoorStatus.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                                break;
                            }
                            this.bitField0_ |= 1;
                            this.doorStatus_ = value;
                            break;
                        case 16:
                            int rawValue1 = input.readEnum();
                            value1 = Common.Door.DoorType.valueOf(rawValue1);
                            if (value1 == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue1);
                                break;
                            }
                            this.bitField0_ |= 2;
                            this.doorType_ = value1;
                            break;
                        case 24:
                            int rawValue2 = input.readEnum();
                            value2 = Common.Door.ContactStatus.valueOf(rawValue2);
                            if (value2 == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue2);
                                break;
                            }
                            this.bitField0_ |= 4;
                            this.contactStatus_ = value2;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry,
                                    tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Stores the unknown bytes even when parsing failed, so the partial message
                // attached to the exception is consistent.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<Door> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1. Unset means the input had no known status value, even though getDoorStatus
         * returns DOORSTATUS_UNKNOWN.
         */
        public boolean hasDoorStatus() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public Common.Door.DoorStatus getDoorStatus() {
            return this.doorStatus_;
        }

        public boolean hasDoorType() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public Common.Door.DoorType getDoorType() {
            return this.doorType_;
        }

        public boolean hasContactStatus() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public Common.Door.ContactStatus getContactStatus() {
            return this.contactStatus_;
        }

        /**
         * Defaults are DOORSTATUS_UNKNOWN, ALL and CONTACTSTATUS_UNKNOWN. The presence bits stay
         * clear.
         */
        private void initFields() {
            this.doorStatus_ = Common.Door.DoorStatus.DOORSTATUS_UNKNOWN;
            this.doorType_ = Common.Door.DoorType.ALL;
            this.contactStatus_ = Common.Door.ContactStatus.CONTACTSTATUS_UNKNOWN;
        }

        /**
         * Cached after the first call, because the message cannot change. A door missing status is
         * rejected before type is checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0) {
                return false;
            }
            if (!hasDoorStatus()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDoorType()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only set fields, in number order, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeEnum(1, this.doorStatus_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeEnum(2, this.doorType_.getNumber());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeEnum(3, this.contactStatus_.getNumber());
            }
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Each set enum costs two bytes here, a one-byte tag plus a one-byte value, because every
         * door enum number is below 128. A door with all three fields set and no unknown bytes is
         * 6 bytes long.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.doorStatus_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.doorType_.getNumber());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, this.contactStatus_.getNumber());
            }
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a single Door and rejects one that lacks status or type.
         */
        public static Common.Door parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return (Common.Door) PARSER.parseFrom(data);
        }

        public static Common.Door parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.Door) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.Door parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (Common.Door) PARSER.parseFrom(data);
        }

        public static Common.Door parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.Door) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.Door parseFrom(InputStream input)
                throws IOException {
            return (Common.Door) PARSER.parseFrom(input);
        }

        public static Common.Door parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.Door) PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length and then that many bytes. Returns null if the stream is already at
         * its end.
         */
        public static Common.Door parseDelimitedFrom(InputStream input)
                throws IOException {
            return (Common.Door) PARSER.parseDelimitedFrom(input);
        }

        public static Common.Door parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.Door) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Common.Door parseFrom(CodedInputStream input)
                throws IOException {
            return (Common.Door) PARSER.parseFrom(input);
        }

        public static Common.Door parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.Door) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Common.Door prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Gives the default instance its field defaults before first use.
            defaultInstance = new Common.Door(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Record of target receivers (a repeated enum, field 1) and a required payload (field 2,
     * length-delimited). The payload is held in a single field that contains either a String or a
     * ByteString and is converted lazily between the two. A message that is only parsed and
     * written again therefore never decodes UTF-8.
     */
    public static final class ExtensionData extends GeneratedMessageLite implements ExtensionDataOrBuilder {
        private int bitField0_;
        public static final int RECEIVER_FIELD_NUMBER = 1;
        /**
         * Receiver constants in arrival order. Duplicates are kept.
         */
        private List<Common.ExtensionData.Receiver> receiver_;
        public static final int DATA_FIELD_NUMBER = 2;
        /**
         * Holds a String or a ByteString. Parsing stores raw bytes and Builder.setData stores a
         * String. getData and getDataBytes replace the stored object with the converted form so
         * the conversion is not repeated.
         */
        private Object data_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        public static Parser<ExtensionData> PARSER = new AbstractParser<ExtensionData>() {
            public Common.ExtensionData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.ExtensionData(input, extensionRegistry);
            }
        };
        private static final Common.ExtensionData defaultInstance;


        /**
         * Used by Builder.buildPartial, which copies the receiver list, the payload and the
         * translated presence bit afterwards.
         */
        private ExtensionData(GeneratedMessageLite.Builder<Common.ExtensionData, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Unrecognised fields and unknown receiver numbers, written after the known fields.
         */
        private final ByteString unknownFields;

        private ExtensionData(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static Common.ExtensionData getDefaultInstance() {
            return defaultInstance;
        }

        public Common.ExtensionData getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Accepts receivers both unpacked (tag 8, one value per tag) and packed (tag 10, a
         * length-prefixed run), and appends both forms to one list. Local bit 0x1 tracks whether
         * receiver_ has been replaced by a fresh ArrayList in this pass.
         */
        private ExtensionData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;

            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    Common.ExtensionData.Receiver value1;
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // An unknown receiver number, such as 7, goes to the unknown bytes as tag
                        // and number and is not added to the list.
                        case 8:
                            int rawValue = input.readEnum();
                            value1 = Common.ExtensionData.Receiver.valueOf(rawValue);
                            if (value1 == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                                break;
                            }
                            if ((mutable_bitField0_ & 0x1) != 1) {
                                this.receiver_ = new ArrayList<Common.ExtensionData.Receiver>();
                                mutable_bitField0_ |= 1;
                            }
                            this.receiver_.add(value1);
                            break;
                        // Packed run bounded by pushLimit. A value the enum does not know is moved
                        // to the unknown bytes and the loop continues, so known values in the same
                        // run are still kept. The list is created only when the first known value
                        // arrives.
                        case 10:
                            int length = input.readRawVarint32();
                            int oldLimit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                int rawValue1 = input.readEnum();
                                Common.ExtensionData.Receiver value = Common.ExtensionData.Receiver.valueOf(rawValue1);
                                if (value == null) {
                                    unknownFieldsCodedOutput.writeRawVarint32(tag);
                                    unknownFieldsCodedOutput.writeRawVarint32(rawValue1);
                                    continue;
                                }
                                if ((mutable_bitField0_ & 0x1) != 1) {
                                    this.receiver_ = new ArrayList<Common.ExtensionData.Receiver>();
                                    mutable_bitField0_ |= 1;
                                }
                                this.receiver_.add(value);
                            }
                            input.popLimit(oldLimit);
                            break;
                        // Tag 18 is field 2, length-delimited. The bytes are kept undecoded and
                        // only become text when getData is called.
                        case 18:
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 1;
                            this.data_ = bs;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry,
                                    tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Freezes the receiver list if this pass created it, whether parsing succeeded or
                // failed.
                if ((mutable_bitField0_ & 0x1) == 1) {
                    this.receiver_ = Collections.unmodifiableList(this.receiver_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<ExtensionData> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the internal read-only list.
         */
        public List<Common.ExtensionData.Receiver> getReceiverList() {
            return this.receiver_;
        }

        public int getReceiverCount() {
            return this.receiver_.size();
        }

        public Common.ExtensionData.Receiver getReceiver(int index) {
            return this.receiver_.get(index);
        }

        public boolean hasData() {
            return (this.bitField0_ & 0x1) == 1;
        }

        /**
         * Decodes UTF-8 on first use. The decoded String replaces the stored bytes only when they
         * are valid UTF-8. Otherwise the bytes are kept, so getDataBytes and writeTo still
         * reproduce the input exactly, and each later call decodes again, giving replacement
         * characters for the invalid sequences.
         */
        public String getData() {
            Object ref = this.data_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.data_ = s;
            }
            return s;
        }

        /**
         * Encodes a stored String to UTF-8 and caches the ByteString. getSerializedSize and
         * writeTo both call this, so after sizing, writing reuses the encoded form.
         */
        public ByteString getDataBytes() {
            Object ref = this.data_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.data_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * data_ starts as a String, so getDataBytes encodes the default on demand. hasData stays
         * false.
         */
        private void initFields() {
            this.receiver_ = Collections.emptyList();
            this.data_ = "";
        }

        /**
         * data is the only required field. The receiver list may be empty.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0) {
                return false;
            }
            if (!hasData()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Receivers are written unpacked, with one tag 8 per element, even if they arrived packed.
         * The payload is written from its byte form.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            for (int i = 0; i < this.receiver_.size(); i++) {
                output.writeEnum(1, this.receiver_.get(i).getNumber());
            }
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBytes(2, getDataBytes());
            }
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Each receiver costs one tag byte plus its value bytes. Every receiver number is below
         * 128, so that is two bytes per receiver. Example: receivers [2, 4] and a 5-byte payload
         * with no unknown bytes give 4 + (1 tag + 1 length + 5) = 11 bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;

            int dataSize = 0;
            for (int i = 0; i < this.receiver_.size(); i++) {
                dataSize += CodedOutputStream.computeEnumSizeNoTag(this.receiver_.get(i).getNumber());
            }
            size += dataSize;
            size += 1 * this.receiver_.size();
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeBytesSize(2, getDataBytes());
            }
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a whole ExtensionData and rejects input without field 2.
         */
        public static Common.ExtensionData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return (Common.ExtensionData) PARSER.parseFrom(data);
        }

        public static Common.ExtensionData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.ExtensionData) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.ExtensionData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (Common.ExtensionData) PARSER.parseFrom(data);
        }

        public static Common.ExtensionData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.ExtensionData) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.ExtensionData parseFrom(InputStream input)
                throws IOException {
            return (Common.ExtensionData) PARSER.parseFrom(input);
        }

        public static Common.ExtensionData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.ExtensionData) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Common.ExtensionData parseDelimitedFrom(InputStream input)
                throws IOException {
            return (Common.ExtensionData) PARSER.parseDelimitedFrom(input);
        }

        public static Common.ExtensionData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.ExtensionData) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Common.ExtensionData parseFrom(CodedInputStream input)
                throws IOException {
            return (Common.ExtensionData) PARSER.parseFrom(input);
        }

        public static Common.ExtensionData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.ExtensionData) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Common.ExtensionData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            defaultInstance = new Common.ExtensionData(true);
            defaultInstance.initFields();
        }

        /**
         * Builder bit 0x1 marks receiver_ as a private mutable copy and bit 0x2 marks data as set.
         * buildPartial moves 0x2 to the message's 0x1.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Common.ExtensionData, Builder> implements Common.ExtensionDataOrBuilder {
            private int bitField0_;
            private List<Common.ExtensionData.Receiver> receiver_ = Collections.emptyList();


            /**
             * Holds a String or a ByteString, as in the message.
             */
            private Object data_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears both bits. Mask -2 gives up receiver ownership and mask -3 removes data
             * presence.
             */
            public Builder clear() {
                super.clear();
                this.receiver_ = Collections.emptyList();
                this.bitField0_ &= -2;
                this.data_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Common.ExtensionData getDefaultInstanceForType() {
                return Common.ExtensionData.getDefaultInstance();
            }

            public Common.ExtensionData build() {
                Common.ExtensionData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Freezes an owned receiver list and clears bit 0x1 before sharing it, so later
             * builder changes copy first. Then maps builder bit 0x2 to message bit 0x1. data_ is
             * shared as it is, since both String and ByteString are immutable.
             */
            public Common.ExtensionData buildPartial() {
                Common.ExtensionData result = new Common.ExtensionData(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((this.bitField0_ & 0x1) == 1) {
                    this.receiver_ = Collections.unmodifiableList(this.receiver_);
                    this.bitField0_ &= -2;
                }
                result.receiver_ = this.receiver_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 1;
                }
                result.data_ = this.data_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Appends receivers, adopting other's read-only list when this one is empty, and
             * copies data only when it is set in other. The stored object is taken directly, so no
             * conversion happens.
             */
            public Builder mergeFrom(Common.ExtensionData other) {
                if (other == Common.ExtensionData.getDefaultInstance()) {
                    return this;
                }
                if (!other.receiver_.isEmpty()) {

                    if (this.receiver_.isEmpty()) {
                        this.receiver_ = other.receiver_;
                        this.bitField0_ &= -2;
                    } else {
                        ensureReceiverIsMutable();
                        this.receiver_.addAll(other.receiver_);
                    }
                }
                if (other.hasData()) {
                    this.bitField0_ |= 2;
                    this.data_ = other.data_;
                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Complete only when data has been set. Receivers are optional.
             */
            public final boolean isInitialized() {
                if (!hasData()) {
                    return false;
                }
                return true;
            }

            /**
             * Merges a fully parsed message. On error it merges the partial message before
             * rethrowing.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Common.ExtensionData parsedMessage = null;
                try {
                    parsedMessage = (Common.ExtensionData) Common.ExtensionData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.ExtensionData) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Copy-on-write for receivers, keyed by builder bit 0x1. It runs before every set or
             * add on the list.
             */
            private void ensureReceiverIsMutable() {
                if ((this.bitField0_ & 0x1) != 1) {
                    this.receiver_ = new ArrayList<Common.ExtensionData.Receiver>(this.receiver_);
                    this.bitField0_ |= 1;
                }
            }

            public List<Common.ExtensionData.Receiver> getReceiverList() {
                return Collections.unmodifiableList(this.receiver_);
            }

            public int getReceiverCount() {
                return this.receiver_.size();
            }

            public Common.ExtensionData.Receiver getReceiver(int index) {
                return this.receiver_.get(index);
            }

            /**
             * Rejects null. An index outside the list throws IndexOutOfBoundsException.
             */
            public Builder setReceiver(int index, Common.ExtensionData.Receiver value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureReceiverIsMutable();
                this.receiver_.set(index, value);
                return this;
            }

            public Builder addReceiver(Common.ExtensionData.Receiver value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureReceiverIsMutable();
                this.receiver_.add(value);
                return this;
            }

            /**
             * Appends in iteration order. The library helper throws NullPointerException for null
             * elements.
             */
            public Builder addAllReceiver(Iterable<? extends Common.ExtensionData.Receiver> values) {
                ensureReceiverIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.receiver_);
                return this;
            }

            /**
             * Replaces the list instead of clearing it, because it may be shared with a built
             * message.
             */
            public Builder clearReceiver() {
                this.receiver_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasData() {
                return (this.bitField0_ & 0x2) == 2;
            }

            /**
             * Same lazy decoding as the message getter. The String is cached only for valid UTF-8
             * bytes.
             */
            public String getData() {
                Object ref = this.data_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.data_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            /**
             * Encodes a stored String once and keeps the bytes for later calls.
             */
            public ByteString getDataBytes() {
                Object ref = this.data_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.data_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Stores the String as given. Encoding happens when the message is sized or written.
             */
            public Builder setData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.data_ = value;
                return this;
            }

            /**
             * Resets the payload to the default instance's value and removes presence, so build()
             * fails until data is set again.
             */
            public Builder clearData() {
                this.bitField0_ &= -3;
                this.data_ = Common.ExtensionData.getDefaultInstance().getData();
                return this;
            }

            /**
             * Stores raw bytes without checking UTF-8. getData decodes invalid sequences as
             * replacement characters.
             */
            public Builder setDataBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.data_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Receiver values with wire numbers 0 to 4. CSM (0) is the first.
         */
        public enum Receiver
                implements Internal.EnumLite {
            CSM(0, 0),
            RMP(1, 1),
            FLEET_BACKEND(2, 2),
            PARKING_PROVIDER(3, 3),
            CARSHARING_BACKEND(4, 4),;

            public static final int CSM_VALUE = 0;
            public static final int RMP_VALUE = 1;
            public static final int FLEET_BACKEND_VALUE = 2;
            public static final int PARKING_PROVIDER_VALUE = 3;
            public static final int CARSHARING_BACKEND_VALUE = 4;
            private final int value;
            private static Internal.EnumLiteMap<Receiver> internalValueMap =
                    new Internal.EnumLiteMap<Receiver>() {
                        public Receiver findValueByNumber(int number) {
                            return Receiver.valueOf(number);
                        }
                    };

            /**
             * Returns null outside 0 to 4, which makes the parser keep such numbers as unknown
             * bytes.
             */
            public static Receiver valueOf(int value) {
                switch (value) {
                    case 0:
                        return CSM;
                    case 1:
                        return RMP;
                    case 2:
                        return FLEET_BACKEND;
                    case 3:
                        return PARKING_PROVIDER;
                    case 4:
                        return CARSHARING_BACKEND;
                }
                return null;
            }

            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<Receiver> internalGetValueMap() {
                return internalValueMap;
            }

            private Receiver(int index, int value) {
                this.value = value;
            }
        }
    }

    /**
     * Read interface shared by ExtensionData and its Builder. getData and getDataBytes present the
     * same payload as text or as bytes.
     */
    public static abstract interface ExtensionDataOrBuilder
            extends MessageLiteOrBuilder {
        public abstract List<Common.ExtensionData.Receiver> getReceiverList();

        public abstract int getReceiverCount();

        public abstract Common.ExtensionData.Receiver getReceiver(int paramInt);

        public abstract boolean hasData();

        public abstract String getData();

        public abstract ByteString getDataBytes();
    }

    /**
     * Ten optional boolean flags in fields 1 to 10, with presence bits 0x1 to 0x200 in the same
     * order. No field is required, so isInitialized always returns true. The builder uses the same
     * bit layout.
     */
    public static final class GpsPositionQualityParameters extends GeneratedMessageLite implements GpsPositionQualityParametersOrBuilder {
        private int bitField0_;
        public static final int GPSPOSITIONFIXAVAILABLE_FIELD_NUMBER = 1;
        private boolean gpsPositionFixAvailable_;
        public static final int DIFFERENTIALGPSAVAILABLE_FIELD_NUMBER = 2;
        private boolean differentialGPSAvailable_;
        public static final int DEADRECKONING_FIELD_NUMBER = 3;
        private boolean deadReckoning_;
        public static final int INSIDEDIGITIZEDAREA_FIELD_NUMBER = 4;
        private boolean insideDigitizedArea_;
        public static final int FULLYDIGITIZEDAREA_FIELD_NUMBER = 5;
        private boolean fullyDigitizedArea_;
        public static final int MATCHEDTODIGITALMAP_FIELD_NUMBER = 6;
        private boolean matchedToDigitalMap_;
        public static final int CALIBRATED_FIELD_NUMBER = 7;
        private boolean calibrated_;
        public static final int GPSTIMEFIX_FIELD_NUMBER = 8;
        private boolean gpsTimeFix_;
        public static final int GPS2DFIX_FIELD_NUMBER = 9;
        private boolean gps2DFix_;
        public static final int GPS3DFIX_FIELD_NUMBER = 10;
        private boolean gps3DFix_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        public static Parser<GpsPositionQualityParameters> PARSER = new AbstractParser<GpsPositionQualityParameters>() {
            public Common.GpsPositionQualityParameters parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.GpsPositionQualityParameters(input, extensionRegistry);
            }
        };
        private static final Common.GpsPositionQualityParameters defaultInstance;


        private GpsPositionQualityParameters(GeneratedMessageLite.Builder<Common.GpsPositionQualityParameters, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final ByteString unknownFields;

        private GpsPositionQualityParameters(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static Common.GpsPositionQualityParameters getDefaultInstance() {
            return defaultInstance;
        }

        public Common.GpsPositionQualityParameters getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tags 8, 16, … 80 are fields 1 to 10 as varints. readBool treats any non-zero varint as
         * true. There are no lists or enums, so every other tag goes straight to
         * parseUnknownField.
         */
        private GpsPositionQualityParameters(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();

            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.gpsPositionFixAvailable_ = input.readBool();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.differentialGPSAvailable_ = input.readBool();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.deadReckoning_ = input.readBool();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.insideDigitizedArea_ = input.readBool();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.fullyDigitizedArea_ = input.readBool();
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.matchedToDigitalMap_ = input.readBool();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.calibrated_ = input.readBool();
                            break;
                        case 64:
                            this.bitField0_ |= 128;
                            this.gpsTimeFix_ = input.readBool();
                            break;
                        case 72:
                            this.bitField0_ |= 256;
                            this.gps2DFix_ = input.readBool();
                            break;
                        case 80:
                            this.bitField0_ |= 512;
                            this.gps3DFix_ = input.readBool();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry,
                                    tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<GpsPositionQualityParameters> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1. A flag that was sent as false reports true here and false from its getter.
         */
        public boolean hasGpsPositionFixAvailable() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public boolean getGpsPositionFixAvailable() {
            return this.gpsPositionFixAvailable_;
        }

        public boolean hasDifferentialGPSAvailable() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public boolean getDifferentialGPSAvailable() {
            return this.differentialGPSAvailable_;
        }

        public boolean hasDeadReckoning() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public boolean getDeadReckoning() {
            return this.deadReckoning_;
        }

        public boolean hasInsideDigitizedArea() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public boolean getInsideDigitizedArea() {
            return this.insideDigitizedArea_;
        }

        public boolean hasFullyDigitizedArea() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public boolean getFullyDigitizedArea() {
            return this.fullyDigitizedArea_;
        }

        public boolean hasMatchedToDigitalMap() {
            return (this.bitField0_ & 0x20) == 32;
        }

        public boolean getMatchedToDigitalMap() {
            return this.matchedToDigitalMap_;
        }

        public boolean hasCalibrated() {
            return (this.bitField0_ & 0x40) == 64;
        }

        public boolean getCalibrated() {
            return this.calibrated_;
        }

        public boolean hasGpsTimeFix() {
            return (this.bitField0_ & 0x80) == 128;
        }

        public boolean getGpsTimeFix() {
            return this.gpsTimeFix_;
        }

        public boolean hasGps2DFix() {
            return (this.bitField0_ & 0x100) == 256;
        }

        public boolean getGps2DFix() {
            return this.gps2DFix_;
        }

        public boolean hasGps3DFix() {
            return (this.bitField0_ & 0x200) == 512;
        }

        public boolean getGps3DFix() {
            return this.gps3DFix_;
        }

        private void initFields() {
            this.gpsPositionFixAvailable_ = false;
            this.differentialGPSAvailable_ = false;
            this.deadReckoning_ = false;
            this.insideDigitizedArea_ = false;
            this.fullyDigitizedArea_ = false;
            this.matchedToDigitalMap_ = false;
            this.calibrated_ = false;
            this.gpsTimeFix_ = false;
            this.gps2DFix_ = false;
            this.gps3DFix_ = false;
        }

        /**
         * Always true. The memo only records that the check has already run.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each set flag in number order, including those set to false, then the unknown
         * bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBool(1, this.gpsPositionFixAvailable_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeBool(2, this.differentialGPSAvailable_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeBool(3, this.deadReckoning_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeBool(4, this.insideDigitizedArea_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeBool(5, this.fullyDigitizedArea_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeBool(6, this.matchedToDigitalMap_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeBool(7, this.calibrated_);
            }
            if ((this.bitField0_ & 0x80) == 128) {
                output.writeBool(8, this.gpsTimeFix_);
            }
            if ((this.bitField0_ & 0x100) == 256) {
                output.writeBool(9, this.gps2DFix_);
            }
            if ((this.bitField0_ & 0x200) == 512) {
                output.writeBool(10, this.gps3DFix_);
            }
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Each set flag takes two bytes, a one-byte tag and a one-byte value, whatever its value.
         * With all ten set and no unknown bytes the size is 20. An unset flag costs nothing, even
         * though its getter returns false.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeBoolSize(1, this.gpsPositionFixAvailable_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeBoolSize(2, this.differentialGPSAvailable_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeBoolSize(3, this.deadReckoning_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeBoolSize(4, this.insideDigitizedArea_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeBoolSize(5, this.fullyDigitizedArea_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeBoolSize(6, this.matchedToDigitalMap_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeBoolSize(7, this.calibrated_);
            }
            if ((this.bitField0_ & 0x80) == 128) {
                size += CodedOutputStream.computeBoolSize(8, this.gpsTimeFix_);
            }
            if ((this.bitField0_ & 0x100) == 256) {
                size += CodedOutputStream.computeBoolSize(9, this.gps2DFix_);
            }
            if ((this.bitField0_ & 0x200) == 512) {
                size += CodedOutputStream.computeBoolSize(10, this.gps3DFix_);
            }
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Common.GpsPositionQualityParameters parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(data);
        }

        public static Common.GpsPositionQualityParameters parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.GpsPositionQualityParameters parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(data);
        }

        public static Common.GpsPositionQualityParameters parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.GpsPositionQualityParameters parseFrom(InputStream input)
                throws IOException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(input);
        }

        public static Common.GpsPositionQualityParameters parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Common.GpsPositionQualityParameters parseDelimitedFrom(InputStream input)
                throws IOException {
            return (Common.GpsPositionQualityParameters) PARSER.parseDelimitedFrom(input);
        }

        public static Common.GpsPositionQualityParameters parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.GpsPositionQualityParameters) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Common.GpsPositionQualityParameters parseFrom(CodedInputStream input)
                throws IOException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(input);
        }

        public static Common.GpsPositionQualityParameters parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.GpsPositionQualityParameters) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Common.GpsPositionQualityParameters prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            defaultInstance = new Common.GpsPositionQualityParameters(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable form of the quality flags. Its ten presence bits line up one to one with the
         * message.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Common.GpsPositionQualityParameters, Builder> implements Common.GpsPositionQualityParametersOrBuilder {
            private int bitField0_;
            private boolean gpsPositionFixAvailable_;
            private boolean differentialGPSAvailable_;
            private boolean deadReckoning_;
            private boolean insideDigitizedArea_;
            private boolean fullyDigitizedArea_;
            private boolean matchedToDigitalMap_;
            private boolean calibrated_;
            private boolean gpsTimeFix_;
            private boolean gps2DFix_;
            private boolean gps3DFix_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Masks -2 through -513 each remove one of the ten presence bits and reset its flag to
             * false.
             */
            public Builder clear() {
                super.clear();
                this.gpsPositionFixAvailable_ = false;
                this.bitField0_ &= -2;
                this.differentialGPSAvailable_ = false;
                this.bitField0_ &= -3;
                this.deadReckoning_ = false;
                this.bitField0_ &= -5;
                this.insideDigitizedArea_ = false;
                this.bitField0_ &= -9;
                this.fullyDigitizedArea_ = false;
                this.bitField0_ &= -17;
                this.matchedToDigitalMap_ = false;
                this.bitField0_ &= -33;
                this.calibrated_ = false;
                this.bitField0_ &= -65;
                this.gpsTimeFix_ = false;
                this.bitField0_ &= -129;
                this.gps2DFix_ = false;
                this.bitField0_ &= -257;
                this.gps3DFix_ = false;
                this.bitField0_ &= -513;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Common.GpsPositionQualityParameters getDefaultInstanceForType() {
                return Common.GpsPositionQualityParameters.getDefaultInstance();
            }

            public Common.GpsPositionQualityParameters build() {
                Common.GpsPositionQualityParameters result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Bits and values are copied one to one, because both layouts are the same.
             */
            public Common.GpsPositionQualityParameters buildPartial() {
                Common.GpsPositionQualityParameters result = new Common.GpsPositionQualityParameters(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.gpsPositionFixAvailable_ = this.gpsPositionFixAvailable_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.differentialGPSAvailable_ = this.differentialGPSAvailable_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.deadReckoning_ = this.deadReckoning_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.insideDigitizedArea_ = this.insideDigitizedArea_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.fullyDigitizedArea_ = this.fullyDigitizedArea_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.matchedToDigitalMap_ = this.matchedToDigitalMap_;
                if ((from_bitField0_ & 0x40) == 64) {
                    to_bitField0_ |= 64;
                }
                result.calibrated_ = this.calibrated_;
                if ((from_bitField0_ & 0x80) == 128) {
                    to_bitField0_ |= 128;
                }
                result.gpsTimeFix_ = this.gpsTimeFix_;
                if ((from_bitField0_ & 0x100) == 256) {
                    to_bitField0_ |= 256;
                }
                result.gps2DFix_ = this.gps2DFix_;
                if ((from_bitField0_ & 0x200) == 512) {
                    to_bitField0_ |= 512;
                }
                result.gps3DFix_ = this.gps3DFix_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * A flag set in other overwrites this builder's flag even when its value is false.
             */
            public Builder mergeFrom(Common.GpsPositionQualityParameters other) {
                if (other == Common.GpsPositionQualityParameters.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGpsPositionFixAvailable()) {
                    setGpsPositionFixAvailable(other.getGpsPositionFixAvailable());
                }
                if (other.hasDifferentialGPSAvailable()) {
                    setDifferentialGPSAvailable(other.getDifferentialGPSAvailable());
                }
                if (other.hasDeadReckoning()) {
                    setDeadReckoning(other.getDeadReckoning());
                }
                if (other.hasInsideDigitizedArea()) {
                    setInsideDigitizedArea(other.getInsideDigitizedArea());
                }
                if (other.hasFullyDigitizedArea()) {
                    setFullyDigitizedArea(other.getFullyDigitizedArea());
                }
                if (other.hasMatchedToDigitalMap()) {
                    setMatchedToDigitalMap(other.getMatchedToDigitalMap());
                }
                if (other.hasCalibrated()) {
                    setCalibrated(other.getCalibrated());
                }
                if (other.hasGpsTimeFix()) {
                    setGpsTimeFix(other.getGpsTimeFix());
                }
                if (other.hasGps2DFix()) {
                    setGps2DFix(other.getGps2DFix());
                }
                if (other.hasGps3DFix()) {
                    setGps3DFix(other.getGps3DFix());
                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Always complete, since no field is required.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges a fully parsed message, or the partial message on error before rethrowing.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Common.GpsPositionQualityParameters parsedMessage = null;
                try {
                    parsedMessage = (Common.GpsPositionQualityParameters) Common.GpsPositionQualityParameters.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.GpsPositionQualityParameters) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasGpsPositionFixAvailable() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public boolean getGpsPositionFixAvailable() {
                return this.gpsPositionFixAvailable_;
            }

            /**
             * Setting false still marks presence, so the flag is written. Use the matching clear
             * method to leave it out.
             */
            public Builder setGpsPositionFixAvailable(boolean value) {
                this.bitField0_ |= 1;
                this.gpsPositionFixAvailable_ = value;
                return this;
            }

            public Builder clearGpsPositionFixAvailable() {
                this.bitField0_ &= -2;
                this.gpsPositionFixAvailable_ = false;
                return this;
            }

            public boolean hasDifferentialGPSAvailable() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public boolean getDifferentialGPSAvailable() {
                return this.differentialGPSAvailable_;
            }

            public Builder setDifferentialGPSAvailable(boolean value) {
                this.bitField0_ |= 2;
                this.differentialGPSAvailable_ = value;
                return this;
            }

            public Builder clearDifferentialGPSAvailable() {
                this.bitField0_ &= -3;
                this.differentialGPSAvailable_ = false;
                return this;
            }

            public boolean hasDeadReckoning() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public boolean getDeadReckoning() {
                return this.deadReckoning_;
            }

            public Builder setDeadReckoning(boolean value) {
                this.bitField0_ |= 4;
                this.deadReckoning_ = value;
                return this;
            }

            public Builder clearDeadReckoning() {
                this.bitField0_ &= -5;
                this.deadReckoning_ = false;
                return this;
            }

            public boolean hasInsideDigitizedArea() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public boolean getInsideDigitizedArea() {
                return this.insideDigitizedArea_;
            }

            public Builder setInsideDigitizedArea(boolean value) {
                this.bitField0_ |= 8;
                this.insideDigitizedArea_ = value;
                return this;
            }

            public Builder clearInsideDigitizedArea() {
                this.bitField0_ &= -9;
                this.insideDigitizedArea_ = false;
                return this;
            }

            public boolean hasFullyDigitizedArea() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public boolean getFullyDigitizedArea() {
                return this.fullyDigitizedArea_;
            }

            public Builder setFullyDigitizedArea(boolean value) {
                this.bitField0_ |= 16;
                this.fullyDigitizedArea_ = value;
                return this;
            }

            public Builder clearFullyDigitizedArea() {
                this.bitField0_ &= -17;
                this.fullyDigitizedArea_ = false;
                return this;
            }

            public boolean hasMatchedToDigitalMap() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public boolean getMatchedToDigitalMap() {
                return this.matchedToDigitalMap_;
            }

            public Builder setMatchedToDigitalMap(boolean value) {
                this.bitField0_ |= 32;
                this.matchedToDigitalMap_ = value;
                return this;
            }

            public Builder clearMatchedToDigitalMap() {
                this.bitField0_ &= -33;
                this.matchedToDigitalMap_ = false;
                return this;
            }

            public boolean hasCalibrated() {
                return (this.bitField0_ & 0x40) == 64;
            }

            public boolean getCalibrated() {
                return this.calibrated_;
            }

            public Builder setCalibrated(boolean value) {
                this.bitField0_ |= 64;
                this.calibrated_ = value;
                return this;
            }

            public Builder clearCalibrated() {
                this.bitField0_ &= -65;
                this.calibrated_ = false;
                return this;
            }

            public boolean hasGpsTimeFix() {
                return (this.bitField0_ & 0x80) == 128;
            }

            public boolean getGpsTimeFix() {
                return this.gpsTimeFix_;
            }

            public Builder setGpsTimeFix(boolean value) {
                this.bitField0_ |= 128;
                this.gpsTimeFix_ = value;
                return this;
            }

            public Builder clearGpsTimeFix() {
                this.bitField0_ &= -129;
                this.gpsTimeFix_ = false;
                return this;
            }

            public boolean hasGps2DFix() {
                return (this.bitField0_ & 0x100) == 256;
            }

            public boolean getGps2DFix() {
                return this.gps2DFix_;
            }

            public Builder setGps2DFix(boolean value) {
                this.bitField0_ |= 256;
                this.gps2DFix_ = value;
                return this;
            }

            public Builder clearGps2DFix() {
                this.bitField0_ &= -257;
                this.gps2DFix_ = false;
                return this;
            }

            public boolean hasGps3DFix() {
                return (this.bitField0_ & 0x200) == 512;
            }

            public boolean getGps3DFix() {
                return this.gps3DFix_;
            }

            public Builder setGps3DFix(boolean value) {
                this.bitField0_ |= 512;
                this.gps3DFix_ = value;
                return this;
            }

            public Builder clearGps3DFix() {
                this.bitField0_ &= -513;
                this.gps3DFix_ = false;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read interface shared by GpsPositionQualityParameters and its Builder. Each flag has a
     * presence check and a value getter.
     */
    public static abstract interface GpsPositionQualityParametersOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasGpsPositionFixAvailable();

        public abstract boolean getGpsPositionFixAvailable();

        public abstract boolean hasDifferentialGPSAvailable();

        public abstract boolean getDifferentialGPSAvailable();

        public abstract boolean hasDeadReckoning();

        public abstract boolean getDeadReckoning();

        public abstract boolean hasInsideDigitizedArea();

        public abstract boolean getInsideDigitizedArea();

        public abstract boolean hasFullyDigitizedArea();

        public abstract boolean getFullyDigitizedArea();

        public abstract boolean hasMatchedToDigitalMap();

        public abstract boolean getMatchedToDigitalMap();

        public abstract boolean hasCalibrated();

        public abstract boolean getCalibrated();

        public abstract boolean hasGpsTimeFix();

        public abstract boolean getGpsTimeFix();

        public abstract boolean hasGps2DFix();

        public abstract boolean getGps2DFix();

        public abstract boolean hasGps3DFix();

        public abstract boolean getGps3DFix();
    }

    /**
     * Position fix with longitude (field 1) and latitude (field 2), both required and stored as
     * signed 32-bit ints. Optional fields are an unsigned altitude, a 64-bit time, a provider
     * enum, an unsigned heading and a nested quality-flag message. The code shown applies no
     * scaling or unit conversion to these values.
     */
    public static final class GpsPosition extends GeneratedMessageLite implements GpsPositionOrBuilder {
        /**
         * Bit 0x1 is longitude, 0x2 latitude, 0x4 altitude, 0x8 time, 0x10 provider, 0x20 heading
         * and 0x40 quality parameters. The builder uses the same layout.
         */
        private int bitField0_;
        public static final int LONGITUDE_FIELD_NUMBER = 1;
        /**
         * Signed int32 encoding. A negative value takes ten bytes on the wire, while a small
         * positive one takes as little as one.
         */
        private int longitude_;
        public static final int LATITUDE_FIELD_NUMBER = 2;
        private int latitude_;
        public static final int ALTITUDE_FIELD_NUMBER = 3;
        private int altitude_;
        public static final int TIME_FIELD_NUMBER = 4;
        /**
         * Read as an unsigned 64-bit varint into a Java long. Values above Long.MAX_VALUE show up
         * as negative.
         */
        private long time_;
        public static final int PROVIDER_FIELD_NUMBER = 5;
        private Common.GpsPosition.Provider provider_;
        public static final int HEADING_FIELD_NUMBER = 6;
        private int heading_;
        public static final int QUALITYPARAMETERS_FIELD_NUMBER = 7;
        /**
         * Never null. It holds the quality-parameters default instance until a value is parsed or
         * set.
         */
        private Common.GpsPositionQualityParameters qualityParameters_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        public static Parser<GpsPosition> PARSER = new AbstractParser<GpsPosition>() {
            public Common.GpsPosition parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Common.GpsPosition(input, extensionRegistry);
            }
        };
        private static final Common.GpsPosition defaultInstance;


        private GpsPosition(GeneratedMessageLite.Builder<Common.GpsPosition, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private final ByteString unknownFields;

        private GpsPosition(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static Common.GpsPosition getDefaultInstance() {
            return defaultInstance;
        }

        public Common.GpsPosition getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tags 8 and 16 read signed int32, tags 24 and 48 unsigned int32, tag 32 an unsigned
         * int64, tag 40 the provider enum and tag 58 (field 7, length-delimited) the nested
         * quality message. Anything else becomes unknown bytes.
         */
        private GpsPosition(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();

            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    Common.GpsPositionQualityParameters.Builder subBuilder;
                    Common.GpsPosition.Provider value;
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.longitude_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.latitude_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.altitude_ = input.readUInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.time_ = input.readUInt64();
                            break;
                        case 40:
                            // An unknown provider number, such as 0 or 6, goes to the unknown
                            // bytes and leaves hasProvider false.
                            int rawValue = input.readEnum();
                            value = Common.GpsPosition.Provider.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                                break;
                            }
                            this.bitField0_ |= 16;
                            this.provider_ = value;
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.heading_ = input.readUInt32();
                            break;
                        // When field 7 appears more than once, each new occurrence is merged into
                        // the earlier one instead of replacing it. Flags set in either survive,
                        // and a flag set in both takes the later value. Example: the first
                        // occurrence sets calibrated and the second sets gps3DFix, so the result
                        // has both.
                        case 58:
                            subBuilder = null;
                            if ((this.bitField0_ & 0x40) == 64) {
                                subBuilder = this.qualityParameters_.toBuilder();
                            }
                            this.qualityParameters_ = (Common.GpsPositionQualityParameters) input.readMessage(Common.GpsPositionQualityParameters.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.qualityParameters_);
                                this.qualityParameters_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 64;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry,
                                    tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<GpsPosition> getParserForType() {
            return PARSER;
        }

        public boolean hasLongitude() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public int getLongitude() {
            return this.longitude_;
        }

        public boolean hasLatitude() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int getLatitude() {
            return this.latitude_;
        }

        public boolean hasAltitude() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public int getAltitude() {
            return this.altitude_;
        }

        public boolean hasTime() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public long getTime() {
            return this.time_;
        }

        public boolean hasProvider() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public Common.GpsPosition.Provider getProvider() {
            return this.provider_;
        }

        public boolean hasHeading() {
            return (this.bitField0_ & 0x20) == 32;
        }

        public int getHeading() {
            return this.heading_;
        }

        public boolean hasQualityParameters() {
            return (this.bitField0_ & 0x40) == 64;
        }

        public Common.GpsPositionQualityParameters getQualityParameters() {
            return this.qualityParameters_;
        }

        private void initFields() {
            this.longitude_ = 0;
            this.latitude_ = 0;
            this.altitude_ = 0;
            this.time_ = 0L;
            // Provider defaults to VEHICLE, the constant with number 1.
            this.provider_ = Common.GpsPosition.Provider.VEHICLE;
            this.heading_ = 0;
            this.qualityParameters_ = Common.GpsPositionQualityParameters.getDefaultInstance();
        }

        /**
         * Only longitude and latitude are required. The nested quality message has no required
         * fields, so it is not checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0) {
                return false;
            }
            if (!hasLongitude()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasLatitude()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set fields in number order. The nested quality message is written as a tag, its
         * cached length and its bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeInt32(1, this.longitude_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt32(2, this.latitude_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeUInt32(3, this.altitude_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeUInt64(4, this.time_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeEnum(5, this.provider_.getNumber());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeUInt32(6, this.heading_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeMessage(7, this.qualityParameters_);
            }
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: longitude 11 (1 + 1 bytes) and latitude 48 (1 + 1 bytes), with no other fields
         * and no unknown bytes, give 4 bytes. A longitude of -1 instead would cost 1 + 10 bytes,
         * for a total of 13.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, this.longitude_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.latitude_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.altitude_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeUInt64Size(4, this.time_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeEnumSize(5, this.provider_.getNumber());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeUInt32Size(6, this.heading_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                // Adds the tag, the length prefix and the nested message's own cached size.
                size += CodedOutputStream.computeMessageSize(7, this.qualityParameters_);
            }
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Common.GpsPosition parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return (Common.GpsPosition) PARSER.parseFrom(data);
        }

        public static Common.GpsPosition parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.GpsPosition) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.GpsPosition parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (Common.GpsPosition) PARSER.parseFrom(data);
        }

        public static Common.GpsPosition parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (Common.GpsPosition) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Common.GpsPosition parseFrom(InputStream input)
                throws IOException {
            return (Common.GpsPosition) PARSER.parseFrom(input);
        }

        public static Common.GpsPosition parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.GpsPosition) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Common.GpsPosition parseDelimitedFrom(InputStream input)
                throws IOException {
            return (Common.GpsPosition) PARSER.parseDelimitedFrom(input);
        }

        public static Common.GpsPosition parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.GpsPosition) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Common.GpsPosition parseFrom(CodedInputStream input)
                throws IOException {
            return (Common.GpsPosition) PARSER.parseFrom(input);
        }

        public static Common.GpsPosition parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (Common.GpsPosition) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Common.GpsPosition prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            defaultInstance = new Common.GpsPosition(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable form of GpsPosition, using the same presence layout as the message.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Common.GpsPosition, Builder> implements Common.GpsPositionOrBuilder {
            private int bitField0_;
            private int longitude_;
            private int latitude_;
            private int altitude_;
            private long time_;
            private Common.GpsPosition.Provider provider_ = Common.GpsPosition.Provider.VEHICLE;

            private int heading_;

            /**
             * Starts as the quality-parameters default instance, so getQualityParameters never
             * returns null.
             */
            private Common.GpsPositionQualityParameters qualityParameters_ = Common.GpsPositionQualityParameters.getDefaultInstance();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Masks -2 through -65 each remove one of the seven presence bits.
             */
            public Builder clear() {
                super.clear();
                this.longitude_ = 0;
                this.bitField0_ &= -2;
                this.latitude_ = 0;
                this.bitField0_ &= -3;
                this.altitude_ = 0;
                this.bitField0_ &= -5;
                this.time_ = 0L;
                this.bitField0_ &= -9;
                this.provider_ = Common.GpsPosition.Provider.VEHICLE;
                this.bitField0_ &= -17;
                this.heading_ = 0;
                this.bitField0_ &= -33;
                this.qualityParameters_ = Common.GpsPositionQualityParameters.getDefaultInstance();
                this.bitField0_ &= -65;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Common.GpsPosition getDefaultInstanceForType() {
                return Common.GpsPosition.getDefaultInstance();
            }

            public Common.GpsPosition build() {
                Common.GpsPosition result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The layouts are identical, so bits copy one to one. The immutable quality message is
             * shared by reference.
             */
            public Common.GpsPosition buildPartial() {
                Common.GpsPosition result = new Common.GpsPosition(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.longitude_ = this.longitude_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.latitude_ = this.latitude_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.altitude_ = this.altitude_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.time_ = this.time_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.provider_ = this.provider_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.heading_ = this.heading_;
                if ((from_bitField0_ & 0x40) == 64) {
                    to_bitField0_ |= 64;
                }
                result.qualityParameters_ = this.qualityParameters_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Quality parameters are merged flag by flag through mergeQualityParameters instead of
             * being replaced. All other set fields overwrite this builder's values.
             */
            public Builder mergeFrom(Common.GpsPosition other) {
                if (other == Common.GpsPosition.getDefaultInstance()) {
                    return this;
                }
                if (other.hasLongitude()) {
                    setLongitude(other.getLongitude());
                }
                if (other.hasLatitude()) {
                    setLatitude(other.getLatitude());
                }
                if (other.hasAltitude()) {
                    setAltitude(other.getAltitude());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasProvider()) {
                    setProvider(other.getProvider());
                }
                if (other.hasHeading()) {
                    setHeading(other.getHeading());
                }
                if (other.hasQualityParameters()) {
                    mergeQualityParameters(other.getQualityParameters());
                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Requires longitude and latitude, and checks them on every call.
             */
            public final boolean isInitialized() {
                if (!hasLongitude()) {
                    return false;
                }
                if (!hasLatitude()) {
                    return false;
                }
                return true;
            }

            /**
             * Merges a fully parsed message, or the partial message on error before rethrowing.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Common.GpsPosition parsedMessage = null;
                try {
                    parsedMessage = (Common.GpsPosition) Common.GpsPosition.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Common.GpsPosition) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasLongitude() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public int getLongitude() {
                return this.longitude_;
            }

            /**
             * No range check. Any int is stored and encoded as a signed int32.
             */
            public Builder setLongitude(int value) {
                this.bitField0_ |= 1;
                this.longitude_ = value;
                return this;
            }

            public Builder clearLongitude() {
                this.bitField0_ &= -2;
                this.longitude_ = 0;
                return this;
            }

            public boolean hasLatitude() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public int getLatitude() {
                return this.latitude_;
            }

            public Builder setLatitude(int value) {
                this.bitField0_ |= 2;
                this.latitude_ = value;
                return this;
            }

            public Builder clearLatitude() {
                this.bitField0_ &= -3;
                this.latitude_ = 0;
                return this;
            }

            public boolean hasAltitude() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public int getAltitude() {
                return this.altitude_;
            }

            public Builder setAltitude(int value) {
                this.bitField0_ |= 4;
                this.altitude_ = value;
                return this;
            }

            public Builder clearAltitude() {
                this.bitField0_ &= -5;
                this.altitude_ = 0;
                return this;
            }

            public boolean hasTime() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public long getTime() {
                return this.time_;
            }

            /**
             * Accepts any long and writes it as an unsigned 64-bit varint, so a negative value
             * takes ten bytes.
             */
            public Builder setTime(long value) {
                this.bitField0_ |= 8;
                this.time_ = value;
                return this;
            }

            public Builder clearTime() {
                this.bitField0_ &= -9;
                this.time_ = 0L;
                return this;
            }

            public boolean hasProvider() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public Common.GpsPosition.Provider getProvider() {
                return this.provider_;
            }

            public Builder setProvider(Common.GpsPosition.Provider value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.provider_ = value;
                return this;
            }

            public Builder clearProvider() {
                this.bitField0_ &= -17;
                this.provider_ = Common.GpsPosition.Provider.VEHICLE;
                return this;
            }

            public boolean hasHeading() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public int getHeading() {
                return this.heading_;
            }

            public Builder setHeading(int value) {
                this.bitField0_ |= 32;
                this.heading_ = value;
                return this;
            }

            public Builder clearHeading() {
                this.bitField0_ &= -33;
                this.heading_ = 0;
                return this;
            }

            public boolean hasQualityParameters() {
                return (this.bitField0_ & 0x40) == 64;
            }

            public Common.GpsPositionQualityParameters getQualityParameters() {
                return this.qualityParameters_;
            }

            /**
             * Replaces any earlier value outright. Null is rejected.
             */
            public Builder setQualityParameters(Common.GpsPositionQualityParameters value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.qualityParameters_ = value;
                this.bitField0_ |= 64;
                return this;
            }

            /**
             * Calls build() on the given builder. The quality message has no required fields, so
             * this does not throw over unset flags.
             */
            public Builder setQualityParameters(Common.GpsPositionQualityParameters.Builder builderForValue) {
                this.qualityParameters_ = builderForValue.build();
                this.bitField0_ |= 64;
                return this;
            }

            /**
             * If a value other than the default instance is already present, builds a merged copy
             * in which the flags set in value win. Otherwise stores value directly. The identity
             * check against the default instance avoids building a copy when there is nothing to
             * merge into.
             */
            public Builder mergeQualityParameters(Common.GpsPositionQualityParameters value) {
                if ((this.bitField0_ & 0x40) == 64 && this.qualityParameters_ != Common.GpsPositionQualityParameters.getDefaultInstance()) {
                    this.qualityParameters_ = Common.GpsPositionQualityParameters.newBuilder(this.qualityParameters_).mergeFrom(value).buildPartial();
                } else {
                    this.qualityParameters_ = value;
                }
                this.bitField0_ |= 64;
                return this;
            }

            /**
             * Restores the default instance and clears bit 0x40, so the nested message is no
             * longer written.
             */
            public Builder clearQualityParameters() {
                this.qualityParameters_ = Common.GpsPositionQualityParameters.getDefaultInstance();
                this.bitField0_ &= -65;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Location source values with wire numbers 1 to 5. An absent provider reads as VEHICLE
         * (1), not as UNKNOWN, which is number 5.
         */
        public static enum Provider
                implements Internal.EnumLite {
            VEHICLE(0, 1),
            SMARTPHONE(1, 2),
            WIFI(2, 3),
            NETWORK(3, 4),
            UNKNOWN(4, 5),;

            public static final int VEHICLE_VALUE = 1;
            public static final int SMARTPHONE_VALUE = 2;
            public static final int WIFI_VALUE = 3;
            public static final int NETWORK_VALUE = 4;
            public static final int UNKNOWN_VALUE = 5;
            private final int value;
            private static Internal.EnumLiteMap<Provider> internalValueMap =
                    new Internal.EnumLiteMap<Provider>() {
                        public Common.GpsPosition.Provider findValueByNumber(int number) {
                            return Provider.valueOf(number);
                        }
                    };

            /**
             * Returns null outside 1 to 5, so the parser keeps such numbers as unknown bytes.
             */
            public static Provider valueOf(int value) {
                switch (value) {
                    case 1:
                        return VEHICLE;
                    case 2:
                        return SMARTPHONE;
                    case 3:
                        return WIFI;
                    case 4:
                        return NETWORK;
                    case 5:
                        return UNKNOWN;
                }
                return null;
            }

            public final int getNumber() {
                return this.value;
            }

            public static Internal.EnumLiteMap<Provider> internalGetValueMap() {
                return internalValueMap;
            }

            private Provider(int index, int value) {
                this.value = value;
            }
        }
    }

    /**
     * Read interface shared by GpsPosition and its Builder. Longitude and latitude must both be
     * present for a message to build or parse.
     */
    public static abstract interface GpsPositionOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasLongitude();

        public abstract int getLongitude();

        public abstract boolean hasLatitude();

        public abstract int getLatitude();

        public abstract boolean hasAltitude();

        public abstract int getAltitude();

        public abstract boolean hasTime();

        public abstract long getTime();

        public abstract boolean hasProvider();

        public abstract Common.GpsPosition.Provider getProvider();

        public abstract boolean hasHeading();

        public abstract int getHeading();

        public abstract boolean hasQualityParameters();

        public abstract Common.GpsPositionQualityParameters getQualityParameters();
    }
}
