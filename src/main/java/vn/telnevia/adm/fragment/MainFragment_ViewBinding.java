/*
 * Connects MainFragment's bound fields and click handler to views inside a layout root, and later
 * disconnects them. ButterKnife.bind in MainFragment.onCreateView creates it. The constructor
 * fills the two labels and two seek bars and routes clicks on the mute, normal and boost buttons
 * to MainFragment.onClick. The button references are kept so unbind can remove their listeners.
 */
package vn.telnevia.adm.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.telnevia.adm.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View viewBtnMute;

  private View viewBtnNormal;

  private View viewBtnBoost;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume, "field 'tvVolume'", TextView.class);
    target.tvBoost = Utils.findRequiredViewAsType(source, R.id.tvBoost, "field 'tvBoost'", TextView.class);
    target.sBarBoost = Utils.findRequiredViewAsType(source, R.id.sBarBoost, "field 'sBarBoost'", SeekBar.class);
    target.sBarVolume = Utils.findRequiredViewAsType(source, R.id.sBarVolume, "field 'sBarVolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnMute, "method 'onClick'");
    viewBtnMute = view;
    // DebouncingOnClickListener filters out clicks that come in quick succession before forwarding
    // one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNormal, "method 'onClick'");
    viewBtnNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBoost, "method 'onClick'");
    viewBtnBoost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // unbind works once: the second call finds target null and throws. Clearing the fields and
    // listeners lets the fragment and buttons stop holding each other after the views are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVolume = null;
    target.tvBoost = null;
    target.sBarBoost = null;
    target.sBarVolume = null;

    viewBtnMute.setOnClickListener(null);
    viewBtnMute = null;
    viewBtnNormal.setOnClickListener(null);
    viewBtnNormal = null;
    viewBtnBoost.setOnClickListener(null);
    viewBtnBoost = null;
  }
}
