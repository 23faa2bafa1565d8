/*
 * Shared singleton Supplier whose get() returns Registry.current() each time it is called.
 */
package app.core;

public final class RegistrySupplier implements Supplier {

  public static final RegistrySupplier INSTANCE = new RegistrySupplier();

  @Override
  public final Object get() {
    FlagStore flagStore = FlagStores.DEFAULT;
    return Registry.current();
  }
}
