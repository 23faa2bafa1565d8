package app.core;

public final class IntValueProvider implements Supplier {
    public static final IntValueProvider instance = new IntValueProvider();

    @Override
    public final Object get() {
        // reading the field makes sure the registry class is initialised
        ValueRegistry registry = ValueRegistries.current;
        // The int cast means callers always get a boxed Integer back.
        return (int) ProviderFactoryImpl.readValue();
    }
}
