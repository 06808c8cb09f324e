package sander.notepad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseRecyclerViewAdapter;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记事本列表适配器
 */

public class NotepadAdapter extends BaseRecyclerViewAdapter<PersonalNotepadBean, NotepadAdapter.ViewHolder>
        implements CompoundButton.OnCheckedChangeListener{

    private boolean isShowCheckBox = false;   // 是否显示多选框
    /**
     * Ids of checked notes. Only the keys matter, since values are always true. The map is cleared
     * on reset and on deselect-all.
     */
    private Map<Long, Boolean> map = new HashMap<>();
    private boolean selectAll = false;
    /**
     * Fixed row height used in keyboard mode: 60dp, converted to pixels once when the adapter is
     * created.
     */
    private int height = ScreenUtils.getInstance().dip2px(60);
    private boolean isKeyboard;

    public NotepadAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_personal_notepad_app;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(NotepadAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        //键盘模式下固定条目高度
        if(isKeyboard){
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = height;
            holder.itemView.setLayoutParams(lp);
        }
        // 决定是否显示多选框
        if (isShowCheckBox) {
            holder.cbSelected.setVisibility(View.VISIBLE);
            // The tag carries the adapter position so onCheckedChanged can look up the note id.
            holder.cbSelected.setTag(position);
            holder.cbSelected.setOnCheckedChangeListener(this);
        } else {
            holder.cbSelected.setVisibility(View.GONE);
            holder.cbSelected.setChecked(false);
        }

        // This runs in both branches, so after binding every row matches the select-all flag.
        holder.cbSelected.setChecked(selectAll);

        PersonalNotepadBean bean = data.get(position);
        holder.content.setText(bean.content);
        holder.createTime.setText(bean.getUpdateAt());

        // The unread dot appears only in keyboard mode and only when isRead is exactly "0". A null
        // or any other value hides it.
        if(isKeyboard && "0".equals(bean.isRead)){
            holder.redPoint.setVisibility(View.VISIBLE);
        }else{
            holder.redPoint.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewBind.Bind(id = R.id.cbSelected)
        CheckBox cbSelected;
        @ViewBind.Bind(id = R.id.content)
        TextView content;
        @ViewBind.Bind(id = R.id.createTime)
        TextView createTime;

        @ViewBind.Bind(id = R.id.red_point)
        View redPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBind.bind(this, itemView);
        }
    }

    /**
     * 切换多选框显示状态
     */
    public void toggle() {
        isShowCheckBox = !isShowCheckBox;
        notifyDataSetChanged();
    }

    /**
     * 多选框点击事件
     *
     * @param buttonView 多选框，tag 为其在列表中的位置
     * @param isChecked 是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is set only while checkboxes are shown, which is also the only time this
        // listener is attached.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            // Keyed by note id, so checking the same note twice keeps a single entry.
            map.put(data.get(position).id, true);
        } else {
            map.remove(data.get(position).id);
        }
    }

    /**
     * 每次点击记事本 编辑 按钮，调用
     */
    public void reset() {
        // No notifyDataSetChanged here; the caller's toggle or reload redraws the rows.
        isShowCheckBox = false;
        selectAll = false;
        map.clear();
    }

    /**
     * 点击全选／全不选
     *
     * @param b 是否全选
     */
    public void setSelectAll(boolean b) {
        selectAll = b;
        if (!b) {
            map.clear();
        } else {
            for (PersonalNotepadBean bean : data) {
                map.put(bean.id, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 返回选中的记事本集合
     */
    public List<Long> getSelected() {
        // A copy of the keys, so changes to it leave the selection alone. Order follows HashMap
        // iteration, not list order.
        return new ArrayList<Long>(map.keySet());
    }

    public void setKeyboard(boolean flag){
        isKeyboard = flag;
    }

}
