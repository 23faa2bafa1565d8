package app.core;

import io.grpc.Status;
import io.grpc.internal.ClientStreamListener;

public interface GrpcClientStream extends GrpcStream {

    void setAuthority(String authority);

    void setListener(ClientStreamListener listener);

    /**
     * Receives the final gRPC Status, which carries the code and description of how the stream
     * ended.
     */
    void onClosed(Status status);

    void onHeaders(ResponseHeaders headers);

    void onTrailers(Trailers trailers);

    void onReady();

    void requestMessages(int count);

    void setMessageCompression(int level);

    void setFullStreamDecompression(boolean enabled);
}
