/*
 * Checks that LayoutOpt writes size, margin, padding and RelativeLayout rules into a child's
 * layout params for each parent type the app uses.
 */
package com.altavo.utils.Library.Dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LayoutOptTest {

    /**
     * Every child gets margins 1,2,3,4 and padding 5,6,7,8, so check can compare them against a
     * multiplier m.
     */
    private static View apply(ViewGroup parent, float w, float h) {
        View child = new View(parent.getContext());
        parent.addView(child);
        LayoutOpt.use().setTarget(child).setSize(w, h).setMargin(1, 2, 3, 4).setPadding(5, 6, 7, 8);
        return child;
    }

    /**
     * With m as 1 the margins must be 1,2,3,4; with m as 0 they must all stay 0.
     */
    private static void check(View v, int w, int h, int m) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        assertEquals(Arrays.asList(w, h, m, 2 * m, 3 * m, 4 * m), Arrays.asList(p.width, p.height,
                p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin));
        assertEquals(Arrays.asList(5, 6, 7, 8), Arrays.asList(v.getPaddingLeft(), v.getPaddingTop(),
                v.getPaddingRight(), v.getPaddingBottom()));
    }

    @Test
    public void sizeMarginAndPaddingOnAChildOfEachParentTheAppUses() {
        Context c = RuntimeEnvironment.getApplication();
        // A width of 120 is kept as 120, and a height of -1 comes back as MATCH_PARENT.
        check(apply(new LinearLayout(c), 120f, -1f), 120, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // A width of -2 becomes WRAP_CONTENT, and a height of 40.7 becomes 40: the fraction is
        // dropped, not rounded.
        check(apply(new FrameLayout(c), -2f, 40.7f), ViewGroup.LayoutParams.WRAP_CONTENT, 40, 1);
        // A Toolbar is no parent type LayoutOpt knows: the size goes through the plain params,
        // the margins are left alone ("can not modify"), the padding applies to any view.
        check(apply(new Toolbar(c), 80f, -3f), 80, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Test
    public void eachPositionIndexAddsItsOwnRule() {
        Context c = RuntimeEnvironment.getApplication();
        // Position indexes 0 to 4 map in order to left, top, right, bottom and center vertical.
        int[] rules = {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_VERTICAL};
        for (int i = 0; i < rules.length; i++) {
            View child = new View(c);
            new RelativeLayout(c).addView(child);
            LayoutOpt.use().setTarget(child).setRlyPosition(i);
            int[] set = ((RelativeLayout.LayoutParams) child.getLayoutParams()).getRules();
            // Only the rule for index i may be TRUE; the other four must stay 0, so each call adds
            // just its own rule.
            for (int rule : rules) assertEquals(rule == rules[i] ? RelativeLayout.TRUE : 0, set[rule]);
        }
    }

    @Test
    public void newObjectSizeGivesParamsTheParentCanMeasure() {
        Context c = RuntimeEnvironment.getApplication();
        for (ViewGroup parent : new ViewGroup[]{new LinearLayout(c), new RelativeLayout(c), new FrameLayout(c)}) {
            View child = new View(c);
            parent.addView(child);
            // Fresh params are built rather than edited, with a width of 30 and a height of -2.
            LayoutOpt.use().setTarget(child).setSizeNewObject(30f, -2f);
            int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
            // Measuring the parent reads the child's params as that parent's own params type, so
            // the test checks both that type and the width of 30.
            parent.measure(spec, spec);
            assertEquals(30, child.getMeasuredWidth());
        }
    }
}
