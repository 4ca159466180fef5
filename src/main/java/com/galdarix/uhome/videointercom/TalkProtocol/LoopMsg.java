/*
 * Integer codes for messages passed within the talk thread, grouped into nested classes. MsgType
 * holds three category bases, and each other class numbers its codes upward from one of them, so
 * no two constants anywhere in the class share a value.
 */
package com.galdarix.uhome.videointercom.TalkProtocol;

/**
 * LoopMsg
 * 
 * 
 * ClassName LoopMsg Function working information which is transmitted in
 *           thread of talk
 * 
 * */
public class LoopMsg {

    /**
     * Peer-side events take codes 33 through 44, just above the PROTOCOL_EVENT base of 32.
     */
    public class ProtocolEvent {

        public static final int AUDIOCALL_IN = 33;

        public static final int VIDEOCALL_IN = 34;

        public static final int OTHER_REJECT = 35;

        public static final int OTHER_ANSWER = 36;

        public static final int OTHER_HANG_UP = 37;

        public static final int OTHER_ALLOW_CALL = 38;

        public static final int OTHER_BUSY = 39;

        public static final int ALLOW_MONITOR = 40;

        public static final int REJECT_MONITOR = 41;
        
        public static final int HANG_UP_IF_NO_TALKING = 42;
        
        public static final int HANG_UP_FORCE = 43;
        
        public static final int INLINE_CALL_IN = 44;

    }

    /**
     * The bases are spaced 16 apart, and each group's codes lie within the sixteen values above
     * its base.
     */
    public class MsgType {

        public static final int USER_CTRL = 16;
        public static final int PROTOCOL_EVENT = 32;
        public static final int TIMER_EVENT = 48;
    }

    /**
     * Local user commands take codes 17 through 23, just above the USER_CTRL base of 16.
     */
    public class UserCtrl {

        public static final int DIAL = 17;

        public static final int ANSWER = 18;

        public static final int REJECT = 19;

        public static final int HANG_UP = 20;

        public static final int START_MONITOR = 21;

        public static final int STOP_MONITOR = 22;

        public static final int OPEN_DOOR = 23;
    }

    /**
     * Its single code, 49, sits one above the TIMER_EVENT base of 48.
     */
    public class TimerEvent {

        public static final int CALLOUT_TIMEOUT = 49;
    }

}
