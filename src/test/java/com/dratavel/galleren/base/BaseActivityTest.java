/*
 * Checks that a RetryLoginEvent with code 11007 posted on the default EventBus makes a showing
 * LoginActivity start AuthCodeLoginActivity and finish itself. The start is detected by polling
 * the activity's shadow for up to 3 seconds, so the handling need not happen during post.
 */
package com.dratavel.galleren.base;

import android.content.Intent;

import com.dratavel.galleren.event.RetryLoginEvent;
import com.dratavel.galleren.ui.activity.AuthCodeLoginActivity;
import com.dratavel.galleren.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Item 5: a token error answered to any request sends the user back to SMS login. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void tokenErrorSendsTheUserToSmsLogin() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().post(new RetryLoginEvent(11007, "请重新登录"));
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in next[0]
        // as soon as one appears.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 3000);
        assertEquals(AuthCodeLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
