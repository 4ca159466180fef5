/*
 * Holds the settings every bind needs: a timeout in seconds, which AbstractBindTask turns into its
 * deadline, and an optional trace node.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.trace.api.TraceNode;

public abstract class BindInfo {
    private int mTimeout;
    private TraceNode mCsNode;

    protected TraceNode getAppCsNode() {
        return mCsNode;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public BindInfo(TraceNode csNode, int timeout) {
        mCsNode = csNode;
        mTimeout = timeout;
    }

    /**
     * The self-type B lets subclass builders chain timeout and csNode and still get their own type
     * back; the defaults are 90 seconds and no trace node.
     */
    abstract public static class Builder<B extends Builder<B>> {
        int mTimeout = 90;
        TraceNode mCsNode = null;

        public B timeout(int timeout) {
            mTimeout = timeout;
            return (B) this;
        }

        public B csNode(TraceNode csNode) {
            mCsNode = csNode;
            return (B) this;
        }
    }
}
