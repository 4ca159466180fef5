package cn.com.eldario.libbound.rx.busEvent;

/**
 * a marker interface for bus event
 */

public interface BusEvent {
    //接口为空，可以让派发的事件实现此接口，来统一管理，当然我们也可以直接用Object管理
}
