/*
 * Runnable that performs one deferred step selected by kind, using payload and target whose types
 * depend on the kind. Kind 0 drives a swipe-dismiss settle animation frame by frame. Kind 3
 * applies a finished list diff to an AsyncListDiffer by replaying insert, remove, move and change
 * events. Kinds 4 and 5 resume a continuation, and the default kind drains a LimitedDispatcher's
 * queue. An instance may be reposted, so its fields outlive a single run.
 */
package ui.behavior;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DiffUtil.Diagonal;
import androidx.recyclerview.widget.DiffUtil.DiffResult;
import androidx.recyclerview.widget.DiffUtil.PostponedUpdate;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.LimitedDispatcher;

import r2.Y_2;

public final class DeferredTask implements Runnable {
   public final int kind;
   public final Object payload;
   /**
    * Not final because the default kind replaces it with each next task it takes from the queue.
    */
   public Object target;
   /** Kind 0: the settled swipe dismisses the view, so the behavior's listener is told at the end. */
   public boolean dismiss;

   public DeferredTask(Object target, int kind, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Takes payload before target; the boolean only selects this overload and is not stored.
    */
   public DeferredTask(Object payload, Object target, int kind, boolean swappedOrder) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Used for kind 0, where the task reposts itself on each animation frame while the view
    * settles.
    */
   public DeferredTask(SwipeDismissBehavior behavior, View view, boolean dismiss) {
      this.kind = 0;
      this.payload = behavior;
      this.target = view;
      this.dismiss = dismiss;
   }

   @Override // java.lang.Runnable
   public final void run() {
      switch (this.kind) {
         case 0:
            // Keep settling on each animation frame until the drag helper is done
            ViewDragHelper dragHelper = ((SwipeDismissBehavior) this.payload).viewDragHelper;
            if (dragHelper != null && dragHelper.continueSettling()) {
                ((View) this.target).postOnAnimation(this);
                break;
            }
            SwipeDismissBehavior.OnDismissListener listener = ((SwipeDismissBehavior) this.payload).getListener();
            // A swipe that springs back to its start arrives here with dismiss false and notifies
            // nobody.
            if (this.dismiss && listener != null) {
               listener.onDismiss((View) this.target);
            }
            break;
         case 1:
            G.b_2 fontCallback = (G.b_2) ((C.b_2) this.target).c;
            if (fontCallback != null) {
               fontCallback.i((Typeface) this.payload);
            }
            break;
         // Hands payload to the Consumer held in target.
         case 2:
            ((Consumer) this.target).accept(this.payload);
            break;
         case 3:
            // payload carries the new list and the generation it was diffed for, and target
            // carries the computed DiffResult.
            o0.c_2 diffTask = (o0.c_2) this.payload;
            AsyncListDiffer differ = diffTask.e;
            // Apply only if no newer list was submitted in the meantime
            if (differ.mMaxScheduledGeneration == diffTask.runGeneration) {
               List list = diffTask.newList;
               DiffResult result = (DiffResult) this.target;
               // The new list becomes current before any update event is sent, so code reading the
               // differ during the callbacks sees the new contents.
               differ.mList = list;
               differ.mReadOnlyList = Collections.unmodifiableList(list);
               ListUpdateCallback updateCallback = differ.mUpdateCallback;
               int[] oldStatuses = result.mOldItemStatuses;
               ArrayList diagonals = result.mDiagonals;
               int currentSize = result.mOldListSize;
               DiffUtil.Callback callback = result.mCallback;
               // Batching merges adjacent events of the same kind into one call before they reach
               // the differ's callback.
               BatchingListUpdateCallback batchingCallback = new BatchingListUpdateCallback(updateCallback);
               ArrayDeque postponed = new ArrayDeque();
               int newPos = result.mNewListSize;
               // Diagonals are runs of items that match in order. Walking them from last to first
               // means each removal or insertion happens above the positions still to be visited,
               // so those positions stay valid.
               int index = diagonals.size() - 1;
               int oldPos = currentSize;
               // Worked case: with old size 3, new size 4 and a last diagonal covering old 0–2 and
               // new 0–2, no old item lies after the diagonal. The new-side loop then steps newPos
               // from 4 to 3 and, if that item is not a move, reports onInserted(3, 1).
               while (index >= 0) {
                  Diagonal diagonal = (Diagonal) diagonals.get(index);
                  int oldStart = diagonal.x;
                  int length = diagonal.size;
                  int oldEnd = oldStart + length;
                  int newStart = diagonal.y;
                  int newEnd = newStart + length;
                  int counter;
                  while (true) {
                     counter = 0;
                     if (oldPos <= oldEnd) {
                        break;
                     }
                     oldPos--;
                     int status = oldStatuses[oldPos];
                     // A status with bit 4 or 8 set marks a moved item whose partner position is
                     // held in the bits above the low four. Bit 4 also triggers a change event.
                     if ((status & 12) != 0) {
                        int position = status >> 4;
                        PostponedUpdate update = DiffResult.getPostponedUpdate(postponed, position, false);
                        if (update != null) {
                           // Postponed entries store their distance from the list end, which later
                           // operations at lower indices do not shift. currentSize minus that
                           // distance minus one turns it back into a current index.
                           int updatedPos = currentSize - update.currentPos - 1;
                           batchingCallback.onMoved(oldPos, updatedPos);
                           if ((status & 4) != 0) {
                              callback.getChangePayload(oldPos, position);
                              batchingCallback.onChanged(updatedPos, 1, null);
                           }
                        } else {
                           // The partner has not been reached yet, so the move is recorded here
                           // and completed when the other side is found.
                           postponed.add(new PostponedUpdate(oldPos, currentSize - oldPos - 1, true));
                        }
                     } else {
                        // An unmatched old item is a removal, and currentSize tracks the live list
                        // so later index arithmetic stays correct.
                        batchingCallback.onRemoved(oldPos, 1);
                        currentSize--;
                     }
                  }
                  while (newPos > newEnd) {
                     newPos--;
                     int status = result.mNewItemStatuses[newPos];
                     if ((status & 12) != 0) {
                        int position = status >> 4;
                        PostponedUpdate update = DiffResult.getPostponedUpdate(postponed, position, true);
                        if (update == null) {
                           postponed.add(new PostponedUpdate(newPos, currentSize - oldPos, false));
                        } else {
                           batchingCallback.onMoved(currentSize - update.currentPos - 1, oldPos);
                           if ((status & 4) != 0) {
                              callback.getChangePayload(position, newPos);
                              batchingCallback.onChanged(oldPos, 1, null);
                           }
                        }
                     } else {
                        // An unmatched new item is inserted at oldPos, the current position just
                        // after the diagonal.
                        batchingCallback.onInserted(oldPos, 1);
                        currentSize++;
                     }
                     counter = 0;
                  }
                  int newIndex = newStart;
                  int oldIndex = oldStart;
                  for (; counter < length; counter++) {
                     // Inside a diagonal, items whose low four bits equal 2 keep their place and
                     // are reported as changed.
                     if ((oldStatuses[oldIndex] & 15) == 2) {
                        callback.getChangePayload(oldIndex, newIndex);
                        batchingCallback.onChanged(oldIndex, 1, null);
                     }
                     oldIndex++;
                     newIndex++;
                  }
                  index--;
                  // The next diagonal ends where this one starts, so both cursors continue from
                  // its start.
                  newPos = newStart;
                  oldPos = oldStart;
               }
               // Flushes the final event, which batching holds back until a differing one arrives.
               batchingCallback.dispatchLastEvent();
               differ.onCurrentListChanged();
            }
            break;
         // Kinds 4 and 5 differ only in which field holds the continuation and which holds the
         // argument passed to resumeUndispatched.
         case 4:
            ((CancellableContinuation) this.payload).resumeUndispatched((Y_2) this.target);
            break;
         case 5:
            ((CancellableContinuation) this.target).resumeUndispatched((s2.e) this.payload);
            break;
         default:
            LimitedDispatcher owner = (LimitedDispatcher) this.payload;
            CoroutineDispatcher dispatcher = owner.dispatcher;
            // runs is never reset, so after the 16th task isDispatchNeeded is checked after every
            // further task.
            int runs = 0;
            // After 16 tasks, hand the loop back to the dispatcher if it needs dispatching
            do {
               try {
                  ((Runnable) this.target).run();
               } catch (Throwable exception) {
                  // A failing task is reported through the coroutine exception handler, and the
                  // loop goes on to the next task.
                  CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, exception);
               }
               Runnable next = owner.obtainTaskOrDeallocateWorker();
               // A null task ends the loop with no redispatch.
               if (next == null) {
                  return;
               }
               this.target = next;
            } while (++runs < 16 || !dispatcher.isDispatchNeeded());
            // Redispatching this same runnable lets the dispatcher run other work before the queue
            // resumes with the task already stored in target.
            dispatcher.dispatch(owner, this);
            break;
      }
   }
}
