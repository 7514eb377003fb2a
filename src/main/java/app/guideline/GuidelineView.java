package app.guideline;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

// Invisible helper view; it only carries the guideline position in its layout params.
public final class GuidelineView extends View {
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero size, so the view never takes room in its parent.
        setMeasuredDimension(0, 0);
    }

    public void setGuidelineBegin(int margin) {
        // The layout params must already be ConstraintLayout.LayoutParams, or the cast throws. setLayoutParams
        // reapplies them so the parent lays out again.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.guideBegin = margin;
        setLayoutParams(layoutParams);
    }

    public void setGuidelineEnd(int margin) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.guideEnd = margin;
        setLayoutParams(layoutParams);
    }

    public void setGuidelinePercent(float ratio) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.guidePercent = ratio;
        setLayoutParams(layoutParams);
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
    }

    // The view always stays GONE.
    @Override // android.view.View
    public void setVisibility(int visibility) {
    }

    public GuidelineView(Context context) {
        super(context);
        // This goes through super because this class's own setVisibility ignores
        // every call.
        super.setVisibility(View.GONE);
    }
}
