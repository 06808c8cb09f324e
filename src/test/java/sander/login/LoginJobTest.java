package sander.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sander.mine.UserInfoSession;
import testsupport.Screens;

import static org.junit.Assert.assertTrue;

/** A2: log in by phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void phoneAndSmsCodeLogIn() {
        Screens.login("13800000001");
        assertTrue(UserInfoSession.getInstance().isLogin());
    }
}
