/*
 * Callback contract for swipe-list events: a row opening, closing or moving, a click on its front
 * or back view, dismissals, choice mode starting, changing or ending, reaching the first or last
 * item, and a per-position swipe-mode query.
 */
package com.evsano.guahao.widget.swipelistview;

/**
 * Listener to get open/close actions
 */
public interface SwipeListViewListener {

    void onOpened(int position, boolean toRight);
    void onClosed(int position, boolean fromRight);
    void onListChanged();
    void onMove(int position, float x);
    void onStartOpen(int position, int action, boolean right);
    void onStartClose(int position, boolean right);
    void onClickFrontView(int position);
    void onClickBackView(int position);
    void onDismiss(int[] reverseSortedPositions);

    void onChoiceChanged(int position, boolean selected);
    void onChoiceStarted();
    void onChoiceEnded();
    void onFirstListItem();
    void onLastListItem();
    int onChangeSwipeMode(int position);
}
