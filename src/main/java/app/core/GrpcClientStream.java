/*
 * Extends gRPC's internal Stream with client-side methods. They set the authority and the
 * listener, take close status, headers, trailers and readiness, and control message requests and
 * compression.
 */
package app.core;

import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.internal.ClientStreamListener;
import io.grpc.internal.Stream;

public interface GrpcClientStream extends Stream {

    void setAuthority(String authority);

    void setListener(ClientStreamListener listener);

    void onClosed(Status status);

    void onHeaders(Metadata headers);

    void onTrailers(Metadata trailers);

    void onReady();

    void requestMessages(int count);

    void setMessageCompression(int level);

    void setFullStreamDecompression(boolean enabled);
}
