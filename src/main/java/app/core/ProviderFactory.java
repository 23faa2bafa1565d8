/*
 * Shared singleton supplier whose get returns the result of ProviderFactoryImpl.create() on each
 * call.
 */
package app.core;

public final class ProviderFactory
        implements Supplier {
    public static final ProviderFactory INSTANCE = new ProviderFactory();

    @Override
    public final Object get() {
        Flags flags = GlobalState.flags;
        return ProviderFactoryImpl.create();
    }
}
