/*
 * Bus event carrying a text message; the constructor sets only msg and leaves type null.
 */
package cn.com.eldario.libbound.rx.busEvent;

public class MsgEvent implements BusEvent{
    public String type;
    public String msg;

    public MsgEvent(String msg){
        this.msg=msg;
    }
}
