package app.core;

public final class ConfigSupplier implements Supplier {
    public static final ConfigSupplier instance = new ConfigSupplier();

    @Override
    public final Object get() {
        // reading the field makes sure the registry class is initialised
        ValueRegistry registry = ValueRegistries.current;
        // Keep the unused local; the registry must be loaded before this call.
        return ConfigValues.get();
    }
}
