/*
 * Fills a grid with toggleable tag views, one per suggestion tag fetched when the view is created,
 * and exposes the text box and the ticked tag ids. Each tag view carries its id as its View tag
 * and its pick as its selected state. getSelectedTagIds reads both back.
 */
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

/** Suggestion part of the comment page: tags from the server to pick, and a free text. */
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
        // The reply can arrive after the view is gone, so the getView check keeps it from touching
        // a destroyed grid.
        ApiClient.getSuggestionTags((tags, error) -> {
            if (getView() == null) {
                return;
            }
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            for (SuggestionTag tag : tags) {
                TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_page_advise_tag, mTagGrid, false);
                chip.setText(tag.name);
                // The id is stored boxed as a Long and getSelectedTagIds casts it back, so the
                // grid must hold only these tag views.
                chip.setTag(tag.id);
                // Each tap flips the selected state, which is all that getSelectedTagIds checks.
                chip.setOnClickListener(v -> v.setSelected(!v.isSelected()));
                mTagGrid.addView(chip);
            }
        });
    }

    public EditText getSuggestionEditText() {
        return mEtSuggestion;
    }

    public List<Long> getSelectedTagIds() {
        // Ids come back in grid order, which is the server's order. The list is empty when nothing
        // is ticked or the tags have not loaded yet.
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < mTagGrid.getChildCount(); i++) {
            View chip = mTagGrid.getChildAt(i);
            if (chip.isSelected()) {
                ids.add((Long) chip.getTag());
            }
        }
        return ids;
    }
}
