/*
 * Keeps one floating view on an activity's window, switching between an icon and a menu. showIcon
 * builds window params from the saved position and adds the icon. A tap on the icon replaces it
 * with the menu in the same params, and a tap in the menu puts the icon back and may start an
 * activity. The context field must be set before showIcon, and windowManager, params and shown are
 * shared by these calls, so hide always takes the current view down before another is added.
 */
package com.garnorio.ccpay.widget.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.app.HelpActivity;
import com.garnorio.ccpay.app.SystemMsgListActivity;
import com.garnorio.ccpay.app.UserCenterActivity;
import com.garnorio.ccpay.app.community.CommunityPlateDetalActivity;

/**
 * The floating widget over the game's window: an icon that the player can drag (its place is kept
 * in the "FW_POINT" preferences) and that opens a menu of the user centre, the community section,
 * the messages and help.
 */
public final class FloatingWidget implements View.OnClickListener, View.OnTouchListener {

    /**
     * Single shared instance, created lazily in getInstance under the class lock.
     */
    private static FloatingWidget instance;

    /** The activity whose window shows the widget. */
    public Context context;

    /**
     * Set in show; hide uses it only when shown is non-null, which means show has run.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    /** The icon or the menu, while it is on a window. */
    private View shown;
    /**
     * Raw screen coordinates at ACTION_DOWN, the origin for the drag offset.
     */
    private float downX, downY;
    /**
     * params.x and params.y when the finger went down; the new place is this plus the finger's
     * movement.
     */
    private int startX, startY;
    /**
     * True once the finger has moved past the touch slop; the release then saves the place instead
     * of clicking.
     */
    private boolean dragged;

    private FloatingWidget() {
    }

    public static synchronized FloatingWidget getInstance() {
        if (instance == null) {
            instance = new FloatingWidget();
        }
        return instance;
    }

    /** Takes the icon or the menu down from the window it is on. */
    public void hide() {
        if (shown != null) {
            if (shown.getParent() != null) {
                // Removed synchronously, so the old view is gone before show adds the next one.
                windowManager.removeViewImmediate(shown);
            }
            shown = null;
        }
    }

    /** Puts the icon up on the context's window, at its kept place. */
    public void showIcon() {
        int[] point = CommonUtils.getFloatWindowPosition(context);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let keys and touches outside the widget go
        // on to the window below.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the top-left, matching the raw coordinates
        // that onTouch adds to them.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = point[0];
        params.y = point[1];
        // The icon gets both listeners: onTouch drags it, and onClick is reached through
        // performClick.
        show("layout_floating_icon");
        shown.setOnTouchListener(this);
        shown.setOnClickListener(this);
    }

    private void show(String layout) {
        hide();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // show reuses the current params, so the menu opens at the icon's place.
        shown = CommonUtils.inflateLayout(context, CommonUtils.getLayoutId(context, layout));
        windowManager.addView(shown, params);
    }

    private void bind(String id) {
        // Each menu child found by name gets this widget as its click listener; onClick tells them
        // apart by entry name.
        shown.findViewById(CommonUtils.getResourceId(context, id, "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The handler is chosen by the clicked view's resource entry name, so the icon layout's
        // root must carry the id layout_floating_icon for a tap to open the menu.
        String name = context.getResources().getResourceEntryName(v.getId());
        if (name.equals("layout_floating_icon")) {
            show("layout_floating_menu");
            bind("layout_floating_menu_icon");
            bind("layout_floating_menu_user");
            bind("layout_floating_menu_community");
            bind("layout_floating_menu_msg");
            bind("layout_floating_menu_help");
            return;
        }
        // Any tap in the menu first restores the icon; the menu's own icon matches no branch
        // below, so tapping it only closes the menu.
        showIcon();
        if (name.equals("layout_floating_menu_user")) {
            open(new Intent(context, UserCenterActivity.class));
        } else if (name.equals("layout_floating_menu_community")) {
            open(new Intent(context, CommunityPlateDetalActivity.class).putExtra("title", context
                    .getString(CommonUtils.getResourceId(context, "text_floating_community", "string"))));
        } else if (name.equals("layout_floating_menu_msg")) {
            open(new Intent(context, SystemMsgListActivity.class));
        } else if (name.equals("layout_floating_menu_help")) {
            open(new Intent(context, HelpActivity.class));
        }
    }

    private void open(Intent intent) {
        // NEW_TASK lets startActivity run from a context that need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Drags the icon, keeping where it is left; a touch that does not move it is a tap. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                // The |= keeps a drag going once started; with a slop of 16 px, a 10 px move stays
                // a tap, and after a 20 px move, coming back within 16 px still drags.
                dragged |= Math.abs(event.getRawX() - downX) > slop
                        || Math.abs(event.getRawY() - downY) > slop;
                if (dragged) {
                    // For example, a start of (100, 200) and a finger moved by (+30, -15) puts the
                    // icon at (130, 185).
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    windowManager.updateViewLayout(v, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Saved under keys x and y of FW_POINT; commit writes before returning.
                    context.getSharedPreferences("FW_POINT", Context.MODE_PRIVATE).edit()
                            .putInt("x", params.x).putInt("y", params.y).commit();
                } else {
                    // A touch that never passed the slop becomes a click, which opens the menu.
                    v.performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so clicks on the icon come only from the performClick above.
        return true;
    }
}
