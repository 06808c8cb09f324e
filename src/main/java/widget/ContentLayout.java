package widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import commons.utils.ViewBind;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A page that scrolls as one: header views on top, then a list (a RecyclerView that is laid out
 * whole). A header is bound to its screen as the screen's own views are.
 */
public class ContentLayout extends NestedScrollView {

    private LinearLayout body;
    private RecyclerView list;

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list = new RecyclerView(context);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(context));
        body.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    /**
     * Inflates the header above the list and binds target (its @ViewBind.Bind fields and its
     * clicks) to it; fields whose views are not in the header keep their views.
     */
    public View addHeader(int layoutId, Object target) {
        View header = LayoutInflater.from(getContext()).inflate(layoutId, body, false);
        body.addView(header, body.getChildCount() - 1);
        List<Field> fields = new ArrayList<>();
        List<Object> views = new ArrayList<>();
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(ViewBind.Bind.class) != null) {
                        field.setAccessible(true);
                        fields.add(field);
                        views.add(field.get(target));
                    }
                }
            }
            ViewBind.bind(target, header);
            for (int i = 0; i < fields.size(); i++) {
                if (fields.get(i).get(target) == null) {
                    fields.get(i).set(target, views.get(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return header;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    /**
     * Shows the headers alone, without a list.
     */
    public void setAdapter() {
        list.setAdapter(null);
    }
}
