/*
 * Adjusts an Android view's layout parameters, padding and RelativeLayout alignment through
 * chained calls, choosing the LayoutParams subclass from the kind of parent the view sits in.
 * use() hands out a fresh instance and empties the shared log. setTarget() records the view and
 * classifies both it and its parent, and each setter returns the same instance so calls can be
 * chained. Every step catches its own exceptions and appends a short entry to one static text log
 * instead of throwing; setPrintLog() writes that log to standard output. setTarget() must come
 * before the setters, because they read the view and parent kind it stores.
 */
package com.altavo.utils.Library.Dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class LayoutOpt {
    /**
     * Kinds of view the two classifiers report. View is the fallback for anything that matches
     * none of the other checks, including a null view or a view with no parent.
     */
    private enum TYPE {
        LinearLayout,
        FrameLayout,
        RelativeLayout,
        ImageView,
        ImageButton,
        Button,
        ScrollView,
        View,
        GridView,
        GridLayout
    }

    /**
     * The most recently handed-out instance. It is replaced on every use() call, so a reference
     * kept from an earlier call still works for chaining but shares the same static log.
     */
    private static LayoutOpt option = null;

    /**
     * Always returns a new instance: any existing one is reset and dropped first, so the second
     * null check is always true. Calling this empties the static log, which discards any entries
     * from an earlier chain that have not been printed yet.
     */
    public static LayoutOpt use() {
        if (option != null) {
            option.remove();
            option = null;
        }

        if (option == null) {
            option = new LayoutOpt();
        }
        return option;
    }

    /**
     * Clears this instance's view state and also the static log that all instances share.
     */
    private void remove() {
        currentType = null;
        parentType = null;
        currentView = null;

        resultLog = "";
    }

    /**
     * Set by setTarget(). parentType picks which LayoutParams subclass each setter casts to. It
     * stays null until setTarget() runs, which sends every setter to its fallback branch.
     */
    private TYPE currentType = null;
    private TYPE parentType = null;

    /**
     * The view the setters change. It is null until setTarget() runs; setters that touch it then
     * throw inside their try block and log an error entry.
     */
    private View currentView = null;

    /**
     * Static, so every instance appends to the same text, and only use() empties it. Entries carry
     * leading separators, e.g. " current : Button, parent : LinearLayout, size : width(-1.0)
     * height(48.0)".
     */
    private static String resultLog = "";

    /**
     * Classifies the view itself by walking instanceof checks in a fixed order and returning the
     * first match, so a subclass is reported as whichever listed type is tested first. A null view
     * fails every check and is reported as View.
     */
    private static TYPE currentView(View view) {
        TYPE type = null;
        try {
            if (view instanceof RelativeLayout) {
                resultLog = resultLog + " current : RelativeLayout";
                type = TYPE.RelativeLayout;
            } else if (view instanceof LinearLayout) {
                resultLog = resultLog + " current : LinearLayout";
                type = TYPE.LinearLayout;
            } else if (view instanceof FrameLayout) {
                resultLog = resultLog + " current : FrameLayout";
                type = TYPE.FrameLayout;
            } else if (view instanceof ImageView) {
                resultLog = resultLog + " current : ImageView";
                type = TYPE.ImageView;
            } else if (view instanceof ImageButton) {
                resultLog = resultLog + " current : ImageButton";
                type = TYPE.ImageButton;
            } else if (view instanceof Button) {
                resultLog = resultLog + " current : Button";
                type = TYPE.Button;
            } else if (view instanceof ScrollView) {
                resultLog = resultLog + " current : ScrollView";
                type = TYPE.ScrollView;
            } else if (view instanceof GridView) {
                resultLog = resultLog + " current : GridView";
                type = TYPE.GridView;
            } else if (view instanceof GridLayout) {
                resultLog = resultLog + " current : GridLayout";
                type = TYPE.GridLayout;
            } else {
                resultLog = resultLog + " current : View";
                type = TYPE.View;
            }
        } catch (Exception e) {
            resultLog = resultLog + " current : error";
        }

        return type;
    }

    /**
     * Classifies the view's direct parent the same way, with the first match winning. A detached
     * view has a null getParent() and is reported as View. A null view throws on getParent(), logs
     * "parent : error" and returns null.
     */
    private static TYPE parentView(View view) {
        TYPE type = null;
        try {
            if (view.getParent() instanceof RelativeLayout) {
                resultLog = resultLog + ", parent : RelativeLayout";
                type = TYPE.RelativeLayout;
            } else if (view.getParent() instanceof LinearLayout) {
                resultLog = resultLog + ", parent : LinearLayout";
                type = TYPE.LinearLayout;
            } else if (view.getParent() instanceof FrameLayout) {
                resultLog = resultLog + ", parent : FrameLayout";
                type = TYPE.FrameLayout;
            } else if (view.getParent() instanceof ImageView) {
                resultLog = resultLog + ", parent : ImageView";
                type = TYPE.ImageView;
            } else if (view.getParent() instanceof ImageButton) {
                resultLog = resultLog + ", parent : ImageButton";
                type = TYPE.ImageButton;
            } else if (view.getParent() instanceof Button) {
                resultLog = resultLog + ", parent : Button";
                type = TYPE.Button;
            } else if (view.getParent() instanceof ScrollView) {
                resultLog = resultLog + ", parent : ScrollView";
                type = TYPE.ScrollView;
            } else if (view.getParent() instanceof GridView) {
                resultLog = resultLog + ", parent : GridView";
                type = TYPE.GridView;
            } else if (view.getParent() instanceof GridLayout) {
                resultLog = resultLog + ", parent : GridLayout";
                type = TYPE.GridLayout;
            } else {
                resultLog = resultLog + ", parent : View";
                type = TYPE.View;
            }
        } catch (Exception e) {
            resultLog = resultLog + ", parent : error";
        }

        return type;
    }

    /**
     * <p>
     * LayoutOpt Print Log
     */

    public void setPrintLog() {
        // Does not clear the log, so a second call prints the same entries again plus any added
        // since.
        System.out.println("[LayoutOpt]" + resultLog);
    }

    /**
     * <p>
     * LayoutOpt Build
     */

    public LayoutOpt setTarget(View cv) {
        // Both classifiers catch their own failures. A null view therefore leaves currentType as
        // View and parentType null, and later setters take their fallback branches.
        try {
            currentView = cv;
            currentType = currentView(cv);
            parentType = parentView(cv);
        } catch (Exception e) {
            resultLog = resultLog + ", build : error";
        }

        return this;
    }


    /**
     * Only p[0] selects a rule: 0 to 3 align the view to the parent's left, top, right or bottom
     * edge and 4 centres it vertically. The remaining values are only logged. Values outside 0 to
     * 4 add nothing. An empty argument list throws on p[0] and is logged as "position : error".
     */
    public LayoutOpt setRlyPosition(int... p) {
        try {
            if (parentType == TYPE.RelativeLayout) {
                // The cast assumes the parent gave the view RelativeLayout params. Any other
                // params class throws ClassCastException, which the catch below logs as "position
                // : error".
                RelativeLayout.LayoutParams options = (RelativeLayout.LayoutParams) currentView.getLayoutParams();

                if (p[0] == 0) {
                    // addRule() adds to the rules already in the params, so calling this method
                    // with 0 and then with 2 keeps both the left and the right alignment.
                    options.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                } else if (p[0] == 1) {
                    options.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                } else if (p[0] == 2) {
                    options.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                } else if (p[0] == 3) {
                    options.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                } else if (p[0] == 4) {
                    options.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                // Setting the params again makes the parent lay the view out anew; editing the
                // params object alone does not request a layout.
                currentView.setLayoutParams(options);

            } else {
                // A parent that is not a RelativeLayout never reads p, so an empty list still
                // reaches the logging below and records "position : ()".
                resultLog = resultLog + ", position : can not modify";
            }

            String log_values = "";

            for (int v : p) {
                // Each value is followed by " , ", e.g. p = {1, 5} logs "position : (1 , 5 , )".
                log_values = log_values + v + " , ";
            }

            resultLog = resultLog + ", position : (" + log_values + ")";

        } catch (Exception e) {
            resultLog = resultLog + ", position : error";
        }

        return this;
    }

    /**
     * Edits the view's existing params in place, so margins and rules already set survive. For
     * both w and h, -1 gives MATCH_PARENT, -2 gives WRAP_CONTENT and -3 gives FILL_PARENT, which
     * has the same value as MATCH_PARENT. Any other number is truncated toward zero and used as
     * pixels, e.g. setSize(-3, 48.9f) gives width -1 and height 48.
     */
    public LayoutOpt setSize(float w, float h) {
        try {
            if (parentType == TYPE.LinearLayout) {
                // If the view holds another params class, the cast throws ClassCastException
                // before anything changes, and the error is logged as "size : error".
                LinearLayout.LayoutParams options = (LinearLayout.LayoutParams) currentView.getLayoutParams();
                if (w == -1) {
                    options.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    options.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else if (w == -3) {
                    options.width = ViewGroup.LayoutParams.FILL_PARENT;
                } else {
                    options.width = (int) w;
                }

                if (h == -1) {
                    options.height = LinearLayout.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    options.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else if (h == -3) {
                    options.height = ViewGroup.LayoutParams.FILL_PARENT;
                } else {
                    options.height = (int) h;
                }
                currentView.setLayoutParams(options);
            } else if (parentType == TYPE.RelativeLayout) {
                RelativeLayout.LayoutParams options = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
                if (w == -1) {
                    options.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    options.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else if (w == -3) {
                    options.width = RelativeLayout.LayoutParams.FILL_PARENT;
                } else {
                    options.width = (int) w;
                }

                if (h == -1) {
                    options.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    options.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else if (h == -3) {
                    options.height = RelativeLayout.LayoutParams.FILL_PARENT;
                } else {
                    options.height = (int) h;
                }
                currentView.setLayoutParams(options);
            } else if (parentType == TYPE.FrameLayout) {
                FrameLayout.LayoutParams options = (FrameLayout.LayoutParams) currentView.getLayoutParams();
                if (w == -1) {
                    options.width = FrameLayout.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    options.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                } else if (w == -3) {
                    options.width = FrameLayout.LayoutParams.FILL_PARENT;
                } else {
                    options.width = (int) w;
                }

                if (h == -1) {
                    options.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    options.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                } else if (h == -3) {
                    options.height = FrameLayout.LayoutParams.FILL_PARENT;
                } else {
                    options.height = (int) h;
                }
                currentView.setLayoutParams(options);
            } else if (parentType == TYPE.ScrollView) {
                FrameLayout.LayoutParams options = (FrameLayout.LayoutParams) currentView.getLayoutParams();
                if (w == -1) {
                    options.width = FrameLayout.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    options.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                } else if (w == -3) {
                    options.width = FrameLayout.LayoutParams.FILL_PARENT;
                } else {
                    options.width = (int) w;
                }

                if (h == -1) {
                    options.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    options.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                } else if (h == -3) {
                    options.height = FrameLayout.LayoutParams.FILL_PARENT;
                } else {
                    options.height = (int) h;
                }
                currentView.setLayoutParams(options);
            } else if (parentType == TYPE.GridView) {
                // GridView children carry AbsListView params, a separate class from those of the
                // other parents, so this branch needs its own cast.
                AbsListView.LayoutParams options = (AbsListView.LayoutParams) currentView.getLayoutParams();
                if (w == -1) {
                    options.width = AbsListView.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    options.width = AbsListView.LayoutParams.WRAP_CONTENT;
                } else if (w == -3) {
                    options.width = ViewGroup.LayoutParams.FILL_PARENT;
                } else {
                    options.width = (int) w;
                }

                if (h == -1) {
                    options.height = AbsListView.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    options.height = AbsListView.LayoutParams.WRAP_CONTENT;
                } else if (h == -3) {
                    options.height = ViewGroup.LayoutParams.FILL_PARENT;
                } else {
                    options.height = (int) h;
                }
                currentView.setLayoutParams(options);
            } else if (parentType == TYPE.GridLayout) {
                // GridLayout children are left unchanged
            } else {
                // Fallback for any other parent, including a null parentType, which edits the
                // generic params fields. A view that was never given params returns null here, so
                // the next assignment throws and is logged as "size : error".
                ViewGroup.LayoutParams options = currentView.getLayoutParams();
                if (w == -1) {
                    options.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    options.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (w == -3) {
                    options.width = ViewGroup.LayoutParams.FILL_PARENT;
                } else {
                    options.width = (int) w;
                }

                if (h == -1) {
                    options.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    options.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (h == -3) {
                    options.height = ViewGroup.LayoutParams.FILL_PARENT;
                } else {
                    options.height = (int) h;
                }
                currentView.setLayoutParams(options);
            }

            // Logged whenever no exception occurs, including the GridLayout case where nothing was
            // changed.
            resultLog = resultLog + ", size : width(" + w + ") height(" + h + ")";
        } catch (Exception e) {
            resultLog = resultLog + ", size : error";
        }
        return this;
    }

    /**
     * Installs new params of the parent's class (plain ViewGroup.LayoutParams for any other
     * parent), which the parent's measure pass can read. This drops any margins or rules the old
     * params held. -3 is not mapped here and passes through as -3.
     */
    public LayoutOpt setSizeNewObject(float w, float h) {
        try {
            if (parentType == TYPE.LinearLayout) {
                // The mapping leaves the numbers as they are, because MATCH_PARENT and
                // WRAP_CONTENT are -1 and -2. The log at the end therefore shows the incoming
                // values, e.g. -1 is logged as -1.0.
                if (w == -1) {
                    w = LinearLayout.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    w = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                if (h == -1) {
                    h = LinearLayout.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    h = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                // The params are built from scratch, e.g. setSizeNewObject(100.5f, -2) under a
                // LinearLayout gives width 100, WRAP_CONTENT height, weight 0 and no margins.
                ViewGroup.LayoutParams options = new LinearLayout.LayoutParams((int) w, (int) h);
                currentView.setLayoutParams(options);

            } else if (parentType == TYPE.RelativeLayout) {
                if (w == -1) {
                    w = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    w = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

                if (h == -1) {
                    h = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    h = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

                ViewGroup.LayoutParams options = new RelativeLayout.LayoutParams((int) w, (int) h);
                currentView.setLayoutParams(options);
            } else {
                if (w == -1) {
                    w = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (w == -2) {
                    w = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                if (h == -1) {
                    h = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (h == -2) {
                    h = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // FrameLayout parents get FrameLayout params; every other parent kind, GridView
                // included, gets plain ViewGroup params.
                ViewGroup.LayoutParams options = parentType == TYPE.FrameLayout
                        ? new FrameLayout.LayoutParams((int) w, (int) h) : new ViewGroup.LayoutParams((int) w, (int) h);
                currentView.setLayoutParams(options);
            }

            resultLog = resultLog + ", newsize : width(" + w + ") height(" + h + ")";
        } catch (Exception e) {
            resultLog = resultLog + ", newsize : error";
        }

        return this;
    }

    /**
     * Sets margins in place on the parent's params class, truncating each value toward zero (8.9f
     * becomes 8), and keeps the existing size and rules. Any parent kind not listed, including a
     * null parentType, prints "can not modify" to standard output rather than to the log, yet the
     * margin values are still appended to the log below.
     */
    public LayoutOpt setMargin(float l, float t, float r, float b) {
        try {
            if (parentType == TYPE.LinearLayout) {
                LinearLayout.LayoutParams options = (LinearLayout.LayoutParams) currentView.getLayoutParams();
                options.setMargins((int) l, (int) t, (int) r, (int) b);
                currentView.setLayoutParams(options);

            } else if (parentType == TYPE.RelativeLayout) {
                RelativeLayout.LayoutParams options = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
                options.setMargins((int) l, (int) t, (int) r, (int) b);
                currentView.setLayoutParams(options);

            } else if (parentType == TYPE.FrameLayout) {
                FrameLayout.LayoutParams options = (FrameLayout.LayoutParams) currentView.getLayoutParams();
                options.setMargins((int) l, (int) t, (int) r, (int) b);
                currentView.setLayoutParams(options);

            } else if (parentType == TYPE.ScrollView) {
                FrameLayout.LayoutParams options = (FrameLayout.LayoutParams) currentView.getLayoutParams();
                options.setMargins((int) l, (int) t, (int) r, (int) b);
                currentView.setLayoutParams(options);

            } else if (parentType == TYPE.GridLayout) {
                // GridLayout children are left unchanged
            } else {
                System.out.println("LayoutOpt : margin : can not modify");
            }

            resultLog = resultLog + ", margin : left(" + l + ") top(" + t + ") right(" + r + ") bottom(" + b + ")";
        } catch (Exception e) {
            resultLog = resultLog + ", margin : error";
        }
        return this;
    }

    /**
     * Padding belongs to the view itself rather than to its layout params, so no parent check is
     * needed. Values are truncated toward zero; with no target set, the null view throws and is
     * logged as "padding : error".
     */
    public LayoutOpt setPadding(float l, float t, float r, float b) {
        try {
            currentView.setPadding((int) l, (int) t, (int) r, (int) b);

            resultLog = resultLog + ", padding : left(" + l + ") top(" + t + ") right(" + r + ") bottom(" + b + ")";
        } catch (Exception e) {
            resultLog = resultLog + ", padding : error";
        }

        return this;
    }
}
