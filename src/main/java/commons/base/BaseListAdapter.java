package commons.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T: rows are inflated from getLayout() and filled by onBindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mLayoutInflater;
    protected ArrayList<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected abstract int getLayout();

    protected abstract void onBindView(View root, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(getLayout(), parent, false);
        }
        onBindView(convertView, position);
        return convertView;
    }

    /**
     * Shows a copy of the list (none for null).
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list; the caller refreshes.
     */
    public void clear() {
        data.clear();
    }
}
