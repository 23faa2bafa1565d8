package app.core

/**
 * Creates instances through the parameterless constructor, including non-public ones.
 */
interface ClassFactory {
  fun <T> create(clazz: Class<T>): T

  object DefaultFactory : ClassFactory {
    override fun <T> create(clazz: Class<T>): T {
      // Throws NoSuchMethodException if there is no parameterless constructor. Private
      // constructors are made accessible.
      val constructor = clazz.getDeclaredConstructor()
      constructor.isAccessible = true
      return constructor.newInstance()
    }
  }

  companion object {
    val DEFAULT_FACTORY: DefaultFactory = DefaultFactory
  }
}
