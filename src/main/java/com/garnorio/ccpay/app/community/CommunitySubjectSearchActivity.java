/*
 * Collects a keyword and passes it to CommunitySearchFragment through OnSearchListener; the
 * fragment runs the search and shows the results. A search starts from the button or from the
 * keyboard's search action. The delete button appears only while the input has text, and it clears
 * both the input and the results.
 */
package com.garnorio.ccpay.app.community;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.community.detail.CommunitySearchFragment;
import com.garnorio.ccpay.widget.OnSearchListener;

/**
 * 板块内搜索帖子: 搜索栏 (layout_search) 和结果列表 (CommunitySearchFragment, 在 layout_search_content)
 */
public class CommunitySubjectSearchActivity extends BaseTitleFragmentActivity implements TextWatcher,
        TextView.OnEditorActionListener {

    private EditText searchInput;
    private View searchButton;
    private View deleteButton;

    /** 搜索结果, 接收搜索 */
    private OnSearchListener searchListener;

    @Override
    protected String getLayoutName() {
        return "activity_community_search";
    }

    @Override
    protected void findViews() {
        searchInput = (EditText) findViewById(getViewId("layout_search_input"));
        searchButton = findViewById(getViewId("layout_search_btn"));
        deleteButton = findViewById(getViewId("layout_search_del"));
    }

    @Override
    protected void initFragments() {
        CommunitySearchFragment searchFragment = new CommunitySearchFragment();
        // The fragment sends this as the section to search in.
        searchFragment.setSectionId(getIntent().getStringExtra("section_id"));
        // Stored as the interface, so the activity only ever calls onSearch.
        searchListener = searchFragment;
        fragmentManager.beginTransaction().add(getViewId("layout_search_content"), searchFragment).commit();
    }

    @Override
    protected void initViews() {
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Hidden at start because the input is empty; afterTextChanged keeps its visibility in
        // step with the text.
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        setTitle("搜索");
    }

    private void search() {
        // The keyboard is closed before the results come in.
        CommonUtils.hideKeyboard(this, searchInput);
        // The keyword is trimmed, and the flag is true here but false when clearing.
        searchListener.onSearch(searchInput.getText().toString().trim(), true);
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            search();
        } else if (v == deleteButton) {
            // 清空关键字和结果
            searchInput.setText("");
            // This runs after setText(""), which has already hidden the delete button through
            // afterTextChanged.
            searchListener.onSearch("", false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; any other action returns false so its default
        // handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void releaseViews() {
        // Runs from onDestroy; the listeners are detached before the view fields are dropped.
        if (searchInput != null) {
            searchInput.removeTextChangedListener(this);
            searchInput.setOnEditorActionListener(null);
            searchInput = null;
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(null);
            searchButton = null;
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(null);
            deleteButton = null;
        }
        searchListener = null;
    }
}
