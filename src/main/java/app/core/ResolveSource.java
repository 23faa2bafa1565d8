/*
 * Contract for resolving media. resolveMedia builds a MediaResource from params, a UrlSource and
 * extra data, and may throw ResolveException. resolveSegment returns a Segment for a
 * ResolveRequest and a string.
 */
package app.core;

import android.content.Context;

import com.bilibili.player.resolve.exception.ResolveException;
import com.bilibili.player.resolve.params.ResolveMediaResourceParams;
import com.bilibili.player.resolve.params.ResolveResourceExtra;
import com.bilibili.player.resource.MediaResource;
import com.bilibili.player.resource.Segment;

public interface ResolveSource {

    MediaResource resolveMedia(Context context, ResolveMediaResourceParams resolveMediaResourceParams, UrlSource urlSource, ResolveResourceExtra resolveResourceExtra) throws ResolveException;

    Segment resolveSegment(Context context, ResolveRequest request, String str);

}
