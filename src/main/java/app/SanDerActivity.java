/*
 * Shared base activity that tracks the most recently created or started instance. It lets only
 * that instance show toasts from bus message 100028, and when request 2001 returns successfully it
 * applies the camera picture as the keyboard skin.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.x62.sander.ime.utils.SkinUtils;

import commons.base.BaseActivity;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

public class SanDerActivity extends BaseActivity {

    /**
     * Set on every onCreate and onStart, so it points at the activity most recently brought to the
     * front.
     */
    private static Activity last;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        last = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        last = this;
    }

    @MsgReceiver(id = 100028)
    void toast(MsgEvent<String> event) {
        // Only the tracked instance calls MsgBus.cancel and shows the text, so several open
        // activities don't all toast the same message.
        if (this == last) {
            MsgBus.cancel(event);
            toast(event.t);
        }
    }

    @Override
    public Class<? extends Fragment> getDefaultFragment() {
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                if (resultCode == RESULT_OK) {
                    // The path is read before delete, so the skin is chosen while the file still
                    // exists.
                    SkinUtils.selectedSkin(SanDerApplication.cameraFile.getAbsolutePath());
                    SanDerApplication.cameraFile.delete();
                }
                break;
            default:
                break;
        }
    }

}
