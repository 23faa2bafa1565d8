/*
 * Supplies the Config from ConfigModule.config() through one shared provider instance kept in
 * InstanceHolder.
 */
package app.core;

public final class ConfigProvider implements Provider<Config> {

  public static ConfigProvider create() {
    return InstanceHolder.getInstance();
  }

  @Override
  public Config get() {
    return provideConfig();
  }

  public static Config provideConfig() {
    // Passes the module's Config through a null check that carries this message, so this provider
    // is not meant to hand out null.
    return Preconditions.requireNonNullWithMessage(
        ConfigModule.config(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class InstanceHolder {

    public static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
      return INSTANCE;
    }
  }
}
