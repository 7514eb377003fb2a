// Library-copy branches (cases 1-16: Material, androidx internals) moved out of app.dispatch.TaskRunner;
// kept out of the build for good (the real libraries run these).
package app.dispatch;

import app.guideline.PingOptions;
import androidx.emoji2.text.MetadataRepo;
import com.google.android.material.sidesheet.SideSheetBehavior.StateSettlingTracker;
import listeners.Listener;
import animation.Animation;
import animation.AnimationHandler;
import animation.DurationScaleListener;
import animation.FrameCallback;
import animation.SpringForce;
import events.Dispatcher;
import events.Item;
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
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
import androidx.core.provider.FontsContractCompat.FontInfo;
import metadata.MetadataLoader;
import androidx.customview.widget.ViewDragHelper;
import compat.FontCompat;
import fonts.TypefaceHelper;
import util.ByteRange;
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;
import internal.Intrinsics;
import random.RandomHolder;
import random.RandomType;
import physics.MassState;
import common.Holder;
import textfield.DropdownHelper;
import textfield.DropdownMenu;
import items.ListItem;

/**
 * A Runnable that bundles many unrelated posted tasks. type picks the branch in run, and target is
 * the object that branch casts and works on, so the two must match when the runner is built.
 */
final class TaskRunnerLibCopy implements Runnable {
    /**
     * Selects the branch of run. Values outside 1 to 16 make run do nothing.
     */
    public final int type;
    /**
     * Each branch casts this to its own type, so a target of the wrong type throws
     * ClassCastException.
     */
    public final Object target;

    TaskRunnerLibCopy(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        // Loop index used only by case 11. It is declared before the switch because all cases
        // share one scope.
        int itemIndex = 0;
        switch (type) {
            case 1:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 2:
                ((CarouselLayoutManager) this.target).refreshKeylineState();
                return;
            case 3:
                // Asks the input method manager to show the soft keyboard for the target view with
                // the SHOW_IMPLICIT flag. getSystemService(Class) needs API 23 or later.
                View view = (View) this.target;
                InputMethodManager inputMethodManager = view.getContext().getSystemService(InputMethodManager.class);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 4:
                // Animation frame: advance every running animation and finish those that settled.
                AnimationHandler handler = (AnimationHandler) this.target;
                // The handler that owns the animation list is reached through handlerRef instead
                // of being used directly.
                AnimationHandler animationHandler = (AnimationHandler) handler.handlerRef.value;
                // frameTime drives the per-animation time delta. currentTime, read a moment later,
                // is only compared with delayed start times.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList animations = animationHandler.animations;
                long currentTime = SystemClock.uptimeMillis();
                // size() is read on every pass, so an animation appended during this frame is
                // stepped in the same frame.
                for (int index = 0; index < animations.size(); index++) {
                    Animation animation = (Animation) animations.get(index);
                    // Null slots belong to animations that finished earlier, in a frame whose list
                    // has not been compacted yet.
                    if (animation != null) {
                        ArrayMap arrayMap = animationHandler.delayedStartTimes;
                        Long delayedStart = (Long) arrayMap.get(animation);
                        // An animation with a delayed start is skipped until its start time has
                        // passed. The entry is then removed, so later frames step it without a
                        // lookup.
                        if (delayedStart == null || delayedStart.longValue() < currentTime) {
                            if (delayedStart != null) {
                                arrayMap.remove(animation);
                            }
                            long lastFrameTime = animation.lastFrameTime;
                            // A lastFrameTime of 0 marks the first frame after a start. It only
                            // records the time and pushes the current value, with no physics step,
                            // so the first delta is not measured from 0.
                            if (lastFrameTime == 0) {
                                animation.lastFrameTime = frameTime;
                                animation.setPropertyValue(animation.value);
                            } else {
                                animation.lastFrameTime = frameTime;
                                // The scale is read from the shared handler on each step, so a
                                // change of the system animator scale takes effect on the next
                                // frame.
                                float durationScale = Animation.getAnimationHandler().durationScale;
                                // A duration scale of 0 means animations are turned off, so the
                                // spring gets Integer.MAX_VALUE ms and lands on its target in one
                                // step. Otherwise real time is divided by the scale: 32 ms elapsed
                                // at scale 0.5 gives 64 ms of spring time.
                                long deltaT = durationScale == 0.0f ? Integer.MAX_VALUE : (long) ((frameTime - lastFrameTime) / durationScale);
                                boolean finished = false;
                                // An end request skips the physics. Any pending target is applied
                                // first, then the value jumps to the final position with zero
                                // velocity and the animation finishes in this frame.
                                if (animation.endRequested) {
                                    float pendingPosition = animation.pendingPosition;
                                    // Float.MAX_VALUE in pendingPosition means no new target is
                                    // waiting. It is reset to that value after each use.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        animation.spring.finalPosition = pendingPosition;
                                        animation.pendingPosition = Float.MAX_VALUE;
                                    }
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0f;
                                    animation.endRequested = false;
                                    finished = true;
                                } else {
                                    if (animation.pendingPosition != Float.MAX_VALUE) {
                                        SpringForce springForce = animation.spring;
                                        float value = animation.value;
                                        float velocity = animation.velocity;
                                        // With a new target pending, the frame is split in two
                                        // equal halves. The first half runs toward the old target,
                                        // and the second runs from that midpoint toward the new
                                        // one, so the velocity carries over. For example, deltaT = 16
                                        // gives two 8 ms steps.
                                        long halfDeltaT = deltaT / 2;
                                        MassState massState = springForce.updateValues(value, velocity, halfDeltaT);
                                        SpringForce springForce2 = animation.spring;
                                        springForce2.finalPosition = animation.pendingPosition;
                                        animation.pendingPosition = Float.MAX_VALUE;
                                        // With an odd deltaT the two halves cover one millisecond
                                        // less: 17 gives 8 + 8 = 16 ms of spring time.
                                        MassState massState2 = springForce2.updateValues(massState.value, massState.velocity, halfDeltaT);
                                        animation.value = massState2.value;
                                        animation.velocity = massState2.velocity;
                                    } else {
                                        // With no pending target the whole deltaT is a single step
                                        // from the current value and velocity.
                                        MassState massState3 = animation.spring.updateValues(animation.value, animation.velocity, deltaT);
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
                                    float newVelocity = animation.velocity;
                                    SpringForce springForce3 = animation.spring;
                                    springForce3.getClass();
                                    // The animation counts as settled only when both the speed and
                                    // the distance to the target are under their thresholds. It is
                                    // then snapped exactly onto the target with zero velocity.
                                    if (Math.abs(newVelocity) < springForce3.velocityThreshold && Math.abs(min - ((float) springForce3.finalPosition)) < springForce3.valueThreshold) {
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
                                // A finished animation is stopped, dropped from the delayed starts
                                // and taken out of the frame list before its end listeners run.
                                if (finished) {
                                    ArrayList endListeners = animation.endListeners;
                                    // running is cleared first, so anything that checks the flag
                                    // during the listener calls sees the animation as stopped.
                                    animation.running = false;
                                    AnimationHandler animHandler = Animation.getAnimationHandler();
                                    animHandler.delayedStartTimes.remove(animation);
                                    ArrayList callbacks = animHandler.animations;
                                    // indexOf finds the first occurrence. A result of -1 means the
                                    // animation is no longer in the list, and then nothing is
                                    // marked dirty.
                                    int slot = callbacks.indexOf(animation);
                                    if (slot >= 0) {
                                        // A finished animation is nulled rather than removed, so
                                        // the list keeps its indices while it is being walked.
                                        // Null slots are skipped above and compacted below once
                                        // listDirty is set.
                                        callbacks.set(slot, null);
                                        animHandler.listDirty = true;
                                    }
                                    // These resets make a later restart take the first-frame path
                                    // again.
                                    animation.lastFrameTime = 0L;
                                    animation.startValueSet = false;
                                    for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                        if (endListeners.get(listenerIndex) != null) {
                                            Listener listener = (Listener) endListeners.get(listenerIndex);
                                            float endValue = animation.value;
                                            listener.getClass();
                                            if (endValue >= 1.0f) {
                                                throw null;
                                            }
                                            throw null;
                                        }
                                    }
                                    // Null listener slots are dropped from the end so that
                                    // removals do not shift the indices still to be checked.
                                    for (int size = endListeners.size() - 1; size >= 0; size--) {
                                        if (endListeners.get(size) == null) {
                                            endListeners.remove(size);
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
                    for (int size2 = animations.size() - 1; size2 >= 0; size2--) {
                        if (animations.get(size2) == null) {
                            animations.remove(size2);
                        }
                    }
                    // The duration-scale listener is released once no animations remain.
                    // Unregistering it exists only from API 33, hence the version check.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        // scaleListenerHolder holds the registered listener. It is set to null
                        // after unregistering, so the holder no longer refers to a removed
                        // listener.
                        PingOptions pingOptions = animationHandler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) pingOptions.value);
                        pingOptions.value = null;
                    }
                    // Cleared only after compaction, so later frames skip the backward scan until
                    // another animation finishes.
                    animationHandler.listDirty = false;
                }
                // The next frame is requested only while animations remain. After the last one
                // finishes the loop stops until something posts a frame again.
                if (animations.size() > 0) {
                    PingOptions pingOptions2 = animationHandler.choreographerHolder;
                    TaskRunner taskRunner = animationHandler.frameRunnable;
                    ((Choreographer) pingOptions2.value).postFrameCallback(new FrameCallback(taskRunner, 0));
                    return;
                }
                return;
            case 5:
                // Load the emoji font and hand its metadata to the waiting callback.
                FontRequestMetadataLoader loader = (FontRequestMetadataLoader) this.target;
                Object lock = loader.mLock;
                // Nothing is fetched when no callback is registered.
                synchronized (lock) {
                    if (loader.mCallback == null) {
                        return;
                    }
                }
                try {
                    // retrieveFontInfo and every step after it up to the callback run inside the
                    // try, so any failure along the way reaches onFailed.
                    FontInfo font = loader.retrieveFontInfo();
                    int resultCode = font.mResultCode;
                    if (resultCode == 2) {
                        synchronized (loader.mLock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, which the catch below
                    // reports through onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo repo;
                    try {
                        // Each nested Trace section is closed in a finally, so the sections on
                        // this thread stay balanced even when loading throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontProviderHelper fontProviderHelper = loader.mFontProviderHelper;
                        Context context = loader.mContext;
                        fontProviderHelper.getClass();
                        FontInfo[] fonts = {font};
                        FontCompat.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            // Builds the typeface from the single fetched font with style 0.
                            typeface = TypefaceHelper.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font file behind the URI is memory-mapped so that the emoji metadata
                        // can be read from it.
                        MappedByteBuffer buffer = FontCompat.mmap(loader.mContext, font.mUri);
                        // Both the mapped file and the typeface are required. Either one missing
                        // fails the whole load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // The metadata parsed from the mapped buffer and the typeface together
                            // form the repo that is passed to onLoaded.
                            repo = new MetadataRepo(typeface, MetadataLoader.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock and may be null by now. In that
                    // case the loaded result is dropped.
                    synchronized (loader.mLock) {
                        MetadataLoader callback = loader.mCallback;
                        if (callback != null) {
                            callback.onLoaded(repo);
                        }
                    }
                    // cleanUp runs after both success and failure, once per run.
                    loader.cleanUp();
                    return;
                } catch (Throwable failure) {
                    synchronized (loader.mLock) {
                        MetadataLoader callback = loader.mCallback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }
                    loader.cleanUp();
                    return;
                }
            case 6:
                // Case 6 forwards the held item and view to the dispatcher with true. When there
                // is no dispatcher it does nothing.
                Holder holder = (Holder) this.target;
                Dispatcher dispatcher = (Dispatcher) holder.dispatcher;
                if (dispatcher != null) {
                    dispatcher.dispatch((Item) holder.item, (View) holder.view, true);
                    return;
                }
                return;
            case 7:
                // The counters are read when this runs, not when it was posted, so a resume or
                // start in between suppresses the events.
                ProcessLifecycleOwner processOwner = (ProcessLifecycleOwner) this.target;
                Event pauseEvent = Event.ON_PAUSE;
                LifecycleRegistry lifecycleRegistry = processOwner.mRegistry;
                // ON_PAUSE is sent only while mResumedCounter is 0. ON_STOP follows only when mStartedCounter is also 0 and a
                // pause has been sent, in that order.
                if (processOwner.mResumedCounter == 0) {
                    // mPauseSent is set before the event is sent, so the ON_STOP check below
                    // already sees it in this same run.
                    processOwner.mPauseSent = true;
                    lifecycleRegistry.handleLifecycleEvent(pauseEvent);
                }
                if (processOwner.mStartedCounter == 0 && processOwner.mPauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Event.ON_STOP);
                    // mStopSent records that ON_STOP has been sent.
                    processOwner.mStopSent = true;
                    return;
                }
                return;
            case 8:
                DelayedRunnable delayedRunnable = (DelayedRunnable) this.target;
                // checkNotNullParameter throws if the target is null.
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
                // Case 10 restores the fragment's saved bundle into its state registry through the
                // saved-state controller.
                BaseFragment componentFragment = (BaseFragment) this.target;
                StateRegistry stateRegistry = componentFragment.stateRegistry;
                Bundle bundle = componentFragment.savedState;
                stateRegistry.savedStateController.performRestore(bundle);
                // The saved bundle is dropped after restoring, so it is applied only once.
                componentFragment.savedState = null;
                return;
            case 11:
                // The count is taken once before the loop, so items added in the meantime are not
                // visited. Each element is cast to ListItem, which throws ClassCastException for
                // any other type.
                ArrayList items = ((ListHolder) this.target).items;
                int count = items.size();
                while (itemIndex < count) {
                    Object item = items.get(itemIndex);
                    itemIndex++;
                    ((ListItem) item).getClass();
                }
                return;
            case 12:
                StateSettlingTracker tracker = (StateSettlingTracker) this.target;
                // The flag is cleared first so that a later settle request can post this task
                // again.
                tracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.behavior;
                ViewDragHelper dragHelper = sideSheetBehavior.viewDragHelper;
                // While the drag helper is still settling, settling continues. Otherwise the
                // target state is applied only when state equals 2.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.state == 2) {
                        sideSheetBehavior.setStateInternal(tracker.targetState);
                        return;
                    }
                    return;
                }
                // While the drag helper reports that it is still settling, the tracker is handed
                // the same target state so that settling goes on.
                tracker.continueSettlingToState(tracker.targetState);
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
