/*
 * Shared singleton Supplier whose get() returns Schema.current() on every call.
 */
package app.core;

public final class SchemaSupplier implements Supplier {

  public static final SchemaSupplier INSTANCE = new SchemaSupplier();

  @Override
  public final Object get() {
    FlagStore flagStore = FlagStores.DEFAULT;
    return Schema.current();
  }
}
