/*
 * Turns a video id into a playable MediaResource. resolveMedia validates its inputs and hands a
 * clone of the params to resolveResource. resolveResource picks a quality code with selectQuality,
 * builds request flags with getFlags, fetches a play-URL response synchronously through
 * UgcApiClient and converts it with buildMediaResource. A static SparseArray maps quality codes to
 * QualityLevel entries, and keyForQuality uses it to turn expected-quality values back into codes.
 * Invalid input throws ResolveMediaSourceException, while an IOException is logged and yields
 * null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bilibili.model.ugc.UgcPlayUrl;
import com.bilibili.player.resolve.exception.ResolveException;
import com.bilibili.player.resolve.exception.ResolveMediaSourceException;
import com.bilibili.player.resolve.params.ResolveMediaResourceParams;
import com.bilibili.player.resolve.params.ResolveResourceExtra;
import com.bilibili.player.resource.DashMediaIndex;
import com.bilibili.player.resource.DashResource;
import com.bilibili.player.resource.MediaResource;
import com.bilibili.player.resource.PlayIndex;
import com.bilibili.player.resource.PlayStreamLimit;
import com.bilibili.player.resource.Segment;
import com.bilibili.player.resource.VodIndex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.android.log.BLog;

public class UgcResolver implements ResolveSource {

    /**
     * Keyed by quality code (16, 32, 48, 64, 80, plus -1000 for unknown) and filled once in the
     * static block; keyForQuality searches its values by their qualityValue field.
     */
    public final static SparseArray<QualityLevel> qualityTable = new SparseArray<QualityLevel>();
    static {
        QualityLevel level360 = new QualityLevel("bili2api", String.valueOf(16), "流畅 360P", "MPEG-4", "MP4A", "H264", 1, 100);
        QualityLevel level480 = new QualityLevel("bili2api", String.valueOf(32), "清晰 480P", "FLV", "MP4A", "H264", 2, 150);
        QualityLevel level720 = new QualityLevel("bili2api", String.valueOf(48), "高清 720P", "MPEG-4", "MP4A", "H264", 3, 175);
        QualityLevel level720_60 = new QualityLevel("bili2api", String.valueOf(64), "高清 720P", "FLV", "MP4A", "H264", 4, 200);
        QualityLevel level1080 = new QualityLevel("bili2api", String.valueOf(80), "高清 1080P", "FLV", "MP4A", "H264", 5, 400);
        QualityLevel levelUnknow = new QualityLevel("bili2api", "unknown", "unknown", "unknown", "", "", 6, -100000);


        // Only two entries get a fallback here: code 32 falls back to 16, and code 64 falls back
        // to 48.
        level480.setFallback(level360);
        level720_60.setFallback(level720);

        qualityTable.put(16, level360);
        qualityTable.put(32, level480);
        qualityTable.put(48, level720);
        qualityTable.put(64, level720_60);
       qualityTable.put(80, level1080);

        // -1000 marks an unknown quality
        qualityTable.put(-1000, levelUnknow);
    }

    @Override
    public MediaResource resolveMedia(Context context,
            @Nullable ResolveMediaResourceParams internalParams,
            @Nullable UrlSource urlSource, @Nullable ResolveResourceExtra result) throws ResolveException {
        // All three objects must be non-null and the extra must carry a non-empty video id;
        // otherwise it fails with code -1 before any network work.
        if (internalParams == null || urlSource == null || result == null || TextUtils.isEmpty(result.getVideoId())) {Log.d(UGC_TAG, "dddd");
            throw new ResolveMediaSourceException("invalid resolve params", -1);
        }
        try {
            // The resolver works on a clone of the params rather than on the caller's instance.
            return resolveResource(context, internalParams.clone(), urlSource, result);
        } catch (IOException e) {
            BLog.e(UGC_TAG, e);Log.d(UGC_TAG, e.toString());
        }
        // Reached only after an IOException, so callers must handle a null result.
        return null;
    }
private static final String UGC_TAG = "UgcResolver";
    /**
     * Linear scan for the entry whose qualityValue equals the argument, returning that entry's
     * code; with no match it returns 64.
     */
    public final int keyForQuality(int quality) {
        for (int i = 0; i < qualityTable.size(); i++) {
            if (qualityTable.valueAt(i).qualityValue == quality) {
                return qualityTable.keyAt(i);
            }
        }
        return 64;
    }

    public final int qualityFromName(String qualityName) {
        if (TextUtils.isEmpty(qualityName)) {
            return -1000;
        }
        // Only a non-negative parsed value is kept, so an empty name and any negative parse result
        // both map to -1000.
        int quality = QualityLevel.parseQuality(qualityName);
        if (quality >= 0) { // succeed in validation
            return quality;
        }
        return -1000;
    }

    /**
     * The flags are exclusive values, not bits: 2 for free data from either source, replaced by 1
     * when the extra forces a format, else 0. For example, free data plus a forced format returns
     * 1.
     */
    public final int getFlags(boolean vipFreeData, ResolveResourceExtra resolveExtra) {
        int flags = 0;
        if (resolveExtra == null) {
            flags = vipFreeData ? 2 : 0;
        } else {
            if (resolveExtra.isFreeData() || vipFreeData) {
                flags = 2;
            }
            if (resolveExtra.isForcedFormat()) {
                flags = 1;
            }
        }
        return flags;
    }


    /**
     * Starts from the expected quality in the params. Zero stays 0 unless the URL source has
     * neither a URL nor a backup URL, in which case it becomes 64. The listed values 100 to 900
     * are mapped to table codes. Any other value passes through as a code unchanged.
     */
    public final int selectQuality(@NonNull ResolveMediaResourceParams internalParams, @Nullable UrlSource result) {
        String qualityName = internalParams.getQualityName();
        int qn = internalParams.getExpectedQuality();

        if (qn == 0) {
            if (TextUtils.isEmpty(result.getUrl()) && TextUtils.isEmpty(result.getBackupUrl())) {
                qn = 64;
            }
        } else if (qn == 100) {
            qn = keyForQuality(100);
        } else if (qn == 150) {
            qn = keyForQuality(150);
        } else if (qn == 175) {
            qn = keyForQuality(175);
        } else if (qn == 200) {
            qn = keyForQuality(200);
        } else if (qn == 400) {
            qn = keyForQuality(400);
        } else if (qn == 800) {
            // Each branch goes through the same lookup, so a value no table entry carries, such as
            // 800 if absent, ends up as 64.
            qn = keyForQuality(800);
        } else if (qn == 900) {
            qn = keyForQuality(900);
        }

        // A recognised quality name overrides the numeric result, but only when it does not
        // resolve to -1000.
        if (!TextUtils.isEmpty(qualityName) && QualityLevel.isKnownName(qualityName)) {
            int quality = qualityFromName(qualityName);
            if (quality != -1000) {
                qn = quality;
            }
        }

        return qn;
    }

    @NonNull
    public final MediaResource resolveResource(Context context,
            @NonNull ResolveMediaResourceParams internalParams, @Nullable UrlSource urlSource,
            @NonNull ResolveResourceExtra result) throws IOException {

        // The quality code and flags must be known before the request, because both are request
        // parameters.
        int qn = selectQuality(internalParams, urlSource);
        int flags = getFlags(internalParams.isVipFreeData(), result);
        // The call runs synchronously and its body is used directly; an IOException from it
        // propagates up to resolveMedia.
        UgcPlayUrl ugcPlayUrl = new UgcApiClient().fetchPlayUrl(result.getVideoId(), qn, result.isUhdSupported(), flags, 0, NetworkUtils.getNetworkType(context)).execute().body();

        return buildMediaResource(ugcPlayUrl, internalParams);
    }

    /**
     * Turns the response into a VodIndex listing every stream and, when any DASH track exists, a
     * DashResource with audio and video track lists.
     */
    public final MediaResource buildMediaResource(UgcPlayUrl ugcPlayUrl, @NonNull ResolveMediaResourceParams params) {
        MediaResource resource = new MediaResource();
        // The VodIndex is created before the early return, so even an empty response yields a
        // resource that carries one.
        if (resource.vodIndex == null) {
            resource.vodIndex = new VodIndex();
        }
        //结果为空的话直接返回
        if (ugcPlayUrl.getVideo_info() == null) {
            return resource;
        }
        UgcPlayUrl.VideoInfo videoInfo = ugcPlayUrl.getVideo_info();
        List<UgcPlayUrl.Stream> streamList = videoInfo.getStream_list();
        DashResource dashResource = new DashResource();
        int quality;
        List<DashMediaIndex> videoSegList = new ArrayList<>();
        List<DashMediaIndex> audioSegList = new ArrayList<>();
        List<UgcPlayUrl.DashAudio> dashAudios = videoInfo.getDash_audio();
        // Each DASH audio entry becomes a DashMediaIndex keyed by its own id, kept in response
        // order.
        if (dashAudios != null && dashAudios.size() > 0) {
            for (int i = 0; i < dashAudios.size(); i++) {
                UgcPlayUrl.DashAudio dashAudio = dashAudios.get(i);
                DashMediaIndex mediaIndex = new DashMediaIndex();

                mediaIndex.setId(dashAudio.getId());
                mediaIndex.setBackupUrls(dashAudio.getBackup_url());
                mediaIndex.setBaseUrl(dashAudio.getBase_url());
                mediaIndex.setBandwidth(dashAudio.getBandwidth());
                mediaIndex.setCodecId(dashAudio.getCodecid());
                mediaIndex.setMd5(dashAudio.getMd5());
                mediaIndex.setSize(dashAudio.getSize());
                audioSegList.add(mediaIndex);
            }
        }
        // Starts at 0 and ends as the last stream whose quality equals the video's overall
        // quality; e.g. stream qualities 80, 64, 32 with video quality 64 give 1.
        int resolvedIndex = 0;
        int streamCount = streamList.size();
        for (int i = 0; i < streamCount; i++) {
            UgcPlayUrl.Stream stream = streamList.get(i);
            UgcPlayUrl.StreamInfo streamInfo = stream.getStream_info();
            if (videoInfo.getQuality() == streamInfo.getQuality()) {
                resolvedIndex = i;
            }
            UgcPlayUrl.DashVideo dashVideo = stream.getDash_video();
            PlayIndex playIndex = new PlayIndex();
            playIndex.from = params.getFrom();
            quality = streamInfo.getQuality();
            playIndex.quality = quality;
            playIndex.description = streamInfo.getDisplay_desc();
            // A stream with DASH video is marked resolved and also yields a video track whose id
            // is the stream quality. A stream without one is still listed, marked unresolved, so
            // videoList stays index-aligned with streamList.
            if (dashVideo != null) {

                playIndex.streamLimit = new PlayStreamLimit();

                playIndex.badge = streamInfo.getBadge();
                UgcPlayUrl.StreamInfo mStreamInfo = stream.getStream_info();
                if (mStreamInfo != null) {
                    UgcPlayUrl.StreamDialog streamDialog = mStreamInfo.getStream_dialog();
                    if (streamDialog != null) {
                        playIndex.limitType = streamDialog.getLimit_type();
                        playIndex.limitDesc = streamDialog.getLimit_desc();
                    }
                }
                dashVideo = stream.getDash_video();
                playIndex.isResolved = true;
                resource.vodIndex.videoList.add(playIndex);
                // build dash media info
                DashMediaIndex mediaIndex = new DashMediaIndex();
                mediaIndex.setId(stream.getStream_info().getQuality());
                mediaIndex.setBackupUrls(dashVideo.getBackup_url());
                mediaIndex.setBaseUrl(dashVideo.getBase_url());
                mediaIndex.setBandwidth(dashVideo.getBandwidth());
                mediaIndex.setCodecId(dashVideo.getCodecid());
                mediaIndex.setMd5(dashVideo.getMd5());
                mediaIndex.setSize(dashVideo.getSize());
                videoSegList.add(mediaIndex);
            } else {
                playIndex.badge = streamInfo.getBadge();
                playIndex.streamLimit = new PlayStreamLimit();
                if (streamInfo.getStream_dialog() != null) {
                    playIndex.limitType = streamInfo.getStream_dialog().getLimit_type();
                    playIndex.limitDesc = streamInfo.getStream_dialog().getLimit_desc();
                }
                playIndex.isResolved = false;
                resource.vodIndex.videoList.add(playIndex);
            }
        }

        // The DashResource is attached only when at least one audio or video track was built.
        if (!audioSegList.isEmpty() || !videoSegList.isEmpty()) {
            // build media resource
            dashResource.setAudioList(audioSegList);
            dashResource.setVideoList(videoSegList);
            resource.setDashResource(dashResource);

        }
        // The index points into vodIndex.videoList, which has one entry per stream in the same
        // order.
        resource.setResolvedIndex(resolvedIndex);
        resource.timeLength = videoInfo.getTimelength();

        return resource;
    }

    @Override
    public Segment resolveSegment(Context context, ResolveRequest child, String tag) {
        // No further resolving is done: the request's own segment is returned as-is.
        return child.getSegment();
    }


}
