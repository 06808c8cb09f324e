/*
 * Drives the skin picker through the message bus: onCreate registers ImageModel and sends 100008,
 * and the albums then arriving as 100009 leave only the first album, whose photos list backs the
 * grid. Pages come one at a time. loadPhoto sends 100002, and 100003 appends a page while 100004
 * reports a failure; isLoading keeps two requests from overlapping. Position 0 of the list is the
 * "-1" camera cell added before the first page. cameraFile survives recreation through the saved
 * state, so the camera result can still find its file.
 */
package com.x62.sander.image.pick;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.ImageModel;
import com.x62.sander.image.adapter.SkinPhotoListAdapter;
import com.x62.sander.image.bean.PhotoAlbumBean;
import com.x62.sander.image.preview.SkinPreviewActivity;
import com.x62.sander.ime.utils.SkinUtils;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the keyboard skin picture. The grid shows all the device's photos, newest first, after
 * the camera cell. A photo taken is used at once; a tapped photo opens in SkinPreviewActivity; a
 * ticked one is used with the button. Using a skin sends 100001, which closes this screen.
 */
@OldLayoutBind(id = R.layout.activity_skin_pick)
public class SkinPickActivity extends SanDerBaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    private static final int REQUEST_PIC = 2001;//拍照

    @ViewBind.Bind(id = R.id.rvPhoto)
    private RecyclerView rvPhoto;
    @ViewBind.Bind(id = R.id.btUseSkin)
    private Button btUseSkin;

    private SkinPhotoListAdapter adapter;
    private PhotoAlbumBean album;//所有照片
    /**
     * Set before 100002 is sent and cleared by 100003 or 100004, so further scroll stops at the
     * bottom send nothing while a page is pending.
     */
    private boolean isLoading = false;
    /**
     * Null while no photo is ticked; the tick listener sets it and the button's enabled state
     * together.
     */
    private String skinPath;
    /**
     * Target of the current capture; onActivityResult reads it after the camera returns, which may
     * be in a recreated instance.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture target saved in onSaveInstanceState, so a result arriving after
        // recreation still has its file.
        String cameraPath = savedInstanceState == null ? null : savedInstanceState.getString("cameraFile");
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }
        adapter = new SkinPhotoListAdapter(this);
        // Four photos per row, camera cell first.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.setAdapter(adapter);
        adapter.setOnSkinSelectedListener(new SkinPhotoListAdapter.OnSkinSelectedListener() {
            @Override
            public void onSkinSelected(String path, boolean isChecked) {
                // Unticking clears the path and disables the button, so the button can only apply
                // a ticked path.
                skinPath = isChecked ? path : null;
                btUseSkin.setEnabled(isChecked);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View itemView, int position, String path) {
                // Position 0 holds the "-1" camera cell, so it opens the camera instead of a
                // preview.
                if (position == 0) {
                    takePicture();
                } else {
                    preview(position);
                }
            }
        });
        rvPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 is downward: the grid is idle and cannot scroll further, so the next
                // page is asked for; loadPhoto itself drops the call when nothing more is left or
                // a page is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadPhoto();
                }
            }
        });
        MsgBus.register(ImageModel.class);
        MsgBus.send(100008);
        // Stays up until the first 100003 or 100004 arrives.
        showLoading();
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamp in the name gives each capture its own file in the app's external cache
        // directory.
        cameraFile = new File(getExternalCacheDir(), "output_image" + System.currentTimeMillis() + ".jpg");
        Uri imageUri;
        // From API 23 the camera app gets a content URI under the fileprovider authority; earlier
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 23) {
            imageUri = FileProvider.getUriForFile(this, "com.x62.sander.fileprovider", cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_PIC);
    }

    /**
     * The preview gets the photos without the camera cell, so its position is one less.
     */
    private void preview(int position) {
        MsgEvent<List<String>> event = new MsgEvent<>(100006);
        // Copies the photos after the camera cell, so the preview's list starts at the first real
        // photo.
        event.t = new ArrayList<>(album.photos.subList(1, album.photos.size()));
        MsgBus.sendSticky(event);
        Intent intent = new Intent(this, SkinPreviewActivity.class);
        intent.putExtra("position", position - 1);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PIC && resultCode == RESULT_OK) {
            // The captured file is applied as the skin and then deleted; 100001 also reaches
            // onSkinUsed here, which closes this screen.
            SkinUtils.selectedSkin(cameraFile.getAbsolutePath());
            cameraFile.delete();
            MsgBus.send(100001);
        }
    }

    @MsgReceiver(id = 100009)
    private void onAlbumDataQuerySuccess(MsgEvent<List<PhotoAlbumBean>> event) {
        // Only the first album is kept; its photos list becomes the grid's data and receives every
        // later page.
        album = event.t.get(0);
        loadPhoto();
    }

    private void loadPhoto() {
        // Asks only once an album is known, it reports more to load, and no request is pending.
        if (album != null && album.isLoadMore() && !isLoading) {
            isLoading = true;
            MsgEvent<String[]> event = new MsgEvent<>(100002);
            // The album id and the lastModified of the previous page serve as the paging cursor,
            // which 100003 moves forward.
            event.t = new String[]{album.id, album.lastModified};
            MsgBus.send(event);
        }
    }

    @MsgReceiver(id = 100003)
    private void onImageDataQuerySuccess(MsgEvent<PhotoAlbumBean> event) {
        hideLoading();
        isLoading = false;
        // An empty lastModified in the reply keeps the old cursor.
        if (!TextUtils.isEmpty(event.t.lastModified)) {
            album.lastModified = event.t.lastModified;
        }
        // Inserted only while the list is empty, i.e. before the first page, so the camera cell
        // stays at position 0.
        if (album.photos.isEmpty()) {
            album.photos.add("-1");
        }
        album.photos.addAll(event.t.photos);
        // The whole accumulated list goes to the adapter again after each page.
        adapter.setData(album.photos);
    }

    @MsgReceiver(id = 100004)
    private void onImageDataQueryFail(MsgEvent<String> event) {
        hideLoading();
        isLoading = false;
        // The failure event carries the message text shown to the user.
        toast(event.t);
    }

    /**
     * A skin was used, here or in the preview.
     */
    @MsgReceiver(id = 100001)
    private void onSkinUsed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btUseSkin) {
            // skinPath is whatever the tick listener last stored.
            SkinUtils.selectedSkin(skinPath);
            MsgBus.send(100001);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        MsgBus.unregister(ImageModel.class);
    }
}
