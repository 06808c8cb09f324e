package commons.msgbus;

/**
 * A message on the MsgBus: id picks the receivers, t carries the payload.
 */
public class MsgEvent<T> {
    public int id;
    public T t;
    /**
     * Set by the 9-key candidate bar, so that the next-word answer goes back to it.
     */
    public boolean isFromNine;
    volatile boolean canceled;

    public MsgEvent() {
    }

    public MsgEvent(int id) {
        this.id = id;
    }
}
