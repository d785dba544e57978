/*
 * ListView that, after setExpanded(true), sizes itself to show every row instead of scrolling.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView qui, une fois dépliée, prend la hauteur de toutes ses lignes (pour être placée dans un ScrollView).
 */
public class ExpandableListView extends ListView {

    private boolean expanded = false;

    public ExpandableListView(Context context) {
        super(context);
    }

    public ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST with a huge bound, shifted right by two so the size stays clear of the mode
            // bits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            // Stores the measured height in the layout params so the parent lays the list out at
            // that fixed height.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
