/*
 * Settings message with five fields whose presence is tracked as bits in bitField0: name 1, label
 * 2, description 4, source 8 and enabled 16. One default instance is created and registered with
 * LiteMessage when the class loads. dynamicMethod answers numbered requests by handing back that
 * default, new instances, a builder or message info.
 */
package app.core;

public final class SettingsMessage extends LiteMessage implements LiteMessageOrBuilder {

  private int bitField0;
  private int sourceType;
  private boolean enabled;
  private String name = "";
  private String label = "";
  private String description = "";
  private static final SettingsMessage DEFAULT_INSTANCE;

  @Override
  public final Object dynamicMethod(int i, Object obj, Object obj2) {
    // After subtracting 1, i=1 gives byte 1, i=3 message info built on the default instance, i=4 a
    // new message, i=5 a new builder and i=6 the shared default. i=2 and any other value give
    // null.
    switch (i - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        Object[] objArr = {"", "", SourceTypeVerifier.INSTANCE, "", "", "", ""};
        return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
      case 3:
        return new SettingsMessage();
      case 4:
        return new SettingsMessageBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static SettingsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    SettingsMessage defaultInstance = new SettingsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Returns the same shared default object as getDefaultInstance.
   */
  public static SettingsMessage getDefaultInstanceCopy() {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasName() {
    return (bitField0 & 1) != 0;
  }

  public final String getName() {
    return name;
  }

  public final boolean hasDescription() {
    return (bitField0 & 4) != 0;
  }

  public final String getDescription() {
    return description;
  }

  public final boolean hasLabel() {
    return (bitField0 & 2) != 0;
  }

  public final String getLabel() {
    return label;
  }

  public final boolean hasEnabled() {
    return (bitField0 & 16) != 0;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final boolean hasSource() {
    return (bitField0 & 8) != 0;
  }

  public final int getType() {
    int a = SourceTypes.fromValue(sourceType);
    // A SourceTypes.fromValue result of 0 is replaced by 1, so a result of 3 comes back as 3 but 0
    // comes back as 1.
    return a == 0 ? 1 : a;
  }
}
