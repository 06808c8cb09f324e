package commons.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.SanDerActivity;

import commons.msgbus.MsgBus;

import sander.base.SanDerFragment;

/**
 * A screen that hosts one fragment: the class in the Intent extra "clazz", else
 * getDefaultFragment(); its arguments are the bundle extra "PageParams" (null when absent). The
 * activity is on the MsgBus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract Class<? extends Fragment> getDefaultFragment();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsgBus.register(this);
        if (savedInstanceState != null) {
            return;
        }
        Class<? extends Fragment> clazz = (Class<? extends Fragment>) getIntent().getSerializableExtra("clazz");
        if (clazz == null) {
            clazz = getDefaultFragment();
        }
        if (clazz != null) {
            Fragment fragment = getFragment(clazz);
            fragment.setArguments(getIntent().getBundleExtra("PageParams"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public Fragment getFragment(Class<?> clazz) {
        return Fragment.instantiate(this, clazz.getName());
    }

    /**
     * Opens the fragment class in a new SanDerActivity.
     */
    public void open(Class<?> clazz) {
        open(clazz, null);
    }

    public void open(Class<?> clazz, Bundle params) {
        Intent intent = new Intent(this, SanDerActivity.class);
        intent.putExtra("clazz", clazz);
        if (params != null) {
            intent.putExtra("PageParams", params);
        }
        startActivity(intent);
    }

    /**
     * The hosted page may take the back press first.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof SanDerFragment && ((SanDerFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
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
