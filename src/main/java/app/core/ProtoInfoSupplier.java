/*
 * Shared singleton Supplier whose get() returns ProtoInfo.current() each time it is called.
 */
package app.core;

public final class ProtoInfoSupplier implements Supplier {

  public static final ProtoInfoSupplier INSTANCE = new ProtoInfoSupplier();

  @Override
  public final Object get() {
    FlagStore flagStore = FlagStores.DEFAULT;
    return ProtoInfo.current();
  }
}
