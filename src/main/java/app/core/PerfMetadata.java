/*
 * Lite message holding optional network info, device info, an enabled flag and a label, with each
 * field's presence recorded as one bit in bitField. The getters for the two message fields return
 * a default instance instead of null, and setLabel is the only writer here. One default instance
 * is created and registered when the class loads. dynamicMethod hands out that instance, new
 * instances, a builder or message info according to a method code.
 */
package app.core;

public final class PerfMetadata extends LiteMessage
        implements LiteMessageOrBuilder {
    private static final PerfMetadata defaultInstance;
    /**
     * Presence bits: 1 networkInfo, 2 deviceInfo, 4 enabled, 8 label. Example: a value of 12 makes
     * hasEnabled and hasLabel true while the other two stay false.
     */
    private int bitField;
    private NetworkInfoMessage networkInfo;
    private SettingsMessage deviceInfo;
    private boolean enabled;
    /**
     * Starts as the empty string, with bit 8 clear.
     */
    private String label = "";

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasEnabled() {
        boolean result = (this.bitField & 4) != 0;
        return result;
    }

    public final boolean hasDeviceInfo() {
        boolean result = (this.bitField & 2) != 0;
        return result;
    }

    public final boolean hasLabel() {
        boolean result = (this.bitField & 8) != 0;
        return result;
    }

    public final boolean hasNetworkInfo() {
        boolean result = (this.bitField & 1) != 0;
        return result;
    }

    public final SettingsMessage getDeviceInfo() {
        // Device info falls back to SettingsMessage.getDefaultInstanceCopy, whereas network info
        // below falls back to getDefaultInstance.
        SettingsMessage result = this.deviceInfo == null ? SettingsMessage.getDefaultInstanceCopy() : this.deviceInfo;
        return result;
    }

    public final NetworkInfoMessage getNetworkInfo() {
        NetworkInfoMessage result = this.networkInfo == null ? NetworkInfoMessage.getDefaultInstance() : this.networkInfo;
        return result;
    }

    public static void setLabel(PerfMetadata metadata, String label) {
        // Sets the presence bit together with the value, so hasLabel turns true even for an empty
        // label.
        metadata.bitField |= 8;
        metadata.label = label;
    }

    public static PerfMetadata newInstance() {
        return new PerfMetadata();
    }

    public static PerfMetadata getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg, Object extra) {
        // Codes are shifted by one. Method 1 returns byte 1, 3 message info, 4 a new instance, 5 a
        // new builder and 6 the shared default; 2 and any other code return null.
        switch (method - 1) {
            case 0: {
                return Byte.valueOf(((byte) 1));
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", ""};
                return LiteMessage.newMessageInfo(PerfMetadata.defaultInstance, "", objects);
            }
            case 3: {
                return new PerfMetadata();
            }
            case 4: {
                return new PerfMetadataBuilder(null);
            }
            case 5: {
                return PerfMetadata.defaultInstance;
            }
            default: {
                return null;
            }
        }
    }

    static {
        // Created and registered once at class load, so getDefaultInstance and method code 6
        // return this same object.
        defaultInstance = new PerfMetadata();
        LiteMessage.registerDefaultInstance(PerfMetadata.class, PerfMetadata.defaultInstance);
    }
}
