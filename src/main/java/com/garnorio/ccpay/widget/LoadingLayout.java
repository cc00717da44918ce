package com.garnorio.ccpay.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * Covers a content view with its loading, empty and failed states (layout_loading: the views
 * loading_layout_loading, loading_layout_nodata with loading_layout_nodata_tv, and the
 * loading_layout_fail text, a click on which asks the listener to reload).
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {
    private View loadingView;
    private View emptyView;
    private TextView failView;
    private View contentView;
    private OnLoadingActionListener listener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are found by resource name; a missing one stays null and setVisible skips it.
        loadingView = findViewById(findId("loading_layout_loading"));
        emptyView = findViewById(findId("loading_layout_nodata"));
        failView = (TextView) findViewById(findId("loading_layout_fail"));
        if (failView != null) {
            failView.setOnClickListener(this);
        }
    }

    private int findId(String name) {
        return CommonUtils.getResourceId(getContext(), name, "id");
    }

    /**
     * Puts this layout where the view with the given id (the root itself or one inside it) stands,
     * holding that view beneath its states; the loading state shows first. A root without a parent
     * gets this layout as its parent.
     */
    public final void attachToView(View root, int viewId) {
        // The root is checked first so a root carrying viewId is taken itself; a missing target
        // leaves everything untouched.
        View target = root.getId() == viewId ? root : root.findViewById(viewId);
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Params are read before removal so this layout takes the target's index and size in the
        // old parent.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(this, index, params);
        }
        // Index 0 puts the content beneath the state views, filling this layout.
        addView(target, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = target;
        showLoading();
    }

    public final void setOnLoadingAction(OnLoadingActionListener listener) {
        this.listener = listener;
    }

    public final void showLoading() {
        showState(loadingView);
    }

    public final void hideLoading() {
        showState(contentView);
    }

    public final void showEmpty() {
        showState(emptyView);
    }

    /**
     * Shows the failed state: the icon drawable on top when iconId is positive, and the message,
     * or the string textId when the message is empty and textId positive (an empty message
     * without one shows as empty, as a search with no hits does).
     */
    public final void showError(int iconId, int textId, String msg) {
        if (failView != null) {
            if (iconId > 0) {
                // An iconId of 0 or less keeps whatever icon the fail text already had.
                failView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
            }
            if (TextUtils.isEmpty(msg) && textId > 0) {
                failView.setText(textId);
            } else {
                failView.setText(msg);
            }
        }
        // With no fail view every state hides, and the content stays invisible.
        showState(failView);
    }

    public final void showLoadFail(String msg) {
        // -1 for both ids means no icon and no fallback text: the message shows as given.
        showError(-1, -1, msg);
    }

    private void showState(View shown) {
        // The content goes INVISIBLE, not GONE, so it keeps its size while covered; the state
        // views collapse.
        setVisible(contentView, shown == contentView ? View.VISIBLE : View.INVISIBLE);
        setVisible(loadingView, shown == loadingView ? View.VISIBLE : View.GONE);
        setVisible(emptyView, shown == emptyView ? View.VISIBLE : View.GONE);
        setVisible(failView, shown == failView ? View.VISIBLE : View.GONE);
        // Showing any other state stops the frame animation.
        animateLoading(shown == loadingView);
    }

    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Runs the loading image's frame animation (common_page_loading) only while it shows.
     */
    private void animateLoading(boolean run) {
        if (!(loadingView instanceof ImageView)) {
            return;
        }
        Drawable drawable = ((ImageView) loadingView).getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (run) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the fail text reloads, and only when a listener is set.
        if (v == failView && listener != null) {
            listener.onReload();
        }
    }
}
