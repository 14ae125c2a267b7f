/*
 * Subclasses supply the layout id, title and initialize step, and onCreate runs them in a fixed
 * order: layout, title, view binding, registration with the application and the EventBus, then
 * initialize. Both registrations last until onDestroy, so a screen gets radio messages only while
 * it exists.
 */
package com.py.basiclibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.py.basiclibrary.model.tools.BleMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views, keeps the screen in IPlugApplication's
 * list and hands every BleMsg that a parser posts to refreshUI on the main thread.
 */
public abstract class BasicActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(initViewResId());
        // initTitle is called twice, so it must return the same value both times; null keeps the
        // title the activity already has.
        if (initTitle() != null) {
            setTitle(initTitle());
        }
        // Binding needs the content view set above, or the annotated fields find no views.
        ButterKnife.bind(this);
        IPlugApplication.getApp().setFocusActivity(this);
        // Registering before initialize lets a reply to a request sent from initialize reach
        // refreshUI.
        EventBus.getDefault().register(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep the destroyed screen and go on calling its
        // refreshUI.
        EventBus.getDefault().unregister(this);
        IPlugApplication.getApp().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleMsg(BleMsg msg) {
        refreshUI(msg);
    }

    protected void toAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void exit() {
        IPlugApplication.getApp().exit();
    }

    protected void removeOthers() {
        IPlugApplication.getApp().removeOthers(this);
    }

    protected abstract String initTitle();

    protected abstract int initViewResId();

    protected abstract void initialize();

    public abstract void refreshUI(BleMsg msg);
}
