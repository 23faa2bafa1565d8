/*
 * Maps RPC method names to handler objects. Each handler casts a decoded payload to one model type
 * and passes it, with the reply callback, to a shared ChronosRpcHandler. registerHandlers fills
 * the map and getResource looks names up, so getResource returns null for every name until
 * registration has run. Every handler sets its route name and payload class through RouteTarget
 * setters in its constructor. None of them reads the headers map, and each leaves the reply
 * entirely to the service method it calls.
 */
package app.core;

import androidx.annotation.Nullable;

import com.bilibili.player.chronos.rpc.local.model.Configurations;
import com.bilibili.player.chronos.rpc.local.model.CurrentWork;
import com.bilibili.player.chronos.rpc.local.model.CurrentWorkInfo;
import com.bilibili.player.chronos.rpc.local.model.DanmakuSwitch;
import com.bilibili.player.chronos.rpc.local.model.EventReport;
import com.bilibili.player.chronos.rpc.local.model.NativeLog;
import com.bilibili.player.chronos.rpc.local.model.PlaybackStatus;
import com.bilibili.player.chronos.rpc.local.model.RelationShipChain;
import com.bilibili.player.chronos.rpc.local.model.ReportDanmakuParam;
import com.bilibili.player.chronos.rpc.local.model.RouteUrl;
import com.bilibili.player.chronos.rpc.local.model.ScreenState;
import com.bilibili.player.chronos.rpc.local.model.ShowToast;
import com.bilibili.player.chronos.rpc.local.model.StaffFollowState;
import com.bilibili.player.chronos.rpc.local.model.SubtitleList;
import com.bilibili.player.chronos.rpc.local.model.UiMode;
import com.bilibili.player.chronos.rpc.local.model.UnzipFile;
import com.bilibili.player.chronos.rpc.local.model.UrlRequest;
import com.bilibili.player.chronos.rpc.local.model.UserInfo;
import com.bilibili.player.chronos.rpc.local.model.VideoSize;

import java.util.HashMap;

public class ChronosMethodRegistry implements NamedResourceProvider<ChronosRpcHandler> {

    /**
     * Keys are exact, case-sensitive method names. The map is public and mutable, so outside code
     * can add routes or replace them.
     */
    public HashMap<String, RouteTarget> handlers = new HashMap<>();

    /**
     * Puts 19 entries, all bound to the same rpcHandler. Calling it again replaces every entry
     * with a handler bound to the new service, because HashMap.put overwrites equal keys. Each key
     * equals the route name its handler sets in its constructor.
     */
    public void registerHandlers(ChronosRpcHandler rpcHandler) {

        handlers.put("UpdatePlaybackStatus", new UpdatePlaybackStatusHandler(rpcHandler));
        handlers.put("OpenURLScheme", new OpenUrlSchemeHandler(rpcHandler));
        handlers.put("UpdateDanmakuSwitch", new UpdateDanmakuSwitchHandler(rpcHandler));
        handlers.put("GetConfigurations", new GetConfigurationsHandler(rpcHandler));
        handlers.put("UpdateVideoDetailPageState", new UpdateVideoDetailPageStateHandler(rpcHandler));
        handlers.put("UpdateSubtitleList", new UpdateSubtitleListHandler(rpcHandler));
        handlers.put("GetWorkInfo", new GetWorkInfoHandler(rpcHandler));
        handlers.put("ShowToast", new ShowToastHandler(rpcHandler));
        handlers.put("UpdateCurrentWork", new UpdateCurrentWorkHandler(rpcHandler));
        handlers.put("GetVideoSize", new GetVideoSizeHandler(rpcHandler));
        handlers.put("EventReport", new EventReportHandler(rpcHandler));
        handlers.put("URLRequest",new UrlRequestHandler(rpcHandler));
        handlers.put("UnzipFile",new UnzipFileHandler(rpcHandler));
        handlers.put("UpdatePlayerFullScreenState",new UpdatePlayerFullScreenStateHandler(rpcHandler));
        handlers.put("GetUserInfo",new GetUserInfoHandler(rpcHandler));
        handlers.put("UpdateRelationshipChain",new UpdateRelationshipChainHandler(rpcHandler));
        handlers.put("NativeLogger",new NativeLoggerHandler(rpcHandler));
        handlers.put("UpdateUIMode",new UpdateUiModeHandler(rpcHandler));
        handlers.put("ReportDanmaku",new ReportDanmakuHandler(rpcHandler));
    }

    @Override
    @Nullable
    public RouteTarget getResource(String segmentId) {
        // Unknown names, and names that differ only in case, fall through to null. For example,
        // "UrlRequest" finds nothing because the key is "URLRequest".
        RouteTarget requestHandler = handlers.get(segmentId);
        if (requestHandler != null) {
            return requestHandler;
        }

        return null;
    }

    /**
     * Expects the payload as ReportDanmakuParam, the class set below. Any other type makes the
     * cast in dispatch throw ClassCastException before the service runs.
     */
    public static class ReportDanmakuHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public ReportDanmakuHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("ReportDanmaku");
            setTargetClass(ReportDanmakuParam.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleReportDanmaku((ReportDanmakuParam) obj, callback);
        }
    }


    /**
     * The route "UpdateUIMode" uses an upper-case UI and takes the nested UiMode.Param type, not
     * UiMode itself.
     */
    public static class UpdateUiModeHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdateUiModeHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdateUIMode");
            setTargetClass(UiMode.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleUiMode((UiMode.Param) obj, callback);
        }
    }


    /**
     * Takes NativeLog itself, not a nested Param type. The route is "NativeLogger", while the
     * service method is handleNativeLog.
     */
    public static class NativeLoggerHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public NativeLoggerHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("NativeLogger");
            setTargetClass(NativeLog.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleNativeLog((NativeLog) obj, callback);
        }
    }


    /**
     * The route is spelled "UpdateRelationshipChain", but the payload class is
     * RelationShipChain.Param with a capital S. Renaming the key or the model does not rename the
     * other.
     */
    public static class UpdateRelationshipChainHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdateRelationshipChainHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdateRelationshipChain");
            setTargetClass(RelationShipChain.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleRelationShipChain((RelationShipChain.Param) obj, callback);
        }
    }

    /**
     * The payload is UserInfo.Param. dispatch returns nothing, so any user data reaches the caller
     * only through the callback given to handleUserInfo.
     */
    public static class GetUserInfoHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public GetUserInfoHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("GetUserInfo");
            setTargetClass(UserInfo.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleUserInfo((UserInfo.Param) obj, callback);
        }
    }

    /**
     * Full-screen updates arrive as ScreenState.Param and go to handleScreenState. Callers must
     * use the key "UpdatePlayerFullScreenState" exactly.
     */
    public static class UpdatePlayerFullScreenStateHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdatePlayerFullScreenStateHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdatePlayerFullScreenState");
            setTargetClass(ScreenState.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleScreenState((ScreenState.Param) obj, callback);
        }
    }



    /**
     * The payload is UnzipFile.Param. This class only casts and forwards, so any work on the
     * archive happens in handleUnzipFile.
     */
    public static class UnzipFileHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UnzipFileHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UnzipFile");
            setTargetClass(UnzipFile.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleUnzipFile((UnzipFile.Param) obj, callback);
        }
    }

    /**
     * The key and route name use an upper-case "URLRequest", unlike the class name. The payload is
     * UrlRequest.Param.
     */
    public static class UrlRequestHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UrlRequestHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("URLRequest");
            setTargetClass(UrlRequest.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleUrlRequest((UrlRequest.Param) obj, callback);
        }
    }


    /**
     * Takes EventReport itself as the payload type, with no Param wrapper.
     */
    public static class EventReportHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public EventReportHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("EventReport");
            setTargetClass(EventReport.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleEventReport((EventReport) obj, callback);
        }
    }

    /**
     * GetVideoSize sends a VideoSize.Param. dispatch returns nothing, so any size answer has to
     * travel through the callback.
     */
    public static class GetVideoSizeHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public GetVideoSizeHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("GetVideoSize");
            setTargetClass(VideoSize.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleVideoSize((VideoSize.Param) obj, callback);
        }
    }

    /**
     * UpdateCurrentWork carries CurrentWork.Param. This is a different type from
     * CurrentWorkInfo.Param, which the GetWorkInfo route uses.
     */
    public static class UpdateCurrentWorkHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdateCurrentWorkHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdateCurrentWork");
            setTargetClass(CurrentWork.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleCurrentWork((CurrentWork.Param) obj, callback);
        }
    }


    /**
     * The payload is ShowToast itself, passed with the callback to handleShowToast.
     */
    public static class ShowToastHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public ShowToastHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("ShowToast");
            setTargetClass(ShowToast.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleShowToast((ShowToast) obj, callback);
        }
    }

    /**
     * The route "GetWorkInfo" maps to CurrentWorkInfo.Param and handleCurrentWorkInfo, so the
     * route name and the model name differ.
     */
    public static class GetWorkInfoHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public GetWorkInfoHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("GetWorkInfo");
            setTargetClass(CurrentWorkInfo.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleCurrentWorkInfo((CurrentWorkInfo.Param) obj, callback);
        }
    }


    /**
     * The payload is SubtitleList itself, not a nested Param.
     */
    public static class UpdateSubtitleListHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdateSubtitleListHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdateSubtitleList");
            setTargetClass(SubtitleList.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleSubtitleList((SubtitleList) obj, callback);
        }
    }






    /**
     * The route "UpdateVideoDetailPageState" decodes to StaffFollowState and calls
     * handleStaffFollowState. The route, class and method names all differ, so search by the key
     * when tracing this call.
     */
    public static class UpdateVideoDetailPageStateHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdateVideoDetailPageStateHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdateVideoDetailPageState");
            setTargetClass(StaffFollowState.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleStaffFollowState((StaffFollowState) obj, callback);
        }
    }

    /**
     * GetConfigurations takes Configurations.Param and calls handleConfigurations.
     */
    public static class GetConfigurationsHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public GetConfigurationsHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("GetConfigurations");
            setTargetClass(Configurations.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleConfigurations((Configurations.Param) obj, callback);
        }
    }

    /**
     * Danmaku switch updates are decoded as DanmakuSwitch.Param.
     */
    public static class UpdateDanmakuSwitchHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdateDanmakuSwitchHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdateDanmakuSwitch");
            setTargetClass(DanmakuSwitch.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleDanmakuSwitch((DanmakuSwitch.Param) obj, callback);
        }
    }

    /**
     * The route "OpenURLScheme" decodes to RouteUrl, with no Param wrapper, and calls
     * handleRouteUrl.
     */
    public static class OpenUrlSchemeHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public OpenUrlSchemeHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("OpenURLScheme");
            setTargetClass(RouteUrl.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handleRouteUrl((RouteUrl) obj, callback);
        }
    }



    /**
     * registerHandlers puts this entry first. Its PlaybackStatus.Param payload goes to
     * handlePlaybackStatus.
     */
    public static class UpdatePlaybackStatusHandler extends RouteTarget {

        public ChronosRpcHandler service;
        public UpdatePlaybackStatusHandler(ChronosRpcHandler service) {
            this.service = service;
            setRouteName("UpdatePlaybackStatus");
            setTargetClass(PlaybackStatus.Param.class);
        }

        @Override
        public void dispatch(Object obj, @Nullable HashMap<String, byte[]> headers, RpcCallback callback) {
            service.handlePlaybackStatus((PlaybackStatus.Param) obj, callback);

        }
    }



}
