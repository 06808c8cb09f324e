package testsupport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.x62.sander.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.SanDerActivity;
import sander.login.LoginFragment1;
import sander.mine.UserInfoSession;

/** Opens screens the program's own way (SanDerActivity with "clazz" and "PageParams"). */
public final class Screens {
    private Screens() {
    }

    public static SanDerActivity open(Class<? extends Fragment> clazz, Bundle params) {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanDerActivity.class);
        intent.putExtra("clazz", clazz);
        if (params != null) {
            intent.putExtra("PageParams", params);
        }
        SanDerActivity activity = Robolectric.buildActivity(SanDerActivity.class, intent).setup().get();
        StandIn.settle(300);
        return activity;
    }

    /** Logs in on the login screen with the code the stand-in "sent" by SMS. */
    public static void login(String phone) {
        SanDerActivity screen = open(LoginFragment1.class, null);
        ((TextView) screen.findViewById(R.id.PhoneNumber)).setText(phone);
        String code = A1Support.smsCode(screen, R.id.VerificationCode, phone);
        ((TextView) screen.findViewById(R.id.EtVerificationCode)).setText(code);
        screen.findViewById(R.id.login_button).performClick();
        A1Support.until("logged in as " + phone, () -> UserInfoSession.getInstance().isLogin());
    }
}
