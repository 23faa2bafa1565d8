/*
 * Marker interface over protobuf lite's MessageLiteOrBuilder that declares no methods of its own.
 */
package app.core;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ExtendedMessageOrBuilder extends MessageLiteOrBuilder {}
