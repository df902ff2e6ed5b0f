package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.util.ActivityUtils;

/**
 * Search box over CourseSearchResultFragment: the search button or the keyboard's search action
 * hands the typed keyword to the fragment.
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
        resultFragment = (CourseSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (resultFragment == null) {
            resultFragment = CourseSearchResultFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), resultFragment, R.id.fl_container);
        }
        searchText = (EditText) findViewById(R.id.et_search);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search_btn).setOnClickListener(v -> search());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    private void search() {
        String keyword = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showMessage(getString(R.string.find_search_empty));
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        resultFragment.search(keyword);
    }
}
