/*
 * Shows saved skins in a three-column grid and opens a full preview when one is tapped. initView
 * loads the skin list from SkinUtils into the adapter and copies each skin's path into data in the
 * same order, so a grid position also indexes the matching path. A tap posts that path list as
 * sticky event 100006 and starts SkinPreviewActivity at the tapped position. When event 100001
 * arrives, the host is closed.
 */
package sander.setting.ime;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.image.preview.SkinPreviewActivity;
import com.x62.sander.ime.skin.SkinBean;
import com.x62.sander.ime.utils.SkinUtils;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_history_skin)
public class HistorySkinFragment extends SanDerFragment implements BaseRecyclerViewAdapter.OnItemClickListener<SkinBean>{
    @ViewBind.Bind(id = R.id.historySkinList)
    private RecyclerView mHistorySkinList;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    /**
     * File paths that run parallel to the adapter's skins; filled once in initView.
     */
    private List<String> data=new ArrayList<>();

    private GridLayoutManager manager;
    private HistorySkinListAdapter adapter;
    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        manager=new GridLayoutManager(mContext,3);
        mHistorySkinList.setLayoutManager(manager);
        adapter=new HistorySkinListAdapter(mContext);
        mHistorySkinList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        List<SkinBean> skins = SkinUtils.getSkinList();
        adapter.setData(skins);
        for (SkinBean skin : skins){
            data.add(skin.path);
        }
    }

    @Override
    public void onItemClick(View view, int position, SkinBean skinBean) {
        MsgEvent<List<String>> ev = new MsgEvent<>();
        ev.id = 100006;
        ev.t = data;
        // Sent as sticky before the preview starts, so a receiver that registers afterwards can
        // still get the path list.
        MsgBus.sendSticky(ev);
        Intent intent = new Intent(mContext, SkinPreviewActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @MsgReceiver(id = 100001)
    void onUserSkin(MsgEvent<String> event){
        // Closes the host activity, which removes this grid, whenever event 100001 arrives.
        mContext.finish();
    }
}
