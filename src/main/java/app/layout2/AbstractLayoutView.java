package app.layout2;

import layout.LayoutContract;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Layout contract implementation
 */
public abstract class AbstractLayoutView extends ConstraintLayout implements LayoutContract {

    public static final int DEFAULT_STATE = 0;

    protected AbstractLayoutView() {
        // ConstraintLayout gets a null Context and attribute set from this constructor.
        super(null, null);
    }
}
