package com.melnelio.dwjx.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.ApiClient;
import com.melnelio.dwjx.server.bean.mine.SuggestionTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion part of the comment page: tags from the server to pick from, and a free text.
 * The host reads both through {@link #getSuggestionEditText()} and {@link #getSelectedTagIds()}.
 */
public class AdviseFragment extends BaseCompatFragment {
    @BindView(R.id.gl_tags)
    GridLayout mTagGrid;
    @BindView(R.id.et_suggestion)
    EditText mEtSuggestion;

    public static AdviseFragment newInstance() {
        return new AdviseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_advise, container, false);
        super.onCreateView(inflater, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ApiClient.getSuggestionTags((tags, error) -> {
            if (getView() == null) {
                return;
            }
            if (error != null) {
                showToast(error.getMessage());
            } else {
                showTags(tags);
            }
        });
    }

    private void showTags(List<SuggestionTag> tags) {
        mTagGrid.removeAllViews();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (SuggestionTag tag : tags) {
            TextView chip = (TextView) inflater.inflate(R.layout.item_page_advise_tag, mTagGrid, false);
            chip.setText(tag.name);
            chip.setTag(tag.id);
            chip.setOnClickListener(v -> v.setSelected(!v.isSelected()));
            mTagGrid.addView(chip);
        }
    }

    public EditText getSuggestionEditText() {
        return mEtSuggestion;
    }

    /**
     * Ids of the tags the user selected, in display order; empty before the tags are shown.
     */
    public List<Long> getSelectedTagIds() {
        List<Long> ids = new ArrayList<>();
        if (mTagGrid == null) {
            return ids;
        }
        for (int i = 0; i < mTagGrid.getChildCount(); i++) {
            View chip = mTagGrid.getChildAt(i);
            if (chip.isSelected()) {
                ids.add((Long) chip.getTag());
            }
        }
        return ids;
    }
}
