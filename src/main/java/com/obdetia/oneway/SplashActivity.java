package com.obdetia.oneway;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.py.basiclibrary.base.BasicSplashActivity;
import com.py.basiclibrary.model.parser.ControlParser;
import com.py.basiclibrary.model.tools.BleMsg;
import com.py.basiclibrary.utils.LogUtils;
import com.py.basiclibrary.views.ArialTextView;

import java.util.Calendar;

public class SplashActivity extends BasicSplashActivity {


    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.iv_waiting)
    ImageView ivWaiting;
    @BindView(R.id.info)
    ArialTextView info;
    private AnimationDrawable frameAnimation;

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewResId() {
        return R.layout.splash_screen;
    }

    @Override
    protected String setSearchDeviceName() {
        return "Axxera iPlug";
    }

    @Override
    protected void initCommand() {
        ControlParser.getInstance().general().request((byte) 0x0F);
    }

    @Override
    protected void onResumeConnected() {
        ControlParser.getInstance().general().request((byte) 0x0F);
    }

    @Override
    protected void initialize() {
        super.initialize();
        removeOthers();
        LogUtils.d("SplashActivity -->onCreate");
        info.setText("  App. v1.0.6");
        int Year = Calendar.getInstance().get(Calendar.YEAR);
        tvCopyright.setText(String.format(getResources().getString(R.string.copyright), Year));
        // load the animation
        frameAnimation = (AnimationDrawable) ivWaiting.getBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initialize having already assigned frameAnimation, which requires iv_waiting's
        // background to be an AnimationDrawable or the cast there throws.
        frameAnimation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped in onPause so the animation runs only while this screen is in the foreground.
        frameAnimation.stop();
    }

    @Override
    public void refreshUI(BleMsg msg) {
        // All other messages are ignored, so this screen stays until this particular reply
        // arrives.
        if (msg.getGroup() == 1 && msg.getCmd() == 16) {
            toAct(MainActivity.class);
            finish();
        }
    }


}
