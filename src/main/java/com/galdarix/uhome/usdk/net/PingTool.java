/*
 * Wraps a PingClient built from PingClient.PingClientBuilder options and passes its progress,
 * errors and results on to a PingCallback. Builder forwards each setter to the underlying builder,
 * and build hands the finished client to the private constructor, so a PingTool is obtained only
 * through Builder. ping converts each PingResult to a uSDKPingResult before passing the list on.
 */
package com.galdarix.uhome.usdk.net;

import com.galdarix.library.common.ping.PingClient;
import com.galdarix.library.common.ping.PingResult;
import com.galdarix.uhome.usdk.api.uSDKPingResult;

import java.util.ArrayList;
import java.util.List;

public class PingTool {
    PingClient pingClient;

    private PingTool(PingClient builder) {
        this.pingClient = builder;
    }

    /**
     * Each call starts the same client with a new listener; the PingCallback methods run on
     * whatever thread the client calls its listener from.
     */
    public void ping(final PingCallback pingCallback) {
        pingClient.start(new PingClient.PingListener() {
            @Override
            public void onProgress(double progress) {
                pingCallback.onProgress(progress);
            }

            @Override
            public void onResult(List<PingResult> results) {
                // A null result list is reported as the error "no result"; an empty list still
                // goes to onResult as an empty list.
                if (results == null) {
                    pingCallback.onError("no result");
                } else {
                    List<uSDKPingResult> uSDKPingResultList = new ArrayList<>();
                    for (PingResult result : results) {
                        uSDKPingResultList.add(new uSDKPingResult(result));
                    }
                    pingCallback.onResult(uSDKPingResultList);
                }
            }

            @Override
            public void onError(String error) {
                pingCallback.onError(error);
            }
        });
    }

    /**
     * ping 工具用户代理回调接口
     */
    public interface PingCallback {

        /**
         * 发送进度
         */
        void onProgress(double progress);

        /**
         * ping 失败的回调
         */
        void onError(String error);

        /**
         * ping 成功的回调
         */
        void onResult(List<uSDKPingResult> pingResultList);
    }

    /**
     * Setters return this for chaining and pass their values on unchanged; build can be called
     * after any subset of them.
     */
    public static class Builder {
        PingClient.PingClientBuilder options;

        public Builder() {
            options = new PingClient.PingClientBuilder();
        }

        public Builder setUrls(List<String> urls) {
            options.setUrls(urls);
            return this;
        }

        public Builder setPacketCountAndLength(int pingPkgCount, int pingPkgLength) {
            options.setPacketCountAndLength(pingPkgCount, pingPkgLength);
            return this;
        }

        public Builder setEnableProgress(boolean isEnableProgress) {
            options.setEnableProgress(isEnableProgress);
            return this;
        }

        public Builder setInterval(long interval) {
            options.setInterval(interval);
            return this;
        }

        public Builder setOutTime(long outTime) {
            options.setOutTime(outTime);
            return this;
        }

        public PingTool build() {
            return new PingTool(options.build());
        }
    }


}
