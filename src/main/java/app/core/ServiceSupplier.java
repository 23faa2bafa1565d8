package app.core;

public final class ServiceSupplier implements Supplier {
    public static final ServiceSupplier instance = new ServiceSupplier();

    @Override
    public final Object get() {
        // reading the field makes sure the registry class is initialised
        ValueRegistry registry = ValueRegistries.current;
        // Returns the value as is, with no int conversion.
        return ServiceValues.get();
    }
}
