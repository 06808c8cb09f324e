/*
 * Skin settings screen with two entries: browse saved skins, or pick a new picture from a bottom
 * menu. The menu lists take-picture first and gallery second, and onItemClick relies on that
 * order. Position 0 launches the camera with a fresh output file, and position 1 starts
 * SkinPickActivity. The camera result is requested through the activity with REQUEST_PIC, so the
 * activity, not this fragment, receives it.
 */
package sander.setting.ime;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import app.SanDerApplication;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.image.pick.SkinPickActivity;
import com.x62.sander.widget.BottomMenuDialog;

import commons.annotations.LayoutBind;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_skin_setting)
public class SkinSettingFragment extends SanDerFragment implements BottomMenuDialog.OnItemClickListener
{
    /**
     * Request code for the camera launch; whatever handles the result must check for this value.
     */
    public static final int REQUEST_PIC = 2001;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.itemHistorySkin:
                open(HistorySkinFragment.class);
                break;
            case R.id.itemOneKeyChange:
                // The order of these two entries fixes the positions checked in onItemClick.
                List<String> data = new ArrayList<>();
                data.add(ResUtils.getString(R.string.take_picture));
                data.add(ResUtils.getString(R.string.select_from_gallery));
                BottomMenuDialog menuDialog = new BottomMenuDialog(mContext, data);
                menuDialog.setOnItemClickListener(this);
                menuDialog.show();

                break;
        }
    }


    @Override
    public void onItemClick(int position, String content) {
        if (position == 0) {
            Intent intent1= new Intent("android.media.action.IMAGE_CAPTURE");
            // A timestamped name gives each shot its own file in the external cache directory. The
            // file is kept in a static field on SanDerApplication so code outside this fragment
            // can find it when the result comes back.
            SanDerApplication.cameraFile = new File(getActivity().getExternalCacheDir(), "output_image" + System.currentTimeMillis() + ".jpg");
            Uri imageUri;
            // From API 23, the file is shared through a FileProvider content URI whose authority
            // must match the provider declared for the app; older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 23) {
                imageUri = FileProvider.getUriForFile(getContext(), "com.x62.sander.fileprovider",SanDerApplication.cameraFile);
            } else {
                imageUri = Uri.fromFile(SanDerApplication.cameraFile);
            }
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Started on the activity, so the result goes to the activity's onActivityResult with
            // REQUEST_PIC.
            getActivity().startActivityForResult(intent1, REQUEST_PIC);
        } else if (position == 1) {
            Intent skinIntent = new Intent(mContext, SkinPickActivity.class);
            startActivity(skinIntent);
        }

    }
}
