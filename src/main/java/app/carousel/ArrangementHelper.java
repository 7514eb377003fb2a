package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class ArrangementHelper {

    public final int orientation;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public ArrangementHelper(CarouselLayoutManager carouselLayoutManager, int mode) {
        // orientation is 0 only when mode is 1; any other value gives 1.
        this(mode != 1 ? 1 : 0);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    /**
     * This constructor leaves mode at 0 and layoutManager null. getParentStart in mode 0 never touches
     * layoutManager.
     */
    public ArrangementHelper(int orientation) {
        this.orientation = orientation;
    }

    /** Returns the layout width outside mode 0 when isLayoutRtl() holds, otherwise 0. */
    public final int getParentStart() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return layoutManager.isLayoutRtl() ? layoutManager.mWidth : 0;
        }
    }
}
