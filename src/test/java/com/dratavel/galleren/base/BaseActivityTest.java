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

import java.time.Duration;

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
        Intent next = null;
        for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(screen).getNextStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(AuthCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
