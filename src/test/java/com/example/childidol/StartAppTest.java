/*
 * Drives the app's start from the manifest's launcher activity through the agreement dialog to the
 * login screen and checks each step with Robolectric. The launcher is found from the package
 * manager's launch intent and opened with TestSupport.open. The newest AlertDialog is taken as the
 * agreement dialog, and clicking its agree button and advancing the main looper's clock lets the
 * delayed jump run. The started intent must then name LoginActivity. print and collect walk the
 * view tree to log visible texts, and the login screen's decor view is drawn into a bitmap and
 * written as a PNG.
 */
package com.example.childidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.childidol.ui.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: the stand-in server in-process, the manifest's launcher activity, the screens
 * it opens (agreement dialog, agree, login screen). Prints the screen it lands on and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartAppTest extends TestSupport {

    @Test
    public void startShowsAgreementThenLogin() throws Exception {
        // 1、清单里的启动页；
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is declared as launcher; the
        // assertion turns that into a clear failure instead of a NullPointerException at
        // getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class is loaded by the name in the intent's component, so the test follows whichever
        // activity the manifest marks as launcher; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = open(launcher, launch);

        // 2、服务协议对话框；
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog returns the most recently shown AlertDialog, so any other dialog
        // shown later during start-up would be taken here instead.
        assertNotNull("agreement dialog not shown", dialog);
        assertTrue(dialog.isShowing());
        print("dialog on " + launcher.getSimpleName(), dialog.getWindow().getDecorView());

        // 3、同意，启动页 100ms 后跳转；
        dialog.findViewById(R.id.agree).performClick();
        // The main looper is paused, so a delayed post only runs once its clock passes the delay;
        // 200 ms covers the 100 ms jump, and a plain idle() would leave it pending.
        idleFor(200);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("nothing started after agreeing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must have called finish after starting the login screen.
        assertTrue(start.isFinishing());

        // 4、登录页：打印并保存截图；
        Activity login = open(LoginActivity.class, next);
        View decor = login.getWindow().getDecorView();
        print(login.getClass().getSimpleName(), decor);
        // The bitmap takes the decor's laid-out size; the screen is w360dp by h720dp at xhdpi
        // (density 2), which is 720 by 1440 pixels, and a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory; mkdirs creates the
        // folder if missing, and its result is not checked.
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    // 打印页面名称和可见文字（空输入框打印提示文字）；
    private static void print(String name, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + name);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * The walk is depth-first in child order, so texts are logged in tree order; isShown is false
     * when this view or any ancestor is not visible, which skips the whole subtree.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText with a hint is logged as that hint in brackets, e.g. a hint 手机号
            // gives "[手机号]"; a non-empty field logs its text and ignores the hint.
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            // Views whose text and hint are both empty add nothing.
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view.getContentDescription() != null) {
            texts.add("(" + view.getContentDescription() + ")");
        }
        // Children are visited after the view's own entry, so a parent's description comes before
        // its children's texts.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
