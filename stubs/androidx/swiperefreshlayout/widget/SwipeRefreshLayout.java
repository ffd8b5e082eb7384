// Stand-in for AndroidX SwipeRefreshLayout: only the members this app calls.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing, pulled;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Only the flag is stored; AndroidX also shows or hides the spinning progress indicator.
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulled |= getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1)
                        && e.getY() - downY > 64 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (pulled && !refreshing) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                }
                pulled = false;
        }
        return pulled;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
