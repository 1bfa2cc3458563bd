// Stand-in for the Duoyou task service (com.duoyou.task); it computes nothing: the task-list page,
// an empty Fragment.
package com.duoyou.task.sdk;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {

    public WebViewFragment() {
    }
}
