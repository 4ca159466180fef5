/*
 * Collects per-node query results. loadNodes starts a NodeLoadTask, which fills requestNodes and
 * pendingRequests per sequence. onResult stores each reply list under its node id and wakes the
 * waiting task.
 */
package app.net.msg;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

/**
 * 节点加载器 — 逐个查询所有节点信息
 *
 * <p>在后台线程中依次遍历所有节点，通过长连接发送节点查询报文，
 * 通过信号量控制单节点超时。
 */
public final class NodeLoader extends MessageCodec {

    /** 节点ID → 查询结果列表 */
    HashMap nodeResults = new HashMap();

    /** 序列号 → 节点ID */
    HashMap requestNodes = new HashMap();

    /**
     * 异步加载所有节点信息（结果通过 dispatchResult(20000, 0, 1, map) 回调）
     */
    public final void loadNodes() {
        new Thread(new NodeLoadTask(this)).start();
    }

    /**
     * 节点查询响应回调 — ResultCallback 接口实现
     */
    @Override
    public final void onResult(int what, int arg1, int result, Object data) {
        // arg1 carries the sequence number. A reply with null data records nothing but still
        // releases the semaphore, so the scan does not wait out the full timeout.
        String nodeKey = (String) requestNodes.get(arg1);
        if (nodeKey != null && data != null) {
            nodeResults.put(nodeKey, (LinkedList) data);
        }
        try {
            ((Semaphore) pendingRequests.get(arg1)).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
