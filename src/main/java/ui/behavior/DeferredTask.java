package ui.behavior;

import M.g_2;

import X1.j;

import android.graphics.Typeface;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o0.n_2;
import o0.o_2;
import o0.p_2;

import r2.C_2;
import r2.Y_2;
import r2.k_2;
import r2.w_2;

import w2.i;

public final class DeferredTask implements Runnable {
   public final int kind;
   public final Object payload;
   public Object target;
   /** Kind 0: the settled swipe dismisses the view, so the behavior's listener is told at the end. */
   public boolean dismiss;

   public DeferredTask(Object target, int kind, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   public DeferredTask(Object payload, Object target, int kind, boolean swappedOrder) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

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
            U.e dragHelper = ((SwipeDismissBehavior) this.payload).b;
            if (dragHelper != null && dragHelper.g()) {
                ((View) this.target).postOnAnimation(this);
                break;
            }
            SwipeDismissBehavior.OnDismissListener listener = ((SwipeDismissBehavior) this.payload).getListener();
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
         case 2:
            ((g_2) this.target).accept(this.payload);
            break;
         case 3:
            o0.c_2 diffResult = (o0.c_2) this.payload;
            o0.d_2 diffState = diffResult.e;
            // Apply only if no newer list was submitted in the meantime
            if (diffState.g == diffResult.d) {
               List list = diffResult.c;
               o_2 diffSnake = (o_2) this.target;
               diffState.e = list;
               diffState.f = Collections.unmodifiableList(list);
               m0.d_2 updateCallback = diffState.a;
               int[] oldStatuses = diffSnake.b;
               ArrayList diagonals = diffSnake.a;
               int currentSize = diffSnake.e;
               m0.d_2 callback = diffSnake.d;
               o0.e batchingCallback = new o0.e(updateCallback);
               ArrayDeque postponed = new ArrayDeque();
               int newPos = diffSnake.f;
               int index = diagonals.size() - 1;
               int oldPos = currentSize;
               while (index >= 0) {
                  n_2 diagonal = (n_2) diagonals.get(index);
                  int oldStart = diagonal.a;
                  int length = diagonal.c;
                  int oldEnd = oldStart + length;
                  int newStart = diagonal.b;
                  int newEnd = newStart + length;
                  int counter;
                  while (true) {
                     counter = 0;
                     if (oldPos <= oldEnd) {
                        break;
                     }
                     oldPos--;
                     int status = oldStatuses[oldPos];
                     if ((status & 12) != 0) {
                        int position = status >> 4;
                        p_2 update = o_2.a(postponed, position, false);
                        if (update != null) {
                           int updatedPos = currentSize - update.b - 1;
                           batchingCallback.e(oldPos, updatedPos);
                           if ((status & 4) != 0) {
                              callback.p(oldPos, position);
                              batchingCallback.k(updatedPos, 1, null);
                           }
                        } else {
                           postponed.add(new p_2(oldPos, currentSize - oldPos - 1, true));
                        }
                     } else {
                        batchingCallback.d(oldPos, 1);
                        currentSize--;
                     }
                  }
                  while (newPos > newEnd) {
                     newPos--;
                     int status = diffSnake.c[newPos];
                     if ((status & 12) != 0) {
                        int position = status >> 4;
                        p_2 update = o_2.a(postponed, position, true);
                        if (update == null) {
                           postponed.add(new p_2(newPos, currentSize - oldPos, false));
                        } else {
                           batchingCallback.e(currentSize - update.b - 1, oldPos);
                           if ((status & 4) != 0) {
                              callback.p(position, newPos);
                              batchingCallback.k(oldPos, 1, null);
                           }
                        }
                     } else {
                        batchingCallback.j(oldPos, 1);
                        currentSize++;
                     }
                     counter = 0;
                  }
                  int newIndex = newStart;
                  int oldIndex = oldStart;
                  for (; counter < length; counter++) {
                     if ((oldStatuses[oldIndex] & 15) == 2) {
                        callback.p(oldIndex, newIndex);
                        batchingCallback.k(oldIndex, 1, null);
                     }
                     oldIndex++;
                     newIndex++;
                  }
                  index--;
                  newPos = newStart;
                  oldPos = oldStart;
               }
               batchingCallback.a();
               diffState.a();
            }
            break;
         case 4:
            ((k_2) this.payload).B((Y_2) this.target);
            break;
         case 5:
            ((k_2) this.target).B((s2.e) this.payload);
            break;
         default:
            i owner = (i) this.payload;
            w_2 dispatcher = owner.d;
            int runs = 0;
            // After 16 tasks, hand the loop back to the dispatcher if it needs dispatching
            do {
               try {
                  ((Runnable) this.target).run();
               } catch (Throwable th) {
                  C_2.l(j.b, th);
               }
               Runnable next = owner.G();
               if (next == null) {
                  return;
               }
               this.target = next;
            } while (++runs < 16 || !dispatcher.F());
            dispatcher.D(owner, this);
            break;
      }
   }
}
