/*
 * Queries the session's nodes one at a time for NodeLoader, then reports all collected results in
 * a single dispatch with what 20000.
 */
package app.net.msg;

import app.socket.ConnectionManager;
import app.stream.SessionManager;

import com.valvovio.sdk.NodeInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 节点扫描任务 — 遍历所有节点发送查询报文
 */
final class NodeLoadTask implements Runnable {

    private NodeLoader loader;

    NodeLoadTask(NodeLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        LinkedList nodeList = SessionManager.getInstance().getItems();

        for (Iterator it = nodeList.iterator(); it.hasNext();) {
            NodeInfo node = (NodeInfo) it.next();
            try {
                // Each query gets its own sequence number. That number serves as the callback id,
                // the requestNodes key and the semaphore key, so onResult can map a reply back to
                // its node.
                int sequence = SessionManager.getInstance().nextSequence();
                ConnectionManager.getInstance().addCallback(sequence, loader);
                loader.requestNodes.put(sequence, node.getsNodeId());
                loader.pendingRequests.put(sequence, new Semaphore(0));

                byte[] queryMsg = MessageCodec.buildNodeQuery(node.getsNodeId(), sequence);
                // The 6-second wait that follows ignores its outcome. A silent node simply gets no
                // nodeResults entry, and ten silent nodes add about a minute to the scan.
                ConnectionManager.getInstance().send(queryMsg);
                ((Semaphore) loader.pendingRequests.get(sequence)).tryAcquire(6L, TimeUnit.SECONDS);
                ConnectionManager.getInstance().removeCallback(sequence);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 通知所有节点加载完毕
        loader.dispatchResult(20000, 0, 1, loader.nodeResults);
    }
}
