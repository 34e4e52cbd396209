/*
 * Collects the views of the activity_wheel_spinner layout into one object, so callers reach each
 * child through a typed field instead of repeated lookups. Both inflate overloads build the view
 * tree from the layout and pass its root to bind. bind looks up seventeen required children by id,
 * in a fixed order. It stops at the first absent one and throws NullPointerException naming it.
 * When all are found, the private constructor stores them in public final fields and keeps the
 * RelativeLayout root for getRoot, so any instance holds non-null references to every view.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.vista.SeekArc;

public final class ActivityWheelSpinnerBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to RelativeLayout, so a layout whose root
   * is another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds the child that bind found under the matching R.id. It is
   * assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final TextView horah;

  @NonNull
  public final TextView importeAcumulatedTime;

  @NonNull
  public final TextView importeCalculando;

  @NonNull
  public final Button importeConfirmar;

  @NonNull
  public final TextView importeFechaValido;

  @NonNull
  public final TextView importeHoraValido;

  @NonNull
  public final ImageView importePlegarImv;

  @NonNull
  public final RelativeLayout importePlegarLy;

  @NonNull
  public final TextView importePlegarTv;

  @NonNull
  public final TextView importeTv;

  @NonNull
  public final TextView importeeuro;

  /**
   * Typed as RecyclerView and SeekArc, so the lookups in bind also require the layout to declare
   * those classes for these ids, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SeekArc seekArc;

  @NonNull
  public final TextView wheelSpinnerMaxTv;

  @NonNull
  public final TextView wheelSpinnerMinTv;

  @NonNull
  public final LinearLayout wheelView;

  /**
   * Private, so bind is the only caller. It passes views that are already checked for null, in the
   * same order as the fields.
   */
  private ActivityWheelSpinnerBinding(@NonNull RelativeLayout rootView, @NonNull TextView horah,
      @NonNull TextView importeAcumulatedTime, @NonNull TextView importeCalculando,
      @NonNull Button importeConfirmar, @NonNull TextView importeFechaValido,
      @NonNull TextView importeHoraValido, @NonNull ImageView importePlegarImv,
      @NonNull RelativeLayout importePlegarLy, @NonNull TextView importePlegarTv,
      @NonNull TextView importeTv, @NonNull TextView importeeuro,
      @NonNull RecyclerView myRecyclerView, @NonNull ProgressBar progress,
      @NonNull SeekArc seekArc, @NonNull TextView wheelSpinnerMaxTv,
      @NonNull TextView wheelSpinnerMinTv, @NonNull LinearLayout wheelView) {
    this.rootView = rootView;
    this.horah = horah;
    this.importeAcumulatedTime = importeAcumulatedTime;
    this.importeCalculando = importeCalculando;
    this.importeConfirmar = importeConfirmar;
    this.importeFechaValido = importeFechaValido;
    this.importeHoraValido = importeHoraValido;
    this.importePlegarImv = importePlegarImv;
    this.importePlegarLy = importePlegarLy;
    this.importePlegarTv = importePlegarTv;
    this.importeTv = importeTv;
    this.importeeuro = importeeuro;
    this.myRecyclerView = myRecyclerView;
    this.progress = progress;
    this.seekArc = seekArc;
    this.wheelSpinnerMaxTv = wheelSpinnerMaxTv;
    this.wheelSpinnerMinTv = wheelSpinnerMinTv;
    this.wheelView = wheelView;
  }

  /**
   * Returns the layout root, the view to hand to setContentView or add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityWheelSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWheelSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the layout root itself, which bind
    // needs, rather than the parent. The parent is still used to build the root's layout params,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_wheel_spinner, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWheelSpinnerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is stored before each lookup, so after a break it names the view that was not found.
    // Example: if horah through myRecyclerView resolve but progress does not, id still equals
    // R.id.progress when the block is left.
    missingId: {
      id = R.id.horah;
      TextView horah = ViewBindings.findChildViewById(rootView, id);
      if (horah == null) {
        break missingId;
      }

      id = R.id.importe_acumulated_time;
      TextView importeAcumulatedTime = ViewBindings.findChildViewById(rootView, id);
      if (importeAcumulatedTime == null) {
        break missingId;
      }

      id = R.id.importe_calculando;
      TextView importeCalculando = ViewBindings.findChildViewById(rootView, id);
      if (importeCalculando == null) {
        break missingId;
      }

      id = R.id.importe_confirmar;
      Button importeConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (importeConfirmar == null) {
        break missingId;
      }

      id = R.id.importe_fecha_valido;
      TextView importeFechaValido = ViewBindings.findChildViewById(rootView, id);
      if (importeFechaValido == null) {
        break missingId;
      }

      id = R.id.importe_hora_valido;
      TextView importeHoraValido = ViewBindings.findChildViewById(rootView, id);
      if (importeHoraValido == null) {
        break missingId;
      }

      id = R.id.importe_plegar_imv;
      ImageView importePlegarImv = ViewBindings.findChildViewById(rootView, id);
      if (importePlegarImv == null) {
        break missingId;
      }

      id = R.id.importe_plegar_ly;
      RelativeLayout importePlegarLy = ViewBindings.findChildViewById(rootView, id);
      if (importePlegarLy == null) {
        break missingId;
      }

      id = R.id.importe_plegar_tv;
      TextView importePlegarTv = ViewBindings.findChildViewById(rootView, id);
      if (importePlegarTv == null) {
        break missingId;
      }

      id = R.id.importeTv;
      TextView importeTv = ViewBindings.findChildViewById(rootView, id);
      if (importeTv == null) {
        break missingId;
      }

      id = R.id.importeeuro;
      TextView importeeuro = ViewBindings.findChildViewById(rootView, id);
      if (importeeuro == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.seekArc;
      SeekArc seekArc = ViewBindings.findChildViewById(rootView, id);
      if (seekArc == null) {
        break missingId;
      }

      id = R.id.wheel_spinner_max_tv;
      TextView wheelSpinnerMaxTv = ViewBindings.findChildViewById(rootView, id);
      if (wheelSpinnerMaxTv == null) {
        break missingId;
      }

      id = R.id.wheel_spinner_min_tv;
      TextView wheelSpinnerMinTv = ViewBindings.findChildViewById(rootView, id);
      if (wheelSpinnerMinTv == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      LinearLayout wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast fails if the layout root is
      // not a RelativeLayout.
      return new ActivityWheelSpinnerBinding((RelativeLayout) rootView, horah, importeAcumulatedTime,
          importeCalculando, importeConfirmar, importeFechaValido, importeHoraValido, importePlegarImv,
          importePlegarLy, importePlegarTv, importeTv, importeeuro, myRecyclerView, progress,
          seekArc, wheelSpinnerMaxTv, wheelSpinnerMinTv, wheelView);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
