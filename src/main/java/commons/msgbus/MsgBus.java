/*
 * Keeps a registry from event id to receiver entries, built by reflection over annotated methods,
 * and routes each sent event through it. register and unregister change the registry under one
 * lock on targets; send copies an id's entries under that lock and delivers outside it, so
 * receivers may register or unregister during a delivery. Whether an entry still gets the event is
 * decided when its delivery actually runs, not when it was scheduled.
 */
package commons.msgbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Message bus. register(Object) enrolls the instance's @MsgReceiver methods, register(Class) the
 * class's static ones (counted, so a class stays registered until every register has its
 * unregister). A receiver runs on the thread its threadType names: MAIN, or SAME (the sender's).
 * BACKGROUND, the annotation's default, is decided by the kind of receiver: static receivers (the
 * models, which block on the network and the database) run on one background thread, in order;
 * instance receivers (screens, views, dialogs, adapters) run on the main thread. Receivers of one
 * id get the event by descending priority; cancel(event) stops it reaching the later ones. A sticky
 * event is kept and handed to sticky receivers as they register, until cancelSticky. A receiver
 * unregistered before its turn comes is skipped.
 */
public class MsgBus {
    private static final String TAG = "MsgBus";
    /**
     * Per id, entries stay in descending priority, and entries of equal priority keep their
     * registration order.
     */
    private static final Map<Integer, List<MsgTarget>> targets = new HashMap<>();
    /**
     * Only classes are counted; instance registrations have no count.
     */
    private static final Map<Class<?>, Integer> classCounts = new HashMap<>();
    /**
     * At most one sticky event per id; a later sendSticky for the same id replaces it.
     */
    private static final Map<Integer, MsgEvent> stickies = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so static background receivers run one at a time in the order their
     * deliveries were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void register(Object object) {
        if (object instanceof Class) {
            Class<?> clazz = (Class<?>) object;
            synchronized (targets) {
                Integer count = classCounts.get(clazz);
                classCounts.put(clazz, count == null ? 1 : count + 1);
                // Only the first register of a class scans its methods; later calls just raise the
                // count, so two registers followed by one unregister leave its receivers in place.
                if (count != null) {
                    return;
                }
            }
            add(clazz, clazz, true);
        } else {
            synchronized (targets) {
                // An instance that already holds any entry is ignored, matched by identity; one
                // with no receiver methods holds none and is scanned again on each register.
                for (List<MsgTarget> list : targets.values()) {
                    for (MsgTarget target : list) {
                        if (target.object == object) {
                            return;
                        }
                    }
                }
            }
            add(object, object.getClass(), false);
        }
    }

    public static void unregister(Object object) {
        synchronized (targets) {
            if (object instanceof Class) {
                Integer count = classCounts.get(object);
                if (count == null) {
                    return;
                }
                if (count > 1) {
                    classCounts.put((Class<?>) object, count - 1);
                    return;
                }
                classCounts.remove(object);
            }
            // For instances there is no count: one unregister removes all their entries.
            for (List<MsgTarget> list : targets.values()) {
                Iterator<MsgTarget> it = list.iterator();
                while (it.hasNext()) {
                    if (it.next().object == object) {
                        it.remove();
                    }
                }
            }
        }
    }

    public static void send(int id) {
        send(new MsgEvent(id));
    }

    public static void send(MsgEvent event) {
        // Resetting canceled lets an event object that was cancelled before be sent again.
        event.canceled = false;
        List<MsgTarget> list;
        synchronized (targets) {
            List<MsgTarget> all = targets.get(event.id);
            if (all == null) {
                return;
            }
            // The copy keeps this loop stable while receivers run inline and change the registry.
            list = new ArrayList<>(all);
        }
        for (MsgTarget target : list) {
            deliver(target, event);
        }
    }

    public static void sendSticky(MsgEvent event) {
        synchronized (targets) {
            // The event is stored before sending, so later sticky receivers get it even if this
            // send reached nobody.
            stickies.put(event.id, event);
        }
        send(event);
    }

    /**
     * Stops the event from reaching the receivers after the current one.
     */
    public static void cancel(MsgEvent event) {
        event.canceled = true;
    }

    public static void cancelSticky(MsgEvent event) {
        synchronized (targets) {
            // Only the exact stored object is removed, so cancelling an older event of the same id
            // leaves a newer sticky in place.
            if (stickies.get(event.id) == event) {
                stickies.remove(event.id);
            }
        }
    }

    private static void add(Object object, Class<?> clazz, boolean statics) {
        List<MsgTarget> added = new ArrayList<>();
        // Walks up the superclasses, stopping at the first android. or java. class, so receivers
        // declared in app base classes are enrolled too.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("java.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                MsgReceiver receiver = method.getAnnotation(MsgReceiver.class);
                // register(Object) takes only instance methods and register(Class) only static
                // ones.
                if (receiver == null || Modifier.isStatic(method.getModifiers()) != statics) {
                    continue;
                }
                method.setAccessible(true);
                MsgTarget target = new MsgTarget();
                target.object = object;
                target.method = method;
                target.id = receiver.id();
                target.threadType = receiver.threadType();
                target.priority = receiver.priority();
                target.sticky = receiver.sticky();
                added.add(target);
            }
        }
        List<MsgEvent> stickyEvents = new ArrayList<>();
        List<MsgTarget> stickyTargets = new ArrayList<>();
        synchronized (targets) {
            for (MsgTarget target : added) {
                List<MsgTarget> list = targets.get(target.id);
                if (list == null) {
                    list = new ArrayList<>();
                    targets.put(target.id, list);
                }
                int i = 0;
                // The new entry goes after every entry of equal or higher priority: with
                // priorities [5, 3, 3], a new 3 goes at index 3 and a new 4 at index 1.
                while (i < list.size() && list.get(i).priority >= target.priority) {
                    i++;
                }
                list.add(i, target);
                MsgEvent sticky = stickies.get(target.id);
                if (target.sticky && sticky != null) {
                    // A sticky event given to several new entries is un-cancelled only once,
                    // before any of them runs, so a cancel by one of them stops the later ones.
                    if (!stickyEvents.contains(sticky)) {
                        sticky.canceled = false;
                    }
                    stickyEvents.add(sticky);
                    stickyTargets.add(target);
                }
            }
        }
        // Sticky deliveries run outside the lock, in the order the entries were added rather than
        // by priority.
        for (int i = 0; i < stickyTargets.size(); i++) {
            deliver(stickyTargets.get(i), stickyEvents.get(i));
        }
    }

    private static void deliver(final MsgTarget target, final MsgEvent event) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Both checks happen when the runnable runs, so a cancel or unregister made while
                // it waited in a queue still takes effect.
                if (!event.canceled && isRegistered(target)) {
                    invoke(target, event);
                }
            }
        };
        int type = target.threadType;
        // BACKGROUND on an instance receiver becomes MAIN.
        if (type == MsgThread.BACKGROUND && !(target.object instanceof Class)) {
            type = MsgThread.MAIN;
        }
        // MAIN runs inline when the sender is already on the main thread and is posted otherwise;
        // SAME always runs inline on the sender's thread.
        if (type == MsgThread.SAME || (type == MsgThread.MAIN && Looper.myLooper() == Looper.getMainLooper())) {
            run.run();
        } else if (type == MsgThread.MAIN) {
            mainHandler.post(run);
        } else {
            executor.execute(run);
        }
    }

    private static boolean isRegistered(MsgTarget target) {
        synchronized (targets) {
            List<MsgTarget> list = targets.get(target.id);
            if (list != null) {
                for (MsgTarget t : list) {
                    if (t == target) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static void invoke(MsgTarget target, MsgEvent event) {
        // Static methods are invoked with a null receiver.
        Object receiver = target.object instanceof Class ? null : target.object;
        try {
            // A receiver method may take no parameters; otherwise it is passed the event.
            if (target.method.getParameterTypes().length == 0) {
                target.method.invoke(receiver);
            } else {
                target.method.invoke(receiver, event);
            }
        } catch (Exception e) {
            Log.e(TAG, "receiver " + target.method + " failed on " + event.id, e);
        }
    }
}
