package com.bilibili.player.resolve.params;

/**
 * What to ask the play-url endpoint for: the video (avid, cid, episode id), the quality expected
 * (a qn, or a quality value such as 200 mapped through the qn table; 0 lets the resolver choose)
 * or a quality name, where the request comes from, the feature flags, and a direct url
 * ({@link #getSimpleUrl()}) that, when set, is played as is without asking the server.
 */
public class ResolveMediaResourceParams implements Cloneable {
    private final String avid;
    private final long cid;
    private final int expectedQuality;
    private final String qualityName;
    private final String from;
    private final boolean vipFreeData;
    private final int fnVer;
    private final int fnVal;
    private final int forceHost;
    private final String epId;
    private final boolean autoPlay;
    private String simpleUrl;

    public ResolveMediaResourceParams(String avid, long cid, int expectedQuality, String qualityName, String from,
                                      boolean vipFreeData, int fnVer, int fnVal, int forceHost, String epId,
                                      boolean autoPlay) {
        this.avid = avid;
        this.cid = cid;
        this.expectedQuality = expectedQuality;
        this.qualityName = qualityName;
        this.from = from;
        this.vipFreeData = vipFreeData;
        this.fnVer = fnVer;
        this.fnVal = fnVal;
        this.forceHost = forceHost;
        this.epId = epId;
        this.autoPlay = autoPlay;
    }

    public String getAvid() {
        return avid;
    }

    public long getCid() {
        return cid;
    }

    public int getExpectedQuality() {
        return expectedQuality;
    }

    public String getQualityName() {
        return qualityName;
    }

    public String getFrom() {
        return from;
    }

    public boolean isVipFreeData() {
        return vipFreeData;
    }

    public int getFnVer() {
        return fnVer;
    }

    public int getFnVal() {
        return fnVal;
    }

    public int getForceHost() {
        return forceHost;
    }

    public String getEpId() {
        return epId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getSimpleUrl() {
        return simpleUrl;
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleUrl = simpleUrl;
    }

    @Override
    public ResolveMediaResourceParams clone() {
        try {
            return (ResolveMediaResourceParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ResolveMediaResourceParams{avid=" + avid + ", cid=" + cid + ", epId=" + epId + ", qn=" + expectedQuality
                + ", from=" + from + ", simpleUrl=" + simpleUrl + "}";
    }
}
