package app.core;

import com.bilibili.player.resource.Segment;

/** A request to resolve one segment of a media resource; it names the segment asked for. */
public interface ResolveRequest {
    Segment getSegment();
}
