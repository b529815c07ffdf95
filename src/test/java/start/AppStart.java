package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as Android does it, with the host's and the user's part only: Robolectric has
 * created the manifest's Application; this creates its content providers (as Android does at
 * process start) and launches the launcher activity, then runs the steps in
 * the system property "steps" (separated by ';'), and after each prints the visible texts and saves
 * a PNG of the screen into target/screens.
 * <p>
 * Steps: {@code type ID TEXT} · {@code click ID} (an ID {@code text:TEXT} is the shown view with that text; a view that takes no clicks passes the tap to the nearest ancestor that does; a disabled one does nothing) ·
 * {@code back} (to the popup or dialog in front, else the screen) · {@code wait MS} ·
 * {@code intent CLASS [key=value ...]} (an explicit intent, as from another app; a value {@code BEANCLASS{json}} is that Serializable bean) ·
 * {@code fragment CLASS [key=value ...]} (a fragment nothing in the code starts, shown in the top activity with these string arguments) ·
 * {@code scan PATH} (holds the picture PATH before the camera QR scanner; {@code scan qr:TEXT} draws
 * the code of TEXT first, with zxing) · {@code post URL JSON} (a request of another client, a web
 * page say; the fields of the answer's data can be used in later steps as {@code {name}}).
 * {@code allow} (the user allows what the app last asked for in the system's permission dialog;
 * {@code allow PERMISSION}: the user turns PERMISSION on in the app's page of the system settings) ·
 * {@code nfc on|off} (the user turns the device's NFC on or off) · {@code net on|off} (the device regains or loses its connection).
 * {@code chip PRESET [uid=HEX] [code=TEXT]} (the user holds an NFC chip to the phone: nfcv, nfca, isodep, ultralight, nfcv-plain, ndef, classic; the same chip each time).
 * {@code bridge JSON} (the H5 page's JS sends JSON, {@code {"callbackId":"1","actionName":..,"params":{..}}},
 * through prompt() as the page's bridge script does; what the app loads into the page is printed as "to the page", and the
 * fields of an answer's data can be used in later steps as {@code {name}}; an http(s) page the app loads finishes loading).
 * {@code pick PATH...} (the user picks these pictures in the open (or next) Matisse picker; no PATH: backs out) ·
 * {@code scroll ID} (the user swipes the list with that id up to its end) ·
 * {@code enter ID} (the user presses the keyboard's enter/search key in that field) ·
 * {@code hold ID} (a long press on the view) · a share sheet the app opens prints what it shares.
 * {@code {sms:PHONE}} in a step is the last SMS code the stand-in server "sent" to PHONE.
 * The stand-in API server (stubs/server) runs in the same JVM unless {@code -Dserver=off}.
 * Run: {@code mvn test -Dtest=AppStart -Dsteps="wait 3000;click btn_agree"}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The activities Android holds, the top last, each with the request code it was started with. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    int shot;
    /** The app's last request to the system's permission dialog. */
    ShadowActivity.IntentForResult permissions;
    /** The data fields of the answers to post steps and to the page. */
    final java.util.Map<String, String> vars = new java.util.HashMap<>();
    /** The device's connection, which a step "net off" takes away and "net on" gives back. */
    android.net.NetworkInfo connection;

    @Test
    public void start() throws Exception {
        if (!"off".equals(System.getProperty("server"))) server.ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers at process start; Robolectric (without
        // installContentProviders) does not, so the host's part is done here.
        for (android.content.pm.ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA).providers) {
            ((android.content.ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(app, info);
        }
        // The device has NFC hardware (turned off until a step "nfc on").
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        connection = ((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The shared storage (Downloads, Pictures) is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        System.out.println("application: " + app.getClass().getName());
        launch(main.setComponent(new ComponentName(app, launcher.activityInfo.name)), -1);
        report("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            run(step.trim());
            report(step.trim());
        }
    }

    void run(String step) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(sms:)?([\\w]+)}").matcher(step);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(m.group(1) == null
                ? vars.getOrDefault(m.group(2), m.group()) : server.ApiServer.get().store().smsCodes.get(m.group(2)).code));
        step = m.appendTail(sb).toString();
        String[] w = step.split(" ", 3);
        Activity top = top();
        switch (w[0]) {
            case "type":
                android.text.Editable typed = ((EditText) find(w[1])).getText(); // changed in place, as the keyboard does
                typed.replace(0, typed.length(), w.length > 2 ? w[2] : "");
                break;
            case "click":
                // A touch on a view that takes no clicks goes to the nearest ancestor that does.
                View tapped = find(w[1]);
                while (!tapped.isClickable() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
                if (tapped.isEnabled()) tapped.performClick();
                else System.out.println("  (" + w[1] + " is disabled: the tap does nothing)");
                break;
            case "scroll":
                View list = find(w[1]);
                list.scrollBy(0, 100_000);
                java.lang.reflect.Method scrolled = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
                scrolled.setAccessible(true);
                scrolled.invoke(list.getViewTreeObserver()); // as the next frame's drawing does
                break;
            case "enter":
                find(w[1]).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
                find(w[1]).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
                break;
            case "hold":
                find(w[1]).performLongClick();
                break;
            case "pick":
                com.zhihu.matisse.Matisse.present(w.length < 2 ? new String[0] : step.substring(5).trim().split(" "));
                break;
            case "back":
                // The back key goes to the window in front that takes keys: a popup or dialog, else the screen.
                View front = null;
                for (View root : roots()) {
                    if (root.isShown() && onTop(root) && root != top.getWindow().getDecorView() && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                            && (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) front = root;
                }
                if (front == null) top.onBackPressed();
                else for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                    front.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                return;
            case "allow":
                if (w.length > 1) { // turned on in the app's page of the system settings
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(w[1]);
                    break;
                }
                String[] asked = permissions.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                // The system's answer, as Android delivers it (this also ends the pending request).
                Intent granted = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]);
                java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
                dispatch.setAccessible(true);
                dispatch.invoke(top, permissions.requestCode, granted);
                break;
            case "net":
                // The device loses or regains its connection, and Android reports it (a sticky broadcast).
                android.net.ConnectivityManager cm = (android.net.ConnectivityManager) top.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo("on".equals(w[1]) ? connection : null);
                top.getApplicationContext().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, !"on".equals(w[1])));
                break;
            case "nfc":
                shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(top)).setEnabled("on".equals(w[1]));
                break;
            case "intent":
                Intent intent = new Intent().setClassName(top.getPackageName(), w[1]);
                if (w.length > 2) {
                    for (String kv : w[2].split(" ")) {
                        String[] p = kv.split("=", 2);
                        java.util.regex.Matcher bean = java.util.regex.Pattern.compile("([\\w.$]+)(\\{.*)").matcher(p[1]);
                        if (bean.matches()) intent.putExtra(p[0], (java.io.Serializable) new com.google.gson.Gson().fromJson(bean.group(2), Class.forName(bean.group(1))));
                        else intent.putExtra(p[0], p[1]);
                    }
                }
                launch(intent, -1);
                break;
            case "fragment":
                Bundle args = new Bundle();
                if (w.length > 2) for (String kv : w[2].split(" ")) args.putString(kv.split("=", 2)[0], kv.split("=", 2)[1]);
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) Class.forName(w[1]).getDeclaredConstructor().newInstance();
                fragment.setArguments(args);
                ((me.yokeyword.fragmentation.SupportActivity) top).start((me.yokeyword.fragmentation.ISupportFragment) fragment);
                break;
            case "scan":
                String path = w[1];
                if (path.startsWith("qr:")) path = com.dratavel.galleren.ui.activity.QrGalleRenActivityTest.qrPicture(path.substring(3));
                cn.bingoogolapple.qrcode.core.QRCodeView.present(path);
                break;
            case "bridge":
                android.webkit.WebView web = (android.webkit.WebView) find(android.webkit.WebView.class);
                android.webkit.JsPromptResult prompt = new android.webkit.JsPromptResult(r -> { });
                System.out.println("  page prompt handled: " + shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), w.length > 2 ? w[1] + " " + w[2] : w[1], "", prompt));
                break;
            case "post":
                java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(w[1]).openConnection();
                post.setDoOutput(true);
                post.getOutputStream().write(w[2].getBytes(java.nio.charset.StandardCharsets.UTF_8));
                String answer = new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                System.out.println("  answer: " + answer);
                keep(com.google.gson.JsonParser.parseString(answer));
                break;
            case "chip":
                presentChip(w[1], w.length > 2 ? w[2] : "");
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(1000);
    }

    /** The chips held to the phone so far, by their step text (a chip keeps what the app wrote into it). */
    final java.util.Map<String, chip.VirtualChip> chips = new java.util.HashMap<>();

    /**
     * Presents a chip as Android's NFC service does: to the activity that enabled foreground dispatch
     * while it is in front (its PendingIntent, filled in with the tag), else to the activity whose
     * manifest filters take the tag (NDEF, then TECH, then TAG discovered).
     */
    void presentChip(String preset, String options) {
        chip.VirtualChip held = chips.computeIfAbsent(preset + " " + options, key -> {
            chip.VirtualChip base = chip.VirtualChip.preset(preset);
            String uid = null, code = null;
            for (String kv : options.split(" ")) {
                if (kv.startsWith("uid=")) uid = kv.substring(4);
                if (kv.startsWith("code=")) code = kv.substring(5);
            }
            return uid == null && code == null ? base : chip.VirtualChip.create(base, uid, code);
        });
        Activity top = top();
        android.nfc.NfcAdapter adapter = android.nfc.NfcAdapter.getDefaultAdapter(top);
        if (adapter == null || !adapter.isEnabled()) {
            System.out.println("  (NFC is off: nothing reads " + held + ")");
            return;
        }
        System.out.println("  chip: " + held);
        org.robolectric.shadows.ShadowNfcAdapter nfc = shadowOf(adapter);
        Intent target = null;
        if (nfc.getEnabledActivity() == top && nfc.getIntent() != null) {
            target = new Intent(shadowOf(nfc.getIntent()).getSavedIntent());
            target.fillIn(held.discoveredIntent(), 0);
        } else {
            for (String action : new String[]{held.discoveredIntent().getAction(), android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED, android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED}) {
                Intent tagIntent = held.discoveredIntent(action).setPackage(top.getPackageName());
                List<ResolveInfo> found = top.getPackageManager().queryIntentActivities(tagIntent, 0);
                if (found.isEmpty()) continue;
                target = tagIntent.setComponent(new ComponentName(top, found.get(0).activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            if (target == null) return;
        }
        boolean singleTop = (target.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        try {
            singleTop |= top.getPackageManager().getActivityInfo(target.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (singleTop && target.getComponent().getClassName().equals(top.getClass().getName())) {
            stack.get(stack.size() - 1).newIntent(target);
        } else {
            launch(target, -1);
        }
    }

    /** The shown view of this type on top (the H5 page's WebView, say). */
    View find(Class<? extends View> type) {
        return find(type::isInstance, "no visible " + type.getSimpleName());
    }

    /** The shown view on top with this id name, or for {@code text:TEXT} showing TEXT (a tab without an id, say). */
    View find(String idName) {
        if (idName.startsWith("text:")) {
            String text = idName.substring(5);
            return find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), "no visible view showing " + text);
        }
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return find(v -> id != 0 && v.getId() == id, "no visible view with id " + idName);
    }

    View find(java.util.function.Predicate<View> match, String missing) {
        for (View root : roots()) {
            View v = onTop(root) ? shown(root, match) : null;
            if (v != null) return v;
        }
        throw new IllegalArgumentException(missing);
    }

    /** The first shown view under v that matches (an id may also stand on hidden views). */
    static View shown(View v, java.util.function.Predicate<View> match) {
        if (match.test(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    void launch(Intent intent, int requestCode) {
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(c);
        requestCodes.add(requestCode);
        c.setup();
        System.out.println("-> " + intent.getComponent().getShortClassName());
    }

    /** Lets time pass (real and looper time, for Rx timers and network threads) and does what the system does in between. */
    void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            system();
            page();
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /**
     * Prints what the app loaded into a shown page, in order (its answers to the page's bridge calls
     * keep their data fields for later steps); an http(s) page starts and finishes loading as a
     * WebView's does, so its client's onPageStarted/onPageFinished run.
     */
    void page() {
        for (View root : roots()) {
            android.webkit.WebView web = root.isShown() ? (android.webkit.WebView) shown(root, android.webkit.WebView.class::isInstance) : null;
            if (web == null) continue;
            List<String> loaded = ((ShadowPageWebView) org.robolectric.shadow.api.Shadow.extract(web)).loaded;
            while (!loaded.isEmpty()) {
                String url = loaded.remove(0);
                System.out.println("  to the page: " + url);
                android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
                if (url.matches("https?:.*") && client != null) {
                    client.onPageStarted(web, url, null);
                    client.onPageFinished(web, url);
                } else if (url.startsWith("javascript:") && url.contains("(")) {
                    try {
                        com.google.gson.JsonElement answer = com.google.gson.JsonParser.parseString(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')));
                        keep(answer.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(answer.getAsString()) : answer); // a JSON text in a JS string
                    } catch (RuntimeException notJson) {
                        // a script, not an answer
                    }
                }
            }
        }
    }

    /** Keeps the fields of an answer's data (its innermost data object) for later steps as {name}. */
    void keep(com.google.gson.JsonElement answer) {
        while (answer.isJsonObject() && answer.getAsJsonObject().has("data") && answer.getAsJsonObject().get("data").isJsonObject()) {
            answer = answer.getAsJsonObject().get("data");
        }
        if (answer.isJsonObject()) answer.getAsJsonObject().entrySet().forEach(e -> {
            if (e.getValue().isJsonPrimitive()) vars.put(e.getKey(), e.getValue().getAsString());
        });
    }

    /** Starts the activities that were asked for, and closes finished ones, delivering results. */
    void system() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) permissions = next;
                System.out.println("-> (outside the app) " + intent);
                Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (shared != null) System.out.println("   shares: " + shared + " " + shared.getExtras());
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) c.get().finish();
            }
            launch(intent, next.requestCode);
        }
        Intent plain;
        while ((plain = shadowOf(app).getNextStartedActivity()) != null) {
            // already handled above when it came from an activity
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            c.pause().stop().destroy();
            stack.remove(i);
            int code = requestCodes.remove(i);
            System.out.println("<- " + c.get().getClass().getSimpleName() + " finished");
            if (i > 0 && code >= 0) {
                ShadowActivity s = shadowOf(c.get());
                shadowOf(stack.get(i - 1).get()).receiveResult(c.getIntent(), s.getResultCode(), s.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    List<View> roots() {
        try {
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void report(String step) throws Exception {
        System.out.println("== after: " + step + (stack.isEmpty() ? "  (app closed)" : "  [" + top().getClass().getSimpleName() + "]"));
        List<View> roots = roots();
        roots.removeIf(root -> !root.isShown() || !onTop(root));
        for (View root : roots) texts(root);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            System.out.println("  toast:");
            texts(toast.getView(), true);
        } else if (toast != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (roots.isEmpty()) return;
        View first = roots.get(0);
        for (View root : roots) if (root.getWidth() > first.getWidth()) first = root;
        int width = Math.max(first.getWidth(), 1), height = Math.max(first.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + png.getPath());
    }

    /** A window of the top activity, or one (a toast, say) that belongs to no activity. */
    boolean onTop(View root) {
        for (ActivityController<? extends Activity> a : stack) {
            if (a.get() != top() && a.get().getWindow().getDecorView() == root) return false;
        }
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || (!stack.isEmpty() && c == top());
    }

    void texts(View v) {
        texts(v, false);
    }

    /** Prints the texts under v: the shown ones, or all (a toast's view is never attached here). */
    void texts(View v, boolean all) {
        if (!all && !v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String id = "";
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException noName) {
                // a view without an id, or with a generated one
            }
            if (t != null && t.toString().trim().length() > 0) System.out.println("  [" + id + "] " + t);
            else if (v instanceof EditText && ((EditText) v).getHint() != null) System.out.println("  [" + id + "] (" + ((EditText) v).getHint() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), all);
        }
    }
}
