/*
 * Shared singleton supplier whose get returns the result of ClientFactoryImpl.create() on each
 * call.
 */
package app.core;

public final class ClientFactory
        implements Supplier {
    public static final ClientFactory INSTANCE = new ClientFactory();

    @Override
    public final Object get() {
        Flags flags = GlobalState.flags;
        return ClientFactoryImpl.create();
    }
}
