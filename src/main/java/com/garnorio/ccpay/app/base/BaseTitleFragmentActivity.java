package com.garnorio.ccpay.app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.support.WeakDispatchHandler;
import com.garnorio.ccpay.widget.actionbar.menu.ActionBarListener;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuItem;

/**
 * Activity with a title bar above the content layout named by getLayoutName. The bar is
 * layout_actionbar_normal (a horizontal LinearLayout holding the views layout_actionbar_back and
 * layout_actionbar_title) with the menu container layout_actionbar_menu appended at its end.
 */
public abstract class BaseTitleFragmentActivity extends FragmentActivity implements View.OnClickListener,
        ActionBarListener {
    public Context mContext;
    protected FragmentManager fragmentManager;
    /**
     * Created in onCreate and null after onDestroy, so posts made after destroy are dropped.
     */
    protected Handler mHandler;
    private View backView;
    private TextView titleView;
    private ViewGroup menuLayout;
    private LoadingDialog loadingDialog;
    /**
     * -1 means no tab is selected yet; the first selectTab passes -1 to setSelection(false).
     */
    private int currentIndex = -1;
    /**
     * Shared by the back view and every menu view; a menu view is dispatched only if it is an
     * ActionbarMenuItem.
     */
    private final View.OnClickListener actionBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backView) {
                onAction();
            } else if (v instanceof ActionbarMenuItem) {
                onItemSelected(((ActionbarMenuItem) v).getMenuItemId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before any init hook below, so those hooks may already post to it.
        mHandler = new WeakDispatchHandler(this);
        fragmentManager = getSupportFragmentManager();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewGroup actionBar = (ViewGroup) CommonUtils.inflateLayout(this, getLayoutId("layout_actionbar_normal"));
        menuLayout = (ViewGroup) CommonUtils.inflateLayout(this, getLayoutId("layout_actionbar_menu"));
        // The menu container becomes the bar's last child, after the back and title views.
        actionBar.addView(menuLayout);
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = CommonUtils.inflateLayout(this, getLayoutId(getLayoutName()));
        // Height 0 with weight 1 makes the content fill everything below the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        setContentView(root);

        // Both views must be in layout_actionbar_normal; a missing one fails on the call that
        // follows its lookup.
        backView = findViewById(getViewId("layout_actionbar_back"));
        backView.setOnClickListener(actionBarClick);
        titleView = (TextView) findViewById(getViewId("layout_actionbar_title"));
        // Shows the activity's title until setTitle replaces it through onTitleChanged.
        titleView.setText(getTitle());

        // Views are looked up before the menus, fragments and data that use them.
        findViews();
        initActionbarMenus();
        // Runs before initFragments, so the pay fragment is set up before the other fragments.
        setupPayFragment();
        initFragments();
        initViews();
        initData();
    }

    /**
     * 内容布局的名称
     */
    protected abstract String getLayoutName();

    protected void findViews() {
    }

    public void initActionbarMenus() {
    }

    protected void setupPayFragment() {
    }

    protected void initFragments() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Delivers messages sent to mHandler (WeakDispatchHandler looks this method up by name).
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * setTitle(...) of the activity ends here; the title bar shows it.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null before onCreate finds it and after onDestroy; the activity title still
        // changes then.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Adds menu views to the title bar; a click on one arrives in onMenuItemClick with its id.
     */
    public final void addMenuItems(ActionbarMenuItem[] items) {
        // Each item must also be a View, or the cast fails.
        for (ActionbarMenuItem item : items) {
            View view = (View) item;
            view.setOnClickListener(actionBarClick);
            menuLayout.addView(view);
        }
    }

    public void onMenuItemClick(int itemId) {
    }

    @Override
    public final void onItemSelected(int itemId) {
        onMenuItemClick(itemId);
    }

    /**
     * The title bar's back button.
     */
    @Override
    public final void onAction() {
        // The title bar's back goes through onBackKeyPressed, not onBackPressed, so onBackPressed
        // overrides do not see it.
        onBackKeyPressed();
    }

    protected void onBackKeyPressed() {
        // Finishes by default; override to change what the title bar's back does.
        finish();
    }

    /**
     * Empty default so subclasses handle only their own views; the title bar has its own listener,
     * so an override that skips super still keeps back and menus working.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 选择某个标签
     */
    public final void selectTab(int position) {
        // Reselecting the current tab skips deselection but still calls setSelection(true).
        if (currentIndex != position) {
            setSelection(currentIndex, false);
        }
        currentIndex = position;
        setSelection(currentIndex, true);
    }

    protected void setSelection(int position, boolean selected) {
    }

    /**
     * Shows a loading dialog in place of any one already shown.
     */
    public final void showLoading(String message, boolean cancelable) {
        // The old dialog is dismissed first, so only one is ever tracked and none is left showing.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this, message, cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void showToast(String message) {
        ToastUtil.showShort(mContext, message);
    }

    public final void postDelayed(Runnable action, long delayMillis) {
        CommonUtils.postDelayedTask(mHandler, action, delayMillis);
    }

    public final int getViewId(String name) {
        // Resource ids are looked up by name; the name must exist in this package's resources.
        return CommonUtils.getResourceId(this, name, "id");
    }

    public final int getLayoutId(String name) {
        return CommonUtils.getLayoutId(this, name);
    }

    public final int getDrawableId(String name) {
        return CommonUtils.getDrawableId(this, name);
    }

    @Override
    protected void onDestroy() {
        // Subclass views are released first, then pending callbacks and the dialog.
        releaseViews();
        // Pending posts are removed before the handler is dropped, so none runs after destroy.
        CommonUtils.removeAllCallbacks(mHandler);
        mHandler = null;
        // Dismissed before super.onDestroy so the dialog does not outlive the window.
        dismissLoadingDialog();
        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }
        if (menuLayout != null) {
            menuLayout.removeAllViews();
            menuLayout = null;
        }
        titleView = null;
        // The framework's onDestroy runs last, after all of this class's references are released.
        super.onDestroy();
    }

    protected abstract void releaseViews();
}
