// Library-copy branches (cases 1-16: Material, androidx internals) moved out of app.dispatch.TaskRunner;
// kept out of the build for good (the real libraries run these). Verbatim from the first commit.
package app.dispatch;

import app.guideline.PingOptions;
import app.heatmap.HeatMapDao;
import app.ui.widgets.SideSheetTask;
import listeners.Listener;
import tracing.TraceConstants;
import animation.Animation;
import animation.AnimationHandler;
import animation.DurationScaleListener;
import animation.FrameCallback;
import animation.SpringForce;
import events.Dispatcher;
import events.Item;
import emoji.FontLoader;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.F_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.v_2;
import activity.DelayedRunnable;
import activity.ActivityLauncher;
import fragment.ListHolder;
import fragment.StateRegistry;
import fragment.BaseFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputLayout;
import functions.Function1;
import java.nio.MappedByteBuffer;
import collection.ArrayMap;
import model.ViewUtils;
import metadata.MetadataLoader;
import drag.DragHelper;
import compat.FontCompat;
import fonts.TypefaceHelper;
import util.ByteRange;
import util.FontConfig;
import internal.Intrinsics;
import random.RandomHolder;
import random.RandomType;
import physics.MassState;
import common.Holder;
import textfield.DropdownHelper;
import textfield.DropdownMenu;
import items.ListItem;

final class TaskRunnerLibCopy implements Runnable {
    public final int type;
    public final Object target;

    TaskRunnerLibCopy(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        int i2 = 0;
        switch (i) {
            case 1:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 2:
                ((CarouselLayoutManager) this.target).m0();
                return;
            case 3:
                View view = (View) this.target;
                InputMethodManager systemService = view.getContext().getSystemService(InputMethodManager.class);
                systemService.showSoftInput(view, 1);
                return;
            case 4:
                // Animation frame: advance every running animation and finish those that settled.
                AnimationHandler handler = (AnimationHandler) this.target;
                AnimationHandler animationHandler = (AnimationHandler) handler.handlerRef.value;
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList arrayList = animationHandler.animations;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    Animation animation = (Animation) arrayList.get(i3);
                    if (animation != null) {
                        ArrayMap arrayMap = animationHandler.delayedStartTimes;
                        Long l = (Long) arrayMap.get(animation);
                        // An animation with a delayed start is skipped until its start time has
                        // passed. The entry is then removed, so later frames step it without a
                        // lookup.
                        if (l == null || l.longValue() < uptimeMillis2) {
                            if (l != null) {
                                arrayMap.remove(animation);
                            }
                            long j = animation.lastFrameTime;
                            // A lastFrameTime of 0 marks the first frame after a start. It only
                            // records the time and pushes the current value, with no physics step,
                            // so the first delta is not measured from 0.
                            if (j == 0) {
                                animation.lastFrameTime = uptimeMillis;
                                animation.setPropertyValue(animation.value);
                            } else {
                                animation.lastFrameTime = uptimeMillis;
                                float f = Animation.getAnimationHandler().durationScale;
                                // A duration scale of 0 means animations are turned off, so the
                                // spring gets Integer.MAX_VALUE ms and lands on its target in one
                                // step. Otherwise real time is divided by the scale: 32 ms elapsed
                                // at scale 0.5 gives 64 ms of spring time.
                                long j2 = f == 0.0f ? Integer.MAX_VALUE : (long) ((uptimeMillis - j) / f);
                                boolean finished = false;
                                if (animation.endRequested) {
                                    float f2 = animation.pendingPosition;
                                    // Float.MAX_VALUE in pendingPosition means no new target is
                                    // waiting. It is reset to that value after each use.
                                    if (f2 != Float.MAX_VALUE) {
                                        animation.spring.finalPosition = f2;
                                        animation.pendingPosition = Float.MAX_VALUE;
                                    }
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0f;
                                    animation.endRequested = false;
                                    finished = true;
                                } else {
                                    if (animation.pendingPosition != Float.MAX_VALUE) {
                                        SpringForce springForce = animation.spring;
                                        float f3 = animation.value;
                                        float f4 = animation.velocity;
                                        // With a new target pending, the frame is split in two
                                        // equal halves. The first half runs toward the old target,
                                        // and the second runs from that midpoint toward the new
                                        // one, so the velocity carries over. For example, j2 = 16
                                        // gives two 8 ms steps.
                                        long j3 = j2 / 2;
                                        MassState massState = springForce.updateValues(f3, f4, j3);
                                        SpringForce springForce2 = animation.spring;
                                        springForce2.finalPosition = animation.pendingPosition;
                                        animation.pendingPosition = Float.MAX_VALUE;
                                        MassState massState2 = springForce2.updateValues(massState.value, massState.velocity, j3);
                                        animation.value = massState2.value;
                                        animation.velocity = massState2.velocity;
                                    } else {
                                        MassState massState3 = animation.spring.updateValues(animation.value, animation.velocity, j2);
                                        animation.value = massState3.value;
                                        animation.velocity = massState3.velocity;
                                    }
                                    // The value is clamped to [minValue, maxValue] before the
                                    // settle test, so a target outside that range can only settle
                                    // once the clamped value is within valueThreshold of it.
                                    float max = Math.max(animation.value, animation.minValue);
                                    animation.value = max;
                                    float min = Math.min(max, animation.maxValue);
                                    animation.value = min;
                                    float f5 = animation.velocity;
                                    SpringForce springForce3 = animation.spring;
                                    springForce3.getClass();
                                    // The animation counts as settled only when both the speed and
                                    // the distance to the target are under their thresholds. It is
                                    // then snapped exactly onto the target with zero velocity.
                                    if (Math.abs(f5) < springForce3.velocityThreshold && Math.abs(min - ((float) springForce3.finalPosition)) < springForce3.valueThreshold) {
                                        animation.value = (float) animation.spring.finalPosition;
                                        animation.velocity = 0.0f;
                                        finished = true;
                                    }
                                }
                                // The value is clamped again on every path, including an end
                                // request, so the property never receives a value outside
                                // [minValue, maxValue].
                                float min2 = Math.min(animation.value, animation.maxValue);
                                animation.value = min2;
                                float max2 = Math.max(min2, animation.minValue);
                                animation.value = max2;
                                animation.setPropertyValue(max2);
                                if (finished) {
                                    ArrayList arrayList2 = animation.endListeners;
                                    animation.running = false;
                                    AnimationHandler animHandler = Animation.getAnimationHandler();
                                    animHandler.delayedStartTimes.remove(animation);
                                    ArrayList arrayList3 = animHandler.animations;
                                    int indexOf = arrayList3.indexOf(animation);
                                    if (indexOf >= 0) {
                                        // A finished animation is nulled rather than removed, so
                                        // the list keeps its indices while it is being walked.
                                        // Null slots are skipped above and compacted below once
                                        // listDirty is set.
                                        arrayList3.set(indexOf, null);
                                        animHandler.listDirty = true;
                                    }
                                    // These resets make a later restart take the first-frame path
                                    // again.
                                    animation.lastFrameTime = 0L;
                                    animation.startValueSet = false;
                                    for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                                        if (arrayList2.get(i4) != null) {
                                            Listener listener = (Listener) arrayList2.get(i4);
                                            float f6 = animation.value;
                                            listener.getClass();
                                            if (f6 >= 1.0f) {
                                                throw null;
                                            }
                                            throw null;
                                        }
                                    }
                                    // Null listener slots are dropped from the end so that
                                    // removals do not shift the indices still to be checked.
                                    for (int size = arrayList2.size() - 1; size >= 0; size--) {
                                        if (arrayList2.get(size) == null) {
                                            arrayList2.remove(size);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (animationHandler.listDirty) {
                    // Compaction runs backwards for the same reason, and only after the whole
                    // frame has been processed.
                    for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                        if (arrayList.get(size2) == null) {
                            arrayList.remove(size2);
                        }
                    }
                    // The duration-scale listener is released once no animations remain.
                    // Unregistering it exists only from API 33, hence the version check.
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        PingOptions pingOptions = animationHandler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) pingOptions.value);
                        pingOptions.value = null;
                    }
                    animationHandler.listDirty = false;
                }
                // The next frame is requested only while animations remain. After the last one
                // finishes the loop stops until something posts a frame again.
                if (arrayList.size() > 0) {
                    PingOptions pingOptions2 = animationHandler.choreographerHolder;
                    TaskRunner taskRunner = animationHandler.frameRunnable;
                    ((Choreographer) pingOptions2.value).postFrameCallback(new FrameCallback(taskRunner, 0));
                    return;
                }
                return;
            case 5:
                // Load the emoji font and hand its metadata to the waiting callback.
                FontLoader fontLoader = (FontLoader) this.target;
                Object obj = fontLoader.lock;
                // Nothing is fetched when no callback is registered.
                synchronized (obj) {
                    if (fontLoader.callback == null) {
                        return;
                    }
                }
                try {
                    ViewUtils viewUtils = fontLoader.fetchFont();
                    int i5 = viewUtils.resultCode;
                    if (i5 == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, which the catch below
                    // reports through onFailed.
                    if (i5 != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + i5 + ")");
                    }
                    HeatMapDao repo;
                    try {
                        int i6 = TraceConstants.STATE;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontConfig fontConfig = fontLoader.fontConfig;
                        Context context = fontLoader.context;
                        fontConfig.getClass();
                        ViewUtils[] viewUtilsArr = {viewUtils};
                        FontCompat tracer = TypefaceHelper.impl;
                        FontCompat.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceHelper.impl.createFromFontInfo(context, viewUtilsArr, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FontCompat.mmap(fontLoader.context, viewUtils.uri);
                        // Both the mapped file and the typeface are required. Either one missing
                        // fails the whole load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new HeatMapDao(typeface, MetadataLoader.readMetadata(buffer));
                        } finally {
                            int i8 = TraceConstants.STATE;
                            Trace.endSection();
                        }
                    } finally {
                        int i9 = TraceConstants.STATE;
                        Trace.endSection();
                    }
                    // The callback is read again under the lock and may be null by now. In that
                    // case the loaded result is dropped.
                    synchronized (fontLoader.lock) {
                        MetadataLoader emojiCompat$MetadataRepoLoaderCallback = fontLoader.callback;
                        if (emojiCompat$MetadataRepoLoaderCallback != null) {
                            emojiCompat$MetadataRepoLoaderCallback.onLoaded(repo);
                        }
                    }
                    // cleanUp runs after both success and failure, once per run.
                    fontLoader.cleanUp();
                    return;
                } catch (Throwable th2) {
                    synchronized (fontLoader.lock) {
                        MetadataLoader emojiCompat$MetadataRepoLoaderCallback2 = fontLoader.callback;
                        if (emojiCompat$MetadataRepoLoaderCallback2 != null) {
                            emojiCompat$MetadataRepoLoaderCallback2.onFailed(th2);
                        }
                    }
                    fontLoader.cleanUp();
                    return;
                }
            case 6:
                Holder holder = (Holder) this.target;
                Dispatcher dispatcher = (Dispatcher) holder.dispatcher;
                if (dispatcher != null) {
                    dispatcher.dispatch((Item) holder.item, (View) holder.view, true);
                    return;
                }
                return;
            case 7:
                F_2 lifecycleDispatcher$DispatchRunnable = (F_2) this.target;
                m_2 pauseEvent = m_2.ON_PAUSE;
                v_2 lifecycleRegistry = lifecycleDispatcher$DispatchRunnable.g;
                // ON_PAUSE is sent only while c is 0. ON_STOP follows only when b is also 0 and a
                // pause has been sent, in that order.
                if (lifecycleDispatcher$DispatchRunnable.c == 0) {
                    lifecycleDispatcher$DispatchRunnable.d = true;
                    lifecycleRegistry.d(pauseEvent);
                }
                if (lifecycleDispatcher$DispatchRunnable.b == 0 && lifecycleDispatcher$DispatchRunnable.d) {
                    lifecycleRegistry.d(m_2.ON_STOP);
                    lifecycleDispatcher$DispatchRunnable.e = true;
                    return;
                }
                return;
            case 8:
                DelayedRunnable delayedRunnable = (DelayedRunnable) this.target;
                Intrinsics.checkNotNullParameter(delayedRunnable, "this$0");
                // The task is cleared after it runs, so each scheduling runs it at most once. If
                // it throws, it stays set.
                Runnable runnable = delayedRunnable.task;
                if (runnable != null) {
                    runnable.run();
                    delayedRunnable.task = null;
                    return;
                }
                return;
            case 9:
                ActivityLauncher.execute((ActivityLauncher) this.target);
                return;
            case 10:
                BaseFragment componentFragment = (BaseFragment) this.target;
                StateRegistry stateRegistry = componentFragment.stateRegistry;
                Bundle bundle = componentFragment.savedState;
                stateRegistry.savedStateController.performRestore(bundle);
                // The saved bundle is dropped after restoring, so it is applied only once.
                componentFragment.savedState = null;
                return;
            case 11:
                ArrayList arrayList4 = ((ListHolder) this.target).items;
                int size3 = arrayList4.size();
                while (i2 < size3) {
                    Object obj2 = arrayList4.get(i2);
                    i2++;
                    ((ListItem) obj2).getClass();
                }
                return;
            case 12:
                SideSheetTask sideSheetTask = (SideSheetTask) this.target;
                // The flag is cleared first so that a later settle request can post this task
                // again.
                sideSheetTask.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetTask.behavior;
                DragHelper dragHelper = sideSheetBehavior.j;
                // While the drag helper is still settling, settling continues. Otherwise the
                // target state is applied only when i equals 2.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.i == 2) {
                        sideSheetBehavior.w(sideSheetTask.targetState);
                        return;
                    }
                    return;
                }
                sideSheetTask.continueSettlingToState(sideSheetTask.targetState);
                return;
            case 13:
                Slider slider = (Slider) this.target;
                // Index -1 matches no thumb. The redraw then removes any active-thumb styling.
                slider.setActiveThumbIndex(-1);
                slider.invalidate();
                return;
            case 14:
                ((DropdownHelper) this.target).animateIcon(true);
                return;
            case 15:
                DropdownMenu autoCompleteTextView = (DropdownMenu) this.target;
                // The icon and dropdownShown both follow the popup's state at the moment this
                // runs.
                boolean isPopupShowing = autoCompleteTextView.textView.isPopupShowing();
                autoCompleteTextView.setIconChecked(isPopupShowing);
                autoCompleteTextView.dropdownShown = isPopupShowing;
                return;
            case 16:
                ((TextInputLayout) this.target).f.requestLayout();
                return;
        }
    }
}
