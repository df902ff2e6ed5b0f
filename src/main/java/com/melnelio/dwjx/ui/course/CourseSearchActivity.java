/*
 * Hosts one CourseSearchResultFragment in fl_container and passes it the trimmed keyword from the
 * search box when the user searches.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.util.ActivityUtils;

/**
 * Search box over CourseSearchResultFragment: the search button or the keyboard's search action
 * hands it the typed keyword.
 */
public class CourseSearchActivity extends BaseCompatActivity {
    private EditText searchText;
    private CourseSearchResultFragment resultFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CourseSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and added only when absent.
        resultFragment = (CourseSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (resultFragment == null) {
            resultFragment = CourseSearchResultFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), resultFragment, R.id.fl_container);
        }
        searchText = findViewById(R.id.et_search);
        // Only the search action is consumed; other editor actions return false and keep their
        // default handling.
        searchText.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_SEARCH && search());
        findViewById(R.id.tv_search_btn).setOnClickListener(v -> search());
    }

    private boolean search() {
        String keyword = searchText.getText().toString().trim();
        // A blank or whitespace-only keyword shows a message and leaves the keyboard open.
        if (keyword.isEmpty()) {
            showMessage(getString(R.string.find_search_empty));
        } else {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            resultFragment.search(keyword);
        }
        // Always true, so a search action counts as handled whatever the keyword.
        return true;
    }
}
