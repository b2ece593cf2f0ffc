/*
 * Stand-in for the outside short-video content SDK, which no registry serves: only the members
 * the app calls, written from those callers.
 */
package com.bytedance.sdk.dp;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPPageChange(int position, Map map) {
    }

    public void onQuizBindData(View view, List options, int correctIndex, int lastAnswer, IDPQuizHandler quizHandler, Map map) {
    }

    public View onCreateQuizView(ViewGroup container) {
        return null;
    }
}
