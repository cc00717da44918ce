/*
 * Builds the quick reply bar: a text box, a send view, and photo and emoji panels held as hidden
 * child fragments in one frame. The panels sit at tab positions 0 and 1, and -1 means none. Panel
 * buttons go through toggleTab to selectTab, and setSelection shows or hides the matching
 * fragment, marks its button and sets the aux area's visibility. Emoji picks are written into the
 * text box, photo broadcasts open the photo panel, and comment callbacks pass through to the
 * LinkCallback given to setOnReplyCommentAction.
 */
package com.garnorio.ccpay.reply;

import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Link;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.bean.SelectableTag;
import com.garnorio.ccpay.events.StateListener;
import com.garnorio.ccpay.events.StateListenerManager;
import com.garnorio.ccpay.fragment.base.BaseHandlerFragment;
import com.garnorio.ccpay.fragment.base.BaseTabFragment;
import com.garnorio.ccpay.h.span.LinkCallback;
import com.garnorio.ccpay.h.span.LinkListener;
import com.garnorio.ccpay.h.span.UserNameSpan;
import com.garnorio.ccpay.widget.reply.FitInputLayout;
import com.garnorio.ccpay.widget.reply.ReplyCommentAction;
import com.garnorio.ccpay.widget.reply.ReplyContentEditText;
import com.garnorio.ccpay.widget.reply.ReplyImgsAction;
import com.garnorio.ccpay.widget.reply.ReplySendView;
import com.garnorio.ccpay.widget.reply.emoji.EmojiSelectListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 快速回复的组合界面
 * <p>
 * 用于回复评论、留言等快速输入功能<br />
 * 可选的表情，图片等<br />
 * 同时处理输入框跟随输入法的行为<p />
 * <p>
 * 注意这里的点击回调需要外部实现：{@link com.garnorio.ccpay.h.span.LinkCallback}
 * </p>
 */
public final class ReplyFragment extends BaseTabFragment implements
        StateListener, LinkCallback, LinkListener, ReplyCommentAction,
        EmojiSelectListener, ReplyImgsAction {

    private ImageView photoButton;
    private ImageView emojiButton;

    public ReplyContentEditText contentEditText;
    public ReplySendView sendView;
    public FitInputLayout inputLayout;

    private PhotoFragment photoFragment;
    private EmojiFragment emojiFragment;

    /**
     * Receives the comment result and answers getSpan and isValid; without it those return null
     * and false.
     */
    private LinkCallback commentListener;
    private ViewGroup bottomLayout;
    private ViewGroup auxLayout;
    /**
     * Read in initViews and handed to sendView, so setSubjectId must come before the views are set
     * up.
     */
    private String subjectId;
    /**
     * Read only in bindViews, so disablePhotoButton has no effect once the views are bound.
     */
    private boolean photoDisabled;
    /**
     * Attached to the text box so that touching it closes any open panel.
     */
    private View.OnTouchListener touchListener = new CollapseTouchListener(this);

    @Override
    protected final String getLayoutName() {
        return "fragment_reply";
    }

    @Override
    public final void initTabs() {
        photoFragment = new PhotoFragment();
        emojiFragment = new EmojiFragment();
        emojiFragment.setListener(this);

        int frameId = CommonUtils.getResourceId(activity,
                "layout_framelayout", "id");
        FragmentTransaction transaction = childFragmentManager
                .beginTransaction();
        // Both panels share the frame and start hidden; setSelection later shows one at a time.
        transaction.add(frameId, photoFragment);
        transaction.add(frameId, emojiFragment);
        transaction.hide(photoFragment);
        transaction.hide(emojiFragment);
        transaction.commit();
    }

    @Override
    protected final void bindViews(View view) {
        super.bindViews(view);
        inputLayout = (FitInputLayout) view.findViewById(CommonUtils
                .getResourceId(activity, "layout_fit_input_layout",
                        "id"));
        inputLayout.setOnFitInputLayoutTouchAction(this);
        bottomLayout = (ViewGroup) view.findViewById(CommonUtils
                .getResourceId(activity, "fragment_reply_bottom_layout",
                        "id"));
        photoButton = (ImageView) view.findViewById(CommonUtils
                .getResourceId(activity, "fragment_reply_photo",
                        "id"));
        emojiButton = (ImageView) view.findViewById(CommonUtils
                .getResourceId(activity, "fragment_reply_emoji",
                        "id"));
        photoButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);

        auxLayout = (ViewGroup) view.findViewById(CommonUtils
                .getResourceId(activity, "fragment_reply_aux_action",
                        "id"));
        // The aux area starts hidden until a panel is shown.
        setAuxVisible(false);
        contentEditText = (ReplyContentEditText) view
                .findViewById(CommonUtils.getResourceId(activity,
                        "fragment_reply_content", "id"));
        contentEditText.setOnTouchListener(touchListener);
        sendView = (ReplySendView) view.findViewById(CommonUtils
                .getResourceId(activity, "fragment_reply_send",
                        "id"));
        sendView.setOnReplyCommentAction(this);
        sendView.setOnReplyImgsAction(this);

        if (photoDisabled) {
            photoButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // Links the send view to this text box and subject; both must already be bound and set.
        sendView.setReplyContentEditText(contentEditText);
        sendView.setSubjectId(subjectId);
        // Registers for photo selection broadcasts, which are handled in onStateChanged.
        StateListenerManager.getInstance().addListener(this);
    }

    public final void setSubjectId(String value) {
        this.subjectId = value;
    }

    public final void disablePhotoButton() {
        this.photoDisabled = true;
    }

    @Override
    protected final void setSelection(int position, boolean isCurrent) {
        View callbackView = null;
        BaseHandlerFragment fragment = null;
        // Positions other than 0 and 1, such as -1, match no panel and no button.
        if (position == 0) {
            callbackView = photoButton;
            fragment = photoFragment;
        } else if (1 == position) {
            callbackView = emojiButton;
            fragment = emojiFragment;
        }

        if (fragment != null) {
            FragmentTransaction transaction = childFragmentManager
                    .beginTransaction();
            if (isCurrent) {
                transaction.show(fragment);
                setAuxVisible(true);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }

        if (callbackView != null) {
            callbackView.setSelected(isCurrent);
        }
        // Applied last, so it overrides the earlier call: the aux area stays visible except when
        // -1 becomes current. For example, setSelection(-1, true) hides it and setSelection(0,
        // false) leaves it shown.
        setAuxVisible(!(isCurrent && position == -1));


    }

    @Override
    public final void onClick(View view) {
        // Only the two panel buttons are handled; other clicks are ignored.
        if (view.equals(photoButton)) {
            toggleTab(view, 0);
        } else if (view.equals(emojiButton)) {
            toggleTab(view, 1);
        }
    }

    @Override
    public final void onCommentSent() {
        // After sending, closes any panel, hides the keyboard and empties the selected photos.
        selectTab(-1);
        CommonUtils.hideKeyboard(activity, contentEditText);
        clearPhotos();
    }

    @Override
    public final void onEmojiSelected(Link emoji) {
        String url = emoji.url;
        if (!TextUtils.isEmpty(url)) {
            // Focus is taken first so the key events and inserted text go to the text box.
            if (!contentEditText.isFocused()) {
                contentEditText.requestFocus();
            }
            // Any url containing "del" is treated as the delete key. A down and an up KEYCODE_DEL
            // event are dispatched, like one backspace press, and only when there is text to
            // delete.
            if (url.contains("del")) {
                if (contentEditText.getText().length() != 0) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    contentEditText.dispatchKeyEvent(event);
                    event = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_DEL);
                    contentEditText.dispatchKeyEvent(event);
                }
            } else {
                if (null != activity) {
                    // Wraps the url as an inline emoji token before it is placed in the text box,
                    // e.g. "smile" becomes "[*$smile*$]".
                    url = String.format("[*$%s*$]", url);
                }
                if (null != contentEditText) {
                    contentEditText.setEmojiText(url);
                }

            }
        }
    }

    private void toggleTab(View button, int position) {
        CommonUtils.hideKeyboard(activity, contentEditText);
        // Flips the button's selected state, so a second tap on the same button selects -1 and
        // closes its panel.
        button.setSelected(!button.isSelected());
        if (button.isSelected()) {
            selectTab(position);
        } else {
            selectTab(-1);
        }
    }

    @Override
    public final void onStateChanged(SelectableTag... tags) {
        if (photoFragment != null) {
            // Opens the photo panel when the photo fragment already holds photos or the broadcast
            // carries any tags; an empty broadcast with no photos changes nothing.
            boolean isNotEmpty = !photoFragment.photos.isEmpty();
            if (isNotEmpty || tags.length > 0) {
                // 当前界面选中
                selectTab(0);
            }
        }
    }

    private void setAuxVisible(boolean visible) {
        if (auxLayout != null) {
            auxLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 不可见
     */
    public final void collapse() {
        // Selects tab -1, the position that matches no panel.
        selectTab(-1);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        CommonUtils.hideKeyboard(activity, contentEditText);
    }

    @Override
    public final void onLinkClick(String type, String id, String title) {
        if (contentEditText != null)
            contentEditText.insertLink(type, id, title);
    }
    @Override
    public final boolean onBackPressed() {
        boolean handled;
        // With a panel open, the back press only closes it and is consumed; otherwise the base
        // class decides.
        if (currentIndex >= 0) {
            selectTab(-1);
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public final void onResult(Comment result, Reply item) {
        // Forwarded only when a listener is set; otherwise the result is dropped.
        if (commentListener != null) {
            commentListener.onResult(result, item);
        }
    }

    public final void setOnReplyCommentAction(LinkCallback listener) {
        commentListener = listener;
    }

    @Override
    public final UserNameSpan getSpan() {
        UserNameSpan span = null;
        if (commentListener != null) {
            span = commentListener.getSpan();
        }
        return span;
    }

    @Override
    public final boolean isValid() {
        boolean valid = false;
        if (commentListener != null) {
            valid = commentListener.isValid();
        }
        return valid;
    }

    /**
     * Type 1 tags store a uri in label, so only its scheme-specific part is sent, e.g.
     * "file:/a.jpg" gives "/a.jpg"; other tags send their extra, the picked file's path.
     */
    @Override
    public final List getPhotoPaths() {
        // Returns an empty list when the photo fragment or its list is gone, and otherwise keeps
        // the photos' order.
        List imgs = new ArrayList();
        if (photoFragment != null) {
            List photos = photoFragment.photos;
            if (photos != null) {
                Iterator it = photos.iterator();
                while (it.hasNext()) {
                    SelectableTag photo = (SelectableTag) it.next();
                    if (1 == photo.type) {
                        String path = photo.label;
                        Uri uri = Uri.parse(path);
                        String img = uri.getSchemeSpecificPart();
                        imgs.add(img);
                    } else {
                        imgs.add(photo.extra);
                    }
                }
            }
        }
        return imgs;
    }

    /**
     * Empties the photo fragment's list and redraws its grid, which then shows only the add tile
     * and "(0/3)". onCommentSent calls it after each send.
     */
    public final void clearPhotos() {
        if (photoFragment != null) {
            if (photoFragment.photos != null) {
                photoFragment.photos.clear();
            }
            photoFragment.refreshPhotos();
        }
    }

    @Override
    protected final void releaseTabs() {
        // Unregisters first so photo broadcasts stop reaching this fragment, then detaches
        // listeners and drops the views, panels and subject id.
        StateListenerManager.getInstance().removeListener(this);
        commentListener = null;
        if (inputLayout != null) {
            inputLayout.setOnFitInputLayoutTouchAction(null);
            inputLayout.removeAllViews();
            inputLayout = null;
        }
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout = null;
        }
        if (photoButton != null) {
            photoButton.setOnClickListener(null);
            photoButton = null;
        }
        if (emojiButton != null) {
            emojiButton.setOnClickListener(null);
            emojiButton = null;
        }
        if (contentEditText != null) {
            contentEditText.setOnTouchListener(null);
            contentEditText = null;
        }
        if (sendView != null) {
            sendView.setOnReplyCommentAction(null);
            sendView = null;
        }
        if (auxLayout != null) {
            auxLayout.removeAllViews();
            auxLayout = null;
        }
        photoFragment = null;
        if (emojiFragment != null) {
            // Clears the emoji fragment's listener so its later taps no longer reach this
            // fragment.
            emojiFragment.setListener(null);
            emojiFragment = null;
        }
        subjectId = null;
    }

}
