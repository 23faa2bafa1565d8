/*
 * Contract for sending a SendRequest for a LogSource and reporting the outcome through a
 * SendCallback.
 */
package app.core;

public interface EventDispatcher {

  void dispatch(SendRequest sendRequest, LogSource logSource, SendCallback callback);
}
