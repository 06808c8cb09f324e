/*
 * Full-screen search over teams and products. Every keyword edit or tab change posts a search
 * request on MsgBus with id 400670, which SearchModel.search turns into an HTTP call. Its reply
 * arrives as 400671 in searchSuccess and replaces the result list. Tapping a result opens the team
 * or product detail screen, and the close icon or a back press finishes the host activity with the
 * anim_no transition.
 */
package sander.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.framework.act.TeamDetailNewActivity;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.SearchResp;
import com.x62.sander.product.ProductDetailActivity;
import com.x62.sander.widget.SanDerTabLayout;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_main_search)
public class MainSearchFragment extends SanDerFragment
        implements SanDerTabLayout.OnTabSelectedListener,
        BaseRecyclerViewAdapter.OnItemClickListener<SearchResultBean> {
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    @ViewBind.Bind(id = R.id.Tab)
    private SanDerTabLayout mTab;
    @ViewBind.Bind(id = R.id.keyword)
    private EditText mKeyword;
    @ViewBind.Bind(id = R.id.mainSearchResultList)
    private RecyclerView mMainSearchResultList;
    private MainSearchResultAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        mTab.setOnTabSelectedListener(this);
        mMainSearchResultList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before the text watcher or tab listener can fire, since
        // onTabSelected uses it.
        adapter = new MainSearchResultAdapter(mContext);
        mMainSearchResultList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-runs the search for the current tab on each edit, so results follow the typed
                // text; while the index is still 0, the team tab is searched.
                onTabSelected(currTabSelectedIndex);
            }
        });
        // Tab order must match the type array in onTabSelected: index 0 is teams (type 1) and
        // index 1 is products (type 2).
        List<String> texts = new ArrayList<>();
        texts.add(ResUtils.getString(R.string.MainSearch_Team));
        texts.add(ResUtils.getString(R.string.MainSearch_Product));
        mTab.setTabText(texts);
        mTab.setCurrentSelected(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            close();
        }
    }

    /**
     * Kept so the text watcher can repeat the last selected tab's search.
     */
    private int currTabSelectedIndex = 0;

    @Override
    public void onTabSelected(int position) {
        currTabSelectedIndex = position;
        String keyword = mKeyword.getText().toString().trim();
        // A blank or whitespace-only keyword clears the list and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        String[] type = new String[]{"1", "2"};// 1= 团队 2 = 产品
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400670;
        // The payload order is what SearchModel.search reads: keyword, type, pageSize 15,
        // pageNumber 1. For example, typing abc on the product tab sends {abc, 2, 15, 1}. position
        // must be 0 or 1 to index type.
        msgEvent.t = new String[]{keyword, type[position], "15", "1"};
        MsgBus.send(msgEvent);
    }

    @MsgReceiver(id = 400671)
    void searchSuccess(MsgEvent<SearchResp> msgEvent) {
        // Replies come in the order of the requests, so the last one is for the current keyword
        // and tab. One that comes after the keyword was cleared is dropped.
        if (TextUtils.isEmpty(mKeyword.getText().toString().trim())) {
            return;
        }
        adapter.setData(msgEvent.t.data);
    }

    @Override
    public void onItemClick(View view, int position, SearchResultBean bean) {
        // Type 1 means the result has a groupId and opens team detail; any other result opens
        // product detail by productId.
        if (bean.getType() == 1) {
            Intent intent = new Intent(mContext, TeamDetailNewActivity.class);
            intent.putExtra("groupId", bean.groupId);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("productId", bean.productId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onBackPressed() {
        close();
        // Returning true marks the back press as handled once the screen is closed.
        return true;
    }

    private void close() {
        mContext.finish();
        mContext.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }
}
