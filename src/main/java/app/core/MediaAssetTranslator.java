/*
 * Converts a MediaResource's current play index into an IjkMediaAsset, or returns null. With a
 * DashResource it builds streams in a fixed order: one per video index, then a Dolby EAC3 audio
 * stream when present, then one per regular audio index. It also picks a default audio stream id.
 * Without a DashResource it wraps the play index's segment list as one NORMAL stream. Every DASH
 * stream carries exactly one segment, whose duration is the resource's timeLength. The method also
 * writes back to mediaResource, clearing its enabled flag when there is no Dolby audio.
 */
package app.core;

import android.util.Log;

import com.bilibili.player.resource.DashMediaIndex;
import com.bilibili.player.resource.DashResource;
import com.bilibili.player.resource.DolbyItem;
import com.bilibili.player.resource.MediaResource;
import com.bilibili.player.resource.PlayIndex;
import com.bilibili.player.resource.Segment;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IjkMediaAsset;

public class MediaAssetTranslator {

  public static IjkMediaAsset translate(MediaResource mediaResource) {
    PlayIndex playIndex = mediaResource.getCurrentPlayIndex();
    // No current play index means nothing to play, so null is returned before any resource is
    // read.
    if (playIndex == null) {
      return null;
    }
    DashResource dashResource = mediaResource.getDashResource();
    if (dashResource != null) {

      List<IjkMediaAsset.MediaAssetStream> streamList = new ArrayList<>();

      List<DashMediaIndex> videoList = dashResource.getVideoList();
      if (videoList != null && !videoList.isEmpty()) {
        for (DashMediaIndex index : videoList) {
          // For an HDR play index, only the video index whose id equals the selected quality is
          // kept; otherwise every video index becomes a stream. Example: quality 5 with ids 5, 4,
          // 3 keeps only the stream for 5.
          if (playIndex.isHdr && index.getId() != playIndex.quality) {
            continue;
          }
          List<IjkMediaAsset.MediaAssertSegment> segmentList = new ArrayList<>();
          // timeLength and size are narrowed to int, so values above Integer.MAX_VALUE wrap
          // around.
          IjkMediaAsset.MediaAssertSegment segment =
                  new IjkMediaAsset.MediaAssertSegment.Builder(index.getBaseUrl(), (int) mediaResource.timeLength)
                          .setBackupUrls(index.getBackupUrls())
                          .setSize((int) index.getSize())
                          .build();
          segmentList.add(segment);


          // Codec id 7 maps to H264 and 12 to H265; any other id stays UNKNOWN.
          IjkMediaAsset.VideoCodecType codecType = IjkMediaAsset.VideoCodecType.UNKNOWN;
          if (index.getCodecId() == 7L) {
            codecType = IjkMediaAsset.VideoCodecType.H264;
          } else if (index.getCodecId() == 12L) {
            codecType = IjkMediaAsset.VideoCodecType.H265;
          }

          IjkMediaAsset.MediaAssetStream stream = new IjkMediaAsset.MediaAssetStream.Builder(
                  IjkMediaAsset.StreamType.DASH_VIDEO, codecType, index.getId())
                  .setMediaAssertSegments(segmentList).setBandWith(index.getBandwidth()).build();
          streamList.add(stream);
        }
      }

      List<DashMediaIndex> audioList = dashResource.getAudioList();
      DolbyItem dolbyItem = dashResource.getDolbyItem();

      // Zero means no default has been chosen yet; the Dolby and regular audio steps below fill it
      // in.
      int defaultStreamId = 0;
      // The Dolby stream is added whenever the resource has Dolby, but it becomes the default
      // audio only when mediaResource.isEnabled() is true.
      if (dashResource.hasDolby()) {
        if (mediaResource.isEnabled()) {
          Log.d("MediaAssetTranslator","start dolby");
          defaultStreamId = dolbyItem.getAudioIndex().getId();
        }
        List<IjkMediaAsset.MediaAssertSegment> segmentList = new ArrayList<>();
        IjkMediaAsset.MediaAssertSegment segment =
                new IjkMediaAsset.MediaAssertSegment.Builder(dolbyItem.getAudioIndex().getBaseUrl(), (int) mediaResource.timeLength)
                        .setBackupUrls(dolbyItem.getAudioIndex().getBackupUrls())
                        .setSize((int) dolbyItem.getAudioIndex().getSize())
                        .build();
        segmentList.add(segment);

        IjkMediaAsset.MediaAssetStream stream = new IjkMediaAsset.MediaAssetStream.Builder(
                IjkMediaAsset.StreamType.DASH_AUDIO, IjkMediaAsset.AudioCodecType.EAC3, dolbyItem.getAudioIndex().getId())
                .setMediaAssertSegments(segmentList).setBandWith(dolbyItem.getAudioIndex().getBandwidth()).build();
        streamList.add(stream);

      }else {
        Log.d("MediaAssetTranslator","no dolby");
        // Without Dolby, the resource's enabled flag is forced to false, so later isEnabled()
        // calls on the same resource read false.
        mediaResource.setEnabled(false);
      }



      if (audioList != null && !audioList.isEmpty()) {
        // The first regular audio id is the fallback default when Dolby is absent, not enabled, or
        // has id zero. Example: Dolby off with audio ids 2 and 1 gives default 2. With no regular
        // audio and no Dolby default, the id stays 0.
        if (defaultStreamId == 0) {
          defaultStreamId = audioList.get(0).getId();
        }
        for (DashMediaIndex index : audioList) {
          List<IjkMediaAsset.MediaAssertSegment> segmentList = new ArrayList<>();
          IjkMediaAsset.MediaAssertSegment segment =
                  new IjkMediaAsset.MediaAssertSegment.Builder(index.getBaseUrl(), (int) mediaResource.timeLength)
                          .setBackupUrls(index.getBackupUrls())
                          .setSize((int) index.getSize())
                          .build();
          segmentList.add(segment);
          IjkMediaAsset.MediaAssetStream stream = new IjkMediaAsset.MediaAssetStream.Builder(
                  IjkMediaAsset.StreamType.DASH_AUDIO, IjkMediaAsset.AudioCodecType.UNKNOWN, index.getId())
                  .setMediaAssertSegments(segmentList).setBandWith(index.getBandwidth()).build();
          streamList.add(stream);
        }
      }

      BLog.ifmt("MediaResource", "set IjkMediaAsset qn=%d  audioId=%d",
              playIndex.quality, defaultStreamId);

      // Logs each stream's position, quality, group and type; the list itself is not changed.
      for (int i = 0; i < streamList.size(); i++) {
        IjkMediaAsset.MediaAssetStream stream = streamList.get(i);
        int quality =  stream.getQualityId();
        int groupId =  stream.getGroupId();
        IjkMediaAsset.StreamType type = stream.getStreamType();

        Log.d("MediaAssetTranslator","stream["+i+"]:"+ stream+ "quality: " + quality + " groupId: " + groupId + " type: "+type);
      }

      // The play index quality selects the video stream, and defaultStreamId selects the audio.
      return new IjkMediaAsset.Builder(streamList, playIndex.quality, defaultStreamId)
              .build();
    } else if (playIndex.segmentList != null) {
      List<IjkMediaAsset.MediaAssetStream> streamList = new ArrayList<>();
      List<IjkMediaAsset.MediaAssertSegment> segmentAssertList = new ArrayList<>();
      for (Segment segment : playIndex.segmentList) {
        segmentAssertList.add(new IjkMediaAsset.MediaAssertSegment.Builder(segment.url, (int)segment.duration)
                        .setBackupUrls(segment.backupUrls)
                        .setSize((int) segment.bytes)
                        .build());
      }
      // Here codec id 12 selects H265 and every other id selects H264; there is no UNKNOWN case as
      // on the DASH path.
      IjkMediaAsset.VideoCodecType type =
              playIndex.videoCodecId == 12 ? IjkMediaAsset.VideoCodecType.H265 : IjkMediaAsset.VideoCodecType.H264;
      IjkMediaAsset.MediaAssetStream stream = new IjkMediaAsset.MediaAssetStream.Builder(IjkMediaAsset.StreamType.NORMAL, type, playIndex.quality)
              .setMediaAssertSegments(segmentAssertList).build();
      streamList.add(stream);

      // No audio stream is listed, so the default audio id passed is 0.
      return new IjkMediaAsset.Builder(streamList, playIndex.quality, 0)
              .build();
    }

    // Reached when there is neither a DashResource nor a segment list.
    return null;
  }
}
