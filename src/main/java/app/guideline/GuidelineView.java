package app.guideline;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

// Invisible helper view; it only carries the guideline position in its layout params.
public final class GuidelineView extends View {
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero size, so the view never takes room in its parent.
        setMeasuredDimension(0, 0);
    }

    public void setGuidelineBegin(int margin) {
        // The layout params must already be GuideLayoutParams, or the cast throws. setLayoutParams
        // reapplies them so the parent lays out again.
        GuideLayoutParams layoutParams = (GuideLayoutParams) getLayoutParams();
        layoutParams.guideBegin = margin;
        setLayoutParams(layoutParams);
    }

    public void setGuidelineEnd(int margin) {
        GuideLayoutParams layoutParams = (GuideLayoutParams) getLayoutParams();
        layoutParams.guideEnd = margin;
        setLayoutParams(layoutParams);
    }

    public void setGuidelinePercent(float ratio) {
        GuideLayoutParams layoutParams = (GuideLayoutParams) getLayoutParams();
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
        // 8 is View.GONE. This goes through super because this class's own setVisibility ignores
        // every call.
        super.setVisibility(8);
    }
}
