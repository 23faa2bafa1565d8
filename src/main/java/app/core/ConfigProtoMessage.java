/*
 * A message type that holds a count, three boolean flags, a label and a nested PerfMetadata, with
 * field presence tracked as bits in bitField0. A default instance is registered with the
 * ProtoLiteMessage base when the class loads. newBuilder starts from that default, and the base
 * calls dispatch with an operation code to obtain instances, builders and message info.
 */
package app.core;

public final class ConfigProtoMessage extends ProtoLiteMessage
        implements ProtoLiteMessageOrBuilder {

    private static final ConfigProtoMessage DEFAULT_INSTANCE = new ConfigProtoMessage();

    /**
     * Presence bits are 1 for count (read by hasCount), 2 (set by setLabel) and 32 for nested
     * (read by hasNested).
     */
    private int bitField0;

    private PerfMetadata nested;
    private int count;
    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private String label = "";

    /**
     * This static mutator writes straight into the given instance and sets presence bit 2; for
     * example, a bitField0 of 1 becomes 3.
     */
    public static void setLabel(final ConfigProtoMessage instance, final String value) {
        instance.bitField0 |= 2;
        instance.label = value;
    }

    public ConfigProtoMessage() {
    }

    static {
        ProtoLiteMessage.registerDefaultInstance(ConfigProtoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(final int method, final Object objA, final Object objB) {
        // Codes are shifted down by one. Code 1 gives byte 1, code 3 the message info built from
        // DEFAULT_INSTANCE, code 4 a fresh instance, code 5 a new builder and code 6 the default
        // instance; code 2 and any unknown code give null.
        switch (method - 1) {

            case 0:
                return (byte) 1;

            case 1:
                break;

            case 2:
                return ProtoLiteMessage.newMessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", "", "", "", "", ""});

            case 3:
                return new ConfigProtoMessage();

            case 4:
                return new ConfigProtoMessageBuilder(null);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
        return null;
    }

    public static ConfigProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigProtoMessageBuilder newBuilder() {
        return (ConfigProtoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final boolean hasCount() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean hasNested() {
        return (this.bitField0 & 32) != 0;
    }

    public final PerfMetadata getNestedMessage() {

        final PerfMetadata nestedValue = this.nested;
        // When nested is null, the result of PerfMetadata.newInstance() is returned instead.
        // hasNested reads presence bit 32, not this field.
        return nestedValue == null ? PerfMetadata.newInstance() : nestedValue;
    }
}
