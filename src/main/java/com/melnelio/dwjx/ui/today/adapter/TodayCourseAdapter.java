/*
 * Binds today-tab course beans to card views that show a cover, a name, a studied mark and, for
 * the game list, a lock. The adapter keeps its own list holding the beans passed to setData. Each
 * change (new data, unlocking, a studied mark) redraws every card through notifyDataSetChanged. A
 * click reports the adapter's type as the group index, together with the card's position.
 */
package com.melnelio.dwjx.ui.today.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.glide.GlideImageLoader;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.ui.custom.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the today tab: today's courses (type 1) or the game courses (type 2), which show a lock
 * until setUnlocked(true). The beans are shared with the caller, so updateItem marks its data too.
 */
public class TodayCourseAdapter extends RecyclerView.Adapter<TodayCourseAdapter.CourseHolder> {

    /**
     * With type 2, cards show the lock while locked. Every click reports this value as its
     * groupIndex.
     */
    private final int type;
    private final List<TodayCourseBean> data = new ArrayList<>();
    private boolean unlocked;
    private OnItemClickListener onItemClickListener;

    public TodayCourseAdapter(Fragment fragment, int type) {
        this.type = type;
    }

    /**
     * Replaces the whole list. Only the beans are kept, not the caller's list object, so later
     * changes to that list do not reach the adapter.
     */
    public void setData(List<TodayCourseBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public TodayCourseBean getItem(int position) {
        // A position out of range, such as -1 or data.size(), returns null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        notifyDataSetChanged();
    }

    /**
     * Marks the course of an ItemUpdateEvent (its RspCourseDetail) studied.
     *
     * @return whether this list holds that course
     */
    public boolean updateItem(Object item) {
        // Every bean with the same aid is marked, so duplicates all change. For example, with aids
        // 5 and 7 and a detail of aid 7, the second bean's isstudy becomes 1 and the method
        // returns true. Any object that is not an RspCourseDetail matches nothing and returns
        // false.
        boolean found = false;
        for (TodayCourseBean course : data) {
            if (item instanceof RspCourseDetail && course.aid == ((RspCourseDetail) item).getAid()) {
                course.isstudy = 1;
                found = true;
            }
        }
        // Redraws all cards even when nothing matched.
        notifyDataSetChanged();
        return found;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_course, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        TodayCourseBean course = data.get(position);
        GlideImageLoader.displayImage(holder.itemView.getContext(), course.pic, holder.cover);
        holder.name.setText(course.coursename);
        holder.studied.setVisibility(course.isstudy == 1 ? View.VISIBLE : View.GONE);
        // Type 1 cards never show the lock, whatever unlocked holds.
        holder.lock.setVisibility(type == 2 && !unlocked ? View.VISIBLE : View.GONE);
        // The InfiniteScrollAdapter wrapper binds with the index into data.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(type, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final View studied;
        final View lock;

        CourseHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            studied = itemView.findViewById(R.id.tv_studied);
            lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
