/*
 * Shows one album at a time as a four-column photo grid, with a sliding album list to switch
 * albums, a camera cell at the start of the grid, a tap-to-preview action and a button that
 * returns the chosen paths. All data moves over MsgBus: onCreate sends 100008, albums arrive on
 * 100009, loadPhoto asks for a page with 100002, and pages arrive on 100003 or fail on 100004.
 * isLoading and loadingAlbumPosition are shared by loadPhoto and both page handlers, so only one
 * page request is outstanding and a late page lands in the album that asked for it. The finish
 * button sends the selection as 100017, and the compressed paths come back on 100018; they go to
 * the caller under msgEventId and are also set as the activity result before finishing.
 */
package com.x62.sander.image.pick;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.ImageModel;
import com.x62.sander.image.adapter.PhotoAlbumListAdapter;
import com.x62.sander.image.adapter.PhotoListAdapter;
import com.x62.sander.image.bean.PhotoAlbumBean;
import com.x62.sander.image.preview.ImagePreviewActivity;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@OldLayoutBind(id = R.layout.activity_image_pick)
public class ImagePickActivity extends SanDerBaseActivity {

    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int REQUEST_PIC = 2001;//拍照
    /**
     * Albums in the order 100009 delivered them; currAlbumPosition and loadingAlbumPosition both
     * index into this list.
     */
    private List<PhotoAlbumBean> list = new ArrayList<>();
    private int currAlbumPosition = 0;//当前相册位置
    /**
     * Overridden by the "max" intent extra, then passed to photoListAdapter and shown as the
     * denominator in the button text.
     */
    private int max = 9;//最多选择几张
    private boolean isLoading = false;//是否正在加载图片
    /**
     * The user can switch albums while a page is pending, so the page handler appends to this
     * album rather than to currAlbumPosition.
     */
    private int loadingAlbumPosition = 0;//正在加载的相册位置
    /**
     * Restored from the saved state in onCreate, so the output path survives if the activity is
     * recreated while the camera app is open.
     */
    private File cameraFile;
    private String pendingPhoto;//重建后等第一页加载完再插入的照片
    private List<File> files = new ArrayList<>();//方便退出的时候删除拍照生成的文件

    @ViewBind.Bind(id = R.id.rvPhoto)
    private RecyclerView rvPhoto;
    @ViewBind.Bind(id = R.id.tvAlbumName)
    private TextView tvAlbumName;
    @ViewBind.Bind(id = R.id.lvAlbum)
    private ListView lvAlbum;
    @ViewBind.Bind(id = R.id.vMask)
    private View vMask;
    @ViewBind.Bind(id = R.id.btImagePick)
    private Button btImagePick;

    private PhotoAlbumListAdapter photoAlbumListAdapter;//相册列表的adapter
    private PhotoListAdapter photoListAdapter;
    private Animation bottomEnter;//进入动画
    private Animation bottomOut;//退出动画
    /**
     * Set to -1 when the intent lacks the extra; onImageCompressSuccess uses it both as the event
     * id and as the result code.
     */
    private int msgEventId;//调用者传给我需要发出消息的id 方便界面之间调用
    /**
     * Only the album click listener assigns this field; loadPhoto and onImageDataQuerySuccess use
     * their own locals of the same name.
     */
    private PhotoAlbumBean bean;//当前的PhotoAlbumBean

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cameraPath = savedInstanceState == null ? null : savedInstanceState.getString("cameraFile");
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }
        //获取从外部传递的参数
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras fall back to defaults, so a plain launch gets id -1 and a limit of 9.
            msgEventId = intent.getIntExtra("msgEventId", -1);
            max = intent.getIntExtra("max", 9);
        }
        //加载动画
        bottomEnter = AnimationUtils.loadAnimation(mContext, R.anim.bottom_enter);
        bottomOut = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out);
        //加载相册列表adapter
        photoAlbumListAdapter = new PhotoAlbumListAdapter(this);
        lvAlbum.setAdapter(photoAlbumListAdapter);
        //给相册列表添加监听
        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lvAlbum.setVisibility(View.GONE);
                vMask.setVisibility(View.GONE);
                lvAlbum.startAnimation(bottomOut);
                // Tapping the album already shown only closes the list.
                if (currAlbumPosition != position) {
                    tvAlbumName.setText(list.get(position).name);
                    currAlbumPosition = position;
                    photoAlbumListAdapter.setCurrAlbumPosition(currAlbumPosition);
                    bean = list.get(currAlbumPosition);
                    // An empty photo list means the album has never been loaded, so its first page
                    // is requested; if another album's page is still pending, loadPhoto does
                    // nothing and onImageDataQuerySuccess retries later.
                    if (bean.photos.size() <= 0) {
                        loadPhoto();
                    } else {
                        //第一个格子是拍照入口，只插入一次
                        if (!"-1".equals(bean.photos.get(0))) {
                            bean.photos.add(0, "-1");
                        }
                        photoListAdapter.setData(bean.photos);
                    }
                }
            }
        });
        //初始化图片网格
        photoListAdapter = new PhotoListAdapter(this);
        photoListAdapter.setMax(max);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvPhoto.setLayoutManager(manager);
        //禁止图片闪烁
        rvPhoto.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        rvPhoto.setAdapter(photoListAdapter);
        //给图片列表添加滚动到底部加载更多事件
        rvPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //加载更多（判断滚动到底部的核心）
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false once the grid can't move further down;
                    // checking only when scrolling stops sends at most one request per stop, and
                    // loadPhoto drops it while loading or when the album has no more pages.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadPhoto();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //给图片列表添加点击事件
        photoListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View itemView, int position, String path) {
                // Index 0 is the "-1" marker cell, which opens the camera instead of a photo.
                if (position == 0) {
                    //第一个格子点击时开启拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //创建图片存放位置 每一次都创建一次新的文件
                    cameraFile = new File(getExternalCacheDir(), "output_image" + System.currentTimeMillis() + ".jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 23) {
                        //通过FileProvider传递content://类型的路径
                        imageUri = FileProvider.getUriForFile(ImagePickActivity.this, "com.x62.sander.fileprovider", cameraFile);
                    } else {
                        //低版本直接传递file://路径
                        imageUri = Uri.fromFile(cameraFile);
                    }
                    //将拍照后存放的路径传递给录制界面
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    //打开拍照界面
                    startActivityForResult(intent, REQUEST_PIC);
                } else {
                    // The preview receives the album's full list, "-1" marker included, so the
                    // grid position is also the right index into "imgs".
                    Intent intent = new Intent(getApplication(), ImagePreviewActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("imgs", (ArrayList<String>) list.get(currAlbumPosition).photos);
                    startActivity(intent);
                }
            }
        });
        // The album request 100008 is answered on 100009; the loading indicator is hidden only
        // when the first page arrives on 100003 or fails on 100004.
        MsgBus.register(ImageModel.class);
        MsgBus.send(100008);
        showLoading();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Still null if the camera was never opened, so nothing is saved.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PIC:
                //取消拍照时不插入
                if (resultCode != RESULT_OK) {
                    break;
                }
                //列表插入一张图片
                files.add(cameraFile);
                // After a recreation the grid stays empty until the first page arrives, so the
                // photo is inserted then.
                if (photoListAdapter.getItemCount() == 0) {
                    // The photo is held here, and onImageDataQuerySuccess puts it at index 1 once
                    // the first page comes in.
                    pendingPhoto = cameraFile.getAbsolutePath();
                    break;
                }
                // Index 1 puts the new photo just after the camera cell, at the top of the grid.
                photoListAdapter.insertData(cameraFile.getAbsolutePath(), 1);
                break;
        }
    }

    /**
     * 相册数据 查询出来之后
     *
     * @param event
     */
    @MsgReceiver(id = 100009)
    private void onAlbumDataQuerySuccess(MsgEvent<List<PhotoAlbumBean>> event) {
        // Album 0 is current by default, so loadPhoto then requests that album's first page.
        list.addAll(event.t);
        photoAlbumListAdapter.addData(list);
        loadPhoto();
    }

    /**
     * 加载图片
     */
    private void loadPhoto() {
        // Expects list to already hold the current album; calling this before 100009 has filled it
        // would fail on get.
        PhotoAlbumBean bean = list.get(currAlbumPosition);
        // A call is dropped while a page is pending or when bean.isLoadMore() says the album has
        // nothing more to fetch.
        if (!isLoading && bean.isLoadMore()) {
            loadingAlbumPosition = currAlbumPosition;
            MsgBus.register(ImageModel.class);
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 100002;
            // The request carries the album id and the lastModified value kept from the previous
            // page, which the success handler advances, so each request continues from the last
            // one.
            event.t = new String[]{bean.id, bean.lastModified};
            MsgBus.send(event);
            isLoading = true;
        }
    }

    /**
     * 图片数据查询完毕
     *
     * @param event
     */
    @MsgReceiver(id = 100003)
    private void onImageDataQuerySuccess(MsgEvent<PhotoAlbumBean> event) {
        hideLoading();
        // Appends to the album that made the request, even if the user has moved to another album
        // since.
        PhotoAlbumBean bean = list.get(loadingAlbumPosition);
        // An empty lastModified in the reply leaves the previous value, so the next request starts
        // from the same point.
        if (!TextUtils.isEmpty(event.t.lastModified)) {
            bean.lastModified = event.t.lastModified;
        }
        // Makes sure the "-1" camera marker sits at index 0 before the page's paths are appended
        // after it.
        if (bean.photos == null || bean.photos.size() <= 0 || !"-1".equals(bean.photos.get(0))) {
            bean.photos.add(0, "-1");
        }
        bean.photos.addAll(event.t.photos);
        if (pendingPhoto != null) {
            // A photo taken before the grid was filled goes at index 1, between the camera cell
            // and the new page.
            bean.photos.add(1, pendingPhoto);
            pendingPhoto = null;
        }
        // If the user has switched albums, the page is stored but the grid keeps showing the
        // current album.
        if (loadingAlbumPosition == currAlbumPosition) {
            photoListAdapter.setData(bean.photos);
        }
        isLoading = false;
        // The page just handled may belong to another album; if the current one is still empty,
        // its deferred first load starts here.
        if (list.get(currAlbumPosition).photos.size() <= 0) {
            loadPhoto();
        }
    }

    @MsgReceiver(id = 100004)
    void onImageDataQueryFail(MsgEvent<String> event) {
        hideLoading();
        // Clearing the flag lets the next scroll stop or album switch try again.
        isLoading = false;
    }

    /**
     * 选择了几张照片 更新界面
     *
     * @param event
     */
    @MsgReceiver(id = 100005)
    private void onImageSelected(MsgEvent<Integer> event) {
        String text = ResUtils.getString(R.string.complete);
        // For example, 3 selected with max 9 gives the complete text followed by "(3/9)" and
        // enables the button; 0 shows the plain text and disables it.
        if (event.t > 0) {
            text = text + "(" + String.valueOf(event.t) + "/" + max + ")";
            btImagePick.setEnabled(true);
        } else {
            btImagePick.setEnabled(false);
        }
        btImagePick.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btImagePick:
                showLoading();
                MsgEvent<List<String>> event = new MsgEvent<>();
                event.id = 100017;
                // Sends whatever photoListAdapter.getPhotoList returns; the reply comes back on
                // 100018 or 100019, and both handlers hide the loading indicator.
                event.t = photoListAdapter.getPhotoList();
                MsgBus.send(event);
                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvAlbumName:
                // The album name toggles the list, using the same show and hide steps as
                // onBackPressed and the item click.
                if (lvAlbum.getVisibility() == View.GONE) {
                    lvAlbum.setVisibility(View.VISIBLE);
                    vMask.setVisibility(View.VISIBLE);
                    lvAlbum.startAnimation(bottomEnter);
                } else {
                    lvAlbum.setVisibility(View.GONE);
                    vMask.setVisibility(View.GONE);
                    lvAlbum.startAnimation(bottomOut);
                }
                break;
        }
    }

    /**
     * 图片压缩成功了
     *
     * @param event
     */
    @MsgReceiver(id = 100018)
    public void onImageCompressSuccess(MsgEvent<List<String>> event) {
        hideLoading();
        //向调用者抛出消息
        MsgEvent<List<String>> retEvent = new MsgEvent<>();
        retEvent.id = msgEventId;
        retEvent.t = event.t;
        MsgBus.send(retEvent);
        Intent intent = new Intent();
        // Copies the paths into a String array for the "list" extra.
        String[] strings = new String[event.t.size()];
        for (int i = 0; i < event.t.size(); i++) {
            strings[i] = event.t.get(i);
        }
        intent.putExtra("list", strings);
        // msgEventId doubles as the result code, so a caller that started this screen without the
        // extra receives -1.
        setResult(msgEventId, intent);
        finish();
    }

    /**
     * 图片压缩失败
     *
     * @param event
     */
    @MsgReceiver(id = 100019)
    public void onImageCompressFail(MsgEvent<String> event) {
        hideLoading();
        toast("图片压缩失败，请重试");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open album list first, and only leaves the screen when the list is
        // hidden.
        if (lvAlbum.getVisibility() == View.VISIBLE) {
            lvAlbum.setVisibility(View.GONE);
            vMask.setVisibility(View.GONE);
            lvAlbum.startAnimation(bottomOut);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (File f : files) {
            if (f != null) {
                //虚拟机退出的时候删除文件
                f.deleteOnExit();
            }
        }
    }
}
