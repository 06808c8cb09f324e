/*
 * Shows one product's name, its images in a single horizontal row and its words in a list.
 * initData clears both adapters and, when the user is logged in, requests details over MsgBus (id
 * 400360) with the product id. getDetailSuccess (id 400361) fills the adapters and starts
 * downloads for images not yet stored locally. Tapping an image sends a type 6 event with the
 * image's local path, and tapping a word sends a type 0 event with the word. The views are looked
 * up in onAttachedToWindow, so initData only works after the view has been attached.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.library.ProductImageListAdapter;
import com.x62.sander.ime.library.ProductWordsListAdapter;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.team.bean.ProductBean;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.network.Downloader;
import commons.utils.Cache;

public class LibraryTeamProductDetailKeyboardLayout extends BaseKeyboardLayout {

    private RecyclerView rvProductImages;
    private ListView lvProductWords;
    private TextView tvProductName;

    private ProductImageListAdapter imageAdapter;
    private ProductWordsListAdapter wordsAdapter;

    public LibraryTeamProductDetailKeyboardLayout(Context context) {
        super(context);
    }

    public LibraryTeamProductDetailKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryTeamProductDetailKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_library_team_product_detail;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rvProductImages = (RecyclerView) findViewById(R.id.rvProductImages);
        lvProductWords = (ListView) findViewById(R.id.lvProductWords);
        tvProductName = (TextView) findViewById(R.id.tvProductName);

        // A grid with span count 1 in HORIZONTAL orientation lays the images out as one row that
        // scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);

        rvProductImages.setLayoutManager(manager);
        imageAdapter = new ProductImageListAdapter(getContext());
        wordsAdapter = new ProductWordsListAdapter(getContext());
        rvProductImages.setAdapter(imageAdapter);
        lvProductWords.setAdapter(wordsAdapter);

        imageAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String s) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 6;
                // The event carries the local file path derived from the URL, not the URL itself.
                event.value = Downloader.getLocalPathByUrl(s);
                onKeyEventListener.onKeyEvent(event);
            }
        });

        lvProductWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 0;
                // The word adapter's items are cast to String, so its data must hold strings.
                event.value = (String) wordsAdapter.getItem(position);
                onKeyEventListener.onKeyEvent(event);
            }
        });
    }

    public void initData(ProductBean bean) {
        tvProductName.setText(bean.productName);
        // Both lists are emptied at once so the previous product's images and words don't remain
        // while the request is pending; when the user is not logged in, only the new name is
        // shown.
        imageAdapter.clear();
        imageAdapter.notifyDataSetChanged();
        wordsAdapter.clear();
        wordsAdapter.notifyDataSetChanged();

        boolean isLogin = Cache.getInstance().read("isLogin", false);
        if (isLogin) {
            MsgEvent<String> loadDataEvent = new MsgEvent<>();
            loadDataEvent.id = 400360;
            loadDataEvent.t = bean.id + "";
            MsgBus.send(loadDataEvent);
        }
    }

    @MsgReceiver(id = 400361)
    void getDetailSuccess(MsgEvent<ProductDetailResp> event) {
        ProductDetailResp resp = event.t;
        imageAdapter.setData(resp.getImages());
        wordsAdapter.setData(resp.getWords());
        // The images are fetched to the local paths that an image tap sends.
        for (String url : resp.getImages()) {
            // Images already downloaded are skipped, so showing the same product again does not
            // fetch them twice.
            if (!Downloader.isDownload(url)) {
                Downloader.Options options = new Downloader.Options();
                options.url = url;
                Downloader.download(options);
            }
        }
    }
}
