/*
 * Every public method is a named trace point that delegates to point with its own name. Start,
 * end, report and finish points behave the same way: each makes a fresh node and at most logs it,
 * and none opens or closes anything. Chain linking depends only on the arguments the caller
 * passes.
 */
package com.galdarix.uhome.trace.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.service.TraceService;

import java.util.Arrays;

/**
 * Chain-trace points of binding and configuration. Each point gives a TraceNode: a new span of
 * the chain of the TraceNode among its arguments, else of a new chain. There is no trace server:
 * with the trace on, each point and its arguments go to uSDKLogger.
 */
public class TraceManager {

    /**
     * Eager singleton; it holds no state, so all points share nothing but the TraceService switch.
     */
    private static final TraceManager INSTANCE = new TraceManager();

    private TraceManager() {
    }

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the node before checking the switch, so callers always get a usable node to pass on,
     * even while the trace is off.
     */
    private TraceNode point(String name, Object... args) {
        String traceId = null;
        // The loop does not stop at the first match: with args ("x", nodeA, nodeB) the chain id
        // comes from nodeB, the last TraceNode.
        for (Object arg : args) {
            if (arg instanceof TraceNode) {
                traceId = ((TraceNode) arg).getTraceId();
            }
        }
        // The spanId is always new. The traceId is inherited when a TraceNode was passed, else a
        // new chain id is drawn, so an empty argument list starts a new chain.
        TraceNode node = new TraceNode(traceId == null ? TraceNode.newId() : traceId, TraceNode.newId());
        // Arrays.toString prints each argument with its own toString, so a TraceNode argument
        // shows its traceId and spanId in the log line.
        if (TraceService.getInstance().isEnabled()) {
            uSDKLogger.i("TRACE", "POINT", "%s %s %s", name, node, Arrays.toString(args));
        }
        return node;
    }

    public TraceNode beginBindInfoTrace(Object... args) {
        // To keep a begin point and its matching end in one chain, pass the node returned here
        // among the end call's arguments.
        return point("beginBindInfoTrace", args);
    }

    public TraceNode beginCloudBindTrace(Object... args) {
        return point("beginCloudBindTrace", args);
    }

    public TraceNode beginGatewayBindTrace(Object... args) {
        return point("beginGatewayBindTrace", args);
    }

    public TraceNode beginGetConfigInfo(Object... args) {
        return point("beginGetConfigInfo", args);
    }

    public TraceNode beginSoftApConfig(Object... args) {
        return point("beginSoftApConfig", args);
    }

    public TraceNode createBindNode(Object... args) {
        return point("createBindNode", args);
    }

    public TraceNode createBindSR(Object... args) {
        return point("createBindSR", args);
    }

    public TraceNode createCsNode(Object... args) {
        return point("createCsNode", args);
    }

    public TraceNode createNode(Object... args) {
        return point("createNode", args);
    }

    public TraceNode createSmartLinkCS(Object... args) {
        return point("createSmartLinkCS", args);
    }

    public TraceNode createSmartLinkSR(Object... args) {
        return point("createSmartLinkSR", args);
    }

    public TraceNode endBindInfoTrace(Object... args) {
        // Gets no special handling: without the begin node among its arguments, this point starts
        // an unrelated chain.
        return point("endBindInfoTrace", args);
    }

    public TraceNode endCloudBindTrace(Object... args) {
        return point("endCloudBindTrace", args);
    }

    public TraceNode endCsNode(Object... args) {
        return point("endCsNode", args);
    }

    public TraceNode endGatewayBindTrace(Object... args) {
        return point("endGatewayBindTrace", args);
    }

    public TraceNode endGetConfigInfo(Object... args) {
        return point("endGetConfigInfo", args);
    }

    public TraceNode endNode(Object... args) {
        return point("endNode", args);
    }

    public TraceNode endSoftApConfig(Object... args) {
        return point("endSoftApConfig", args);
    }

    public TraceNode endSrNode(Object... args) {
        return point("endSrNode", args);
    }

    public TraceNode finishCsNode(Object... args) {
        return point("finishCsNode", args);
    }

    public TraceNode finishNode(Object... args) {
        return point("finishNode", args);
    }

    public TraceNode reportBindError(Object... args) {
        return point("reportBindError", args);
    }

    public TraceNode reportCsNode(Object... args) {
        return point("reportCsNode", args);
    }

    public TraceNode reportError(Object... args) {
        return point("reportError", args);
    }

    public TraceNode sendBindDeviceBySmartLinkSS(Object... args) {
        return point("sendBindDeviceBySmartLinkSS", args);
    }

    public TraceNode sendSmartLinkCR(Object... args) {
        return point("sendSmartLinkCR", args);
    }

    public TraceNode startCsNode(Object... args) {
        return point("startCsNode", args);
    }

    public TraceNode startEmptyTrace(Object... args) {
        // With no TraceNode argument, this yields the root node of a new chain, like any other
        // point.
        return point("startEmptyTrace", args);
    }

    public TraceNode startNode(Object... args) {
        return point("startNode", args);
    }

    public TraceNode startQrTrace(Object... args) {
        return point("startQrTrace", args);
    }

    public TraceNode startSrNode(Object... args) {
        return point("startSrNode", args);
    }

    public TraceNode traceBindDeviceEnd(Object... args) {
        return point("traceBindDeviceEnd", args);
    }

    public TraceNode traceBindDeviceStart(Object... args) {
        return point("traceBindDeviceStart", args);
    }

    public TraceNode traceBindEnd(Object... args) {
        return point("traceBindEnd", args);
    }

    public TraceNode traceBindStart(Object... args) {
        return point("traceBindStart", args);
    }

    public TraceNode traceGetConfigInfoEnd(Object... args) {
        return point("traceGetConfigInfoEnd", args);
    }

    public TraceNode traceGetConfigInfoStart(Object... args) {
        return point("traceGetConfigInfoStart", args);
    }

    public TraceNode traceLegacySoftApConfigEnd(Object... args) {
        return point("traceLegacySoftApConfigEnd", args);
    }

    public TraceNode traceLegacySoftApConfigStart(Object... args) {
        return point("traceLegacySoftApConfigStart", args);
    }

    public TraceNode traceNoPasswordConfigEnd(Object... args) {
        return point("traceNoPasswordConfigEnd", args);
    }

    public TraceNode traceNoPasswordConfigStart(Object... args) {
        return point("traceNoPasswordConfigStart", args);
    }

    public TraceNode traceSendConfigInfoEnd(Object... args) {
        return point("traceSendConfigInfoEnd", args);
    }

    public TraceNode traceSendConfigInfoStart(Object... args) {
        return point("traceSendConfigInfoStart", args);
    }

    public TraceNode traceSmartLinkConfigEnd(Object... args) {
        return point("traceSmartLinkConfigEnd", args);
    }

    public TraceNode traceSmartLinkConfigStart(Object... args) {
        return point("traceSmartLinkConfigStart", args);
    }

    public TraceNode traceSoftApBindStart(Object... args) {
        return point("traceSoftApBindStart", args);
    }

    public TraceNode traceSoftApConfigEnd(Object... args) {
        return point("traceSoftApConfigEnd", args);
    }

    public TraceNode traceSoftApConfigInfoEnd(Object... args) {
        return point("traceSoftApConfigInfoEnd", args);
    }

    public TraceNode traceSoftApConfigInfoStart(Object... args) {
        return point("traceSoftApConfigInfoStart", args);
    }

    public TraceNode traceSoftApConfigStart(Object... args) {
        return point("traceSoftApConfigStart", args);
    }
}
