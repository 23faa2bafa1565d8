/*
 * Shared singleton supplier whose get returns the result of ConfigFactoryImpl.create() on each
 * call.
 */
package app.core;

public final class ConfigFactory
        implements Supplier {
    public static final ConfigFactory INSTANCE = new ConfigFactory();

    @Override
    public final Object get() {
        Flags flags = GlobalState.flags;
        return ConfigFactoryImpl.create();
    }
}
