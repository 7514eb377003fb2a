package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class ArrangementHelper {

    public final int type;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public ArrangementHelper(CarouselLayoutManager carouselLayoutManager, int i) {
        // type is 0 only when i is 1; any other value gives 1.
        this(i != 1 ? 1 : 0);
        this.mode = i;
        this.layoutManager = carouselLayoutManager;
    }

    /**
     * This constructor leaves mode at 0 and layoutManager null. getOffset in mode 0 never touches
     * layoutManager.
     */
    public ArrangementHelper(int type) {
        this.type = type;
    }

    /** Returns the layout width outside mode 0 when D0() holds, otherwise 0. */
    public final int getOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return layoutManager.D0() ? layoutManager.n : 0;
        }
    }
}
