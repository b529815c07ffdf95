/*
 * Gates opening the image picker on the feedback screen on camera and both storage permissions.
 * pickImage opens the picker at once when all are held and otherwise asks for them under request
 * code 0. handlePickImagePermissionResult opens the picker only when that code returns with every
 * permission granted; any denial or other code does nothing.
 */
package app.permission.setting;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratavel.galleren.ui.fragment.setting.FeedBackFragment;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class FeedBackPermissionKt {

    public static final String[] pickImagePermissions =
            new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static final void pickImage(FeedBackFragment target) {
        FragmentActivity activity = target.requireActivity();
        String[] permissions = pickImagePermissions;
        if (PermissionUtils.hasSelfPermissions((Context)activity, (String[])Arrays.copyOf(permissions, permissions.length))) {
            target.openPicker();
        } else {
            target.requestPermissions(pickImagePermissions, 0);
        }
    }

    public static final void handlePickImagePermissionResult(FeedBackFragment target, int requestCode, int[] grantResults) {
        if (requestCode == 0 && PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            target.openPicker();
        }

    }
}
