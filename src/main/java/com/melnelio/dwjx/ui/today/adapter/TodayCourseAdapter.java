package com.melnelio.dwjx.ui.today.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.glide.GlideImageLoader;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.ui.custom.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the today tab: today's courses (type 1) or the game courses (type 2). Game cards show
 * a lock until setUnlocked(true). The adapter keeps its own list but shares the bean objects it
 * is given, so updateItem marks the caller's data too.
 */
public class TodayCourseAdapter extends RecyclerView.Adapter<TodayCourseAdapter.CourseHolder> {

    public static final int TYPE_TODAY = 1;
    public static final int TYPE_GAME = 2;

    private final Fragment fragment;
    private final int type;
    private final List<TodayCourseBean> data = new ArrayList<>();
    private boolean unlocked;
    private OnItemClickListener onItemClickListener;

    public TodayCourseAdapter(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public void setData(List<TodayCourseBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The course at an index of the data, or null when there is none.
     */
    public TodayCourseBean getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setUnlocked(boolean unlocked) {
        if (this.unlocked != unlocked) {
            this.unlocked = unlocked;
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the course an ItemUpdateEvent names as studied. The event's data may be the course
     * (TodayCourseBean, CourseBean, RspCourseDetail) or its id as a number.
     *
     * @return whether this list holds that course
     */
    public boolean updateItem(Object item) {
        long aid = getAid(item);
        if (aid <= 0) {
            return false;
        }
        boolean found = false;
        for (TodayCourseBean course : data) {
            if (course.aid == aid) {
                course.isstudy = 1;
                found = true;
            }
        }
        if (found) {
            notifyDataSetChanged();
        }
        return found;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private static long getAid(Object item) {
        if (item instanceof TodayCourseBean) {
            return ((TodayCourseBean) item).aid;
        } else if (item instanceof CourseBean) {
            return ((CourseBean) item).getAid();
        } else if (item instanceof RspCourseDetail) {
            return ((RspCourseDetail) item).getAid();
        } else if (item instanceof Number) {
            return ((Number) item).longValue();
        }
        return -1;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_course, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        TodayCourseBean course = data.get(position);
        Context context = fragment.getContext() != null ? fragment.getContext() : holder.itemView.getContext();
        GlideImageLoader.displayImage(context, course.pic, holder.cover);
        holder.name.setText(course.coursename);
        holder.studied.setVisibility(course.isstudy == 1 ? View.VISIBLE : View.GONE);
        holder.lock.setVisibility(type == TYPE_GAME && !unlocked ? View.VISIBLE : View.GONE);
        // The wrapping InfiniteScrollAdapter binds with the real data index, so that index is the
        // one reported.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final View studied;
        final ImageView lock;
        int position;

        CourseHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            studied = itemView.findViewById(R.id.tv_studied);
            lock = itemView.findViewById(R.id.iv_lock);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(type, position);
                }
            });
        }
    }
}
