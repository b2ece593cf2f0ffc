/*
 * Stand-in for the outside short-video content SDK, which no registry serves: only the members
 * the app calls, written from those callers.
 */
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The draw feed: a short list of videos, each shown as a plain placeholder. Turning to a page binds
 * that video's quiz (when it has one) and then reports the page change.
 */
public final class DPDrawWidget implements IDPWidget {
    public static final class Video {
        public final long groupId;
        public final String title;
        public final List<String> options;
        public final int correctIndex;
        public int lastAnswer = -1;

        Video(long groupId, String title, int correctIndex, String... options) {
            this.groupId = groupId;
            this.title = title;
            this.correctIndex = correctIndex;
            this.options = options.length == 0 ? null : Arrays.asList(options);
        }
    }

    /**
     * A fixed list of four videos takes the place of the content the real SDK loads from its
     * service. Pages wrap around this list, so page 5 shows video 1002.
     */
    public static final List<Video> VIDEOS = Arrays.asList(
            new Video(1001, "小猫第一次见到雪", 0, "小猫", "小狗"),
            new Video(1002, "城市夜景延时", -1),
            new Video(1003, "大厨做红烧肉", 1, "清蒸", "红烧"),
            new Video(1004, "海边看日出", 0, "日出", "日落"));

    private final DPWidgetDrawParams params;
    private final DrawFragment fragment = new DrawFragment();
    private int page = -1;

    DPDrawWidget(DPWidgetDrawParams params) {
        this.params = params;
        fragment.widget = this;
    }

    public DPWidgetDrawParams getParams() {
        return params;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setCurrentPage(int position) {
        page = position;
        FrameLayout root = fragment.root;
        if (root == null) {
            return;
        }
        Video video = VIDEOS.get(position % VIDEOS.size());
        root.removeAllViews();
        // Where the real SDK plays the video, this stub shows only its title, centred in white on
        // a dark-grey frame.
        TextView placeholder = new TextView(root.getContext());
        placeholder.setText(video.title);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        root.addView(placeholder, new FrameLayout.LayoutParams(-1, -1));
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", video.groupId);
        IDPDrawListener listener = params.mListener;
        if (listener == null) {
            return;
        }
        if (video.options != null) {
            View quizView = listener.onCreateQuizView(root);
            if (quizView != null) {
                root.addView(quizView);
            }
            listener.onQuizBindData(quizView, new ArrayList<>(video.options), video.correctIndex,
                    video.lastAnswer, index -> video.lastAnswer = index, map);
        }
        listener.onDPPageChange(position, map);
    }

    public static final class DrawFragment extends Fragment {
        DPDrawWidget widget;
        FrameLayout root;
        private boolean resumed;
        private boolean hidden;
        private boolean visibleToUser = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(Color.DKGRAY);
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (widget == null) {
                // Restored by the fragment manager without its widget: the app makes a new feed.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            widget.setCurrentPage(Math.max(widget.page, 0));
        }

        @Override
        public void onResume() {
            super.onResume();
            resumed = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            resumed = false;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            this.hidden = hidden;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            visibleToUser = isVisibleToUser;
        }

        public DPDrawWidget getWidget() {
            return widget;
        }

        /**
         * The video plays while the feed is resumed, shown and visible to the user.
         */
        public boolean isPlaying() {
            // Nothing plays in this stub. This only combines the fragment's resumed, hidden and
            // visibility flags.
            return resumed && !hidden && visibleToUser;
        }
    }
}
