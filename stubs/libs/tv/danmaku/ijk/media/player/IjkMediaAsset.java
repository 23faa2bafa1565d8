/*
 * Stand-in for ijkplayer's IjkMediaAsset (bilibili build): the streams of one media item (DASH video and
 * audio streams, or a NORMAL stream of segments), each segment with its url, backup urls, size and duration
 * in ms, plus the video quality and audio stream id to start with. IjkMediaPlayer here plays from it.
 */
package tv.danmaku.ijk.media.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builders collect streams and segments, and each build copies the stream and segment lists into
 * unmodifiable lists, while a segment keeps its backup-url list as given. findVideoStream scans
 * the streams in order and returns the first non-audio match, so with two streams of one quality
 * the earlier one wins.
 */
public final class IjkMediaAsset {
    public enum StreamType { NORMAL, DASH_VIDEO, DASH_AUDIO }

    public enum VideoCodecType { UNKNOWN, H264, H265 }

    public enum AudioCodecType { UNKNOWN, EAC3 }

    private final List<MediaAssetStream> mStreams;
    private final int mDefaultVideoId;
    private final int mDefaultAudioId;

    private IjkMediaAsset(List<MediaAssetStream> streams, int defaultVideoId, int defaultAudioId) {
        mStreams = Collections.unmodifiableList(new ArrayList<>(streams));
        mDefaultVideoId = defaultVideoId;
        mDefaultAudioId = defaultAudioId;
    }

    public List<MediaAssetStream> getStreams() {
        return mStreams;
    }

    public int getDefaultVideoId() {
        return mDefaultVideoId;
    }

    public int getDefaultAudioId() {
        return mDefaultAudioId;
    }

    /** The video stream (DASH video or NORMAL) with this quality id, or null. */
    public MediaAssetStream findVideoStream(int qualityId) {
        for (MediaAssetStream stream : mStreams) {
            if (stream.getStreamType() != StreamType.DASH_AUDIO && stream.getQualityId() == qualityId) return stream;
        }
        return null;
    }

    @Override
    public String toString() {
        return "IjkMediaAsset{video=" + mDefaultVideoId + ", audio=" + mDefaultAudioId + ", streams=" + mStreams + "}";
    }

    public static final class Builder {
        private final List<MediaAssetStream> mStreams;
        private final int mDefaultVideoId;
        private final int mDefaultAudioId;

        public Builder(List<MediaAssetStream> streams, int defaultVideoId, int defaultAudioId) {
            mStreams = streams;
            mDefaultVideoId = defaultVideoId;
            mDefaultAudioId = defaultAudioId;
        }

        public IjkMediaAsset build() {
            return new IjkMediaAsset(mStreams, mDefaultVideoId, mDefaultAudioId);
        }
    }

    public static final class MediaAssetStream {
        private final StreamType mType;
        private final Enum<?> mCodec;
        private final int mQualityId;
        private final List<MediaAssertSegment> mSegments;
        private final int mBandwidth;

        private MediaAssetStream(Builder b) {
            mType = b.mType;
            mCodec = b.mCodec;
            mQualityId = b.mQualityId;
            mSegments = Collections.unmodifiableList(new ArrayList<>(b.mSegments));
            mBandwidth = b.mBandwidth;
        }

        public StreamType getStreamType() {
            return mType;
        }

        public int getQualityId() {
            return mQualityId;
        }

        /** Streams of one kind share a group: 0 for video, 1 for audio. */
        public int getGroupId() {
            return mType == StreamType.DASH_AUDIO ? 1 : 0;
        }

        public List<MediaAssertSegment> getSegments() {
            return mSegments;
        }

        public int getBandwidth() {
            return mBandwidth;
        }

        /** The length the segments state, in ms. */
        public long getDurationMs() {
            long total = 0;
            for (MediaAssertSegment s : mSegments) total += Math.max(0, s.getDuration());
            return total;
        }

        @Override
        public String toString() {
            return mType + "/" + mCodec + "#" + mQualityId + mSegments;
        }

        public static final class Builder {
            private final StreamType mType;
            private final Enum<?> mCodec;
            private final int mQualityId;
            private List<MediaAssertSegment> mSegments = new ArrayList<>();
            private int mBandwidth;

            public Builder(StreamType type, VideoCodecType codec, int qualityId) {
                mType = type;
                mCodec = codec;
                mQualityId = qualityId;
            }

            public Builder(StreamType type, AudioCodecType codec, int qualityId) {
                mType = type;
                mCodec = codec;
                mQualityId = qualityId;
            }

            public Builder setMediaAssertSegments(List<MediaAssertSegment> segments) {
                mSegments = segments == null ? new ArrayList<>() : segments;
                return this;
            }

            public Builder setBandWith(int bandwidth) {
                mBandwidth = bandwidth;
                return this;
            }

            public MediaAssetStream build() {
                return new MediaAssetStream(this);
            }
        }
    }

    public static final class MediaAssertSegment {
        private final String mUrl;
        private final int mDuration;
        private final List<String> mBackupUrls;
        private final int mSize;

        private MediaAssertSegment(Builder b) {
            mUrl = b.mUrl;
            mDuration = b.mDuration;
            mBackupUrls = b.mBackupUrls;
            mSize = b.mSize;
        }

        public String getUrl() {
            return mUrl;
        }

        /** In ms; 0 when the segment states none. */
        public int getDuration() {
            return mDuration;
        }

        public List<String> getBackupUrls() {
            return mBackupUrls;
        }

        public int getSize() {
            return mSize;
        }

        @Override
        public String toString() {
            return "[" + mUrl + ", " + mDuration + "ms]";
        }

        public static final class Builder {
            private final String mUrl;
            private final int mDuration;
            private List<String> mBackupUrls = Collections.emptyList();
            private int mSize;

            public Builder(String url, int duration) {
                mUrl = url;
                mDuration = duration;
            }

            public Builder setBackupUrls(List<String> backupUrls) {
                mBackupUrls = backupUrls == null ? Collections.<String>emptyList() : backupUrls;
                return this;
            }

            public Builder setSize(int size) {
                mSize = size;
                return this;
            }

            public MediaAssertSegment build() {
                return new MediaAssertSegment(this);
            }
        }
    }
}
