package commons.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.x62.sander.framework.base.TongxiaoController;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.utils.ViewBind;

/**
 * A screen of the older kind: its layout is the @OldLayoutBind id, bound with ViewBind (the
 * activity hears the clicks of its views); then it joins the MsgBus (until destroyed) and runs
 * initDatas().
 */
public class OldBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Activity mContext;
    protected TongxiaoController controller = TongxiaoController.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        OldLayoutBind layout = getClass().getAnnotation(OldLayoutBind.class);
        if (layout != null) {
            setContentView(layout.id());
            ViewBind.bind(this, findViewById(android.R.id.content));
        }
        MsgBus.register(this);
        initDatas();
    }

    public void initDatas() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts the given activity class.
     */
    public void open(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgBus.unregister(this);
    }
}
