package app.layout2;

import layout.LayoutContract;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Layout contract implementation
 */
public abstract class AbstractLayoutView extends ConstraintLayout implements LayoutContract {

    public static final int DEFAULT_STATE = 0;

    protected AbstractLayoutView(android.content.Context context, android.util.AttributeSet attrs) {
        // ConstraintLayout needs the Context that the subclass is created with.
        super(context, attrs);
    }
}
