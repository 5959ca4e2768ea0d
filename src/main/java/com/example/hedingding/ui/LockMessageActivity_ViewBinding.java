/*
 * Binds the RecyclerView field of LockMessageActivity to the view with id lockMessageList, and
 * clears it again on unbind.
 */
package com.example.hedingding.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hedingding.R;

public class LockMessageActivity_ViewBinding implements Unbinder {
  private LockMessageActivity target;

  @UiThread
  public LockMessageActivity_ViewBinding(LockMessageActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockMessageActivity_ViewBinding(LockMessageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lockMessageList, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockMessageActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
