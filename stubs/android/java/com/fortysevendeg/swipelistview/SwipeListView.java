/*
 * Stand-in for com.fortysevendeg.swipelistview.SwipeListView (android-swipelistview).
 * Why: the library is not served by any registry the build can reach, so this small replacement does
 * the work the app asks of it. Each row holds a front view (id "front") over a back view (id "back").
 * A row opens when its front slides left off the row, showing the back; swiping a row left past a
 * third of its width opens it, swiping right closes it, and openAnimate/closeAnimate/closeOpenedItems
 * do the same from code. A tap on a row is the front view's click, or the back view's when the row is
 * open. The listener hears each step, as the app expects.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

    public static final int SWIPE_ACTION_REVEAL = 0;

    private static final long ANIMATION_TIME = 200;

    private final SparseBooleanArray opened = new SparseBooleanArray();
    private final int touchSlop;
    private BaseSwipeListViewListener listener;
    private ListAdapter observedAdapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            opened.clear();
            if (listener != null) {
                listener.onListChanged();
            }
        }
    };

    private float downX;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
        listener = swipeListViewListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        opened.clear();
        super.setAdapter(adapter);
    }

    public void openAnimate(int position) {
        move(position, true);
    }

    public void closeAnimate(int position) {
        move(position, false);
    }

    public void closeOpenedItems() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.valueAt(i)) {
                closeAnimate(opened.keyAt(i));
            }
        }
    }

    /**
     * Rows here open only leftward and slide fully off, so toRight is always false; the library
     * can also open rightward (swipeMode) and stops at swipeOffsetLeft/swipeOffsetRight.
     */
    private void move(final int position, final boolean open) {
        if (position == INVALID_POSITION || opened.get(position) == open) {
            return;
        }
        opened.put(position, open);
        if (listener != null) {
            if (open) {
                listener.onStartOpen(position, SWIPE_ACTION_REVEAL, false);
            } else {
                listener.onStartClose(position, false);
            }
        }
        Runnable end = () -> {
            if (listener != null) {
                if (open) {
                    listener.onOpened(position, false);
                } else {
                    listener.onClosed(position, false);
                }
            }
        };
        View front = frontOf(position);
        if (front != null) {
            front.animate().translationX(open ? -front.getWidth() : 0).setDuration(ANIMATION_TIME).withEndAction(end);
        } else {
            end.run();
        }
    }

    private View frontOf(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(idOf("front"));
    }

    /**
     * The library takes the front and back ids from the swipeFrontView and swipeBackView
     * attributes and throws a RuntimeException when they are absent; this stub looks the ids up by
     * fixed name and throws nothing.
     */
    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are recycled: each visible front shows the open state of the position it now holds.
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(idOf("front"));
            if (front != null) {
                front.setTranslationX(opened.get(getFirstVisiblePosition() + i) ? -front.getWidth() : 0);
            }
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (listener != null) {
            if (opened.get(position)) {
                listener.onClickBackView(position);
            } else {
                listener.onClickFrontView(position);
            }
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION
                && Math.abs(ev.getX() - downX) > touchSlop) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            swiping = false;
        }
        if (downPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            View front = frontOf(downPosition);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!swiping && Math.abs(dx) > touchSlop) {
                        swiping = true;
                    }
                    if (swiping && front != null) {
                        float x = Math.min(0, Math.max(-front.getWidth(), (opened.get(downPosition) ? -front.getWidth() : 0) + dx));
                        front.setTranslationX(x);
                        if (listener != null) {
                            listener.onMove(downPosition, x);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (swiping) {
                        int position = downPosition;
                        downPosition = INVALID_POSITION;
                        swiping = false;
                        boolean wasOpen = opened.get(position);
                        // Only the distance decides here; the library's touch listener also opens
                        // or closes on a fast enough fling, measured with a VelocityTracker.
                        boolean open = front != null && front.getWidth() > 0
                                && -front.getTranslationX() > front.getWidth() / 3f;
                        if (open == wasOpen) {
                            // back to where it was
                            if (front != null) {
                                front.animate().translationX(open ? -front.getWidth() : 0).setDuration(ANIMATION_TIME);
                            }
                        } else {
                            move(position, open);
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
