package commons.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Binds a target (screen, view, dialog, holder) to a view tree. Fields marked @Bind(id) get the
 * view of that id. When the target is a View.OnClickListener it becomes the click listener of the
 * views its onClick tells apart, which are those carrying an id of this app or a String tag: each
 * such view of the tree (the root too) that has no click listener yet gets the target. Left out:
 * AdapterViews, and the insides of lists (AdapterView, RecyclerView) and of nested views that are
 * click listeners themselves (they bind their own). A view that was not clickable and sits inside
 * a clickable one (below the root) stays unclickable, so a touch still reaches the outer one;
 * performClick reaches the target either way.
 */
public class ViewBind {

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Bind {
        int id();
    }

    public static void bind(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(bind.id()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (target instanceof View.OnClickListener) {
            listen((View.OnClickListener) target, root, true, false);
        }
    }

    private static void listen(View.OnClickListener listener, View view, boolean root, boolean inClickable) {
        boolean handled = (view.getId() != View.NO_ID && view.getId() >>> 24 != 0x01)
                || view.getTag() instanceof String;
        if (handled && !(view instanceof AdapterView) && !view.hasOnClickListeners()) {
            boolean clickable = view.isClickable();
            view.setOnClickListener(listener);
            if (!clickable && inClickable) {
                view.setClickable(false);
            }
        }
        if (!(view instanceof ViewGroup) || view instanceof AdapterView || view instanceof RecyclerView) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        boolean childInClickable = inClickable || (!root && view.isClickable());
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child != listener && child instanceof View.OnClickListener) {
                continue;
            }
            listen(listener, child, false, childInClickable);
        }
    }
}
