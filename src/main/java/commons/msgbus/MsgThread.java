package commons.msgbus;

/**
 * 线程类型
 */
public class MsgThread {
    /**
     * Plain int constants taken by MsgReceiver.threadType.
     */
    public static final int MAIN = 0;//主线程
    public static final int SAME = 1;//和收发消息线程相同
    public static final int BACKGROUND = 2;//子线程
}
