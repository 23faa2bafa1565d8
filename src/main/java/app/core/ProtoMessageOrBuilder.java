/*
 * Marker interface extending protobuf's MessageLiteOrBuilder, adding no methods.
 */
package app.core;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoMessageOrBuilder extends MessageLiteOrBuilder {
}
